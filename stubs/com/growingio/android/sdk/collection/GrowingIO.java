// Stand-in for the GrowingIO analytics SDK: keeps the tracing setup, user variables and tracked banners on the device; nothing is sent.
package com.growingio.android.sdk.collection;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrowingIO {

    private static GrowingIO instance;
    private static String scheme;

    private String projectId;
    private final Map<String, String> userVariables = new HashMap<>();
    private final Map<View, List<String>> banners = new HashMap<>();

    public static synchronized GrowingIO startTracing(Context context, String projectId) {
        getInstance().projectId = projectId;
        return instance;
    }

    public static synchronized void setScheme(String urlScheme) {
        scheme = urlScheme;
    }

    public static synchronized GrowingIO getInstance() {
        if (instance == null) {
            instance = new GrowingIO();
        }
        return instance;
    }

    /** Custom user variable in slot 1. */
    public void setCS1(String key, String value) {
        userVariables.put("cs1." + key, value);
    }

    /** Custom user variable in slot 3. */
    public void setCS3(String key, String value) {
        userVariables.put("cs3." + key, value);
    }

    /** Tracks each page of a banner view under its description. */
    public void trackBanner(View banner, List<String> descriptions) {
        banners.put(banner, new ArrayList<>(descriptions));
    }
}
