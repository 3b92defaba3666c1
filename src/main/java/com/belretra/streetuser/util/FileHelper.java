/*
 * Picks the app storage directory and records it in MyApplication.sdPath. It uses a cheyong folder
 * on external storage when that is mounted, and otherwise one under the app's private files
 * directory.
 */
package com.belretra.streetuser.util;

import android.content.Context;
import android.os.Environment;

import com.belretra.streetuser.common.MyApplication;

import java.io.File;

/**
 * 存储目录工具
 */
public class FileHelper {

	/** 应用在存储卡上的目录名 */
	private static final String APP_DIR = "cheyong";

	/**
	 * 检测SD卡是否可用，并设置应用的存储目录 MyApplication.sdPath：
	 * 有SD卡时为 SD卡/cheyong，否则为应用私有目录 files/cheyong
	 *
	 * @return SD卡是否可用
	 */
	public static boolean isExistSD(Context context) {
		boolean exist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		File base = exist ? Environment.getExternalStorageDirectory() : context.getFilesDir();
		// Only the path is stored; the directory itself is not created here.
		MyApplication.sdPath = new File(base, APP_DIR).getAbsolutePath();
		return exist;
	}
}
