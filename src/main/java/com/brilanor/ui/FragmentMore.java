/*
 * Builds the "more" settings screen and sends each row tap to another screen, choosing the target
 * from the stored userId (0 counts as logged out) and the gesture-lock flag. isLogin refreshes the
 * row labels on every resume and whenever a UserEvent arrives through EventBus, which the fragment
 * joins in onCreate and leaves in onDestroy. The feedback row opens chat directly when the chat
 * SDK already has a session. Otherwise it calls login, which signs in to the chat server and opens
 * the chat screen from its success callback. onActivityResult forwards results to a matching SSO
 * handler.
 */
package com.brilanor.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.event.UserEvent;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.im.util.CommonUtils;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.MD5Util;
import com.brilanor.util.TextUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多
 */
public class FragmentMore extends BaseFragment implements View.OnClickListener {
    /**
     * Right-hand labels of the star-level and gesture-lock rows, filled by isLogin from stored
     * preferences.
     */
    private TextView text_login, arrows_user_level, arrows_guest_pwd;
    private TextView btn_about, btn_feedback, btn_help, btn_business_hall, btn_app_recommend, btn_connection, btn_invite_friends,btn_user;
    /**
     * Tappable rows; initView registers this fragment as the click listener on every one of them,
     * and onClick tells them apart by view id.
     */
    private RelativeLayout rl_user,rl_user_level, rl_guest_pwd, rl_help, rl_feedback, rl_about ,rl_invite_friends;

    /**
     * Must run before isLogin, since isLogin writes to btn_user, rl_user_level and the arrow
     * labels found here.
     */
    public void initView(View v) {
        ((TextView) v.findViewById(R.id.title)).setText("更多");

        rl_user = (RelativeLayout) v.findViewById(R.id.rl_user);
        rl_user.setOnClickListener(this);
        btn_user = (TextView) v.findViewById(R.id.btn_user);

        rl_user_level = (RelativeLayout) v.findViewById(R.id.rl_user_level);
        rl_user_level.setOnClickListener(this);
        arrows_user_level = (TextView) v.findViewById(R.id.arrows_user_level);
        arrows_guest_pwd = (TextView) v.findViewById(R.id.arrows_guest_pwd);
        btn_help = (TextView) v.findViewById(R.id.btn_help);
        btn_invite_friends = (TextView) v.findViewById(R.id.btn_invite_friends);
        btn_about = (TextView) v.findViewById(R.id.btn_about);
        btn_feedback = (TextView) v.findViewById(R.id.btn_feedback);

        rl_guest_pwd = (RelativeLayout) v.findViewById(R.id.rl_guest_pwd);
        rl_help = (RelativeLayout) v.findViewById(R.id.rl_help);
        rl_feedback = (RelativeLayout) v.findViewById(R.id.rl_feedback);
        rl_about = (RelativeLayout) v.findViewById(R.id.rl_about);
        rl_invite_friends = (RelativeLayout) v.findViewById(R.id.rl_invite_friends);

        // The guest-password, help, invite, about and feedback rows share the one onClick handler
        // with the two rows wired above.
        rl_guest_pwd.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_invite_friends.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so UserEvents are received even while the
        // fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, which isLogin needs because it
     * changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent event) {
        isLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        Log.e("FragmentMore","onCreateView");
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_more, container, false);
        initView(ll);
        return ll;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the stored login state on every resume, so changes made in screens opened from
        // here show on return.
        isLogin();
        MobclickAgent.onPageStart("FragmentMore");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume so the analytics page session covers exactly the
        // visible time.
        MobclickAgent.onPageEnd("FragmentMore");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_about:
                // Logs an operation with codes "41.7" and "41" and the current userId, which is 0
                // when logged out.
                StatisticsUtils.operate("41.7","41",mSharedPreferences.getInt("userId", 0));
                Intent toActivityAbout = new Intent(getActivity(), ActivityAbout.class);
                getActivity().startActivity(toActivityAbout);
                break;
            case R.id.rl_user:
                // A stored userId of 0 is treated as logged out, so the tap goes to the login
                // screen instead of the profile.
                if(mSharedPreferences.getInt("userId", 0)==0){
                    Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivity(toActivityLogin);
                }else{
                    Intent toActivityPersonInfo = new Intent(getActivity(), ActivityPersonInfo.class);
                    toActivityPersonInfo.putExtra("back", "更多");
                    getActivity().startActivity(toActivityPersonInfo);
                }

                break;
            case R.id.rl_user_level:
                if(mSharedPreferences.getInt("userId", 0)==0){
                    Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivity(toActivityLogin);
                }else{
                    Intent toHelpCenter = new Intent(getActivity(), ActivityWebView.class);
                    toHelpCenter.putExtra("title", "我的星级");
                    toHelpCenter.putExtra("back_title", "更多");
                    // For userId 42 and wealthValue 300 this loads ZIYUAN_URL +
                    // "app/mvip.htm?userId=42&grow=300"; missing keys default to 0.
                    toHelpCenter.putExtra("url", MZApplication.ZIYUAN_URL + "app/mvip.htm?userId=" + mSharedPreferences.getInt("userId", 0) + "&grow=" + mSharedPreferences.getInt("wealthValue", 0));
                    getActivity().startActivity(toHelpCenter);
                }

                break;
            case R.id.rl_guest_pwd:
                if(mSharedPreferences.getInt("userId", 0)==0) {
                    Intent toActivityLogin = new Intent(getActivity(), ActivityLogin.class);
                    getActivity().startActivity(toActivityLogin);
                }else{
                    // Flag 0 opens gesture-lock setup with action 5 and flag 1 opens the lock info
                    // screen; any other stored value opens nothing.
                    if (mSharedPreferences.getInt("isSetGestureLock", 0) == 0) {
                        Intent toActivityGestureLockSetting = new Intent(getActivity(), ActivityGestureLockSetting.class);
                        toActivityGestureLockSetting.putExtra("action", 5);
                        getActivity().startActivity(toActivityGestureLockSetting);
                    } else if (mSharedPreferences.getInt("isSetGestureLock", 0) == 1) {
                        Intent toActivityGestureLockInfo = new Intent(getActivity(), ActivityGestureLockInfo.class);
                        getActivity().startActivity(toActivityGestureLockInfo);
                    }
                }
                    break;
            case R.id.rl_help:
                Intent toHelpCenter = new Intent(getActivity(), ActivityWebView.class);
                toHelpCenter.putExtra("title", "帮助中心");
                toHelpCenter.putExtra("back_title", "更多");
                toHelpCenter.putExtra("url", MZApplication.HELPCENTER_URL);
                getActivity().startActivity(toHelpCenter);
                break;
            case R.id.rl_feedback:
                // This branch reads app.sp, while the other branches read mSharedPreferences.
                if (app.sp.getInt("userId", 0) == 0) {
                    startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else {
                    // With a live chat session the chat screen opens at once; otherwise login
                    // opens it after signing in.
                    if (MZHXSDKHelper.getInstance().isLogined()) {
                        startActivity(new Intent(getActivity(), ActivityChat.class));
                    } else {
                        // The chat credentials are passed through MD5Util.hashKeyForDisk before
                        // use, with defaults when the keys are absent.
                        login(MD5Util.hashKeyForDisk(app.sp.getString("hx_userId", "demo_user")), MD5Util.hashKeyForDisk(app.sp.getString("hx_psw", "HX_PASSWORD_PLACEHOLDER")));
                    }


                }

                break;
            case R.id.rl_invite_friends:
                // Same logging call as the about row, with operation code "41.4".
                StatisticsUtils.operate("41.4","41",mSharedPreferences.getInt("userId", 0));
                Intent toActivityShareToFriends = new Intent(getActivity(), ActivityShareToFriends.class);
                getActivity().startActivity(toActivityShareToFriends);
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the SSO handler registered for this request code; results with no matching
        // handler are ignored.
        UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Sets the labels from stored values: the user row, the star-level row's visibility and text,
     * and the gesture-lock status.
     */
    public void isLogin() {
       if (mSharedPreferences.getInt("userId", 0) == 0) {
           btn_user.setText("未登录");
           rl_user_level.setVisibility(View.GONE);
           arrows_guest_pwd.setText("未设置  ");
       } else {
           rl_user_level.setVisibility(View.VISIBLE);
           // Defaults to 1 when no star level is stored, so a logged-in user sees at least "V1".
           int starLevel=mSharedPreferences.getInt("starLevel",1);
           arrows_user_level.setText("V"+starLevel+"  ");
           // When verifyStatus is 1 the label shows the masked real name followed by the masked
           // phone in grey, and otherwise only the masked phone; both are rendered as HTML.
           if(mSharedPreferences.getInt("verifyStatus",0)==1){//已实名认证
               btn_user.setText(Html.fromHtml("<html>" + TextUtils.shieldingUserName(mSharedPreferences.getString("realName", "***")) +  "<font color=\"#b2b2b2\">("+TextUtils.shieldingPhone(mSharedPreferences.getString("phone", "186********"))+")</font>" +"</html>"));
           }else{//未实名认证
               btn_user.setText(Html.fromHtml("<html>" + TextUtils.shieldingPhone(mSharedPreferences.getString("phone", "186********")) + "</html>"));
           }
           // As in onClick, only flag values 0 and 1 change the label, so any other value leaves
           // the previous text in place.
           if (mSharedPreferences.getInt("isSetGestureLock", 0) == 0) {
               arrows_guest_pwd.setText("未设置  ");
           } else if (mSharedPreferences.getInt("isSetGestureLock", 0) == 1) {
               arrows_guest_pwd.setText("已设置  ");
           }
       }
   }
    /**
     * Performs checks in order (network, then non-empty username, then non-empty password) and
     * returns after the first one that fails, without calling the SDK.
     */
    public void login(final String currentUsername, final String currentPassword) {

        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        if (android.text.TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(getActivity(), "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (android.text.TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog stays open until a callback dismisses it, and touching outside it does not
        // close it.
        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在登录");
        pd.show();
        System.currentTimeMillis();
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // On success the dialog is closed, the credentials are saved on the application
                // object, and the chat screen is started.
                pd.dismiss();

                app.setUserName(currentUsername);
                app.setPassword(currentPassword);
                getActivity().startActivity(new Intent(getActivity(), ActivityChat.class));

                // Loads local groups and conversations into memory. If loading throws, the session
                // is logged out on the UI thread and the rest of the callback is skipped.
                try {
                    // 加载所有群组到MemoryManager
                    EMChatManager.getInstance().loadAllLocalGroups();
                    // 加载所有会话到MemoryManager
                    EMChatManager.getInstance().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            app.logout(null);
                            Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {

                // The SDK error message is shown in a toast on the UI thread after the dialog is
                // closed; the error code is not used.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
