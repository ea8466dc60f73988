/*
 * Runs the app's main screen: a bottom bar of five tabs whose fragments share the fl_content
 * container, with a cover layer drawn over them at start that is animated away after a delay.
 * Every tab change, from a click, a new intent or a SelectTabEvent, opens a transaction in the
 * inherited ft field, clears all tabs through setSelected, then marks one tab and shows or adds
 * its fragment before committing, so setSelected must run after beginTransaction. Server results
 * arrive through the MZApplication listener methods this activity registers itself for, chat
 * events through onEvent, and app events through EventBus handlers on the main thread. One Handler
 * drives the timed steps: message 100 starts the cover exit chosen by the ad config, 200 the
 * default exit, and 300 the version check.
 */
package com.brilanor.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.growingio.android.sdk.collection.GrowingIO;
import com.igexin.sdk.PushManager;
import com.brilanor.R;
import com.brilanor.animation.Rotate3dAnimation;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.AppConverBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.event.AssetsStatisticsEvent;
import com.brilanor.event.CoverImgEvent;
import com.brilanor.event.LevelMsgEvent;
import com.brilanor.event.MsgEvent;
import com.brilanor.event.PaySuccessEvent;
import com.brilanor.event.RegisterSuccessEvent;
import com.brilanor.event.SelectTabEvent;
import com.brilanor.event.UserEvent;
import com.brilanor.im.HXSDKHelper;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.im.util.CommonUtils;
import com.brilanor.android.brilanor.service.CheckAppFrontOrBackgroundService;
import com.brilanor.android.brilanor.service.DBinitService;
import com.brilanor.util.AlertDialogOfSingleButtonForLevelChangeMsg;
import com.brilanor.util.AlertDialogWithDownload;
import com.brilanor.util.AppCommentDialog;
import com.brilanor.util.LogUtil;
import com.brilanor.util.MD5Util;
import com.brilanor.util.RegisterSuccessDialog;
import com.brilanor.util.TextUtils;
import com.brilanor.util.TimeUtils;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMain extends BaseFragmentActivity implements View.OnClickListener, MZApplication.CheckAppVersionListener, MZApplication.StartAdSetListener, Animation.AnimationListener, EMEventListener, MZApplication.EasemobAccount, MZApplication.AppCommentListener, MZApplication.RegisterSuccessHDListener {

    /**
     * Static handle assigned in onCreate to the most recently created instance; nothing in this
     * class resets it, including onDestroy.
     */
    public static ActivityMain instance;

    private boolean isInitDB = false;
    /**
     * Copied from the launching intent's switchToMain extra. When true, initView hides the cover
     * at once and sends no startAdSet request, and switchTabRecomment passes the flag to
     * FragmentRecommend as an argument.
     */
    private boolean switchToMain = false;

    /**
     * Root view that applyRotation and SwapViews turn in 3D; its current width and height give the
     * centre of each turn.
     */
    private ViewGroup mContainer;
    /**
     * Loaded with zoom_out in onStartAdSetListener and joined with it in one AnimationSet for the
     * default cover exit (message 200) and for skip method 2.
     */
    private Animation fade_out;
    private Animation zoom_out;

    /**
     * Cover layer over the tabs. It starts visible unless the guide is opened or switchToMain is
     * set, is hidden at once when the startAdSet request fails, and becomes invisible when any
     * exit animation ends.
     */
    private RelativeLayout ll_app_conver;
    /**
     * Slide-out used for skip methods 0 and 3; its duration is set to 1000 ms each time before it
     * starts.
     */
    private Animation out_to_left;

    /**
     * Shows either the bundled cover drawable or the image named by the ad config, loaded through
     * IMAGE_CACHE.
     */
    private ImageView cover;
    private Animation rotate_to_left;
    public LinearLayout ll;

    private RelativeLayout tab_content_recommend;
    /**
     * Each tab fragment is created on its first selection and after that only hidden and shown, so
     * a fragment keeps its state across tab switches for as long as this activity lives.
     */
    private FragmentRecommend fragmentRecommend;
    private ImageView tab_image_recommend;
    private TextView tab_text_recommend;

    private LinearLayout tab_content_list;
    private FragmentProductsList fragmentProductsList;
    private ImageView tab_image_list;
    private TextView tab_text_list;

    private RelativeLayout tab_content_me;
    private FragmentMe fragmentMe;
    private ImageView tab_image_me;
    private TextView tab_text_me;

    private RelativeLayout tab_content_more;
    private FragmentMore fragmentMore;
    private ImageView tab_image_more;
    private TextView tab_text_more;

    private RelativeLayout tab_content_msg;
    private FragmentEvents fragmentEvents;
    private ImageView tab_image_msg;
    private TextView tab_text_msg;

    /**
     * Dot indicators: app_login_state follows bankRedSign and the logged-out state, app_msg_state
     * the unread counts, and app_recommend_state is hidden when no user is logged in.
     */
    private ImageView app_login_state;
    private ImageView app_recommend_state;
    private ImageView app_msg_state;

    /**
     * Update dialog builder and dialog. Both button handlers cancel alertDialog by field, so the
     * field must hold the created dialog before a button can be tapped, which create below
     * ensures.
     */
    private AlertDialogWithDownload.Builder builder;
    private Dialog alertDialog;

    /**
     * Exit hint from the first back press; the second press or the 5000 ms timer cancels it and
     * sets it to null.
     */
    private Toast mToast;

    /**
     * Ad config from the last successful startAdSet result. The CoverImgEvent handler and message
     * 100 read its stop time and skip method, so both depend on it having been set by
     * onStartAdSetListener.
     */
    private AppConverBean mAppConverBean;

    /**
     * The level dialog is built once: the LevelMsgEvent handler does nothing while mBuilder is
     * non-null.
     */
    private Dialog mAlertDialogOfSingleButtonForLevelChangeMsg;
    private AlertDialogOfSingleButtonForLevelChangeMsg.Builder mBuilder;

    /**
     * Built on the first successful comment result and reused; each later result creates a fresh
     * dialog from the same builder.
     */
    private AppCommentDialog.Builder builderAppCommentDialog;
    private AppCommentDialog appCommentDialog;
    /**
     * Guards the comment dialog so only one is open at a time; it goes back to false only through
     * the dialog's cancel listener.
     */
    private boolean isShow;

    private RegisterSuccessDialog registerSuccessDialog;
    /**
     * Built once on the first successful register result; each result then creates and fills a new
     * dialog from it.
     */
    private RegisterSuccessDialog.Builder builderRegisterSuccessDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // GrowingIO 统计
        GrowingIO.startTracing(this, "YOUR_GROWINGIO_PROJECT_ID");
        GrowingIO.setScheme("growing.YOUR_GROWINGIO_URL_SCHEME");
        // Read before initView, which uses the flag to choose whether to hide the cover and skip
        // the ad request.
        switchToMain = getIntent().getBooleanExtra("switchToMain", false);
        // 初始化个推
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Registered before initView and the first tab switch, so the EventBus handlers below can
        // already receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        app.addActivity(this);
        setContentView(R.layout.activity_main);
        // Must run before the first transaction, because it binds the tab views that the selection
        // code marks and sets this activity as the app's version, chat account and start-ad
        // listener.
        initView();
        instance = this;

        // The receiver posts the device token each time the cid broadcast arrives; onDestroy
        // unregisters it, so the two calls must stay paired.
        mGeTuiCidReceiver = new GeTuiCidReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.brilanor.getui.cid");
        registerReceiver(mGeTuiCidReceiver, mIntentFilter);

        // First transaction: fragmentRecommend is still null here, so switchTabRecomment adds it
        // rather than showing it.
        ft = fm.beginTransaction();
        switchTabRecomment();
        ft.commit();

        // Only the container is marked on start; the recommend image and text are not set selected
        // on this path, unlike the switch paths.
        tab_content_recommend.setSelected(true);

        // 启动前后台检测服务
        Intent toStartServiceOfCheckAppFrontOrBackgroundService = new Intent(ActivityMain.this, CheckAppFrontOrBackgroundService.class);
        startService(toStartServiceOfCheckAppFrontOrBackgroundService);
        // 初始化地区数据库（选择开户支行的省市）
        startService(new Intent(ActivityMain.this, DBinitService.class));

        // Message 300 starts the version check 3000 ms after creation; onDestroy removes it if the
        // activity is destroyed first.
        Message m = new Message();
        m.what = 300;
        mHandler.sendMessageDelayed(m, 3000);

        // Pushes this activity onto the chat helper's activity stack; onDestroy pops it again.
        MZHXSDKHelper sdkHelper = (MZHXSDKHelper) MZHXSDKHelper.getInstance();
        sdkHelper.pushActivity(this);

        // 注册环信消息监听
        EMChatManager.getInstance().registerEventListener(this, new EMNotifierEvent.Event[] {
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage, EMNotifierEvent.Event.EventConversationListChanged });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing extra gives 0, which leaves the current tab untouched. Values 1 to 4 map to
        // recommend, list, me and more; this is not the SelectTabEvent numbering, where 4 is the
        // events tab and 5 is more.
        int tab_to_show = intent.getIntExtra("tab_switch", 0);

        if (tab_to_show != 0) {
            // The transaction must exist before setSelected, which queues its hide calls on ft.
            ft = fm.beginTransaction();
            setSelected();
            switch (tab_to_show) {
                case 1:
                    tab_content_recommend.setSelected(true);
                    tab_image_recommend.setSelected(true);
                    tab_text_recommend.setSelected(true);
                    switchTabRecomment();
                    break;
                case 2:
                    tab_content_list.setSelected(true);
                    tab_image_list.setSelected(true);
                    tab_text_list.setSelected(true);
                    switchTabList();
                    break;
                case 3:
                    tab_content_me.setSelected(true);
                    tab_image_me.setSelected(true);
                    tab_text_me.setSelected(true);
                    switchTabMe();
                    break;
                case 4:
                    tab_content_more.setSelected(true);
                    tab_image_more.setSelected(true);
                    tab_text_more.setSelected(true);
                    switchTabMore();
                    break;
                default:
                    break;
            }
            // This path uses commit, while the click and event paths use commitAllowingStateLoss.
            ft.commit();
        }
    }

    /**
     * Sends the device id, the cid stored in mSP, the device type and the app version to
     * modifyMobileToken on every cid broadcast, so the server gets the token each time it is
     * announced.
     */
    public class GeTuiCidReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive", "接到到广播, ACTION = " + intent.getAction());
            HashMap<String, String> m = new HashMap<String, String>();
            m.put("deviceId", app.getDeviceId_2());
            // The default empty value is what is sent when no cid has been stored yet.
            m.put("deviceToken", mSP.getString("cid", ""));
            m.put("deviceType", "ANDROID");
            m.put("appVersion", app.getAppVersionName());
            httpRequestForPost(m, MZApplication.modifyMobileToken, "app.modifyMobileToken");
        }

    }

    private GeTuiCidReceiver mGeTuiCidReceiver;

    @Override
    protected void onResume() {
        super.onResume();

        // The default of 1 hides the dot, so only a stored 0 shows it; checking on every resume
        // picks up a change made while another screen was in front.
        if (mSharedPreferences.getInt("bankRedSign", 1) == 0) {
            app_login_state.setVisibility(View.VISIBLE);
        } else {
            app_login_state.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message, including a version check still waiting on 300 and queued
        // cover exits, so none runs against this activity's views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // 取消注册广播
        unregisterReceiver(mGeTuiCidReceiver);
        app.removeActivity(this);
        EMChatManager.getInstance().unregisterEventListener(this);
        MZHXSDKHelper sdkHelper = (MZHXSDKHelper) MZHXSDKHelper.getInstance();
        sdkHelper.popActivity(this);
        // Logs out of chat, with no callback, each time this activity is destroyed.
        sdkHelper.logout(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent m) {
        // The dot is shown when either the user or the system unread count stored in app.sp is
        // above 0, and hidden otherwise.
        if (app.sp.getInt("unreadUserMsgCount", 0) > 0 | app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
            app_msg_state.setVisibility(View.VISIBLE);
        } else {
            app_msg_state.setVisibility(View.INVISIBLE);
        }

        // The chat unread count can only turn the dot on, never off, and is read only while the
        // chat helper reports a login.
        if (MZHXSDKHelper.getInstance().isLogined()) {
            if (EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount() > 0) {
                app_msg_state.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent m) {
        // A userId of 0, the default, means no user is logged in: the list tab label is reset, the
        // login dot shown and the recommend dot hidden.
        if (mSharedPreferences.getInt("userId", 0) == 0) {
            tab_text_list.setText("理财产品");
            app_login_state.setVisibility(View.VISIBLE);
            app_recommend_state.setVisibility(View.INVISIBLE);
        } else {
            if (app.sp.getInt("unreadUserMsgCount", 0) > 0 | app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
                app_msg_state.setVisibility(View.VISIBLE);
            } else {
                app_msg_state.setVisibility(View.INVISIBLE);
            }

            // For a logged-in user this requests chat credentials; setEasemobAccount, registered
            // in initView, takes the result and logs in to chat.
            httpRequestForPost(new HashMap<String, String>(), MZApplication.easemobAccount, "121");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectTabEvent m) {
        // Same order as onClick: begin a transaction, clear every tab, mark one tab and its
        // fragment, then commit.
        ft = fm.beginTransaction();

        setSelected();

        switch (m.getTab()) {
            case 1:
                tab_content_recommend.setSelected(true);
                tab_image_recommend.setSelected(true);
                tab_text_recommend.setSelected(true);
                switchTabRecomment();

                // Choosing the recommend tab also refreshes the login and message indicators,
                // using the same checks as the UserEvent and MsgEvent handlers.
                if (mSharedPreferences.getInt("userId", 0) == 0) {
                    tab_text_list.setText("\u951f\u65a4\u62f7\u6487\u951f\u72e1\ufffd");
                    app_login_state.setVisibility(View.VISIBLE);
                    app_recommend_state.setVisibility(View.INVISIBLE);
                } else {
                    if (app.sp.getInt("unreadUserMsgCount", 0) > 0 | app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
                        app_msg_state.setVisibility(View.VISIBLE);
                    } else {
                        app_msg_state.setVisibility(View.INVISIBLE);
                    }

                    if (MZHXSDKHelper.getInstance().isLogined()) {
                        if (EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount() > 0) {
                            app_msg_state.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 2:
                tab_content_list.setSelected(true);
                tab_image_list.setSelected(true);
                tab_text_list.setSelected(true);
                switchTabList();
                break;
            case 3:
                tab_content_me.setSelected(true);
                tab_image_me.setSelected(true);
                tab_text_me.setSelected(true);
                switchTabMe();
                break;
            case 4:
                tab_content_msg.setSelected(true);
                tab_image_msg.setSelected(true);
                tab_text_msg.setSelected(true);
                switchTabEvents();
                break;
            case 5:
                tab_content_more.setSelected(true);
                tab_image_more.setSelected(true);
                tab_text_more.setSelected(true);
                switchTabMore();
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, where commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LevelMsgEvent m) {
        // With the null check on mBuilder, the level dialog appears at most once in this
        // activity's life; later events are ignored.
        if (m != null && mBuilder == null) {
            // The stored real name passes through TextUtils.shieldingUserName, with a fixed
            // fallback when none is stored, and the event's star level details fill the dialog's
            // list.
            mBuilder = new AlertDialogOfSingleButtonForLevelChangeMsg.Builder(this).setTitle("提示").setMessage("尊敬的客户" + TextUtils.shieldingUserName(mSharedPreferences.getString("realName", "妙资财富")) + ",您已晋升级为星级会员，你可以尊享如下特权：").setList(m.getStarLevelDetail()).setNegativeButton("知道了", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            mAlertDialogOfSingleButtonForLevelChangeMsg = mBuilder.create();
            mAlertDialogOfSingleButtonForLevelChangeMsg.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CoverImgEvent mCoverImgEvent) {
        // The ad's stop time, in seconds, sets the delay: an empty value gives 2000 ms, and a
        // value of "3" gives 3 * 1000 = 3000 ms. A loaded image queues message 100, which exits by
        // the skip method; a failed load queues 200, the default zoom and fade.
        if (mCoverImgEvent.isLoadSuccess()) {
            if (mAppConverBean.getImgStopTime().equals("")) {
                Message m = new Message();
                m.what = 100;
                mHandler.sendMessageDelayed(m, 2000);

            } else {
                Message m = new Message();
                m.what = 100;
                // A stop time that is not a whole number makes parseInt throw
                // NumberFormatException here.
                mHandler.sendMessageDelayed(m, Integer.parseInt(mAppConverBean.getImgStopTime()) * 1000);
            }
        } else {
            Message m = new Message();
            m.what = 200;
            if (mAppConverBean.getImgStopTime().equals("")) {
                mHandler.sendMessageDelayed(m, 2000);
            } else {
                mHandler.sendMessageDelayed(m, Integer.parseInt(mAppConverBean.getImgStopTime()) * 1000);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within 5000 ms of the first closes every tracked activity. The
            // timer clears the flag and the toast on the UI thread.
            if (isSecondBack) {
                if(mToast != null){
                    mToast.cancel();
                    mToast = null;
                }
                // killAllActivity closes the activities the app tracks; onCreate added this one to
                // that list.
                app.killAllActivity();
            } else {
                mToast = Toast.makeText(app, "再按一次退出", Toast.LENGTH_SHORT);
                mToast.show();
                isSecondBack = true;
                // Each first press starts a new Timer whose task posts its reset to the UI thread,
                // where the toast and the flag are otherwise used.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isSecondBack = false;
                                if(mToast != null){
                                    mToast.cancel();
                                    mToast = null;
                                }
                            }
                        });
                    }
                }, 5000);
            }
            // Back is consumed in both branches, so the default finish never runs for it.
            return true;
        }
        // Only back is consumed here; other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds views, registers this activity with app for version, chat account and start-ad
     * results, and settles the cover state before the tabs are wired to onClick.
     */
    public void initView() {
        mContainer = (ViewGroup) findViewById(R.id.mContainer);
        app.setCheckAppVersionListener(this);

        app.setEasemobAccount(this);

        ll_app_conver = (RelativeLayout) findViewById(R.id.ll_app_conver);

        cover = (ImageView) findViewById(R.id.cover_main);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        app.setStartAdSetListener(this);

        // The guide runs only while the first-launch flag is set; it is cleared both in app.sp_app
        // and in app.show_guide, so the guide is not opened again in this process or the next.
        if (app.show_guide) {
            Intent intent = new Intent(ActivityMain.this, ActivityGuide.class);
            startActivity(intent);
            ll_app_conver.setVisibility(View.GONE);
            showWelfareDialog();
            // commit writes synchronously, so the cleared flag is on disk before the guide
            // activity appears.
            app.sp_app.edit().putBoolean("show_guide", false).commit();
            app.show_guide = false;
        } else {
            ll_app_conver.setVisibility(View.VISIBLE);
        }

        // switchToMain takes precedence over the cover state set above: the cover is made
        // invisible and no ad request is sent, so no cover exit message is queued in this case.
        if (switchToMain) {
            ll_app_conver.setVisibility(View.INVISIBLE);
        } else {
            // A network error hides the cover at once; a reply goes to onStartAdSetListener, which
            // was registered just above.
            httpRequestForPost(new HashMap<String, String>(), MZApplication.startAdSet, "app.startAdSet", new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ll_app_conver.setVisibility(View.GONE);
                }
            });
        }

        ll = (LinearLayout) findViewById(R.id.ll);

        tab_content_recommend = (RelativeLayout) findViewById(R.id.tab_content_recommend);
        tab_content_list = (LinearLayout) findViewById(R.id.tab_content_list);
        tab_content_me = (RelativeLayout) findViewById(R.id.tab_content_me);
        tab_content_more = (RelativeLayout) findViewById(R.id.tab_content_more);
        tab_content_msg = (RelativeLayout) findViewById(R.id.tab_content_msg);

        tab_image_recommend = (ImageView) findViewById(R.id.tab_image_recommend);
        tab_image_list = (ImageView) findViewById(R.id.tab_image_list);
        tab_image_me = (ImageView) findViewById(R.id.tab_image_me);
        tab_image_more = (ImageView) findViewById(R.id.tab_image_more);
        tab_image_msg = (ImageView) findViewById(R.id.tab_image_msg);

        tab_text_recommend = (TextView) findViewById(R.id.tab_text_recommend);
        tab_text_list = (TextView) findViewById(R.id.tab_text_list);
        tab_text_me = (TextView) findViewById(R.id.tab_text_me);
        tab_text_more = (TextView) findViewById(R.id.tab_text_more);
        tab_text_msg = (TextView) findViewById(R.id.tab_text_msg);

        app_login_state = (ImageView) findViewById(R.id.app_login_state);
        app_recommend_state = (ImageView) findViewById(R.id.app_recommend_state);
        app_msg_state = (ImageView) findViewById(R.id.app_msg_state);

        // All five containers share onClick, which dispatches on the clicked view's id.
        tab_content_recommend.setOnClickListener(this);
        tab_content_list.setOnClickListener(this);
        tab_content_me.setOnClickListener(this);
        tab_content_more.setOnClickListener(this);
        tab_content_msg.setOnClickListener(this);

    }

    /**
     * Clears the selected state of every tab container and image and queues a hide on the current
     * ft for each fragment created so far, so the caller must have opened ft first and must commit
     * it afterwards.
     */
    private void setSelected() {
        tab_content_recommend.setSelected(false);
        tab_content_list.setSelected(false);
        tab_content_me.setSelected(false);
        tab_content_more.setSelected(false);
        tab_content_msg.setSelected(false);

        tab_image_recommend.setSelected(false);
        tab_image_list.setSelected(false);
        tab_image_me.setSelected(false);
        tab_image_more.setSelected(false);
        tab_image_msg.setSelected(false);

        if (fragmentRecommend != null)
            ft.hide(fragmentRecommend);
        if (fragmentProductsList != null)
            ft.hide(fragmentProductsList);
        if (fragmentMe != null)
            ft.hide(fragmentMe);
        if (fragmentMore != null)
            ft.hide(fragmentMore);
        if (fragmentEvents != null)
            ft.hide(fragmentEvents);
    }

    /**
     * The first call adds the fragment with the switchToMain flag as its argument; later calls
     * only show it, so the argument stays as it was at creation.
     */
    private void switchTabRecomment() {
        if (fragmentRecommend == null) {
            fragmentRecommend = new FragmentRecommend();
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("switchToMain", switchToMain);
            fragmentRecommend.setArguments(mBundle);
            ft.add(R.id.fl_content, fragmentRecommend);
        } else {
            ft.show(fragmentRecommend);
        }
    }

    private void switchTabList() {
        if (fragmentProductsList == null) {
            fragmentProductsList = new FragmentProductsList();
            ft.add(R.id.fl_content, fragmentProductsList);
        } else {
            ft.show(fragmentProductsList);
        }
    }

    /**
     * Posts AssetsStatisticsEvent on every selection of this tab, including the first, before the
     * fragment is added or shown.
     */
    private void switchTabMe() {
        EventBus.getDefault().post(new AssetsStatisticsEvent());
        if (fragmentMe == null) {
            fragmentMe = new FragmentMe();
            ft.add(R.id.fl_content, fragmentMe);
        } else {
            ft.show(fragmentMe);
        }
    }

    /**
     * Adds the fragment on first selection, otherwise shows the one already added.
     */
    private void switchTabMore() {
        if (fragmentMore == null) {
            fragmentMore = new FragmentMore();
            ft.add(R.id.fl_content, fragmentMore);
        } else {
            ft.show(fragmentMore);
        }
    }

    /**
     * Adds the fragment on first selection, otherwise shows the one already added; only the click
     * path and SelectTabEvent 4 reach it.
     */
    private void switchTabEvents() {
        if (fragmentEvents == null) {
            fragmentEvents = new FragmentEvents();
            ft.add(R.id.fl_content, fragmentEvents);
        } else {
            ft.show(fragmentEvents);
        }
    }

    @Override
    public void onClick(View v) {
        // Same begin, clear, mark, commit order as the event path; the clicked view's id decides
        // which tab is marked and which fragment is shown.
        ft = fm.beginTransaction();

        setSelected();

        switch (v.getId()) {
            case R.id.tab_content_recommend:
                tab_content_recommend.setSelected(true);
                tab_image_recommend.setSelected(true);
                tab_text_recommend.setSelected(true);
                switchTabRecomment();
                break;
            case R.id.tab_content_list:
                tab_content_list.setSelected(true);
                tab_image_list.setSelected(true);
                tab_text_list.setSelected(true);
                switchTabList();
                break;
            case R.id.tab_content_msg:
                tab_content_msg.setSelected(true);
                tab_image_msg.setSelected(true);
                tab_text_msg.setSelected(true);
                switchTabEvents();
                break;
            case R.id.tab_content_me:
                tab_content_me.setSelected(true);
                tab_image_me.setSelected(true);
                tab_text_me.setSelected(true);
                switchTabMe();
                break;
            case R.id.tab_content_more:
                tab_content_more.setSelected(true);
                tab_image_more.setSelected(true);
                tab_text_more.setSelected(true);
                switchTabMore();
                break;
            default:
                break;
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * Closes any open progress dialog first. On success it offers the update unless a download is
     * already running, in which case a toast says so instead; a failed check shows nothing.
     */
    @Override
    public void onCheckAppVersionListener(boolean success, String msg, final String downLoadUrl, final String appVersion, String updateEntry, long updateDate, final int isForceUpdate) {
        closeDialog();
        if (success) {
            if (!app.getIsDownload()) {
                builder = new AlertDialogWithDownload.Builder(this).setTitle("发现新版本").setMessage("新版本号：" + appVersion + "\n更新时间：" + TimeUtils.timeForDateAndMonth(updateDate) + "\n新版特性：\n" + updateEntry).setNegativeButton("立即升级", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Starts the download service by its action with the package set, so the
                        // intent resolves only within this app, and passes the download URL under
                        // the url key.
                        Intent startUpdatePageStatisticsService = new Intent("com.brilanor.service.ApkDownLoadService");
                        startUpdatePageStatisticsService.setPackage(getPackageName());
                        Bundle bundleUpdatePageStatisticsService = new Bundle();
                        bundleUpdatePageStatisticsService.putString("url", downLoadUrl);
                        startUpdatePageStatisticsService.putExtras(bundleUpdatePageStatisticsService);
                        startService(startUpdatePageStatisticsService);
                        alertDialog.cancel();
                    }
                });

                // With isForceUpdate equal to 1 the second button is removed; together with the
                // non-cancelable setting below, upgrading is the only way to close the dialog.
                if (isForceUpdate == 1) {
                    builder.setPositiveButton(null, null);
                } else {
                    builder.setPositiveButton("下次再说", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.cancel();
                        }
                    });
                }

                alertDialog = builder.create();

                // Neither a touch outside nor back closes the dialog, so only its buttons can.
                alertDialog.setCanceledOnTouchOutside(false);

                alertDialog.setCancelable(false);

                // The window attributes are read after create and set to full width and wrapped
                // height before show.
                android.view.WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();

                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                alertDialog.show();
            } else {
                Toast.makeText(this, "正在下载最新版本", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟分享
        UMSsoHandler ssoHandler = app.mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        UMSsoHandler sinaSsoHandler = app.mController.getConfig().getSinaSsoHandler();
        if (sinaSsoHandler != null) {
            sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStartAdSetListener(boolean success, String msg, final AppConverBean appConverBean) {
        // All four animations are loaded on every result, before the branch, so any handler
        // message that follows finds them set.
        out_to_left = AnimationUtils.loadAnimation(this, R.anim.out_to_left);

        zoom_out = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        rotate_to_left = AnimationUtils.loadAnimation(this, R.anim.rotate_out_left);

        if (success) {
            mAppConverBean = appConverBean;

            // An empty image URL uses the bundled cover and queues the default exit after 2000 ms;
            // otherwise the image is loaded into cover and no exit is queued here, since the
            // CoverImgEvent handler queues it.
            if (appConverBean.getImgUrl().equals("")) {
                cover.setImageDrawable(getResources().getDrawable(R.drawable.cover));

                Message m = new Message();
                m.what = 200;
                mHandler.sendMessageDelayed(m, 2000);
            } else {
                cover.setTag(appConverBean.getImgUrl());
                MZApplication.IMAGE_CACHE.get(appConverBean.getImgUrl(), cover);
            }
        } else {
            cover.setImageDrawable(getResources().getDrawable(R.drawable.cover));

            // no ad config here, so use the default transition
            Message m = new Message();
            m.what = 200;
            mHandler.sendMessageDelayed(m, 2000);
        }
    }

    /**
     * Created in a field initializer while the activity is built on the UI thread, so messages run
     * on the main looper and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Skip methods 0 and 3 slide left, 1 flips the container in 3D, 2 zooms and
                    // fades; any other value starts no animation, so the cover stays in place.
                    if (mAppConverBean.getSkipMethod() == 0) {
                        out_to_left.setDuration(1000);
                        out_to_left.setAnimationListener(ActivityMain.this);
                        ll_app_conver.startAnimation(out_to_left);
                    } else if (mAppConverBean.getSkipMethod() == 1) {
                        // Turns mContainer from 0 to 90 degrees; when that ends, DisplayNextView
                        // hides the cover and SwapViews turns the container back from 90 to 0.
                        applyRotation(2, 0, 90);
                    } else if (mAppConverBean.getSkipMethod() == 2) {
                        AnimationSet set = new AnimationSet(true);

                        set.addAnimation(zoom_out);
                        set.addAnimation(fade_out);
                        set.setDuration(1000);
                        set.setAnimationListener(ActivityMain.this);
                        ll_app_conver.startAnimation(set);
                    } else if (mAppConverBean.getSkipMethod() == 3) {
                        out_to_left.setDuration(1000);
                        out_to_left.setAnimationListener(ActivityMain.this);
                        ll_app_conver.startAnimation(out_to_left);
                    }
                    break;
                case 200:
                    // Passing true makes both animations share the set's interpolator, and the
                    // single 1000 ms duration is applied to the set.
                    AnimationSet set = new AnimationSet(true);

                    set.addAnimation(zoom_out);
                    set.addAnimation(fade_out);
                    set.setDuration(1000);
                    set.setAnimationListener(ActivityMain.this);
                    ll_app_conver.startAnimation(set);
                    break;
                case 300:
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Sends the app name and current version name to APP_CheckVersion; initView
                    // registered this activity as the version listener.
                    params.put("appName", "妙资财富");
                    params.put("versionName", app.getAppVersionName() + "");
                    httpRequestForPost(params, MZApplication.APP_CheckVersion, "app.APP_CheckVersion");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onAnimationEnd(Animation animation) {
        // Ends every cover exit that has this activity as listener. Both views become invisible,
        // not gone, so they keep their layout space.
        ll_app_conver.setVisibility(View.INVISIBLE);
        cover.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    private void applyRotation(int position, float start, float end) {
        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        // For a 1080 by 1920 container the centre is (540.0, 960.0); a container not yet laid out
        // gives (0, 0).
        final float centerY = mContainer.getHeight() / 2.0f;

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 310.0f, true);
        // fillAfter holds the 90-degree pose until SwapViews starts the return turn, and the
        // accelerating interpolator speeds up toward that edge.
        rotation.setDuration(1000);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new DisplayNextView(position));

        mContainer.startAnimation(rotation);
    }

    /**
     * Listener for the first half-turn. On its end it posts SwapViews to the container's queue, so
     * the return turn starts after this callback finishes, and it hides the cover so the return
     * shows the container without it.
     */
    final class DisplayNextView implements Animation.AnimationListener {
        private final int mPosition;

        private DisplayNextView(int position) {
            mPosition = position;
        }

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
            mContainer.post(new SwapViews(mPosition));

            ll_app_conver.setVisibility(View.INVISIBLE);
            cover.setVisibility(View.INVISIBLE);
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Second half-turn from 90 back to 0 degrees, with the centre read again when it runs and a
     * decelerating interpolator easing into the rest pose; false is passed where applyRotation
     * passes true.
     */
    final class SwapViews implements Runnable {
        private final int mPosition;

        public SwapViews(int position) {
            mPosition = position;
        }

        public void run() {
            final float centerX = mContainer.getWidth() / 2.0f;
            final float centerY = mContainer.getHeight() / 2.0f;
            Rotate3dAnimation rotation;

            rotation = new Rotate3dAnimation(90, 0.0f, centerX, centerY, 310.0f, false);

            rotation.setDuration(1000);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            mContainer.startAnimation(rotation);
        }
    }

    /**
     * Checks the network, then a non-empty name and password, showing a toast and returning on the
     * first failure before any dialog appears. The progress dialog's cancel listener does nothing,
     * so cancelling it leaves the chat login running.
     */
    public void login(final String currentUsername, final String currentPassword) {
        if (!CommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        if (android.text.TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (android.text.TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("正在登录");
        pd.show();

        final long start = System.currentTimeMillis();

        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 登陆成功，保存用户名密码
                pd.dismiss();
                // The name and password stored on app are the values this method was given.
                app.setUserName(currentUsername);
                app.setPassword(currentPassword);

                // The view update is posted with runOnUiThread, so it runs on the UI thread
                // whichever thread delivers this callback.
                ActivityMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dot is shown if the chat conversation or either stored count has
                        // unread messages, and hidden otherwise.
                        if (EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount() > 0 | app.sp.getInt("unreadUserMsgCount", 0) > 0 | app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
                            app_msg_state.setVisibility(View.VISIBLE);
                        } else {
                            app_msg_state.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(final int code, final String message) {
                // Dismissing the dialog and the toast with the returned message both run on the UI
                // thread; the error code is not shown to the user.
                ActivityMain.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getApplicationContext(), "客服系统登录失败" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        switch (event.getEvent()) {
            case EventNewMessage: // 普通消息
            {
                EMMessage message = (EMMessage) event.getData();

                // 提示新消息
                HXSDKHelper.getInstance().getNotifier().onNewMsg(message);
                // The MsgEvent brings onEventMainThread(MsgEvent) to recompute the message dot on
                // the main thread.
                EventBus.getDefault().post(new MsgEvent());
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void setEasemobAccount(boolean success, String msg, String userId, String psw) {
        if (success) {
            LogUtil.mzlog("userId:" + userId);
            // The raw id and password are each saved to app.sp with their own commit before the
            // chat login starts.
            app.sp.edit().putString("hx_userId", userId).commit();
            app.sp.edit().putString("hx_psw", psw).commit();

            LogUtil.mzlog(MD5Util.hashKeyForDisk("" + userId));
            // The chat login uses hashes rather than raw values: the name is the hash of the
            // userId and the password the hash of psw, as the other chat entries log in with the
            // stored hx_userId and hx_psw.
            login(MD5Util.hashKeyForDisk("" + userId), MD5Util.hashKeyForDisk("" + psw));
        } else {
            // On failure the server's message is shown as a toast and no chat login is attempted.
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent event) {
        // Registers this activity as the comment listener before asking appComment; a network
        // error is ignored, so no dialog appears then.
        app.setAppCommentListener(this);
        httpRequestForPost(new HashMap<String, String>(), MZApplication.appComment, "app.appComment", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onAppCommentListener(boolean success, String msg, String comment) {
        // A failed result shows nothing, and while isShow is true a second success is ignored as
        // well.
        if (success) {
            if (!isShow) {
                isShow = true;
                if (builderAppCommentDialog == null) {
                    builderAppCommentDialog = new AppCommentDialog.Builder(this).setNegativeButton("给个建议呗", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            startActivity(new Intent(app, ActivityChat.class));
                        }
                    }).setPositiveButton("残冷拒绝", new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).setCommentButtonClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            // Opens this package's store page through the market scheme; if no app
                            // can handle it, the ActivityNotFoundException is caught and only
                            // logged.
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.e("ActivityMain", "no store app", e);
                            }
                        }
                    });
                }

                // A new dialog is created from the shared builder each time. Every button and a
                // touch outside cancel it, so each way out reaches the cancel listener that resets
                // isShow.
                appCommentDialog = builderAppCommentDialog.create();
                appCommentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        isShow = false;
                    }
                });
                appCommentDialog.setCanceledOnTouchOutside(true);
                android.view.WindowManager.LayoutParams params = appCommentDialog.getWindow().getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;

                appCommentDialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterSuccessEvent event) {
        // Same pattern as the payment path: register as listener, request registerSuccessHd, and
        // ignore a network error.
        app.setRegisterSuccessHDListener(this);
        httpRequestForPost(new HashMap<String, String>(), MZApplication.registerSuccessHd, "app.registerSuccessHd", new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    @Override
    public void onRegisterSuccessHDListener(boolean success, String msg, String title, String discript, ProductBean item_jb, ProductBean item_xs) {
        // On success shows the sign-up reward dialog: the title and description, the coupon
        // amount, name and term from item_jb, and the name, starting amount, term and rate from
        // item_xs, written as small HTML strings.
        if (success) {
            if (builderRegisterSuccessDialog == null) {
                builderRegisterSuccessDialog = new RegisterSuccessDialog.Builder(this).setNegativeButton("使用金包", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent toActivityMyCoupon = new Intent(ActivityMain.this, ActivityMyCoupon.class);
                        startActivity(toActivityMyCoupon);
                    }
                }).setPositiveButton("以后再说", new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            }

            // The texts are set on the dialog after show, each time a new one is created.
            registerSuccessDialog = builderRegisterSuccessDialog.create();
            registerSuccessDialog.show();
            registerSuccessDialog.setTitle(title);
            registerSuccessDialog.setDescript(discript);
            // A coupon amount of 20, for example, is shown as "20元".
            registerSuccessDialog.setCouponvalue(item_jb.getCouponAmount() + "元");
            // The coupon's product name and term appear in the same red hex colour used in the
            // product description below.
            registerSuccessDialog.setCouponDescript("<html>限投<font color=\"#f04f4b\">" + item_jb.getName() + "</font>产品，<br/> " + "投资<font color=\"#f04f4b\">" + item_jb.getTerm() + "天</font>"
                    + "即可获得收益</html>");
            registerSuccessDialog.setProductName(item_xs.getName());
            registerSuccessDialog.setProductDescript("<html><font color=\"#f04f4b\">"+item_xs.getQitouMoney()+"元</font>起购，<font color=\"#f04f4b\">"+item_xs.getTerm()+"天</font>到期, " +
                    "<font color=\"#f04f4b\">" + item_xs.getMaxBenefit() + "%</font>年华收益率</html>");
        }
    }
}
