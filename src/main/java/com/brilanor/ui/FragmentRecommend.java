/*
 * Drives a home screen that shows a banner carousel, a row of public-trust badges and one
 * recommended product card, all filled from network requests and refreshed by pull-to-refresh.
 * onCreateView binds the views, registers this fragment as the app object's receiver for banner,
 * product, public-trust and login callbacks, and then starts a refresh. Those callbacks rebuild
 * their section of the screen and stop the refresh spinner. Two main-thread handlers hold the
 * timed state: one ticks a one-second sale countdown on the buy button, and the other advances the
 * carousel every five seconds. EventBus events re-run the login request or the personal-data
 * request, and onDestroyView and onDestroy release the handlers and the bus registration.
 */
package com.brilanor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.chat.EMChatManager;
import com.growingio.android.sdk.collection.GrowingIO;
import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.AdBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.bean.PublicTrustBean;
import com.brilanor.event.MsgEvent;
import com.brilanor.event.PaySuccessEvent;
import com.brilanor.event.UserEvent;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.util.AlertDialogForLevelIncome;
import com.brilanor.util.Base64Utile;
import com.brilanor.util.DimenUtils;
import com.brilanor.util.ViewUtils;
import com.brilanor.view.ArcProgress;
import com.brilanor.android.brilanor.view.myview.CustomSwipeToRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment behind the home page; it implements every app callback it registers so that one
 * instance owns the whole screen.
 */
public class FragmentRecommend extends BaseFragment implements
        MZApplication.GetBannerListListener, MZApplication.LoginListener,
        MZApplication.UserLevelRecommenProduct, View.OnClickListener,
        MZApplication.PublicTrustList, MZApplication.QueryUserInfo,
        SwipeRefreshLayout.OnRefreshListener {

    // 上下文
    private Context mContext;
    // 为 true 时登录成功后不显示手势锁
    private boolean switchToMain = false;

    // 下拉刷新控件
    private CustomSwipeToRefresh swipe_container;

    // ScrollView
    private ScrollView mScrollView;

    // 系统规则
    private AlertDialogForLevelIncome mAlertDialogForLevelIncome;
    private AlertDialogForLevelIncome.Builder mBuilder;
    private ProductBean mProductBean;
    /**
     * Milliseconds left until the recommended product goes on sale, counted down by mHandler in
     * steps of 1000.
     */
    private long bookingCountdown = 0;

    // 轮播图
    private ViewPager bannerPager;
    /**
     * The banner list shared with BannerAdapter; onGetBannerListListener replaces this reference
     * and passes the same list to the adapter, so the adapter's data and this field stay the same
     * list.
     */
    private ArrayList<AdBean> bannerList = new ArrayList<AdBean>();
    private BannerAdapter bannerAdapter;
    private ArrayList<ImageView> bannerViews = new ArrayList<ImageView>();

    // 轮播图指示点
    private RelativeLayout pointerLayout;

    // 公募信托
    private LinearLayout securityInfoLayout;

    // 推荐标
    private TextView productName;
    private ImageView productBadgeIv;
    private ImageView soldOutIv;
    private ArcProgress mArcProgress;
    private TextView investDuration;
    private TextView minmumInvest;
    private Button investBn;

    /**
     * Message 527 is one countdown tick and message 537 reloads the page data; every message runs
     * on the main thread, so it may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 527) {

                // The bundle value is the count before this tick's decrement. Example: starting at
                // 2000 the button shows 2s, then 1s, then 0s, and only the third tick, when
                // bookingCountdown is 0, switches the button to its buy state.
                long temp = msg.getData().getLong("bookingCountdown");
                // 显示倒计时间时间
                displayTime(temp);
                // 一秒之后再次更新
                if (bookingCountdown > 0) {
                    // Each tick schedules the next one itself, so a single message sent from
                    // setupProductLayout keeps the chain running until the count is no longer
                    // positive.
                    bookingCountdown = bookingCountdown - 1000;
                    Message m = new Message();
                    m.what = 527;
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("bookingCountdown", bookingCountdown);
                    m.setData(mBundle);
                    mHandler.sendMessageDelayed(m, 1000);
                } else {
                    // 倒计时结束时,立即抢购按钮设为可用
                    investBn.setText("立即抢购");
                    investBn.setSelected(false);
                    soldOutIv.setVisibility(View.GONE);
                    investBn.setTextColor(getResources().getColor(R.color.white));
                }

            } else if (msg.what == 537) {

                initHttpRequest();

            }
        }
    };

    /**
     * getArguments() must not be null here, because the switchToMain flag is read from it without
     * a check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Paired with the unregister in onDestroy, so the three @Subscribe methods receive events
        // for the whole fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);

        switchToMain = getArguments().getBoolean("switchToMain", false);

        app.setQueryUserInfo(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("FragmentRecommen", "onStart()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops pending countdown ticks and the carousel message so that delayed work does not
        // touch views that are being destroyed.
        mHandler.removeCallbacksAndMessages(null);
        autoScrollHandler.removeMessages(AUTO_SCROLL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * The callbacks are registered before any request is sent, so responses from the requests
     * started below have a receiver.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout ll = (FrameLayout) inflater.inflate(
                R.layout.fragment_recommend, container, false);

        initView(ll);

        // 公募信托列表数据回调
        app.setPublicTrustList(this);
        // 用户成长等级对应的推荐标数据回调
        app.setUserLevelRecommenProduct(this);
        // 首页轮播图数据回调
        app.setGetBannerListListener(this);
        // APP登录数据回调
        if (mSharedPreferences.getInt("userId", 0) != 0) {
            // A non-zero stored userId counts as logged in: the stored credentials are replayed to
            // re-login, and onLoginListener then decides about the gesture lock.
            app.setLoginListener(this);
            RefreshUser();
        } else {
            // Logged-out users skip the login call and only request the personal data.
            HashMap<String, String> map = new HashMap<>();
            httpRequestForPost(map, app.personality, "app.personality");
        }
        // 统计数据
        isLogin();

        // Shows the spinner and fires the data requests; the spinner is turned off by the banner
        // or product callback or by errorListener.
        goToRefreash();

        return ll;
    }

    /**
     * 刷新信息
     */
    private void RefreshUser() {

        // Rebuilds the login request from preferences: the stored phone number, the stored login
        // password encoded with app.key by Base64Utile, the app.cid token and type "1". It is also
        // reused after a payment succeeds.
        HashMap<String, String> login_params = new HashMap<>();
        login_params.put(
                "m_username",
                mSharedPreferences.getString(
                        "phone", ""));
        login_params.put("m_password", Base64Utile.BASE64EncodeGesturerPassword(app.key, mSharedPreferences.getString(
                "loginPassword", "")));// 加密传输
        login_params.put("phoneToken", app.cid);
        login_params.put("type", "1");
        httpRequestForPost(login_params, app.APP_Login, "app.APP_Login");

    }

    /**
     * Binds every view and starts the carousel timer, so it must run before any callback tries to
     * fill these views.
     */
    private void initView(View v) {


        swipe_container = (CustomSwipeToRefresh) v.findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeResources(R.color.app_red_new);
        swipe_container.setOnRefreshListener(this);// 下拉刷新的实现

        mScrollView = (ScrollView) v.findViewById(R.id.mPullToRefreshListView);
        // 轮播图
        bannerPager = (ViewPager) v.findViewById(R.id.bannerPager);

        // The pager keeps a 750:352 aspect ratio at full screen width, for example 1080 px wide
        // gives 1080 * 352 / 750 = 506 px high after integer division.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerPager
                .getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        params.width = metrics.widthPixels;
        params.height = params.width * 352 / 750;
        bannerPager.setLayoutParams(params);
        bannerAdapter = new BannerAdapter(mContext, bannerList);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.addOnPageChangeListener(new CircularViewPagerChangeListener(
                bannerPager));
        // Schedules the first automatic page change; later ones are re-posted by autoScrollHandler
        // itself.
        sendScrollMessage(5000L);

        // 轮播图指示点
        pointerLayout = (RelativeLayout) v.findViewById(R.id.point_layout);
        // 公募信托
        securityInfoLayout = (LinearLayout) v
                .findViewById(R.id.security_info_layout);

        // 推荐标
        productName = (TextView) v.findViewById(R.id.product_name);
        productBadgeIv = (ImageView) v.findViewById(R.id.product_badge);
        soldOutIv = (ImageView) v.findViewById(R.id.sold_out);
        mArcProgress = (ArcProgress) v.findViewById(R.id.arc_progress);
        investDuration = (TextView) v.findViewById(R.id.invest_duration);
        minmumInvest = (TextView) v.findViewById(R.id.minmum_invest);

        // Only the buy button is wired to onClick here; it uses mProductBean, which stays null
        // until the product callback arrives.
        investBn = (Button) v.findViewById(R.id.invest_bn);
        investBn.setOnClickListener(this);

    }

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    /**
     * 当前是否为循环滚动模式
     */
    private boolean isCycle = true;

    /**
     * 当前跳转动画是否为平滑滚动，一般网页跳转动画都是自然滚动，但默认为平滑滚动效果更佳
     */
    private boolean isSmoothlyScroll = true;

    // **************
    // 该方法是核心所在
    // *******************
    /**
     * 按 direction 的方向切换到相邻的一张轮播图，越过两端时循环到另一端
     */
    public void singleScroll() {
        // With zero or one banner nothing happens, so a single image is never scrolled.
        if (bannerAdapter != null) {
            int totalCount = bannerAdapter.getCount();
            if (totalCount > 1) {
                int lastPosition = bannerAdapter.getCount() - 1;
                if (direction == LEFT) {
                    mCurrentPosition = mCurrentPosition - 1;
                } else {
                    mCurrentPosition = mCurrentPosition + 1;
                }

                // Wraps past either end. Example with 3 banners: at position 2 moving RIGHT gives
                // 3, which equals the count, so the pager jumps to 0; onPageSelected then writes
                // the real position back into mCurrentPosition.
                if (mCurrentPosition < 0) {
                    bannerPager.setCurrentItem(lastPosition, isSmoothlyScroll);
                } else if (mCurrentPosition == bannerAdapter.getCount()) {
                    bannerPager.setCurrentItem(0, isSmoothlyScroll);
                } else {
                    bannerPager.setCurrentItem(mCurrentPosition, true);
                }

            }

        }
    }

    /**
     * 自动滚动任务
     */
    private final int AUTO_SCROLL = 1;
    /**
     * 自动滚动时间间隔：默认5000ms
     */
    private final long DELAY_TIME = 5000L;
    /**
     * 自动滚动的方向，默认为向右滚动
     */
    private int direction = RIGHT;
    /**
     * 当前位置
     */
    private int mCurrentPosition;

    /**
     * 发送自动滚动的任务
     * 
     * @param delayTimeInMills
     *            下次滚动的间隔
     */
    private void sendScrollMessage(long delayTimeInMills) {

        // 先删除所有未执行的任务，以免重叠
        autoScrollHandler.removeMessages(AUTO_SCROLL);

        // Because the pending AUTO_SCROLL is removed first, calling this again restarts the timer
        // instead of adding a second chain.
        autoScrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL, delayTimeInMills);
    }

    /**
     * 控制自动滚动的核心handler
     */
    private Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each AUTO_SCROLL moves one page and then posts the next one DELAY_TIME later, so
                // the carousel keeps turning until onDestroyView removes the message.
                case AUTO_SCROLL:
                    singleScroll();
                    // 发送定时处理，DELAY_TIME秒后开始下一个任务
                    sendEmptyMessageDelayed(AUTO_SCROLL, DELAY_TIME);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Marks only the dot at index as selected; an index outside pointList leaves every dot
     * unselected.
     */
    private void setPointerSelection(int index) {
        for (int i = 0; i < pointList.size(); i++) {
            if (i == index) {
                pointList.get(index).setSelected(true);
            } else {
                pointList.get(i).setSelected(false);
            }
        }
    }

    private ArrayList<TextView> pointList = new ArrayList<TextView>();

    /**
     * Rebuilds the dot row from scratch, with one 5dp square dot and a 3dp right margin for each
     * banner, so the dot count always matches the list passed in.
     */
    private void setupPointers(Context context,
                               RelativeLayout pointerLayout, ArrayList<AdBean> bannerList) {
        pointerLayout.removeAllViews();
        pointList.clear();

        TableRow tableRow = new TableRow(context);
        pointerLayout.addView(tableRow);

        // Adding the row to a RelativeLayout gives it RelativeLayout params, which is why this
        // cast holds and why the row can be centred with a rule.
        RelativeLayout.LayoutParams temp22 = (RelativeLayout.LayoutParams) tableRow
                .getLayoutParams();

        temp22.addRule(RelativeLayout.CENTER_IN_PARENT);

        for (AdBean bean : bannerList) {
            TextView pointer = new TextView(context);
            pointList.add(pointer);
            pointer.setBackgroundResource(R.drawable.selector_point);

            TableRow.LayoutParams tlp = new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            tlp.setMargins(0, 0, Math.round(DimenUtils.convertDpToPixel(3f, mContext)), 0);
            tableRow.addView(pointer, tlp);

            // After addView the pointer's params are tlp itself, so these size changes land on
            // tlp, and setLayoutParams applies it again.
            pointer.getLayoutParams().width = Math.round(DimenUtils.convertDpToPixel(5f, mContext));
            pointer.getLayoutParams().height = Math.round(DimenUtils.convertDpToPixel(5f, mContext));

            pointer.setLayoutParams(tlp);
        }

    }

    /**
     * Sends the three page-data requests (personal data, banner list, public-trust list) together;
     * the product card is updated through setUserLevelRecommenProduct.
     */
    public void initHttpRequest() {

        HashMap<String, String> map = new HashMap<>();
        httpRequestForPost(map, app.personality, "app.personality");

        HashMap<String, String> mapLevel = new HashMap<>();
        httpRequestForPost(mapLevel, app.APP_GetBannerList,
                "app.APP_GetBannerList");

        HashMap<String, String> mapParams = new HashMap<>();
        httpRequestForPost(mapParams, app.securitInfo, "app.securitInfo");

    }

    /**
     * After a user change the analytics attributes are refreshed and the personal data is
     * requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserEvent userEvent) {
        isLogin();
        HashMap<String, String> map = new HashMap<>();
        httpRequestForPost(map, app.personality, "app.personality");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        int unreadSystemMsgCount = app.sp.getInt("unreadSystemMsgCount", 0);
        int unreadUserMsgCount = app.sp.getInt("unreadUserMsgCount", 0);
        boolean isLoginIM = MZHXSDKHelper.getInstance().isLogined();
        if (mSharedPreferences.getInt("userId", 0) != 0) {
            // 未读消息总数，客服会话仅在已登录环信时计入
            if (isLoginIM) {
                int unreadCount = unreadSystemMsgCount + unreadUserMsgCount
                        + EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount();
            } else {
                int unreadCount = unreadSystemMsgCount + unreadUserMsgCount;
            }
        }
    }

    /**
     * The scroll-to-top is posted to mHandler instead of run directly, so it executes on a later
     * main-loop pass; removeCallbacksAndMessages in onDestroyView also discards it if it is still
     * pending.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentRecommend");
        Log.e("FragmentRecommen", "onPause()");

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_UP);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("FragmentRecommen", "onResume()");
        MobclickAgent.onPageStart("FragmentRecommend");
    }

    // 按钮点击属性
    @Override
    public void onClick(View v) {
        // Handles four view ids: the login button, the level badge, the product benefit entry and
        // the buy button.
        switch (v.getId()) {
            case R.id.btn_login:
                Intent toActivityLogin = new Intent(getActivity(),
                        ActivityLogin.class);
                getActivity().startActivity(toActivityLogin);
                break;

            case R.id.rl_level:
                // 用户会员星级点击弹框
                if (mBuilder == null) {
                    mBuilder = new AlertDialogForLevelIncome.Builder(
                            getActivity());
                }
                mAlertDialogForLevelIncome = mBuilder.create(app,
                        mSharedPreferences.getInt("starLevel", 0),
                        mSharedPreferences.getFloat("productGain", (float) 0.0),
                        mSharedPreferences.getFloat("nextLevelProGain",
                                (float) 0.0));

                mAlertDialogForLevelIncome.show();
                // The width is changed after show(), on the dialog's live window attributes.
                WindowManager.LayoutParams lp = mAlertDialogForLevelIncome
                        .getWindow().getAttributes();
                lp.width = getWinWidth();
                mAlertDialogForLevelIncome.getWindow().setAttributes(lp);

                break;

            case R.id.product_benfit:
                Intent toProductInfo = new Intent(getActivity(),
                        ActivityProductInforSeven.class);
                // Opens the product page with id -1 and sale_status 1 instead of a real product
                // id.
                toProductInfo.putExtra("id", -1);
                toProductInfo.putExtra("sale_status", 1);
                getActivity().startActivity(toProductInfo);
                break;

            case R.id.invest_bn:
                // 未登录状态点击逻辑处理
                if (mSharedPreferences.getInt("userId", 0) == 0) {
                    if (mProductBean == null) {

                    } else {

                        if (mProductBean.getModelId() == 7) {
                            Intent toActivityProductInfor = new Intent(
                                    getActivity(), ActivityProductInfo.class);

                            toActivityProductInfor
                                    .putExtra("id", mProductBean.getId());
                            toActivityProductInfor.putExtra("back", "返回");
                            getActivity().startActivity(toActivityProductInfor);
                        } else if (mProductBean.getModelId() == 9) {

                            Intent toActivityProductInforSeven = new Intent(
                                    getActivity(), ActivityProductInforSeven.class);
                            toActivityProductInforSeven.putExtra("id",
                                    mProductBean.getId());
                            toActivityProductInforSeven.putExtra("back", "返回");
                            getActivity().startActivity(toActivityProductInforSeven);
                        }
                    }

                } else {

                    if (mProductBean == null) {

                    } else {
                        if (mProductBean.getModelId() == 7) {
                            Intent toActivityProductInfor = new Intent(
                                    getActivity(), ActivityProductInfo.class);

                            toActivityProductInfor
                                    .putExtra("id", mProductBean.getId());
                            toActivityProductInfor.putExtra("back", "返回");
                            getActivity().startActivity(toActivityProductInfor);
                        } else if (mProductBean.getModelId() == 9) {

                            Intent toActivityProductInforSeven = new Intent(
                                    getActivity(), ActivityProductInforSeven.class);
                            toActivityProductInforSeven.putExtra("id",
                                    mProductBean.getId());
                            toActivityProductInforSeven.putExtra("back", "返回");
                            getActivity().startActivity(toActivityProductInforSeven);
                        }
                    }
                }

            default:
                break;
        }

    }

    /**
     * Formats a millisecond count into whole days plus HH:MM:SS. Example: 90061000 ms gives dis
     * 90061, which is 1 day, 1 hour, 1 minute and 1 second, so the button reads 1天01:01:01.
     */
    public void displayTime(long dd) {

        // Integer division drops the sub-second part, so 1999 ms shows as 00:00:01.
        long dis = dd / 1000;

        long hundreds = (dd / 100) % 10;
        long tens = (dd / 10) % 10;

        int day = (int) (dis / 86400);

        int hour = (int) (dis % 86400 / 3600);

        int min = (int) ((dis % 3600) / 60);

        int sec = (int) (dis % 60);

        // Hours come from the remainder after whole days, so they stay within 0 to 23, and days
        // are printed separately before the time.
        String time = String.format("%02d:%02d:%02d", hour, min, sec);

        investBn.setText("距离开售还剩" + day + "天" + time);

    }

    /**
     * Pads to two digits: values of 0 or below give "00", 1 to 9 get a leading zero, and 10 or
     * more are printed unchanged.
     */
    public String intToString(int i) {

        String sec = i < 10 && i > 0 ? "0" + i : i >= 10 ? "" + i : i <= 0 ? "00"
                : "0";

        return sec;
    }

    /**
     * Fills the product card and chooses the buy-button state from the booking condition; the
     * caller passes a product only after a successful callback.
     */
    private void setupProductLayout(ProductBean mProductBean) {

        productName.setText(mProductBean.getName());
        // Badge codes 1 to 6 each select a drawable; 0 and any other value hide the badge.
        if (mProductBean.getProductSign() == 0) {
            productBadgeIv.setVisibility(View.GONE);

        } else if (mProductBean.getProductSign() == 1) {
            productBadgeIv.setImageResource(R.drawable.pro_badge_hot);

            productBadgeIv.setVisibility(View.VISIBLE);

        } else if (mProductBean.getProductSign() == 2) {
            productBadgeIv.setImageResource(R.drawable.pro_badge_newbie);

            productBadgeIv.setVisibility(View.VISIBLE);

        } else if (mProductBean.getProductSign() == 3) {
            productBadgeIv.setImageResource(R.drawable.pro_badge_jb);

            productBadgeIv.setVisibility(View.VISIBLE);
        } else if (mProductBean.getProductSign() == 4) {
            productBadgeIv.setImageResource(R.drawable.pro_badge_nine_year_large);
            productBadgeIv.setVisibility(View.VISIBLE);
        } else if (mProductBean.getProductSign() == 5) {
            productBadgeIv.setImageResource(R.drawable.pro_badge_songjb);
            productBadgeIv.setVisibility(View.VISIBLE);
        } else if (mProductBean.getProductSign() == 6) {
            productBadgeIv.setImageResource(R.drawable.pro_badge_nine_hour);
            productBadgeIv.setVisibility(View.VISIBLE);
        } else {
            productBadgeIv.setVisibility(View.GONE);

        }

        // getSalesProgress must be a numeric string, because Double.parseDouble throws on null or
        // on text that is not a number.
        double progress = Double.parseDouble(mProductBean.getSalesProgress());

        mArcProgress.setProgress(Double.parseDouble(mProductBean
                .getSalesProgress()));
        mArcProgress.setMidText(mProductBean.getMaxBenefit());
        // A gain that is NaN or exactly 0 leaves the bottom text empty; otherwise it shows, for
        // example, 1.5 as "+1.5%".
        mArcProgress.setBottomText(Double.isNaN(mProductBean.getProductGain())
                || mProductBean.getProductGain() == 0.0 ? "" : "+"
                + mProductBean.getProductGain() + "%");

        Spannable wordToSpan;

        // Model 9 products show an open-ended period such as "30+n", so their enlarged span has to
        // cover two more characters.
        if (mProductBean.getModelId() == 9) {
            wordToSpan = new SpannableString("投资期限 "
                    + mProductBean.getInvestmentHorizon() + "+n" + " 天");
        } else {
            wordToSpan = new SpannableString("投资期限 "
                    + mProductBean.getInvestmentHorizon() + " 天");

        }

        int extraSpace;
        if (mProductBean.getModelId() == 9) {
            extraSpace = 4;
        } else {
            extraSpace = 2;
        }
        // The span starts at index 4, the space after the four-character label. For "投资期限 30+n 天"
        // the end is 4 + 4 + 2 = 10, which covers " 30+n " and stops before 天; for "投资期限 30 天" the
        // end is 4 + 2 + 2 = 8.
        wordToSpan.setSpan(new RelativeSizeSpan(1.2f), 4, 4 + extraSpace
                + String.valueOf(mProductBean.getInvestmentHorizon()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.main_page_dark_grey)), 4, 4 + extraSpace
                + String.valueOf(mProductBean.getInvestmentHorizon()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        investDuration.setText(wordToSpan);

        // Uses the same layout rule as the duration text: the span runs from the space after the
        // label through the space after the amount, so 100 gives a span from 4 to 9.
        Spannable wordToSpan2 = new SpannableString("起购金额 "
                + mProductBean.getPartInvestAmount() + " 元");
        wordToSpan2.setSpan(new RelativeSizeSpan(1.2f), 4, 4 + 2
                + String.valueOf(mProductBean.getPartInvestAmount()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan2.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.main_page_dark_grey)), 4, 4 + 2
                + String.valueOf(mProductBean.getPartInvestAmount()).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        minmumInvest.setText(wordToSpan2);

        // Condition 1 shows the product as sold out with a grey 查看详情 button; -1 starts a countdown
        // to the sale; any other value shows the white 立即抢购 button.
        if (mProductBean.getBookingCondition() == 1) {
            mHandler.removeCallbacksAndMessages(null);
            soldOutIv.setVisibility(View.VISIBLE);
            investBn.setSelected(true);
            investBn.setText("查看详情");
            investBn.setTextColor(getResources().getColor(
                    R.color.main_page_dark_grey));

        } else if (mProductBean.getBookingCondition() == -1) {

            // 停止之前的倒计时，避免多个倒计时同时递减
            mHandler.removeCallbacksAndMessages(null);
            investBn.setSelected(false);
            soldOutIv.setVisibility(View.GONE);
            displayTime(mProductBean.getBookingCountdown());
            investBn.setTextColor(getResources().getColor(R.color.white));

            // The start value is stored in the field that the handler decrements and sent right
            // away, so the first tick runs at once and repeats the display already set on the line
            // above.
            bookingCountdown = mProductBean.getBookingCountdown();
            Message m = new Message();
            m.what = 527;
            Bundle mBundle = new Bundle();
            mBundle.putLong("bookingCountdown", bookingCountdown);
            m.setData(mBundle);
            mHandler.sendMessage(m);

        } else {
            // Any running countdown is stopped so that a late tick cannot overwrite the buy label.
            mHandler.removeCallbacksAndMessages(null);

            investBn.setText("立即抢购");
            investBn.setSelected(false);
            investBn.setTextColor(getResources().getColor(R.color.white));

        }

    }

    /**
     * Creates one ImageView per banner on demand; clicking a banner opens either its web link or
     * the product it points to.
     */
    private class BannerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<AdBean> data;

        public BannerAdapter(Context context, ArrayList<AdBean> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * notifyDataSetChanged together with POSITION_NONE in getItemPosition makes the pager drop
         * and recreate every page with the new list.
         */
        public void refresh(ArrayList<AdBean> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The click target is read from the fragment's bannerList while the image comes from
            // data; the two match because onGetBannerListListener sets both to the same list.
            final AdBean item = bannerList.get(position);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);

            // The view is tagged with its image URL and then handed to app.IMAGE_CACHE to load
            // that URL into it.
            imageView.setTag(data.get(position).getImage_url());
            app.IMAGE_CACHE.get(data.get(position).getImage_url(), imageView);

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A link is treated as a web page only when Patterns.WEB_URL matches it;
                    // open_url must not be null, because matcher() is called on it directly.
                    if (Patterns.WEB_URL.matcher(item.getOpen_url()).matches()) {
                        Intent toWebViewInfo = new Intent(getActivity(),
                                ActivityAdInfo.class);
                        toWebViewInfo.putExtra("url", item.getOpen_url());
                        toWebViewInfo.putExtra("title", item.getTitle());

                        // The share extras are attached only when url_share is longer than 5
                        // characters, so shorter values open the page without sharing data;
                        // url_share must not be null.
                        if (item.getUrl_share().length() > 5) {
                            toWebViewInfo.putExtra("title_share",
                                    item.getTitle_share());
                            toWebViewInfo.putExtra("discript_share",
                                    item.getDiscript_share());
                            toWebViewInfo.putExtra("url_share",
                                    item.getUrl_share());
                            toWebViewInfo.putExtra("imageUrl_share",
                                    item.getImageUrl_share());
                        }

                        getActivity().startActivity(toWebViewInfo);

                    } else {
                        // Without a web link, model 7 opens ActivityProductInfo and model 9 opens
                        // ActivityProductInforSeven, each with back set to 首页; other models make
                        // the click do nothing.
                        int productId = item.getProductId();
                        int modelId = item.getModelId();
                        if (modelId == 7) {
                            Intent toProductInfo = new Intent(getActivity(),
                                    ActivityProductInfo.class);

                            if (item.getUrl_share().length() > 5) {
                                toProductInfo.putExtra("title_share",
                                        item.getTitle_share());
                                toProductInfo.putExtra("discript_share",
                                        item.getDiscript_share());
                                toProductInfo.putExtra("url_share",
                                        item.getUrl_share());
                                toProductInfo.putExtra("imageUrl_share",
                                        item.getImageUrl_share());
                            }

                            toProductInfo.putExtra("id", productId);
                            toProductInfo.putExtra("back", "首页");
                            getActivity().startActivity(toProductInfo);
                        } else if (modelId == 9) {
                            Intent toProductInfo = new Intent(getActivity(),
                                    ActivityProductInforSeven.class);

                            if (item.getUrl_share().length() > 5) {
                                toProductInfo.putExtra("title_share",
                                        item.getTitle_share());
                                toProductInfo.putExtra("discript_share",
                                        item.getDiscript_share());
                                toProductInfo.putExtra("url_share",
                                        item.getUrl_share());
                                toProductInfo.putExtra("imageUrl_share",
                                        item.getImageUrl_share());
                            }

                            toProductInfo.putExtra("id", productId);
                            toProductInfo.putExtra("back", "首页");
                            getActivity().startActivity(toProductInfo);
                        }

                    }

                }
            });

            return imageView;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Rebuilds the badge row: each trust entry becomes a cell with a 30dp icon centred above a
     * grey 10sp caption.
     */
    private void setupPublicTrustLayout(Context context,
                                        LinearLayout securityInfoLayout, ArrayList<PublicTrustBean> ptbList) {
        securityInfoLayout.removeAllViews();

        securityInfoLayout.setPadding(0,
                Math.round(DimenUtils.convertDpToPixel(5f, context)),
                0,
                Math.round(DimenUtils.convertDpToPixel(5f, context)));

        // The container's own params are given weight 1 and assigned to every cell, so all cells
        // hold this same params object.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) securityInfoLayout
                .getLayoutParams();

        llp.weight = 1;

        for (PublicTrustBean publicTrustBean : ptbList) {

            RelativeLayout relativeLayout = new RelativeLayout(context);

            relativeLayout.setGravity(Gravity.CENTER);

            securityInfoLayout.addView(relativeLayout);

            relativeLayout.setLayoutParams(llp);

            ImageView imageView = new ImageView(context);

            TextView textView = new TextView(context);

            imageView.setTag(publicTrustBean.getImg_url());
            app.IMAGE_CACHE.get(publicTrustBean.getImg_url(), imageView);

            textView.setText(publicTrustBean.getName());

            textView.setTextColor(getResources().getColor(
                    R.color.main_page_text_grey));

            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    10);
            textView.setMaxLines(2);
            // Captions are capped at 18 characters and two lines inside an 80dp-wide box.
            textView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            textView.setGravity(Gravity.CENTER);

            relativeLayout.addView(imageView);
            relativeLayout.addView(textView);

            // View.generateViewId exists only from API 17, so older devices use ViewUtils instead;
            // the ids are needed so the caption's BELOW rule can refer to the icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                imageView.setId(ViewUtils.generateViewId());
                textView.setId(ViewUtils.generateViewId());
            } else {
                imageView.setId(View.generateViewId());
                textView.setId(View.generateViewId());

            }

            RelativeLayout.LayoutParams irlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            irlp.width = Math.round(DimenUtils.convertDpToPixel(30f, context));

            irlp.height = Math.round(DimenUtils.convertDpToPixel(30f, context));

            irlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageView.setLayoutParams(irlp);

            RelativeLayout.LayoutParams trlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            trlp.setMargins(0, Math.round(DimenUtils.convertDpToPixel(3f, context)),
                    0, 0);
            trlp.width = Math.round(DimenUtils.convertDpToPixel(80f, context));

            trlp.addRule(RelativeLayout.BELOW, imageView.getId());

            trlp.addRule(RelativeLayout.CENTER_HORIZONTAL,
                    RelativeLayout.TRUE);

            textView.setLayoutParams(trlp);

        }
    }

    /**
     * Keeps mCurrentPosition and the dots in step with the pager and performs the wrap-around
     * jumps without animation when the pager comes to rest.
     */
    private class CircularViewPagerChangeListener implements
            ViewPager.OnPageChangeListener {

        private ViewPager mViewPager;
        private int mScrollState;

        public CircularViewPagerChangeListener(ViewPager viewPager) {
            mViewPager = viewPager;

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // This is the only place mCurrentPosition follows the real page, so singleScroll and
            // handleSetNextItem both depend on it.
            mCurrentPosition = position;
            setPointerSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The new state is handled before it is stored, so during handling mScrollState still
            // holds the previous state that isScrollStateSettling checks.
            handleScrollState(state);
            mScrollState = state;
        }

        /**
         * 处理滚动状态改变事件
         *
         * @param state
         *            int 当前滚动状态
         */
        private void handleScrollState(int state) {
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // 结束滚动状态，此时动画已经结束
                    setNextItemIfNeeded();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // 拖拽撒手之后会继续跳转一个viewPage，具体是向左(position--)还是向右(position++)由其滚动大小决定，
                    // 滚动小于半个页面则跳回原来的页面，大于半个页面则跳转到下一个页面。
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    // 松手后正在滑向最终位置
                    break;
            }
        }

        /**
         * 上一个滚动状态不是 SCROLL_STATE_SETTLING 时，处理循环跳转
         */
        private void setNextItemIfNeeded() {
            if (!isScrollStateSettling()) {
                handleSetNextItem();
            }
        }

        /**
         * 上一个滚动状态是否为 SCROLL_STATE_SETTLING
         *
         * @return boolean 是否为 SCROLL_STATE_SETTLING
         */
        private boolean isScrollStateSettling() {
            return mScrollState == ViewPager.SCROLL_STATE_SETTLING;
        }

        /**
         * 位于第一页时跳到最后一页，位于最后一页时跳到第一页
         */
        private void handleSetNextItem() {
            // With 4 banners, resting on page 0 jumps to page 3 and resting on page 3 jumps to
            // page 0; middle pages are left alone.
            final int lastPosition = mViewPager.getAdapter().getCount() - 1;
            if (mCurrentPosition == 0) {
                mViewPager.setCurrentItem(lastPosition, false);
            } else if (mCurrentPosition == lastPosition) {
                mViewPager.setCurrentItem(0, false);
            }
        }
    }

    /**
     * The product is stored even when the call fails, so the buy button reads whatever product
     * arrived last, including null.
     */
    @Override
    public void setUserLevelRecommenProduct(boolean isSuccess, String result,
                                            ProductBean mProductBean) {

        swipe_container.setRefreshing(false);
        this.mProductBean = mProductBean;
        if (isSuccess) {
            setupProductLayout(mProductBean);
        }

    }

    /**
     * On failure the existing badge row is kept as it is.
     */
    @Override
    public void setPublicTrustList(boolean isSuccess, String result,
                                   ArrayList<PublicTrustBean> ptList) {

        if (isSuccess) {
            setupPublicTrustLayout(mContext, securityInfoLayout, ptList);
        }

    }

    /**
     * Stops the spinner whether or not the request succeeded; a failure keeps the current banners.
     */
    @Override
    public void onGetBannerListListener(boolean isSuccess, String msg,
                                        ArrayList<AdBean> bannerList) {

        swipe_container.setRefreshing(false);

        if (isSuccess) {
            // The field is reassigned before the adapter refresh, so BannerAdapter's data and the
            // fragment's list are the same object.
            this.bannerList = bannerList;
            bannerAdapter.refresh(bannerList);
            setupPointers(mContext, pointerLayout,
                    this.bannerList);

            // Banner ids are converted to strings and registered with GrowingIO for the pager, in
            // list order.
            List<String> idList = new ArrayList<>();

            for (AdBean ab : this.bannerList) {
                idList.add(String.valueOf(ab.getId()));
            }
            GrowingIO.getInstance().trackBanner(bannerPager, idList);

        }

    }

    /**
     * The host activity must be ActivityMain, because the gesture-lock calls cast getActivity() to
     * it.
     */
    @Override
    public void onLoginListener(boolean isSuccess, String msg) {
        if (isSuccess) {

            // The gesture lock is shown only when the user has turned it on (stored flag 1) and
            // the fragment was not opened with switchToMain.
            if (mSharedPreferences.getInt("isSetGestureLock", 0) == 1
                    && !switchToMain) {
                ((ActivityMain) getActivity()).showGestureLockView();
            } else {
                ((ActivityMain) getActivity()).hideGestureLockView();
            }

        } else {
            // A failed re-login clears every stored preference, which also resets userId to 0, so
            // the screen then behaves as logged out.
            mSharedPreferences.edit().clear().commit();

        }
    }

    /**
     * 监测是否登录
     */
    public void isLogin() {
        // Analytics attributes are set only for a logged-in user: CS1 holds the userId wrapped in
        // fixed prefix and suffix strings, and CS3 holds the star level as text.
        if (mSharedPreferences.getInt("userId", 0) != 0) {
            GrowingIO growingIO = GrowingIO.getInstance();

            growingIO.setCS1("userId", "1101" + "03"
                    + mSharedPreferences.getInt("userId", 0) + "160321");
            growingIO.setCS3("grade", "" + mSharedPreferences.getInt("starLevel", 0));
        }

    }

    /**
     * No action is taken when the user-info query returns; the registration in onCreate only
     * provides a receiver for it.
     */
    @Override
    public void setQueryUserInfo(boolean isSuccess, String flag) {

    }

    @Override
    protected Response.ErrorListener errorListener() {
        // Any request error closes the progress dialog and stops the spinner, so a failed refresh
        // does not leave the indicator spinning.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialog();
                swipe_container.setRefreshing(false);
            }
        };
    }

    /**
     * A pull gesture updates the analytics attributes, queries user info when logged in, and then
     * reloads the page data.
     */
    @Override
    public void onRefresh() {
        // 统计数据
        isLogin();
        // 已登录时刷新用户信息
        if (mSharedPreferences.getInt("userId", 0) != 0) {
            HashMap<String, String> map = new HashMap<>();
            httpRequestForPost(map, app.queryUserInfo, "app.queryUserInfo");
        }
        initHttpRequest();
    }

    /**
     * Sends the same requests as onRefresh but turns the spinner on itself, since no pull gesture
     * started it.
     */
    public void goToRefreash(){
        swipe_container.setRefreshing(true);
        if (mSharedPreferences.getInt("userId", 0) != 0) {
            HashMap<String, String> map = new HashMap<>();
            httpRequestForPost(map, app.queryUserInfo, "app.queryUserInfo");
        }
        initHttpRequest();
    }
    /**
     * After a payment succeeds the stored credentials are sent to log in again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        RefreshUser();
    }
}
