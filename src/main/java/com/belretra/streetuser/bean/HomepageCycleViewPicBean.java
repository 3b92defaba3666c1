/*
 * Holds one home slideshow picture: its id and the relative pic path.
 */
package com.belretra.streetuser.bean;

/**
 * 首页轮播图：id 编号，pic 图片相对路径
 */
public class HomepageCycleViewPicBean {

	private String id;
	private String pic;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
