// Stand-in for the Umeng social SDK's share service: keeps the share content; no platform can be reached, so posts end unauthorized.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socom.Log;

import java.util.List;

public class UMSocialService {

    /** The completion code of a post made without an authorized account. */
    private static final int CODE_UNAUTHORIZED = -101;

    private final SocializeEntity entity;
    private String shareContent;
    private Object shareMedia;

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /** An image or a platform's own share content; the last one set is shared. */
    public void setShareMedia(Object shareMedia) {
        this.shareMedia = shareMedia;
    }

    /** Shows the share panel with the configured platforms; picking one posts the share, whose end the panel shows as a toast. */
    public void openShare(final Activity activity, boolean forceLogin) {
        final List<SHARE_MEDIA> platforms = getConfig().getPlatforms();
        CharSequence[] names = new CharSequence[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).toString();
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postShare(activity, platforms.get(which), new SnsPostListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                                Toast.makeText(activity, platform + (eCode == 200 ? " 分享成功" : " 分享失败[" + eCode + "]"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Reports the post to the listener: it starts at once and completes on the main thread. No
     * account is ever authorized here, so it completes with {@link #CODE_UNAUTHORIZED}.
     */
    public void postShare(Context context, final SHARE_MEDIA platform, final SnsPostListener listener) {
        if (Log.LOG) {
            android.util.Log.d("UMSocialService", "post to " + platform.name() + ": " + shareContent + " " + shareMedia);
        }
        if (listener == null) {
            return;
        }
        listener.onStart();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, CODE_UNAUTHORIZED, entity);
            }
        });
    }
}
