// Stand-in for the Umeng social SDK's Sina Weibo SSO handler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 7101;

    public SinaSsoHandler() {
        super(REQUEST_CODE);
    }
}
