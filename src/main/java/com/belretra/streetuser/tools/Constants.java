package com.belretra.streetuser.tools;

import com.belretra.streetuser.car.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 全局常量
 */
public class Constants {

	/** 接口根地址 */
	public static final String BASE_URL = "http://api.example/index.php/App/";
	/** 图片地址前缀，服务器返回的图片相对路径接在其后 */
	public static final String BASE_PIC = "http://api.example/";

	/** SharedPreferences: 是否已登录 */
	public static final String IS_LOGINED = "is_logined";
	/** SharedPreferences: 是否自动登录 */
	public static final String AUTO_LOGIN = "auto_login";

	/** 图片加载选项 */
	public static final DisplayImageOptions IM_IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_stub)
			.showImageForEmptyUri(R.drawable.icon_empty)
			.showImageOnFail(R.drawable.icon_error)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
}
