/*
 * Base for app screens, layered on the toolbar base. For its whole lifetime each instance is
 * registered with EventBus and with a receiver for ACTION_CLOSE_SYSTEM_DIALOGS. When the stored
 * gesture flag is set, it opens the gesture lock screen on resume or after a successful login. It
 * holds at most one loading dialog, one alert dialog and one popup toast at a time, each replaced
 * when shown again. The two inner HTTP callbacks hook request start and finish: one drives the
 * loading dialog and the other only logs. onActivityResult hands results to the social SDK's SSO
 * handler.
 */
package com.brilanor.android.brilanor.npackage.frame.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.broadCastReceiver.HomeKeyEventBroadCastReceiver;
import com.brilanor.util.AlertDialog;
import com.brilanor.util.ProgressDialog;
import com.brilanor.android.brilanor.model.LoginEvent;
import com.brilanor.android.brilanor.popup.PopupToast;
import com.brilanor.android.brilanor.popup.TipConfig.TipAnimation;
import com.brilanor.android.brilanor.popup.TipConfig.TipColor;
import com.brilanor.android.brilanor.popup.TipConfig.TipIconSide;
import com.brilanor.android.brilanor.popup.TipConfig.TipStyle;
import com.brilanor.util.LogUtil;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.ui.ActivityGestureLock;
import com.c.a.ah;
import com.ui.widget.EmptyStateView;
import com.umeng.socialize.sso.UMSsoHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends BaseToolbarActivity {

    /**
     * Only one loading dialog exists at a time: showLoadingDialog dismisses the old one first, and
     * dismissLoadingDialog nulls the field so later calls do nothing.
     */
    private Dialog loadingDialog;
    private Dialog alertDialog;
    public MZApplication app;
    public EmptyStateView appConfig;
    /**
     * Holds the toast from the latest showToast call so that the next call can dismiss it.
     */
    PopupToast popupToast = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs before
        // super.onCreate and before subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // app is only assigned here, and checkGestureLock and onActivityResult depend on it.
        app = (MZApplication) getApplication();
        // Paired with the unregister(this) call in onDestroy.
        EventBus.getDefault().register(this);
        registerHomeKeyReceiver(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The gesture flag is the logged-in member's "isSetGestureLock" (1 when set). Because this
     * runs from onResume, the lock screen opens every time the activity comes back while
     * "homekeydown" is true.
     */
    protected void checkGestureLock() {
        if (SpUtils.getBoolean(this, "homekeydown")
                && SpUtils.getInt(app, "isSetGestureLock") == 1) {
            startActivity(new Intent(this, ActivityGestureLock.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkGestureLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The loading and alert dialogs are dismissed here so no dialog window outlives the activity.
        super.onDestroy();
        dismissLoadingDialog();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        EventBus.getDefault().unregister(this);
        /**
         * 取消注册广播
         */
        unregisterHomeKeyReceiver(this);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    HomeKeyEventBroadCastReceiver homeKeyReceiver = null;

    /**
     * One receiver object is kept per activity and registered on the given context with a fresh
     * filter each time this runs.
     */
    private void registerHomeKeyReceiver(Context context) {
        if (null == homeKeyReceiver) {
            homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        }
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册广播
        context.registerReceiver(homeKeyReceiver, homeFilter);
    }

    private void unregisterHomeKeyReceiver(Context context) {
        if (null != homeKeyReceiver) {
            context.unregisterReceiver(homeKeyReceiver);
        }
    }

    /**
     * Static, so it is shared by every BaseActivity. Every live instance is subscribed, so one
     * posted LoginEvent reaches all of them; only the first to receive it acts, and the others
     * find the same object stored here and return.
     */
    private static LoginEvent handledLoginEvent;

    /**
     * 登录成功时自动跳转到手势登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // This is an identity check: a new LoginEvent object is handled even if its contents equal
        // the last one.
        if (event == handledLoginEvent) return;
        handledLoginEvent = event;
        // Navigates only when all three conditions hold: the event reports success, the session is
        // logged in, and the stored flag is 1.
        if (event.isSuccess() && UserSession.getInstance().isLoggedIn()
                && SpUtils.getInt(this, "isSetGestureLock") == 1)
            navigateTo(ActivityGestureLock.class);
    }

    /**
     * Show AlertDialog
     */
    public void showAlertDialog(String title, String message, String positiveButton, DialogInterface.OnClickListener onPositiveClickListener,
                                String negativeButton, DialogInterface.OnClickListener onNegativeClickListener) {
        // Dismissing the old dialog first keeps alertDialog pointing at the only dialog on screen,
        // which is the one onDestroy dismisses.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeButton, onNegativeClickListener)
                .setPositiveButton(positiveButton, onPositiveClickListener)
                .create();
        // With back-press and outside-touch cancel both off, only the two buttons can close the
        // dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Show LoadingDialog
     */
    public void showLoadingDialog(String msg) {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(this, msg, R.style.Dialog, null);
        // Ties the dialog to this activity. Because it cannot be cancelled, only
        // dismissLoadingDialog closes it, whether called directly, from a callback's onFinish or
        // from onDestroy.
        loadingDialog.setOwnerActivity(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Show SuccessToast
     */
    public void showSuccessToast(String message) {
        showToast(message, TipColor.SUCCESS);
    }

    public void showInfoToast(String message) {
        showToast(message, TipColor.INFO);
    }

    private void showToast(String message, TipColor color) {
        // Any earlier popup toast is removed so that toasts never stack.
        dismissPopupToast();
        try {
            popupToast = new PopupToast(this, TipStyle.STANDARD);
            popupToast.setText(message);
            popupToast.setAnimation(TipAnimation.POPUP);
            popupToast.setTextSize(16);
            popupToast.setBackgroundColor(color);
            popupToast.setDuration(3500);
            popupToast.setAnimation(TipAnimation.FLYIN);
            popupToast.setIcon(R.drawable.icon_dark_info, TipIconSide.LEFT);
            popupToast.show();
        } catch (Exception e) {
            // If building or showing the popup throws, this falls back to the base class's short
            // system Toast, which shows nothing for empty text.
            showToast((CharSequence) message);
        }
    }

    private void dismissPopupToast() {
        if (popupToast != null) {
            popupToast.dismiss();
            popupToast = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The handler is looked up by request code. Results with no matching handler still reach
        // super but are otherwise ignored here.
        UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * For requests that should block the screen: onStart shows a message-less, non-cancelable
     * loading dialog and onFinish dismisses it, while subclasses supply the response handling.
     * Requests running at the same time share the single dialog, so it closes when the first one
     * finishes.
     */
    public abstract class DialogRequestCallback<T> extends HttpClient.HttpCallback<T> {
        @Override
        public void onStart(ah request) {
            super.onStart(request);
            LogUtil.mzlog("loading...");
            showLoadingDialog((String) null);
        }


        @Override
        public void onFinish() {
            super.onFinish();
            LogUtil.mzlog("Sample-okHttp");
            dismissLoadingDialog();
        }
    }


    /**
     * Same start and finish hooks without any dialog, for requests that run in the background;
     * these hooks only write log lines.
     */
    public abstract class SilentRequestCallback<T> extends HttpClient.HttpCallback<T> {
        @Override
        public void onStart(ah request) {
            super.onStart(request);
            LogUtil.mzlog("loading...");
        }


        @Override
        public void onFinish() {
            super.onFinish();
            LogUtil.mzlog("Sample-okHttp");
        }
    }
}
