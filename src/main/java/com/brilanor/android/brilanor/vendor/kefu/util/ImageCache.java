/*
 * Holds RetainFragment, which calls setRetainInstance(true) in onCreate so the fragment instance
 * survives activity recreation, such as configuration changes.
 */
package com.brilanor.android.brilanor.vendor.kefu.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 缓存管理类
 *
 */
public class ImageCache {
    public static class RetainFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }
}
