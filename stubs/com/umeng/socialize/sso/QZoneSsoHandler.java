// Stand-in for the Umeng social SDK's QZone SSO handler.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    private static String targetUrl;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(7103);
    }

    /** The link a QZone share points to. */
    public static void setTargetUrl(String url) {
        targetUrl = url;
    }
}
