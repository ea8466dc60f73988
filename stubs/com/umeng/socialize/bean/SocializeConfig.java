// Stand-in for the Umeng social SDK's config: the share platforms in panel order and the SSO handlers.
package com.umeng.socialize.bean;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {

    private static final SocializeConfig INSTANCE = new SocializeConfig();

    private final List<SHARE_MEDIA> platforms = new ArrayList<>(Arrays.asList(SHARE_MEDIA.values()));
    private final SparseArray<UMSsoHandler> ssoHandlers = new SparseArray<>();

    public static SocializeConfig getSocializeConfig() {
        return INSTANCE;
    }

    /** The platforms the share panel offers, in order. */
    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return new ArrayList<>(platforms);
    }

    public synchronized void removePlatform(SHARE_MEDIA... medias) {
        platforms.removeAll(Arrays.asList(medias));
    }

    /** The given platforms go first, in this order; the others keep their order after them. */
    public synchronized void setPlatformOrder(SHARE_MEDIA... medias) {
        List<SHARE_MEDIA> ordered = new ArrayList<>();
        for (SHARE_MEDIA media : medias) {
            if (platforms.contains(media) && !ordered.contains(media)) {
                ordered.add(media);
            }
        }
        for (SHARE_MEDIA media : platforms) {
            if (!ordered.contains(media)) {
                ordered.add(media);
            }
        }
        platforms.clear();
        platforms.addAll(ordered);
    }

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    /** The handler whose authorization uses this request code, or null. */
    public synchronized UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public synchronized UMSsoHandler getSinaSsoHandler() {
        return ssoHandlers.get(SinaSsoHandler.REQUEST_CODE);
    }

    public synchronized void openSinaSso() {
        if (getSinaSsoHandler() == null) {
            setSsoHandler(new SinaSsoHandler());
        }
        addPlatform(SHARE_MEDIA.SINA);
    }

    /**
     * The activity, app id, key and target URL are ignored in this stub, which only adds QQ to the
     * panel, unlike Umeng, which sets up QQ authorization with them.
     */
    public void supportQQPlatform(Activity activity, String appId, String appKey, String targetUrl) {
        addPlatform(SHARE_MEDIA.QQ);
    }

    /**
     * The context and app id go unused in this stub, unlike Umeng, where the app id registers the
     * app with WeChat.
     */
    public UMWXHandler supportWXPlatform(Context context, String appId, String targetUrl) {
        UMWXHandler handler = new UMWXHandler(false, targetUrl);
        setSsoHandler(handler);
        addPlatform(SHARE_MEDIA.WEIXIN);
        return handler;
    }

    public UMWXHandler supportWXCirclePlatform(Context context, String appId, String targetUrl) {
        UMWXHandler handler = new UMWXHandler(true, targetUrl);
        setSsoHandler(handler);
        addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        return handler;
    }

    private synchronized void addPlatform(SHARE_MEDIA media) {
        if (!platforms.contains(media)) {
            platforms.add(media);
        }
    }
}
