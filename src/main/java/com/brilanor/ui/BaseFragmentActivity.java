/*
 * Base activity that gives screens using support fragments shared helpers for dialogs, toasts, an
 * inflatable error view and encrypted Volley POST requests. onCreate removes the title bar, takes
 * the fragment manager and turns off automatic analytics page tracking, while onResume and onPause
 * report the session to the analytics agent. Every show-dialog method writes into the single
 * `dialog` field that closeDialog and onDestroy dismiss. The httpRequestForPost overloads encode
 * and AES-encrypt the parameters into the URL, attach device and session headers, store the login
 * cookie from the response and queue the request through executeRequest, which records the tag
 * that onDestroy later cancels.
 */
package com.brilanor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.brilanor.R;
import com.brilanor.aes.AES;
import com.brilanor.app.MZApplication;
import com.brilanor.http.RequestManager;
import com.brilanor.util.AlertDialog;
import com.brilanor.util.LogUtil;
import com.brilanor.util.ProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implements the timeout listener so that each ProgressDialog created here can report a timeout
 * back to this activity.
 */
public class BaseFragmentActivity extends BaseActivity implements ProgressDialog.HttpRequestTimeOutListener{
    public static int activity_result_code_ActivitySearchBankBranch=201;
    public static int activity_result_code_ActivityMyBankCard=202;
    public int						screenOnCount;	// 屏幕出现次数
    /**
     * Holds this activity so the anonymous error listener and header builder can use it as a
     * Context.
     */
    Activity activity;
    public FragmentManager fm;
    public FragmentTransaction ft;
    /**
     * Holds only the most recently created dialog, because each show method overwrites it;
     * closeDialog can therefore reach only that latest one.
     */
    public Dialog dialog;
    public boolean isSecondBack = false;
    /**
     * Last tag passed to executeRequest; onDestroy cancels requests by this one tag, so requests
     * queued earlier under a different tag are not cancelled here.
     */
    public String volley_request_tag="";
    public BaseFragmentActivity(){
        super();
        screenOnCount=0;
    }
    @Override
    protected void onCreate(Bundle arg0) {
        // A window feature has to be requested before content is added, which is why this runs
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(arg0);
        // 禁用自动发送页面事件
        MobclickAgent.openActivityDurationTrack(false);
        fm=this.getSupportFragmentManager();
        activity=this;
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reset to zero each time the screen comes back to the foreground.
        screenOnCount = 0;// 屏幕激活次数计数
    };
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    };
    protected void onStop() {
        super.onStop();

    };
    protected void onDestroy() {
        // Any dialog still showing is closed before the activity is torn down.
        closeDialog();
        super.onDestroy();
        RequestManager.cancelAll(volley_request_tag);
    };

    public void showDialogForProgress(String mag) {
        // Passing this as the listener routes a progress timeout into HttpRequestTimeOutListener
        // below.
        dialog = new ProgressDialog(this, mag, R.style.Dialog, this);
        dialog.setOwnerActivity(this);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 布局 的宽度、高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
    }

    public void showAlertDialog(String msg,
                                final DialogInterface.OnClickListener listener) {


            // The single 确定 button is attached as the negative button and calls the given
            // listener.
            dialog = new AlertDialog.Builder(this).setMessage(msg).setTitle("提示")
                    .setNegativeButton("确定", listener).create();
        dialog.setOwnerActivity(this);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 布局 的宽度、高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }

    public void showAlertDialog(String title,String msg,String yes, DialogInterface.OnClickListener yes_click,String no,DialogInterface.OnClickListener no_click) {


        // The yes label and its listener go on the negative button and the no label on the
        // positive one, so callers must pass them in that order.
        dialog = new AlertDialog.Builder(this).setMessage(msg).setTitle(title)
                .setNegativeButton(yes, yes_click).setPositiveButton(no,no_click).create();
        dialog.setOwnerActivity(this);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 布局 的宽度、高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }
    public void showAlertDialog( String msg,String yes, DialogInterface.OnClickListener yes_click,String no,DialogInterface.OnClickListener no_click) {


        // Same layout as the titled overload above, with the title fixed to 提示.
        dialog = new AlertDialog.Builder(this).setMessage(msg).setTitle("提示")
                .setNegativeButton(yes, yes_click).setPositiveButton(no,no_click).create();
        dialog.setOwnerActivity(this);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT; // 布局 的宽度、高度
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
    }


    public void closeDialog() {
        // The null check covers a call before any dialog was ever shown, and isShowing skips one
        // that is already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    };

    @Override
    public void HttpRequestTimeOutListener() {
        // Called through the ProgressDialog when a request times out; shows a short plain toast.
        Toast.makeText(this, "网络连接失败，请重试！", Toast.LENGTH_SHORT)
                .show();
    }



    public void showMsg(String msg) {
        try {
            // A styled red card toast is tried first; if building or showing it throws, the catch
            // falls back to a plain toast with the same text.
            SuperCardToast superCardToast = new SuperCardToast(this,
                    SuperToast.Type.STANDARD);
            superCardToast.setText(msg);
            superCardToast.setAnimations(SuperToast.Animations.POPUP);
            superCardToast.setTextSize(16);
            superCardToast.setBackground(SuperToast.Background.RED);
            superCardToast.setDuration(3500);
            // This second setAnimations call replaces POPUP, so FLYIN is the animation used.
            superCardToast.setAnimations(SuperToast.Animations.FLYIN);
            superCardToast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
            superCardToast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    public void showMsgForSuccess(String msg) {
        try {
            SuperCardToast superCardToast = new SuperCardToast(this,
                    SuperToast.Type.STANDARD);
            superCardToast.setText(msg);
            superCardToast.setAnimations(SuperToast.Animations.POPUP);
            superCardToast.setTextSize(16);
            // Identical to showMsg except for the green background.
            superCardToast.setBackground(SuperToast.Background.GREEN);
            superCardToast.setDuration(3500);
            superCardToast.setAnimations(SuperToast.Animations.FLYIN);
            superCardToast.setIcon(SuperToast.Icon.Dark.INFO, SuperToast.IconPosition.LEFT);
            superCardToast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a key=value query from parmas, AES-encrypts the whole query string and appends it
     * after "?", then sends a POST whose responses go to app.responseListener() and whose failures
     * go to errorListener(). For example {a:"1", b:"x y"} becomes "a=1&b=x+y" before encryption,
     * and the final URL is url?<URL-encoded cipher text> with no parameter names visible.
     */
    protected void httpRequestForPost( final HashMap parmas, String url,String volley_request_tag) {
        String real_url="";
        StringBuilder sb=new StringBuilder();
        // Parameter order follows the HashMap's iteration order, not insertion order.
        if (parmas!=null && parmas.size()>0){
            Iterator iter = parmas.entrySet().iterator();
            int i=0;
            while (iter.hasNext()) {
                Map.Entry<String ,String > entry = (Map.Entry) iter.next();
                String key=null;
                String val=null;
                try {
                    key=URLEncoder.encode(entry.getKey(),"UTF-8");
                    val= URLEncoder.encode(entry.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The counter i puts "&" between pairs but not after the last one: two entries
                // give "a=1&b=2".
                if (i==parmas.size()-1)
                    sb.append(key).append("=").append(val);
                else
                    sb.append(key).append("=").append(val).append("&");
                i+=1;
            }
        }
        // With null or empty parmas the URL is used unchanged and no "?" is added.
        if (sb.length()>0) {
            LogUtil.mzlog("request_url(加密前):" + url + "?" + sb.toString());
            // The cipher text is URL-encoded so any reserved characters it contains survive in the
            // query.
            try {
                // 参数整体加密后拼接到 url
                real_url = url + "?" + URLEncoder.encode(AES.getInstance().encrypt(sb.toString().getBytes()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            LogUtil.mzlog("request_url(加密前):" + url);
            real_url=url;
        }
        LogUtil.mzlog("request_url(加密后):" + real_url);
        StringRequest mMyStringRequest=new StringRequest(Request.Method.POST,real_url
                ,app.responseListener(),errorListener()){
            @Override
            protected Map<String, String> getParams() {
                // Both branches return an empty map, so the POST body carries no form fields; the
                // parameters travel only in the encrypted query.
                return parmas != null ? new HashMap<String, String>() : new HashMap<String, String>();
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // Keeps only the first name=value segment of Set-Cookie: "SID=abc; Path=/"
                    // becomes "SID=abc", while a value with no ";" (such as "SID=abc") yields an
                    // empty string and nothing is saved.
                    String rawCookies = response.headers.get("Set-Cookie");
                    String rawCookies_sub ="";
                    if (rawCookies!=null&&rawCookies.indexOf("=")>0&&rawCookies.indexOf(";")>0){
                        rawCookies_sub = rawCookies.substring(0, rawCookies.indexOf(";"));
                    }else {
                        rawCookies_sub = "";
                    }
                    // The cookie is stored only when this request targets the login URL, and
                    // commit writes it synchronously before the response is delivered.
                    if (rawCookies_sub.length()>0&&url.equals(app.APP_Login)){
                        app.sp.edit().putString("cookie",rawCookies_sub).commit();
                        LogUtil.mzlog("response_cookie: saved");
                    }

                    // The body is decoded as UTF-8 whatever charset the response headers declare.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new VolleyError(e));
                }
                // Cache metadata is taken from the response headers as Volley's own parsers do.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Values are read from preferences each time Volley asks for headers; the device
                // id and the cookie are encrypted and URL-encoded, while the others are sent as
                // plain text.
                Map<String, String> header = new HashMap<>();
                String DEVICEID;
                try {
                    // If URL encoding fails, the device id is sent unencrypted instead.
                    DEVICEID = URLEncoder.encode(AES.getInstance().encrypt(app.getDeviceId_2().getBytes()),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    DEVICEID = app.getDeviceId_2();
                }
                header.put("APPPACKAGE", app.APPPACKAGE);
                header.put("DEVICEID",DEVICEID);
                header.put("DEVICETYPE","ANDROID");
                // Token and cid fall back to "0" when nothing has been stored.
                header.put("token", mSharedPreferences.getString("token", "0"));
                header.put("SYSTEMVERSION", app.getOSVerson());
                header.put("APPVERSION", app.getAppVersionName());
                header.put("SOURCECHANNEL", MZApplication.getMetaValue(activity,"UMENG_CHANNEL"));
                header.put("cid", app.sp_app.getString("cid", "0"));
                String Cookie;
                try {
                    // Reads the cookie that parseNetworkResponse saved after login.
                    Cookie = URLEncoder.encode(AES.getInstance().encrypt(app.sp.getString("cookie", "").getBytes()),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Cookie=app.sp.getString("cookie", "");
                }
                header.put("Cookie", Cookie);
                return header;
            }
        };
        int socketTimeout = app.http_quest_timeout;
        // With timeout T, one retry is allowed; a backoff multiplier of 1.0 makes Volley add T to
        // the timeout, so the retry waits 2T.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        mMyStringRequest.setRetryPolicy(policy);
        executeRequest(mMyStringRequest, volley_request_tag);
        this.volley_request_tag = volley_request_tag;
    }

    /**
     * Same flow as the overload above, except that failures go to the caller's mErrorListener
     * instead of errorListener(), and no APPPACKAGE header is sent.
     */
    protected void httpRequestForPost( final HashMap parmas, String url,String volley_request_tag,Response.ErrorListener mErrorListener) {
        String real_url="";
        StringBuilder sb=new StringBuilder();
        if (parmas!=null && parmas.size()>0){
            Iterator iter = parmas.entrySet().iterator();
            int i=0;
            while (iter.hasNext()) {
                Map.Entry<String ,String > entry = (Map.Entry) iter.next();
                String key=null;
                String val=null;
                try {
                    key=URLEncoder.encode(entry.getKey(),"UTF-8");
                    val= URLEncoder.encode(entry.getValue(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (i==parmas.size()-1)
                    sb.append(key).append("=").append(val);
                else
                    sb.append(key).append("=").append(val).append("&");
                i+=1;
            }
        }
        if (sb.length()>0) {
            LogUtil.mzlog("request_url(加密前):" + url + "?" + sb.toString());
            try {
                // 参数整体加密后拼接到 url
                real_url = url + "?" + URLEncoder.encode(AES.getInstance().encrypt(sb.toString().getBytes()), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }else {
            LogUtil.mzlog("request_url(加密前):" + url);
            real_url=url;
        }
        LogUtil.mzlog("request_url(加密后):" + real_url);
        StringRequest mMyStringRequest=new StringRequest(Request.Method.POST,real_url
                ,app.responseListener(),mErrorListener){
            @Override
            protected Map<String, String> getParams() {
                return parmas != null ? new HashMap<String, String>() : new HashMap<String, String>();
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    String rawCookies = response.headers.get("Set-Cookie");
                    String rawCookies_sub ="";
                    if (rawCookies!=null&&rawCookies.indexOf("=")>0&&rawCookies.indexOf(";")>0){
                        rawCookies_sub = rawCookies.substring(0, rawCookies.indexOf(";"));
                    }else {
                        rawCookies_sub = "";
                    }
                    if (rawCookies_sub.length()>0&&url.equals(app.APP_Login)){
                        app.sp.edit().putString("cookie",rawCookies_sub).commit();
                        LogUtil.mzlog("Response_cookie: saved");
                    }

                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new VolleyError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                String DEVICEID;
                try {
                    DEVICEID = URLEncoder.encode(AES.getInstance().encrypt(app.getDeviceId_2().getBytes()),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    DEVICEID = app.getDeviceId_2();
                }
                header.put("DEVICEID",DEVICEID);
                header.put("DEVICETYPE","ANDROID");
                header.put("token", mSharedPreferences.getString("token", "0"));
                header.put("SYSTEMVERSION", app.getOSVerson());
                header.put("APPVERSION", app.getAppVersionName());
                header.put("SOURCECHANNEL", MZApplication.getMetaValue(activity,"UMENG_CHANNEL"));
                header.put("cid", app.sp_app.getString("cid", "0"));
                String Cookie;
                try {
                    Cookie = URLEncoder.encode(AES.getInstance().encrypt(app.sp.getString("cookie", "").getBytes()),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Cookie=app.sp.getString("cookie", "");
                }
                header.put("Cookie", Cookie);
                return header;
            }
        };
        int socketTimeout = app.http_quest_timeout;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        mMyStringRequest.setRetryPolicy(policy);
        executeRequest(mMyStringRequest, volley_request_tag);
        this.volley_request_tag = volley_request_tag;
    }

    /**
     * Records the tag before queuing so onDestroy cancels requests under this tag.
     */
    protected void executeRequest(Request<?> request, String tag) {
        this.volley_request_tag = tag;
        RequestManager.addRequest(request, this.volley_request_tag);
    }

    /**
     * Default failure handler: closes the progress dialog so the screen is not left blocked, then
     * shows a long toast.
     */
    protected Response.ErrorListener errorListener(){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialog();
                Toast.makeText(activity, "网络请求失败，请稍后再试！", Toast.LENGTH_LONG)
                        .show();
            }
        };
    }
    /**
     * Inflated error view, cached after the first showError call.
     */
    private View errorView;

    /**
     * Later calls reuse the cached view, making it visible again and replacing its click listener.
     */
    public void showError(View.OnClickListener click){
        if (errorView != null) {
            errorView
                    .setVisibility(View.VISIBLE);
            errorView.setOnClickListener(click);
            return;
        }
        // A ViewStub can be inflated only once, which is why the inflated view is cached above;
        // the layout must contain a stub with id error_layout.
        ViewStub stub = (ViewStub) findViewById(R.id.error_layout);
        errorView = stub.inflate();
        errorView.setOnClickListener(click);
    }

    /**
     * Does nothing if showError has never been called.
     */
    public void hideError(){
        if (errorView != null)
            errorView.setVisibility(View.GONE);
    }

}
