// Stand-in for xUtils 2 (com.lidroid.xutils.BitmapUtils): display() hands the picture to
// universal-image-loader's ImageLoader (initialised by MyApplication).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    public BitmapUtils(Context context) {
    }

    public void display(ImageView container, String uri) {
        ImageLoader.getInstance().displayImage(uri, container);
    }
}
