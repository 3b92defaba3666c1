/*
 * Loads images from URLs, with an optional in-memory map cache keyed by URL. getBitmap returns a
 * bitmap directly only on a cache hit. Otherwise it returns null at once, downloads on a new
 * thread, shrinks the image to the requested width, caches it if asked, and posts it to the
 * caller's Handler. Callers read the map and download threads write it, so both sides synchronize
 * on it.
 */
package com.belretra.streetuser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载：已缓存的图片直接返回，否则在后台下载，完成后以 what=600、obj=Bitmap 发给handler
 */
public class PictureManagerUtil {

	private static final int MSG_PICTURE_LOADED = 600;

	private static PictureManagerUtil instance;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	private PictureManagerUtil() {
	}

	public static PictureManagerUtil getInstance() {
		if (instance == null) {
			instance = new PictureManagerUtil();
		}
		return instance;
	}

	/**
	 * @param width    缩小到的宽度（像素），小于等于0时不缩小
	 * @param url      图片地址
	 * @param useCache 是否使用内存缓存
	 * @param handler  下载完成后接收图片
	 * @return 缓存中的图片，没有时返回null
	 */
	public Bitmap getBitmap(final int width, final String url, final boolean useCache, final Handler handler) {
		if (useCache) {
			synchronized (cache) {
				Bitmap cached = cache.get(url);
				if (cached != null) {
					return cached;
				}
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null && width > 0 && bitmap.getWidth() > width) {
					// Height keeps the aspect ratio in integer math: 800x600 scaled to width 400
					// gives 400x300.
					int height = bitmap.getHeight() * width / bitmap.getWidth();
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				if (bitmap != null && useCache) {
					synchronized (cache) {
						cache.put(url, bitmap);
					}
				}
				// This message is sent even when the download failed, with obj null, so the
				// handler always hears back once for each miss.
				handler.sendMessage(handler.obtainMessage(MSG_PICTURE_LOADED, bitmap));
			}
		}).start();
		return null;
	}
}
