/*
 * Holds one slideshow entry: its image url and its id.
 */
package com.belretra.streetuser.bean;

/**
 * 广告信息：轮播图的图片地址和编号
 */
public class ADInfo {
	private String url;
	private String id;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
