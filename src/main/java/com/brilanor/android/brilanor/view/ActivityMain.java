/*
 * Hosts the five bottom-tab screens in one content container and reacts to login, logout and
 * message-count events. onCreate starts the push SDK and requests ads only while the stored
 * HAS_SHOW_ADVERTISEMENT flag is false. It then builds the tabs and, for a logged-in user with a
 * gesture password set, opens the gesture lock screen on top. Each show*Fragment method creates
 * its fragment lazily, shows it and hides every other created tab fragment in one transaction.
 * EventBus handlers and onResume recompute the message badge from stored counts, and signed
 * network requests report to callbacks bound to this activity.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.igexin.sdk.PushManager;
import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.event.KefuRefreshEvent;
import com.brilanor.android.brilanor.event.LoginEvent;
import com.brilanor.android.brilanor.event.LoginStateEvent;
import com.brilanor.android.brilanor.event.MessageCountChangedEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.event.DiscountUseEvent;
import com.brilanor.android.brilanor.model.event.LoginCompleteEvent;
import com.brilanor.android.brilanor.model.event.LogoutEvent;
import com.brilanor.android.brilanor.model.event.MoneyFragmentShownEvent;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;
import com.brilanor.android.brilanor.util.ActivityStack;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.kefu.KefuManager;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMain extends BaseFragmentActivity implements FragmentProductRecommend.OnFragmentReadyListener {
    LinearLayout rootLayout;
    RadioGroup tabGroup;
    /**
     * showTabByName checks tabs by their child index in tabGroup, not through these fields.
     */
    RadioButton recommendTab, productListTab, moneyTab, activityTab, moreTab;
    FragmentRecommend recommendFragment;//推荐
    FragmentProductList productListFragment;
    FragmentMoney moneyFragment;
    FragmentEvents eventsFragment;
    FragmentMore moreFragment;
    private ImageView moneyIcon, activityIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_main);
        //初始化个推
        PushManager.getInstance().initialize(getApplicationContext());
        // The flag is only read here; this class never sets it.
        if (!SpUtils.getBoolean(app, "HAS_SHOW_ADVERTISEMENT")) {
            loadAds();
        }
        initViews();
        if(UserSession.getInstance().isLoggedIn()) {
            //已设置手势密码
            String settingGesturePwd = SpUtils.getString(app, "userId")+"isSetGesturePwd";
            if (SpUtils.getBoolean(app, settingGesturePwd)) {
                //弹出手势密码
                startActivity(new Intent(this, ActivityGestureLockLogin.class));

            }
        }
    }

    public void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root);
        tabGroup = (RadioGroup) findViewById(R.id.tab_content);
        recommendTab = (RadioButton) findViewById(R.id.tab_content_recommend);
        productListTab = (RadioButton) findViewById(R.id.tab_content_list);
        moneyTab = (RadioButton) findViewById(R.id.tab_content_money);
        activityTab = (RadioButton) findViewById(R.id.tab_content_activity);
        moreTab = (RadioButton) findViewById(R.id.tab_content_more);
        moneyIcon = (ImageView) findViewById(R.id.iv_money);
        //主页活动按钮上的消息提示图标
        activityIcon = (ImageView) findViewById(R.id.iv_activity);

        tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        // Callers choose the starting tab with the "open_fragment" extra. Without that extra, the
        // recommend tab is shown.
        String fragmentExtra = getIntent().getStringExtra("open_fragment");
        if (fragmentExtra == null) {
            fragmentExtra = "RECOMMNEND_FRAGMENT";
        }
        showTabByName(fragmentExtra);
    }

    /**
     * Names match the literal strings as spelled, including "RECOMMNEND_FRAGMENT". Each
     * non-recommend case also checks the radio button at a fixed child index (1 product list, 2
     * events, 3 money, 4 more), so reordering the tab group's children means changing these
     * indices. An unknown name falls to the default and shows the recommend fragment without
     * checking any button.
     */
    private void showTabByName(String fragmentName) {
        switch (fragmentName) {
            case "RECOMMNEND_FRAGMENT":
                showRecommendFragment();
                break;
            case "PRODUCTLIST_FRAGMENT":
                showProductListFragment();
                ((RadioButton) tabGroup.getChildAt(1)).setChecked(true);

                break;
            case "ACTIVITY_FRAGMENT":
                showEventsFragment();

                ((RadioButton) tabGroup.getChildAt(2)).setChecked(true);
                break;
            case "MONEY_FRAGMENT":
                showMoneyFragment();
                ((RadioButton) tabGroup.getChildAt(3)).setChecked(true);
                break;
            case "MORE_FRAGMENT":
                showMoreFragment();
                ((RadioButton) tabGroup.getChildAt(4)).setChecked(true);
                break;
            default:
                showRecommendFragment();
                break;

        }
    }


    /**
     * Runs on the main thread. The refresh runnable is posted through the tab group to run about
     * 20 ms later. It runs after this handler returns, and so after finishAllExcept has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscountUseEvent event) {
        tabGroup.postDelayed(new RefreshTabRunnable(this), 20);
        ActivityStack.getInstance().finishAllExcept(ActivityMain.class);
    }


    /**
     * Here finishAllExcept runs before the delayed tab check is posted. The runnable still runs
     * only after this handler has returned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginCompleteEvent event) {
        ActivityStack.getInstance().finishAllExcept(ActivityMain.class);
        tabGroup.postDelayed(new CheckTabRunnable(this), 20);
    }


    /**
     * Logout follows the same order: first finishAllExcept with this class, then a reload runnable
     * posted to run about 20 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        ActivityStack.getInstance().finishAllExcept(ActivityMain.class);
        tabGroup.postDelayed(new ReloadMainRunnable(this), 20);
    }

    /**
     * Listener registration here is paired with the unregister in onStop, not onPause. postSticky
     * keeps the MessageCountChangedEvent for subscribers that register later. The badge is then
     * set directly from the two stored counts. Unlike the event handler below, this path ignores
     * the customer-service unread count and hides with INVISIBLE, which keeps the icon's space.
     */
    @Override
    protected void onResume() {
        super.onResume();
        KefuManager.getInstance().registerListener(this);
        EventBus.getDefault().postSticky(new MessageCountChangedEvent());
        if (SpUtils.getInt(app, "privateCount") > 0
                || SpUtils.getInt(app, "noticeCount") > 0) {
            activityIcon.setVisibility(View.VISIBLE);
            // msgCount is touched only while the events fragment exists and is visible. A hidden
            // fragment keeps its earlier badge state until one of these paths runs again.
            if (eventsFragment != null) {
                if (eventsFragment.isVisible()) {
                    eventsFragment.msgCount.setVisibility(View.VISIBLE);
                }
            }
        } else {
            activityIcon.setVisibility(View.INVISIBLE);
            if (eventsFragment != null) {
                if (eventsFragment.isVisible()) {
                    eventsFragment.msgCount.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KefuManager.getInstance().unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //实现沉浸式状态栏
    private void setStatusBarTransparent() {
        // A transparent status bar needs API 21; below that, nothing changes. LAYOUT_FULLSCREEN
        // with LAYOUT_STABLE lets the content draw under the status bar with stable insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * fragmentTransaction and fragmentManager are inherited fields; each call starts a fresh
     * transaction and overwrites the shared one. The fragment is added to fl_content only the
     * first time, and later calls just show it. The null checks skip tabs never opened.
     * commitAllowingStateLoss lets the switch commit even after state was saved, at the cost that
     * the change may not be restored.
     */
    public void showRecommendFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (recommendFragment == null) {
            recommendFragment = new FragmentRecommend();
            fragmentTransaction.add(R.id.fl_content, recommendFragment);
        }
        fragmentTransaction.show(recommendFragment);
        if (productListFragment != null) {
            fragmentTransaction.hide(productListFragment);
        }
        if (moneyFragment != null) {
            fragmentTransaction.hide(moneyFragment);
        }
        if (eventsFragment != null) {
            fragmentTransaction.hide(eventsFragment);

        }
        if (moreFragment != null) {
            fragmentTransaction.hide(moreFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same add-once, show-one, hide-the-rest pattern as showRecommendFragment, with the product
     * list as the visible fragment.
     */
    public void showProductListFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (productListFragment == null) {
            productListFragment = new FragmentProductList();
            fragmentTransaction.add(R.id.fl_content, productListFragment);
        }
        fragmentTransaction.show(productListFragment);
        if (recommendFragment != null) {
            fragmentTransaction.hide(recommendFragment);
        }

        if (moneyFragment != null) {
            fragmentTransaction.hide(moneyFragment);
        }
        if (eventsFragment != null) {
            fragmentTransaction.hide(eventsFragment);
        }
        if (moreFragment != null) {
            fragmentTransaction.hide(moreFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Same pattern, then a MoneyFragmentShownEvent is posted. The commit is only scheduled, so
     * subscribers can receive the event before the transaction has run.
     */
    public void showMoneyFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (moneyFragment == null) {
            moneyFragment = new FragmentMoney();
            fragmentTransaction.add(R.id.fl_content, moneyFragment);
        }
        fragmentTransaction.show(moneyFragment);
        if (productListFragment != null) {
            fragmentTransaction.hide(productListFragment);
        }
        if (recommendFragment != null) {
            fragmentTransaction.hide(recommendFragment);
        }
        if (eventsFragment != null) {
            fragmentTransaction.hide(eventsFragment);
        }
        if (moreFragment != null) {
            fragmentTransaction.hide(moreFragment);
        }

        fragmentTransaction.commitAllowingStateLoss();
        MoneyFragmentShownEvent event = new MoneyFragmentShownEvent();
        EventBus.getDefault().post(event);
    }

    public void showEventsFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (eventsFragment == null) {
            // Created through its factory method. onResume and the count handler check this same
            // instance for msgCount.
            eventsFragment = FragmentEvents.newInstance();
            fragmentTransaction.add(R.id.fl_content, eventsFragment);
        }
        fragmentTransaction.show(eventsFragment);
        if (productListFragment != null) {
            fragmentTransaction.hide(productListFragment);
        }
        if (moneyFragment != null) {
            fragmentTransaction.hide(moneyFragment);
        }
        if (recommendFragment != null) {
            fragmentTransaction.hide(recommendFragment);
        }
        if (moreFragment != null) {
            fragmentTransaction.hide(moreFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern, with the more tab as the visible fragment.
     */
    public void showMoreFragment() {
        fragmentTransaction = fragmentManager.beginTransaction();
        if (moreFragment == null) {
            moreFragment = new FragmentMore();
            fragmentTransaction.add(R.id.fl_content, moreFragment);
        }
        fragmentTransaction.show(moreFragment);
        if (productListFragment != null) {
            fragmentTransaction.hide(productListFragment);
        }
        if (moneyFragment != null) {
            fragmentTransaction.hide(moneyFragment);
        }
        if (eventsFragment != null) {
            fragmentTransaction.hide(eventsFragment);
        }
        if (recommendFragment != null) {
            fragmentTransaction.hide(recommendFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Sends the stored session id. The signature covers everything put into the map before it, so
     * sign must stay after the last field. The reply goes to UnreadCountCallback bound to this
     * activity.
     */
    public void loadUnreadCount() {
        HashMap<String, String> params = RequestParams.newParams();
        params.put("method", "mz.app.message.unread.count");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.context, params,
                new UnreadCountCallback(this), "mz.app.message.unread.count");
    }

    /**
     * 获取环信客服账号
     */
    public void loadEasemobAccount() {
        // Same signed request shape as loadUnreadCount with a different method name. The reply
        // goes to EasemobAccountCallback.
        HashMap<String, String> params = RequestParams.newParams();
        params.put("method", "mz.app.easemob.account.get");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.context, params,
                new EasemobAccountCallback(this), "mz.app.easemob.account.get");
    }


    /**
     * 登录环信客服
     */
    public void loginKefu(String id, String pwd) {
        // Only the account id is logged, not the password.
        LogUtils.log("环信账号：" + id);
        KefuManager.getInstance().login(id, pwd);
    }


    /**
     * The badge shows if any of three counts is positive: private messages, notices or
     * customer-service unread messages. For example, counts 0, 0 and 2 still show it. When all
     * three are zero, the icon becomes GONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountChangedEvent event) {
        if (event != null) {
            if (SpUtils.getInt(app, "privateCount") > 0
                    || SpUtils.getInt(app, "noticeCount") > 0
                    || KefuManager.getInstance().getUnreadCount() > 0) {
                activityIcon.setVisibility(View.VISIBLE);
                if (eventsFragment != null) {
                    if (eventsFragment.isVisible()) {
                        eventsFragment.msgCount.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                activityIcon.setVisibility(View.GONE);
                if (eventsFragment != null) {
                    if (eventsFragment.isVisible()) {
                        eventsFragment.msgCount.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent event) {
        // The unread count is refreshed only for a logged-in session; the reply goes to
        // UnreadCountCallback.
        if (UserSession.getInstance().isLoggedIn()) {
            //update message unread count
            loadUnreadCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // KefuRefreshEvent is posted before the login check, so it goes out on every LoginEvent,
        // logged in or not.
        KefuRefreshEvent kefuRefreshEvent = new KefuRefreshEvent();
        EventBus.getDefault().post(kefuRefreshEvent);

        if (UserSession.getInstance().isLoggedIn()) {
            //update message unread count
            loadUnreadCount();
            // The customer-service account is fetched only when KefuManager is not already logged
            // in, so repeated LoginEvents do not refetch it while that login holds.
            if (!KefuManager.getInstance().isLoggedIn()) {
                loadEasemobAccount();
            }
        }
    }

    /**
     * Acts only on true. recommendFragment must already exist when this fires. It does when the
     * activity opened on the recommend tab, because showRecommendFragment created it during
     * initViews.
     */
    @Override
    public void onReadyChanged(boolean status) {
        if (status) {
            recommendFragment.resetProductLayoutMargin();
            recommendFragment.showProductFragment();
        }
    }

    public void onRadioButtonClick(View view) {
        // The URL is the stored vipUrl followed by "?sessionId=" and the session id, so vipUrl "V"
        // with session "S" gives "V?sessionId=S".
        String url = String.format("%s?sessionId=%s", SpUtils.getStringValue(app, "vipUrl"),
                UserSession.getInstance().getSessionId());
        Intent intent = new Intent(app, ActivityWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "我的星级");
        startActivity(intent);
    }

    public void loadAds() {
        HashMap<String, String> params = RequestParams.newParams();
        params.put("method", "mz.app.ad.list");
        // Sent without a session id, so this request works before login. adspaceId goes out as the
        // string "16".
        params.put("adspaceId", String.valueOf(16));
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.context, params,
                new AdListCallback(this), "mz.app.ad.list");
    }

}
