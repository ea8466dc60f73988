// Stand-in for the Umeng social SDK's SSO handler: one platform's sign-in, known by its request code.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /** Sign-in to a platform is never started here, so there is no authorization to complete. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
