/*
 * Two image helpers: a lazily created, shared xUtils BitmapUtils, and a Universal Image Loader
 * call that shows one fallback resource while loading and for empty or failed URLs.
 */
package com.common.util;

import android.content.Context;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片显示工具
 */
public class BitmapHelp {

    private static BitmapUtils bitmapUtils;

    /**
     * 共用的 BitmapUtils
     */
    public static BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            // Built on the application context, so the static instance does not keep the first
            // caller's Activity alive.
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }

    /**
     * 在 imageView 上显示 url 的图片；加载中、地址为空或加载失败时显示 defaultResId（图片或颜色资源）
     */
    public static void displayOnImageView(Context context, ImageView imageView, String url, int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // ImageLoader must be initialised with a configuration before this call; the options are
        // rebuilt on every call.
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
