/*
 * Base handler that reorders the library's failure callback arguments, so subclasses implement a
 * version with the error before the body. Parsing a successful body is left to subclasses.
 */
package com.brilanor.android.brilanor.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 自己解析应答体的请求处理者；网络错误交给 onFailure(statusCode, headers, error, responseBody)
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {

    public abstract void onFailure(int statusCode, Header[] headers, Throwable error, byte[] responseBody);

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // This only forwards the call; nothing is logged or shown here.
        onFailure(statusCode, headers, error, responseBody);
    }
}
