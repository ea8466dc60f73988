/*
 * Builds the recommendation home screen: an auto-rotating image banner on top, a middle strip
 * showing either a login prompt with one promotional image or the signed-in user's member summary,
 * and a child product fragment below. The fragment registers on the EventBus in onCreate. Once the
 * activity exists, initViews sizes the banner, attaches the product fragment and calls
 * loadContent. loadContent picks the middle strip from the session state and posts signed requests
 * for user info, products and ads, passing callback objects built with this fragment.
 * Pull-to-refresh and two EventBus events rerun parts of that load. Taps on banner pages or the
 * signed-out image open a web page or a product screen, chosen from the matching InvestOrder.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.bean.KefuRefreshEvent;
import com.brilanor.android.brilanor.bean.LoginEvent;
import com.brilanor.android.brilanor.bean.ProductEntities;
import com.brilanor.android.brilanor.bean.ShareContent;
import com.brilanor.android.brilanor.bean.UserInfo;
import com.brilanor.android.brilanor.bean.ad.InvestOrder;
import com.brilanor.android.brilanor.event.account.AccountChangedEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.FormatUtils;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.NetworkUtils;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.CustomSwipeToRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRecommend extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        com.bigkoo.convenientbanner.listener.OnItemClickListener {

    /**
     * Ad space ids sent as the adspaceId parameter: 1 is the top banner, and 2 is requested only
     * while no user is signed in.
     */
    enum AdPosition {
        AD_BANNER(1),
        AD_UNLOGIN(2);

        private final int code;

        AdPosition(int adPosition) {
            this.code = adPosition;
        }

        public int getCode() {
            return code;
        }
    }

    FrameLayout rootLayout;

    private CustomSwipeToRefresh swipeRefresh;
    private Context context;
    /**
     * Log tag, the runtime simple class name.
     */
    final String tag = getClass().getSimpleName();

    private FrameLayout productLayout;
    /**
     * Child fragment that shows the product list; it is added inside product_layout and asked to
     * load products on every content load or refresh.
     */
    public FragmentProductRecommend productFragment;
    private android.support.v4.app.FragmentManager childFragmentManager;
    /**
     * Reused field; showProductFragment replaces it with a new transaction because a committed
     * transaction cannot be committed again.
     */
    private android.support.v4.app.FragmentTransaction fragmentTransaction;

    private ArrayList<ProductEntities.Product> recommendItems = new ArrayList<>();

    private ConvenientBanner banner;
    /**
     * Ads behind the top banner; onItemClick indexes this list with the clicked page position, and
     * loadBannerAds returns this same list.
     */
    List<InvestOrder> bannerAds = new ArrayList<>();
    private View loginLayout;
    private View memberLayout;

    // 登陆界面
    private Button loginButton;
    ImageView unloginRightImage;
    private List<InvestOrder> pendingAds = new ArrayList<>();
    private FrameLayout middleLayout;
    /**
     * Ads for the image beside the login button; onClick reads only the first element.
     */
    List<InvestOrder> unloginAds = new ArrayList<>();

    // 会员界面
    private TextView userNameView;
    private TextView interestView;
    private ImageView userGradeImage;
    private LinearLayout rightMemberLayout;
    private RadioButton badge1, badge2, badge3, badge4, badge5;

    UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, until onDestroy, so the subscriber methods
        // below can run while the screen is not visible.
        EventBus.getDefault().register(this);
        // Kept for the network check in refreshContent.
        context = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout root must be a FrameLayout for this cast; attachToRoot is false because the
        // fragment manager attaches the returned view.
        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_recommend, container, false);
        return rootLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up only after the activity exists, because initViews also needs the
        // child fragment manager and starts the first load.
        initViews(rootLayout);
    }

    public void initViews(View view) {

        swipeRefresh = (CustomSwipeToRefresh) view.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        swipeRefresh.setOnRefreshListener(this);

        childFragmentManager = getChildFragmentManager();
        fragmentTransaction = childFragmentManager.beginTransaction();

        banner = (ConvenientBanner) view.findViewById(R.id.mainBanner);
        // The cast requires the banner's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        bannerParams.width = screenWidth;
        // Keeps a 750:352 aspect ratio; multiplying before dividing limits integer truncation,
        // e.g. 1080 px wide gives 1080 * 352 / 750 = 506 px high.
        bannerParams.height = screenWidth * 352 / 750;
        banner.setLayoutParams(bannerParams);

        productLayout = (FrameLayout) view.findViewById(R.id.product_layout);
        productFragment = FragmentProductRecommend.newInstance();
        // Adds the product fragment into product_layout; later shows go through
        // showProductFragment.
        fragmentTransaction
                .add(R.id.product_layout, productFragment)
                .commit();
        fragmentTransaction.hide(productFragment);

        // Initial load runs right away, so the first screen does not wait for a pull-to-refresh.
        loadContent(view);
    }

    /**
     * Clears all four margins of product_layout; its parent must be a LinearLayout for the cast to
     * hold.
     */
    public void resetProductLayoutMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        productLayout.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when the product fragment is already visible; otherwise starts a fresh
     * transaction to show it.
     */
    public void showProductFragment() {
        if (productFragment.isHidden()) {
            fragmentTransaction = childFragmentManager.beginTransaction();
            // commitAllowingStateLoss does not throw if this runs after the activity saved its
            // state, but the change may be lost if that state is restored.
            fragmentTransaction.show(productFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages advance every 5000 ms while the fragment is resumed; onStop halts this so the
        // banner does not keep turning off screen.
        banner.startTurning(5000L);

    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopTurning();
    }

    /**
     * 获取广告
     *
     * @param adspaceId adspaceId=1 在app的banner位
     */
    public List<InvestOrder> loadBannerAds(final int adspaceId) {
        HashMap<String, String> params = com.brilanor.android.brilanor.util.RequestParams.create();
        params.put("method", "mz.app.ad.list");
        params.put("adspaceId", "" + adspaceId);
        // The signature is computed from the map as it stands, so every other parameter must be
        // put before this line.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue,
                params,
                new AdListCallback(this, adspaceId),
                "mz.app.ad.list");

        return bannerAds;
    }

    /**
     * 下拉刷新上部 list
     */
    @Override
    public void onRefresh() {
        refreshContent();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.btn_login:
                Intent intent = new Intent(app, ActivityLogin.class);
                startActivity(intent);
                break;
            case R.id.unlogin_right_image:
                // With no signed-out ad loaded, the tap does nothing.
                if (unloginAds.size() > 0) {
                    String url = unloginAds.get(0).getLink();
                    // A link that matches a web URL opens the banner web view; anything else falls
                    // back to the product id, and a product id of 0 opens nothing.
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        Intent intent2 = new Intent(getActivity(), ActivityWebViewForBanner.class);
                        intent2.putExtra("title", unloginAds.get(0).getAdName());
                        intent2.putExtra("url", url);
                        // Share data is attached only when the ad says it is shareable.
                        if (unloginAds.get(0).isShare()) {
                            intent2.putExtra("share_content", unloginAds.get(0).toShareBean());
                        }
                        startActivity(intent2);
                    } else {
                        long productId = unloginAds.get(0).getProductId();
                        if (productId != 0) {
                            Intent intent1 = new Intent(getActivity(), ActivityProductInfo.class);
                            // A share flag of 1 copies all five share fields into the product
                            // screen's extras.
                            if (unloginAds.get(0).getShare() == 1) {
                                intent1.putExtra("share", unloginAds.get(0).getShare());
                                intent1.putExtra("shareTitle", unloginAds.get(0).getShareTitle());
                                intent1.putExtra("shareDesc", unloginAds.get(0).getShareDesc());
                                intent1.putExtra("shareLink", unloginAds.get(0).getShareLink());
                                intent1.putExtra("shareUrl", unloginAds.get(0).getShareUrl());
                            }
                            intent1.putExtra("productId", unloginAds.get(0).getProductId());
                            startActivity(intent1);
                        }
                    }
                }

                break;
            // This case and the grade icon case below both open the member level page at the URL
            // stored under vipUrl.
            case R.id.right_member_layout:
                Intent intent3 = new Intent(app, ActivityWebView.class);
                intent3.putExtra("url", SpUtils.getString(app, "vipUrl"));
                intent3.putExtra("title", "我的星级");
                startActivity(intent3);
                break;
            case R.id.userGradeIv:
                Intent intent4 = new Intent(app, ActivityWebView.class);
                intent4.putExtra("url", SpUtils.getString(app, "vipUrl"));
                intent4.putExtra("title", "我的星级");
                startActivity(intent4);
                break;
            default:

                break;
        }
    }

    /**
     * Requests the signed-in user's details with the current session id.
     */
    public void loadUserInfo(View view) {

        HashMap<String, String> params = com.brilanor.android.brilanor.util.RequestParams.create();
        params.put("method", "mz.app.user.get");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.requestQueue,
                params,
                new UserInfoCallback(this),
                "mz.app.user.get");
    }

    /**
     * Stops the refresh spinner, picks the middle strip for the current session state, then starts
     * the data requests; user info is fetched only when signed in and the signed-out ad only when
     * signed out.
     */
    public void loadContent(View view) {

        swipeRefresh.setRefreshing(false);
        initLoginState(view);
        if (UserSession.getInstance().isLogin()) {
            loadUserInfo(view);
        }

        productFragment.loadProducts(app);

        // 轮播
        loadBannerAds(AdPosition.AD_BANNER.getCode());
        // 登陆前右按钮栏
        if (!UserSession.getInstance().isLogin()) {
            loadBannerAds(AdPosition.AD_UNLOGIN.getCode());
        }
    }

    /**
     * Page i shows the image of element i of the passed list, and onItemClick uses the page
     * position as an index into the field bannerAds, so both must hold the same ads in the same
     * order.
     */
    private void showBanner(List<InvestOrder> bannerAds) {
        List<String> bannerUrls = new ArrayList<>();
        for (InvestOrder investOrder : bannerAds) {
            bannerUrls.add(investOrder.getImgUrl());
        }
        // Indicator dots use a grey drawable and a red drawable and are centred horizontally; page
        // taps come back to onItemClick.
        banner.setPages(new BannerItemClickListener(this), bannerUrls)
                .setPageIndicator(new int[]{R.drawable.point_grey, R.drawable.point_red})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(int position) {
        //不属于链接形式的banner位就产品ID来打开产品界面
        if (bannerAds.size() > 0) {
            InvestOrder ad = bannerAds.get(position);

            String url = ad.getLink();
            // A web page opens only when the link matches a web URL and the category is 0; e.g. a
            // valid URL with category 4 goes to the product branch instead.
            if (Patterns.WEB_URL.matcher(url).matches() && ad.getCategory() == 0) {
                Intent intent = new Intent(getActivity(), ActivityWebViewForBanner.class);
                intent.putExtra("title", ad.getAdName());
                intent.putExtra("url", ad.getLink());
                if (ad.getShare() == 1) {
                    intent.putExtra("share_content", new ShareContent(ad.getShare(), ad.getShareTitle(), ad.getShareDesc(), ad.getShareLink(), ad.getShareUrl()));
                }
                startActivity(intent);
            } else {
                // Only category 4 opens a product; other categories with non-web links do nothing.
                if (ad.getCategory() == 4) {
                    long proId = ad.getProductId();
                    if (ad.getProductId() != 0) {
                        Intent intent = new Intent(getActivity(), ActivityProductInfo.class);
                        if (ad.getShare() == 1) {
                            intent.putExtra("share", ad.getShare());
                            intent.putExtra("shareTitle", ad.getShareTitle());
                            intent.putExtra("shareDesc", ad.getShareDesc());
                            intent.putExtra("shareLink", ad.getShareLink());
                            intent.putExtra("shareUrl", ad.getShareUrl());
                        }
                        intent.putExtra("productId", ad.getProductId());
                        startActivity(intent);
                    } else {
                        // A category 4 ad with product id 0 only writes a debug log.
                        LogUtils.d(tag, "banner即非网页链接产品ID又为0的不做任何处理 link:" + url + " proId:" + ad.getProductId());
                    }
                }
            }

        }
    }

    /**
     * 初始化 登陆 与 会员 导航的 ViewStub
     */
    private void initLoginState(View view) {
        // Looks up the middle container on every call, since loadContent can run again after the
        // sign-in state changes.
        middleLayout = (FrameLayout) view.findViewById(R.id.middleLayout);
        if (!UserSession.getInstance().isLogin()) {
            // Signed out: shows the login prompt, hides the member strip, and wires the login
            // button and the promotional image to onClick.
            toggleLoginLayout(middleLayout, true);
            toggleMemberLayout(middleLayout, false);
            loginButton = (Button) middleLayout.findViewById(R.id.btn_login);
            loginButton.setClickable(true);
            unloginRightImage = (ImageView) middleLayout.findViewById(R.id.unlogin_right_image);
            loginButton.setOnClickListener(this);
            unloginRightImage.setOnClickListener(this);
        } else {
            // The login button exists only if the login prompt was inflated earlier, so it is null
            // on a first load made while signed in.
            if (loginButton != null) {
                loginButton.setClickable(false);
            }
            toggleLoginLayout(middleLayout, false);
            toggleMemberLayout(middleLayout, true);
            rightMemberLayout = (LinearLayout) middleLayout.findViewById(R.id.right_member_layout);
            userNameView = (TextView) middleLayout.findViewById(R.id.userName);
            interestView = (TextView) middleLayout.findViewById(R.id.interest);
            userGradeImage = (ImageView) middleLayout.findViewById(R.id.userGradeIv);
            badge1 = (RadioButton) middleLayout.findViewById(R.id.badge1);
            badge2 = (RadioButton) middleLayout.findViewById(R.id.badge2);
            badge3 = (RadioButton) middleLayout.findViewById(R.id.badge3);
            badge4 = (RadioButton) middleLayout.findViewById(R.id.badge4);
            badge5 = (RadioButton) middleLayout.findViewById(R.id.badge5);

            rightMemberLayout.setOnClickListener(this);
            userGradeImage.setOnClickListener(this);
        }
    }

    /**
     * Inflates the ViewStub only the first time the prompt must be shown; later calls just switch
     * visibility, and a hide request before inflation does nothing.
     */
    private void toggleLoginLayout(FrameLayout container, boolean show) {
        if (loginLayout == null) {
            if (show) {
                ViewStub loginStub = (ViewStub) container.findViewById(R.id.layout_login);
                loginLayout = loginStub.inflate();
                loginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loginLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same lazy inflation as the login prompt, for the member strip.
     */
    private void toggleMemberLayout(FrameLayout container, boolean show) {
        if (memberLayout == null) {
            if (show) {
                ViewStub memberStub = (ViewStub) container.findViewById(R.id.layout_member);
                memberLayout = memberStub.inflate();
                memberLayout.setVisibility(View.VISIBLE);
            }
        } else {
            memberLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    private void showUserInfo(UserInfo user) {

        // Shows the masked real name when present, otherwise the masked mobile number.
        userNameView.setText(user.getRealname() == null ? FormatUtils.maskMobile(user.getMobile()) : FormatUtils.maskRealname(user.getRealname()));

        // Grade 0 shows a fixed slogan instead of the earnings line.
        if (user.getGrade() == 0) {
            interestView.setText("人生需要规划,财富需要管理");
        } else {
            Spannable interestSpanAble = new SpannableString("您的会员累计收益" + user.getInterestPlus() + "元");
            // The color span starts after the fixed prefix and ends one character before the end,
            // leaving the trailing unit uncolored; e.g. an amount of 12.5 gives a 13-character
            // text and colors characters 8 to 11, which are "12.5".
            interestSpanAble.setSpan(new ForegroundColorSpan(Color.parseColor("#E6FF4444")), "您的会员累计收益".length(), interestSpanAble.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            interestView.setText(interestSpanAble);
        }
        setGradeIcon(user.getGrade());
        setStarLevel(user.getStar());
    }

    /**
     * Unlike loadContent, this does not rebuild the middle strip and does not stop the spinner
     * when signed in; an offline network only shows a warning, and the requests still go out.
     */
    public void refreshContent() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            showWarningTip(getString(R.string.no_internet));
        }

        if (!UserSession.getInstance().isLogin()) {
            swipeRefresh.setRefreshing(false);
        } else {
            // Signed in: tells other subscribers about the login state, then reloads this screen's
            // user info.
            EventBus.getDefault().post(new LoginEvent());
            loadUserInfo(rootLayout);
        }

        productFragment.loadProducts(app);
        // 轮播
        loadBannerAds(AdPosition.AD_BANNER.getCode());
        // 登陆前右按钮栏
        if (!UserSession.getInstance().isLogin()) {
            loadBannerAds(AdPosition.AD_UNLOGIN.getCode());
        }
    }

    /**
     * eventbus 事件: 重新加载当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KefuRefreshEvent event) {
        // Full reload, including the choice of middle strip.
        loadContent(rootLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangedEvent event) {
        if (UserSession.getInstance().isLogin()) {
            loadUserInfo(rootLayout);
        }
        productFragment.loadProducts(app);
    }

    /**
     * Grades 0 to 15 map to the matching vip drawable; any other value falls back to the grade 0
     * icon.
     */
    private void setGradeIcon(int gradeCode) {
        switch (gradeCode) {

            case 0:
                userGradeImage.setBackgroundResource(R.drawable.vip0);
                break;
            case 1:
                userGradeImage.setBackgroundResource(R.drawable.vip1);
                break;
            case 2:
                userGradeImage.setBackgroundResource(R.drawable.vip2);
                break;
            case 3:
                userGradeImage.setBackgroundResource(R.drawable.vip3);
                break;
            case 4:
                userGradeImage.setBackgroundResource(R.drawable.vip4);
                break;
            case 5:
                userGradeImage.setBackgroundResource(R.drawable.vip5);
                break;
            case 6:
                userGradeImage.setBackgroundResource(R.drawable.vip6);
                break;
            case 7:
                userGradeImage.setBackgroundResource(R.drawable.vip7);
                break;
            case 8:
                userGradeImage.setBackgroundResource(R.drawable.vip8);
                break;
            case 9:
                userGradeImage.setBackgroundResource(R.drawable.vip9);
                break;
            case 10:
                userGradeImage.setBackgroundResource(R.drawable.vip10);
                break;
            case 11:
                userGradeImage.setBackgroundResource(R.drawable.vip11);
                break;
            case 12:
                userGradeImage.setBackgroundResource(R.drawable.vip12);
                break;
            case 13:
                userGradeImage.setBackgroundResource(R.drawable.vip13);
                break;
            case 14:
                userGradeImage.setBackgroundResource(R.drawable.vip14);
                break;
            case 15:
                userGradeImage.setBackgroundResource(R.drawable.vip15);
                break;
            default:
                userGradeImage.setBackgroundResource(R.drawable.vip0);
                break;
        }
    }

    /**
     * Star level n selects the first n of the five badges and clears the rest; a value outside 0
     * to 5 leaves all badges as they were.
     */
    public void setStarLevel(int star) {
        switch (star) {
            case 0:
                badge1.setSelected(false);
                badge2.setSelected(false);
                badge3.setSelected(false);
                badge4.setSelected(false);
                badge5.setSelected(false);
                break;
            case 1:
                badge1.setSelected(true);
                badge2.setSelected(false);
                badge3.setSelected(false);
                badge4.setSelected(false);
                badge5.setSelected(false);
                break;
            case 2:
                badge1.setSelected(true);
                badge2.setSelected(true);
                badge3.setSelected(false);
                badge4.setSelected(false);
                badge5.setSelected(false);
                break;
            case 3:
                badge1.setSelected(true);
                badge2.setSelected(true);
                badge3.setSelected(true);
                badge4.setSelected(false);
                badge5.setSelected(false);
                break;
            case 4:
                badge1.setSelected(true);
                badge2.setSelected(true);
                badge3.setSelected(true);
                badge4.setSelected(true);
                badge5.setSelected(false);
                break;
            case 5:
                badge1.setSelected(true);
                badge2.setSelected(true);
                badge3.setSelected(true);
                badge4.setSelected(true);
                badge5.setSelected(true);
                break;
        }
    }

    /**
     * Page view holder for the banner: each page is one center-cropped ImageView filled from an
     * image URL.
     */
    static class BannerImageHolder implements Holder<String> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // The tag remembers the URL last loaded into this view, so an unchanged URL is not
            // reloaded; an empty URL leaves the current image in place.
            if (!TextUtils.isEmpty(data) && !data.equals(imageView.getTag())) {
                imageView.setTag(data);
                com.squareup.picasso.Picasso.with(context)
                        .load(data)
                        .error(R.drawable.load_image_failed)
                        .placeholder(R.drawable.banner_normal)
                        .into(imageView);
            }
        }
    }
}
