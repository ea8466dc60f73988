/*
 * Shared base for the app's fragments; the application object and its user preferences are
 * available once onCreate has run. httpRequestForPost turns a parameter map into one encrypted
 * query value, adds encrypted device and cookie headers, saves the login cookie from the response,
 * and queues the request under a tag that onDestroy cancels. Dialog and message calls are handed
 * to the host activity. showState keeps one reusable state view, which showError, showNoData and
 * showNoDataHint move into whichever layout they are given.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.aes.AES;
import com.brilanor.app.MZApplication;
import com.brilanor.event.SelectTabEvent;
import com.brilanor.http.RequestManager;
import com.brilanor.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Root of the fragments: the application and user preferences, the encrypted Volley POST (same
 * query, headers and cookie handling as BaseFragmentActivity), and the no-data and error views
 * shown inside a fragment's own layout. Dialogs and toasts go through the host
 * BaseFragmentActivity.
 */
public class BaseFragment extends Fragment {
    /**
     * Set in onCreate; httpRequestForPost and its headers read app.sp, app.sp_app and the device
     * and version fields through it.
     */
    public MZApplication app;
    public SharedPreferences mSharedPreferences;
    /**
     * Holds only the tag of the most recently queued request; each httpRequestForPost call
     * overwrites it, and onDestroy cancels whatever is queued under it.
     */
    private String volley_request_tag = "";
    /** 无数据/加载失败时显示在页面布局中的提示 */
    private LinearLayout stateView;
    /**
     * Message line and underlined hint inside stateView, created together with it on the first
     * showState call.
     */
    private TextView stateText, stateHint;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be attached here, and the application must be an MZApplication for the
        // cast to succeed.
        app = (MZApplication) getActivity().getApplication();
        mSharedPreferences = app.sp;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels Volley requests still queued under the stored tag, so their listeners are not
        // delivered to a destroyed fragment.
        RequestManager.cancelAll(volley_request_tag);
    }

    private BaseFragmentActivity host() {
        // Unchecked cast; the host activity must be a BaseFragmentActivity.
        return (BaseFragmentActivity) getActivity();
    }

    public void showDialogForProgress(String msg) {
        host().showDialogForProgress(msg);
    }

    public void closeDialog() {
        // The null check lets errorListener call this after the fragment has been detached.
        if (getActivity() != null)
            host().closeDialog();
    }

    public void showAlertDialog(String title, String msg, String yes, DialogInterface.OnClickListener yes_click, String no, DialogInterface.OnClickListener no_click) {
        host().showAlertDialog(title, msg, yes, yes_click, no, no_click);
    }

    public void showMsg(String msg) {
        if (getActivity() != null)
            host().showMsg(msg);
    }

    public void showMsgForSuccess(String msg) {
        if (getActivity() != null)
            host().showMsgForSuccess(msg);
    }

    /**
     * Width of the default display in pixels; needs an attached activity.
     */
    public int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 参数整体 AES 加密后拼接到 url，返回结果交给 app.responseListener() 按 messageCode 分发
     */
    protected void httpRequestForPost(HashMap parmas, String url, String volley_request_tag) {
        // Uses the application's shared response listener and this fragment's default
        // errorListener.
        httpRequestForPost(parmas, url, volley_request_tag, app.responseListener(), errorListener());
    }

    protected void httpRequestForPost(final HashMap parmas, final String url, String volley_request_tag, Response.Listener<String> listener, Response.ErrorListener mErrorListener) {
        // Joins entries as key=value pairs separated by '&', with each side URL-encoded. HashMap
        // order is unspecified, so the pair order can change between calls. For {id=7, name=a b}
        // the plain string could be "id=7&name=a+b".
        StringBuilder sb = new StringBuilder();
        if (parmas != null) {
            Iterator iter = parmas.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                if (sb.length() > 0)
                    sb.append("&");
                sb.append(encode(String.valueOf(entry.getKey()))).append("=").append(encode(String.valueOf(entry.getValue())));
            }
        }
        String real_url = url;
        // Logs the plain query before it is encrypted.
        LogUtil.mzlog("request_url(加密前):" + url + (sb.length() > 0 ? "?" + sb : ""));
        // Only a non-empty parameter string produces a query. The whole string is encrypted and
        // URL-encoded as one keyless value, so "url?id=7&name=a+b" is sent as "url?" plus the
        // encoded ciphertext. A null or empty map posts to url unchanged.
        if (sb.length() > 0)
            real_url = url + "?" + encode(AES.getInstance().encrypt(sb.toString().getBytes()));
        StringRequest request = new StringRequest(Request.Method.POST, real_url, listener, mErrorListener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Volley runs this on its network thread, before the listener receives the body.
                String rawCookies = response.headers.get("Set-Cookie");
                // 登录返回的 cookie 只保存第一个 name=value
                if (rawCookies != null && rawCookies.indexOf("=") > 0 && rawCookies.indexOf(";") > 0 && url.equals(MZApplication.APP_Login)) {
                    // The cookie is saved only for responses to MZApplication.APP_Login, and only
                    // when both '=' and ';' appear after the first character. "sid=abc; Path=/" is
                    // stored as "sid=abc", and getHeaders sends it with every later request.
                    app.sp.edit().putString("cookie", rawCookies.substring(0, rawCookies.indexOf(";"))).commit();
                }
                try {
                    // Decodes the body as UTF-8 whatever charset the response declares, and keeps
                    // Volley's cache headers.
                    return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch exists only to
                    // satisfy the checked exception.
                    return Response.error(new VolleyError(e));
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The map is rebuilt on each call, so a token or cookie saved after the request
                // was created is still used when Volley sends it.
                Map<String, String> header = new HashMap<>();
                header.put("APPPACKAGE", app.APPPACKAGE);
                // The device id and the saved cookie are encrypted and URL-encoded the same way as
                // the query. token and cid fall back to "0" when nothing is saved.
                header.put("DEVICEID", encode(AES.getInstance().encrypt(app.getDeviceId_2().getBytes())));
                header.put("DEVICETYPE", "ANDROID");
                header.put("token", app.sp.getString("token", "0"));
                header.put("SYSTEMVERSION", app.getOSVerson());
                header.put("APPVERSION", app.getAppVersionName());
                header.put("SOURCECHANNEL", MZApplication.getMetaValue(app, "UMENG_CHANNEL"));
                header.put("cid", app.sp_app.getString("cid", "0"));
                header.put("Cookie", encode(AES.getInstance().encrypt(app.sp.getString("cookie", "").getBytes())));
                return header;
            }
        };
        // The timeout comes from the application, with one retry after the first attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(app.http_quest_timeout, 1, 1.0f));
        // Stored before queuing so that onDestroy can cancel this request by its tag.
        this.volley_request_tag = volley_request_tag;
        RequestManager.addRequest(request, volley_request_tag);
    }

    /**
     * URL-encodes as UTF-8; the fallback returns the input unchanged, but it cannot trigger for
     * UTF-8.
     */
    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * 默认的请求失败处理：关闭进度框并提示
     */
    protected Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs even after the fragment is detached, because closeDialog checks for that
                // itself.
                closeDialog();
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "网络请求失败，请稍后再试！", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * 在 ll 中显示提示（图标在上，文字在下）；同一时间只有一个提示
     */
    private void showState(String msg, LinearLayout ll, int icon, View.OnClickListener click) {
        // Built once per fragment, with the activity as context, then reused. Because only one
        // state view exists, showing a state in another layout moves it there.
        if (stateView == null) {
            stateView = new LinearLayout(getActivity());
            stateView.setOrientation(LinearLayout.VERTICAL);
            stateView.setGravity(Gravity.CENTER);
            stateText = new TextView(getActivity());
            stateText.setGravity(Gravity.CENTER);
            stateText.setTextColor(Color.GRAY);
            stateText.setTextSize(15);
            stateHint = new TextView(getActivity());
            stateHint.setGravity(Gravity.CENTER);
            stateHint.setTextColor(Color.rgb(0xf0, 0x4f, 0x4b));
            stateHint.setPaintFlags(stateHint.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            stateHint.setPadding(0, 20, 0, 0);
            stateView.addView(stateText);
            stateView.addView(stateHint);
        }
        // A view can have only one parent, so it is removed from its old layout first. If it is
        // already in ll, it is not re-added and keeps its position.
        if (stateView.getParent() != ll) {
            if (stateView.getParent() != null)
                ((ViewGroup) stateView.getParent()).removeView(stateView);
            // MATCH_PARENT fills the space left in ll after its existing children.
            ll.addView(stateView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        stateText.setText(msg);
        // icon is a drawable resource id drawn above the text; 0 clears it.
        stateText.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        // The hint is hidden on every call, so it shows only when showNoDataHint sets it
        // afterwards.
        stateHint.setVisibility(View.GONE);
        stateView.setOnClickListener(click);
        // setOnClickListener makes a view clickable even for a null listener, so clickability is
        // reset here. Without this, a state view with no action would swallow taps.
        stateView.setClickable(click != null);
        stateView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载失败，点击重新加载
     */
    public void showError(View.OnClickListener click, LinearLayout ll) {
        showState("网络请求失败，点击重新加载", ll, 0, click);
    }

    /**
     * 隐藏加载失败或无数据的提示
     */
    public void hideError() {
        // Only hides the view; it stays in its last layout until the next showState reuses it.
        if (stateView != null)
            stateView.setVisibility(View.GONE);
    }

    public void showNoData(String msg, LinearLayout ll) {
        showState(msg, ll, 0, null);
    }

    public void showNoData(String msg, LinearLayout ll, int icon) {
        showState(msg, ll, icon, null);
    }

    public void showNoDataForCoupon(String msg, LinearLayout ll, View.OnClickListener click) {
        // Same as showNoData, but a tap anywhere on the state view runs click.
        showState(msg, ll, 0, click);
    }

    /**
     * 无数据提示，下方的 hint 点击后切换到理财产品页
     */
    public void showNoDataHint(String msg, LinearLayout ll, int icon, String hint) {
        showState(msg, ll, icon, null);
        // Must run after showState, which hides the hint on every call.
        stateHint.setText(hint);
        stateHint.setVisibility(View.VISIBLE);
        stateHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SelectTabEvent(2));
            }
        });
    }

    /**
     * 列表为空时显示的文字
     */
    public void setEmptyViewForList(PullToRefreshListView list, String msg) {
        // A new gray, centered TextView with the activity as context is created on each call.
        TextView empty = new TextView(getActivity());
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.GRAY);
        empty.setText(msg);
        list.setEmptyView(empty);
    }
}
