// Stand-in for trinea-android-common's ImageMemoryCache: holds the image callback interface.
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.view.View;

import java.io.Serializable;

import cn.trinea.android.common.entity.FailedReason;

public class ImageMemoryCache {

    private ImageMemoryCache() {
    }

    /** Told, on the main thread, how loading an image url for a view goes. */
    public interface OnImageCallbackListener extends Serializable {

        /** Before the image is looked up. */
        void onPreGet(String imageUrl, View view);

        /** The image is not in memory and is being read from file or fetched. */
        void onGetNotInCache(String imageUrl, View view);

        /** The image is ready; isInCache is true when it came from memory. */
        void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache);

        void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason);
    }
}
