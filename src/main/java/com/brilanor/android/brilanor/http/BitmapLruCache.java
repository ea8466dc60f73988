/*
 * Caches decoded bitmaps by URL for Volley's image loader. Once the summed entry sizes exceed the
 * byte budget set in the constructor, it evicts the least recently used entries.
 */
package com.brilanor.android.brilanor.http;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return sizeOfBitmap(key, value);
        }

        protected int sizeOfBitmap(String url, Bitmap bitmap) {
            // Size is bytes per row times rows, the same unit as the budget. For example, a 100x50
            // ARGB_8888 bitmap has 400-byte rows, giving 20000.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }

        /**
         * The byte budget is an eighth of the memory the VM may use.
         */
        protected BitmapLruCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 8));
        }

    }
