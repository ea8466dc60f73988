// Stand-in for Easemob 2.x's EMCallBack: the outcome of a chat call such as login or send.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
