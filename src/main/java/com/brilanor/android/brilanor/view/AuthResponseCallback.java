/*
 * The success toast is requested before the page finishes. The failure path leaves the page open,
 * so the user can correct the input and submit again.
 */
package com.brilanor.android.brilanor.view;

import com.alibaba.fastjson.JSONObject;
import com.brilanor.android.brilanor.http.HttpClient;

/**
 * 实名认证的结果：成功时提示并关闭页面，失败时提示原因
 */
class AuthResponseCallback extends HttpClient.HttpCallback<JSONObject> {

    private final ActivitylogicalInfo activity;

    AuthResponseCallback(ActivitylogicalInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject data) {
        activity.showSuccessToast("实名认证成功");
        activity.finish();
    }

    @Override
    public void onFailure(int code, String msg) {
        activity.showInfoToast(msg);
    }
}
