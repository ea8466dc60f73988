/*
 * The placeholder is set first on every call, so the view never shows an old picture while the
 * cache loads. A null or empty url leaves only the placeholder.
 */
package com.brilanor.android.brilanor.vendor.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brilanor.app.MZApplication;

/**
 * 网络图片：先显示占位图，有地址时交给主版本的图片缓存（MZApplication.IMAGE_CACHE）加载
 */
public class ImageLoader {

    public static void display(Context context, String url, ImageView imageView, int placeholder) {
        imageView.setImageResource(placeholder);
        if (!TextUtils.isEmpty(url)) {
            MZApplication.IMAGE_CACHE.get(url, imageView);
        }
    }
}
