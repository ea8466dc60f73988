// Stand-in for the Umeng social SDK's Tencent Weibo SSO handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
        super(7102);
    }
}
