/*
 * Holds the logged-in user's id and head image path. It is Serializable because CacheFileUtil
 * writes the whole object with ObjectOutputStream.
 */
package com.belretra.streetuser.bean;

import java.io.Serializable;

/**
 * 登录用户信息（登录接口的 user_info），会整体缓存到文件
 */
public class UserLoginInfoBean implements Serializable {

	private String user_id;
	private String user_head_img;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_head_img() {
		return user_head_img;
	}

	public void setUser_head_img(String user_head_img) {
		this.user_head_img = user_head_img;
	}
}
