/*
 * Gives every activity the application object and its two preference stores, and builds the
 * dialogs and share setup that screens call. Each dialog method stores its dialog in baseDialog,
 * replacing any earlier reference, and onDestroy dismisses only that latest one if it is still
 * showing. The share setup writes into the application's shared controller, so its content applies
 * across the app until the next call overwrites it.
 */
package com.brilanor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.AlertDialog;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

/**
 * Root of the activities: the application, its two preference stores, the share content and the
 * gesture-lock and welfare prompts. Dialogs, toasts and the encrypted requests are in
 * BaseFragmentActivity, which every screen extends.
 */
public class BaseActivity extends FragmentActivity {
    public MZApplication app;
    /** 用户数据（登录时写入，退出时清空） */
    public SharedPreferences mSharedPreferences;
    /** 应用数据（cid、登录历史等，退出后保留） */
    public SharedPreferences mSP;
    /**
     * Only the most recent dialog is tracked; an earlier one still showing when another is created
     * is not dismissed by onDestroy.
     */
    private Dialog baseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three fields are taken from the application after super.onCreate and are null before
        // this runs.
        app = (MZApplication) getApplication();
        mSharedPreferences = app.sp;
        mSP = app.sp_app;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving this activity's window.
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    /**
     * 退出登录确认框：按钮不可取消，只能点选
     */
    public void showAlertDialogForLogout(String title, String msg, String yes, DialogInterface.OnClickListener yes_click, String no, DialogInterface.OnClickListener no_click) {
        // The yes text and listener go to setNegativeButton and the no pair to setPositiveButton;
        // where each button appears depends on that builder.
        baseDialog = new AlertDialog.Builder(this).setMessage(msg).setTitle(title)
                .setNegativeButton(yes, yes_click).setPositiveButton(no, no_click).create();
        baseDialog.setOwnerActivity(this);
        // Back and outside taps do not close this dialog, so it ends only through a button.
        baseDialog.setCancelable(false);
        baseDialog.show();
    }

    /**
     * 首次启动：新手福利提示，引导注册
     */
    public void showWelfareDialog() {
        baseDialog = new AlertDialog.Builder(this).setTitle("新手福利")
                .setMessage("注册即可领取新手福利，快来注册吧！")
                .setNegativeButton("立即注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before registration opens, so it does not remain
                        // over this screen.
                        startActivity(new Intent(BaseActivity.this, ActivityRegister.class));
                    }
                }).setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        baseDialog.setOwnerActivity(this);
        // Unlike the logout dialog, this one keeps the default cancelable behaviour.
        baseDialog.show();
    }

    /**
     * 已设置手势密码：打开解锁页面
     */
    public void showGestureLockView() {
        startActivity(new Intent(this, ActivityGestureLock.class));
    }

    /**
     * The unlock screen is its own activity and only showGestureLockView opens it; when no
     * gesture is set it stays closed, so there is no view on this screen to hide.
     */
    public void hideGestureLockView() {
    }

    /**
     * 默认分享内容：推荐给朋友
     */
    public void setShareSecondInit() {
        String name = getString(R.string.app_name);
        // Uses the app name as both title and text, the application's content URL as the link, and
        // no image.
        setShareSecondInit(name, name, app.contentUrl, null);
    }

    /**
     * 设置各平台的分享内容；openShare/postShare 使用最后一次设置的内容
     */
    public void setShareSecondInit(String title, String content, String url, String imagUrl) {
        // A null or empty image address means no image is attached for any platform.
        UMImage image = TextUtils.isEmpty(imagUrl) ? null : new UMImage(this, imagUrl);
        // The generic text joins content and url with no separator; the QQ and Sina contents below
        // do the same.
        app.mController.setShareContent(content + url);
        if (image != null)
            app.mController.setShareMedia(image);
        // 设置QQ分享的内容
        app.mController.getConfig().supportQQPlatform(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", url);
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(content + url);
        qqShareContent.setTitle(title);
        if (image != null)
            qqShareContent.setShareImage(image);
        qqShareContent.setTargetUrl(url);
        app.mController.setShareMedia(qqShareContent);
        // 设置新浪微博的分享内容
        app.mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(content + url);
        sinaShareContent.setTitle(title);
        if (image != null)
            sinaShareContent.setShareImage(image);
        sinaShareContent.setTargetUrl(url);
        app.mController.setShareMedia(sinaShareContent);
        // 设置QQ空间分享的内容
        QZoneSsoHandler.setTargetUrl(url);
        // The QZone target URL goes through a static setter, so it holds for every later QZone
        // share until it is set again.
        app.mController.getConfig().setSsoHandler(new QZoneSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY"));
        // 设置腾讯微博的分享内容
        app.mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
        // 设置微信、朋友圈分享内容
        UMWXHandler wxHandler = app.mController.getConfig().supportWXPlatform(this, app.weixinID, url);
        wxHandler.setWXTitle(title);
        UMWXHandler circleHandler = app.mController.getConfig().supportWXCirclePlatform(this, app.weixinID, url);
        // The moments handler gets content as its title, while the chat handler above gets title.
        circleHandler.setCircleTitle(content);
    }
}
