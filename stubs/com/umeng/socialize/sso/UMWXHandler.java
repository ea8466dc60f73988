// Stand-in for the Umeng social SDK's WeChat handler, for chats or for moments (the circle).
package com.umeng.socialize.sso;

public class UMWXHandler extends UMSsoHandler {
    private final String targetUrl;
    private String title;

    public UMWXHandler(boolean circle, String targetUrl) {
        super(circle ? 7105 : 7104);
        this.targetUrl = targetUrl;
    }

    public void setWXTitle(String title) {
        this.title = title;
    }

    public void setCircleTitle(String title) {
        this.title = title;
    }
}
