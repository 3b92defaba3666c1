/*
 * A FrameLayout that does nothing beyond construction. It only defines the callback a user
 * supplies to show each image from its URL and to react when an image is tapped.
 */
package com.belretra.streetuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 图片轮播控件；使用者通过ImageCarouselViewListener加载图片并响应点击
 */
public class CarouselView extends FrameLayout {

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ImageCarouselViewListener {
        /** 点击第position张图片 */
        void onImageClick(int position, View imageView);

        /** 把imageURL的图片显示到imageView上 */
        void displayImage(String imageURL, ImageView imageView);
    }
}
