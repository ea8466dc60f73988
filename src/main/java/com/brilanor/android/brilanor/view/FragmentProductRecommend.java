/*
 * Shows one recommended product fetched from the server. When the view is created and the network
 * is available, it sends the recommend request, with a session id only for a logged-in user, and
 * binds the first product of a successful reply into the title, badge, tags, yield, minimum
 * amount, period, investor count, wave and progress wheel. The product's sell state then sets the
 * buy button to one of three states: open for investment, a countdown until the sale starts, or
 * sold out with grey styling. The bound product stays in a field so the buy button can open its
 * detail screen. The single countdown timer is shared state: each sell branch cancels it before
 * going on, and onDestroyView cancels it too.
 */
package com.brilanor.android.brilanor.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brilanor.R;
import com.brilanor.android.brilanor.MZApplication;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.ProductEntities;
import com.brilanor.android.brilanor.util.DensityUtils;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.util.TimeFormatUtils;
import com.brilanor.android.brilanor.util.NetworkUtils;
import com.brilanor.android.brilanor.view.myview.WaveView;
import com.todddavies.components.progressbar.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentProductRecommend extends BaseFragment implements View.OnClickListener {
    final String tag = getClass().getSimpleName();
    private View rootView;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    OnFragmentReadyListener listener;

    // 显示产品名称
    private TextView productTitleTv;
    private TextView plusTv; // 显示加息收益
    private TextView annualYieldTv; // 预期年化收益
    private TextView annualTextTv; // '预期年化收益'这4个字是否要显示
    private TextView minInvestTv; // 最小投资金额
    private TextView periodTv; // 投资期限
    private Context context;
    List<ProductEntities.Product> products = new ArrayList<>();
    /**
     * Product from the last successful reply. It stays null until then, and onClick checks that
     * before opening details.
     */
    ProductEntities.Product product;
    private TextView investorNumTv; // 已经加入投资人数
    private TextView buyBtn; // 购买按钮
    private String maxYearIncome; // 预期年化收益
    private ImageView badgeIv; // 产品标签图
    private WaveView waveView;
    // progressWheel
    private ProgressWheel progressWheel;
    // 半屏安全说明
    private TextView safeTv;
    private TableLayout tagsLayout;

    // 倒计时
    private CountDownTextTimer countDownTimer;

    /**
     * Takes no arguments, because all content comes from the network in onCreateView.
     */
    public static FragmentProductRecommend newInstance() {
        FragmentProductRecommend fragment = new FragmentProductRecommend();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time when the host does not implement the listener, so this fragment can
        // only live in such a host.
        if (activity instanceof OnFragmentReadyListener) {
            listener = (OnFragmentReadyListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentReadlyListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity serves as context for the network check, drawables, preferences and the tag
        // views built in bindTags.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_recommend,
                container, false);
        // Views must be looked up before the listener is set and before a reply can bind into
        // them.
        initViews(rootView);
        setListeners();
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadProducts(app);
        } else {
            showWarningTip(getString(R.string.no_internet));
        }
        return rootView;
    }

    private void initViews(View rootView) {
        // 产品名称
        productTitleTv = (TextView) rootView.findViewById(R.id.tv_sale_product_title);
        tagsLayout = (TableLayout) rootView.findViewById(R.id.tagsLayout);
        // 水滴控件
        waveView = (WaveView) rootView.findViewById(R.id.wwv);
        // 加息
        plusTv = (TextView) rootView.findViewById(R.id.tv_plus);
        // 年化收益额
        annualYieldTv = (TextView) rootView.findViewById(R.id.tv_annual_yield);
        annualTextTv = (TextView) rootView.findViewById(R.id.tv_annual_text);
        // 最小投资金额
        minInvestTv = (TextView) rootView.findViewById(R.id.tv_minmum_investment);
        // 周期
        periodTv = (TextView) rootView.findViewById(R.id.tv_investment_period);
        // 已经加入人数
        investorNumTv = (TextView) rootView.findViewById(R.id.tv_investor_num);
        // 购买按钮
        buyBtn = (TextView) rootView.findViewById(R.id.tv_btn);
        // 产品标签图
        badgeIv = (ImageView) rootView.findViewById(R.id.product_badge_iv);
        // progressWheel
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.pw_spinner);
        // 半屏安全说明
        safeTv = (TextView) rootView.findViewById(R.id.safeTv);
    }

    private void setListeners() {
        buyBtn.setOnClickListener(this);
    }

    public List<ProductEntities.Product> loadProducts(MZApplication app) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.product.recommend");
        if (UserSession.getInstance().isLogin()) {
            params.put("sessionId", UserSession.getInstance().getSessionId());
        }
        // The signature is computed over the params put so far, so it has to be added last. The
        // optional sessionId is part of what gets signed.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.request(app.serverUrl, params, new HttpClient.Callback() {
            @Override
            public void onSuccess(byte[] data) {
                // The bytes are decoded with the platform default charset.
                String resp = new String(data);
                ProductEntities entities = JSON.parseObject(resp, ProductEntities.class);
                // A result of "S" means success. Any other result shows the reply text from its
                // third character onward as an error tip.
                if (entities.result.equals("S")) {
                    // Stops without binding when the fragment has lost its activity, because
                    // bindProduct reads resources through getActivity(). It also stops when the
                    // reply holds no products.
                    if (getActivity() == null || entities.products.length == 0) {
                        return;
                    }
                    // Only the first product is shown. It is stored so onClick can send its id.
                    product = entities.products[0];
                    bindProduct(product);
                } else {
                    String errorMsg = resp.substring(2, resp.length());
                    showErrorTip(errorMsg);
                }
            }
        }, "mz.app.product.recommend");

        return products;
    }

    private void bindProduct(ProductEntities.Product product) {
        productTitleTv.setText(product.getProductName());
        // Tip 0 hides the badge and tips 1 to 4 each pick a badge drawable. Any other value leaves
        // the badge as it was from the last bind.
        if (product.getTip() == 0) {
            badgeIv.setVisibility(View.GONE);
        } else if (product.getTip() == 1) {
            badgeIv.setVisibility(View.VISIBLE);
            badgeIv.setImageResource(R.drawable.badge_product_type_newbie);
        } else if (product.getTip() == 2) {
            badgeIv.setVisibility(View.VISIBLE);
            badgeIv.setImageResource(R.drawable.badge_product_type_jb);
        } else if (product.getTip() == 3) {
            badgeIv.setVisibility(View.VISIBLE);
            badgeIv.setImageResource(R.drawable.badge_product_type_sale);
        } else if (product.getTip() == 4) {
            badgeIv.setVisibility(View.VISIBLE);
            badgeIv.setImageResource(R.drawable.badge_product_type_memeber);
        }
        // Tags are rebuilt only when the list is present. A null list leaves the earlier tag views
        // in place.
        if (product.getTagsList() != null) {
            bindTags(product);
        }
        // The extra rate shows only when plus is 1 and incomePlus is non-zero. Its text is "+",
        // then the value, then "%".
        if (product.getPlus() == 1 && product.getIncomePlus() != 0) {
            plusTv.setVisibility(View.VISIBLE);
            plusTv.setText("+" + product.getIncomePlus() + "%");
        } else {
            plusTv.setVisibility(View.GONE);
        }
        maxYearIncome = product.getMaxYearIncome();
        annualYieldTv.setText(maxYearIncome + "%");
        // The ternary promotes 0 to double, so a null amount shows as "0.0元起投". A non-null amount
        // is printed as a double as well.
        minInvestTv.setText((product.getPartInvestAmount() == null ?
                        0 : product.getPartInvestAmount().doubleValue()) + "元起投"
        );

        if (product.getProductType() == 3) { // 类型3的期限显示为"+n天"
            periodTv.setText("期限" + product.getInterestLimitName() + "+n天");
        } else {
            periodTv.setText("期限" + product.getInterestLimitName() + "天");

        }

        // The span colours only the count. It starts at index 3, just after the three-character
        // prefix, and ends at 3 plus the number of digits. For 128 investors it covers indices 3
        // to 6.
        Spannable investNumStr = new SpannableString("已加入" + product.getHasInvestNum() + "人");
        investNumStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa200")), 3, String.valueOf(product.getHasInvestNum()).length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        investorNumTv.setText(investNumStr);

        waveView.setProgress(product.getProgress());
        // Types 3 and 5 get a wheel bar 1 wide. Every other type gets a bar 5 wide.
        if (product.getProductType() == 3 || product.getProductType() == 5) {
            progressWheel.setBarWidth(1);
            progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_red_new_light));
        } else {
            progressWheel.setBarWidth(5);
            progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_red_new));
        }
        // These defaults are applied on every bind: red waves, red yield text, a visible yield
        // label and a red button. That way a view that showed a sold-out product is restored. The
        // sold-out branch below overrides them.
        waveView.setAboveWaveColor(getActivity().getResources().getColor(R.color.app_red_new));
        waveView.setBlowWaveColor(getActivity().getResources().getColor(R.color.app_red_new_light));
        waveView.setAboveWaveAlpha(50);
        waveView.setBlowWaveAlpha(30);
        waveView.setGreyPaintColor(false);
        annualYieldTv.setTextColor(getActivity().getResources().getColor(R.color.app_red_new));
        annualTextTv.setVisibility(View.VISIBLE);


        progressWheel.setRimColor(getActivity().getResources().getColor(R.color.app_red_new_light));
        progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_red_new));
        progressWheel.refreshWheel();
        // 购买按钮颜色的变化
        buyBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
        // setBackground needs API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            buyBtn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_bg_red_radius_5));
        } else {
            buyBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_bg_red_radius_5));
        }

        // Countdown length in milliseconds. It is used only when sell is -1.
        long diff = product.getCountDown();

        // Sell 0 means on sale, -1 means not yet open and 1 means sold out. Each of these branches
        // cancels the previous timer first, so an old timer cannot keep writing to the button.
        if (product.getSell() == 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            buyBtn.setText("立即投资");
            // Progress is a percentage turned into wheel degrees. For example, 50 gives 50 * 360 /
            // 100 = 180.
            progressWheel.setProgress((product.getProgress()) * 360 / 100);
        } else if (product.getSell() == -1) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // 即将在某个时间开售
            countDownTimer = new CountDownTextTimer(diff, 1000, buyBtn);
            countDownTimer.start();
        } else if (product.getSell() == 1) {
            // 已售罄
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // 查看详情
            buyBtn.setText("查看详情");

            // A full grey wave and a grey wheel mark the product as sold out, and "已售罄" replaces
            // the yield figure.
            waveView.setProgress(100);
            waveView.setAboveWaveColor(getActivity().getResources().getColor(R.color.app_gray));
            waveView.setBlowWaveColor(getActivity().getResources().getColor(R.color.app_gray));
            waveView.setAboveWaveAlpha(100);
            waveView.setBlowWaveAlpha(100);
            waveView.setGreyPaintColor(true);

            annualYieldTv.setText("已售罄");
            annualYieldTv.setTextColor(getActivity().getResources().getColor(R.color.white));
            annualTextTv.setVisibility(View.GONE);

            progressWheel.setRimColor(getActivity().getResources().getColor(R.color.app_gray));
            progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_gray));
            progressWheel.refreshWheel();

            // 购买按钮颜色的变化
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                buyBtn.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_bg_gray_radius_5));
            } else {
                buyBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_bg_gray_radius_5));
            }

        }

        // 安全文案
        if (!TextUtils.isEmpty(SpUtils.getString(context, "safeText"))) {
            safeTv.setVisibility(View.VISIBLE);
            safeTv.setText(SpUtils.getString(context, "safeText"));
        } else {
            safeTv.setVisibility(View.GONE);
            rootView.findViewById(R.id.left_line).setVisibility(View.GONE);
            rootView.findViewById(R.id.right_line).setVisibility(View.GONE);
        }
    }

    /**
     * An inner class, so onFinish can read the fragment's product and progressWheel. It writes
     * only to the button it was given.
     */
    class CountDownTextTimer extends CountDownTimer {
        TextView button;

        public CountDownTextTimer(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onFinish() {
            button.setText("立即投资");
            // Reads the product field as it is at finish time, using the same degree conversion as
            // the on-sale branch.
            progressWheel.setProgress((product.getProgress()) * 360 / 100);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown on the button and logged on every tick.
            button.setText("倒计时 : " + TimeFormatUtils.formatMillis(millisUntilFinished, 0));
            LogUtils.d("倒计时 : ", TimeFormatUtils.formatMillis(millisUntilFinished, 0));
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void bindTags(ProductEntities.Product product) {
        tagsLayout.removeAllViews();
        List<ProductEntities.Product.ProductTag> tagsList = product.getTagsList();
        TableRow row = new TableRow(context);
        for (ProductEntities.Product.ProductTag tagItem : tagsList) {
            TextView tagTv = new TextView(context);
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin in dp is converted by DensityUtils and rounded to whole pixels. Only a
            // left margin is set, which spaces the tags apart.
            int pxValue = Math.round(DensityUtils.dipToPx(TAG_MARGIN_LEFT, context));
            layoutParams.setMargins(pxValue, 0, 0, 0);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                tagTv.setBackgroundResource(R.drawable.product_tag_bg);
            } else {
                tagTv.setBackground(ContextCompat.getDrawable(context, R.drawable.product_tag_bg));
            }
            tagTv.setText(tagItem.getTagName());
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels. Using sp here
            // would scale the size twice.
            tagTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_tab_product_tag_text_size));
            tagTv.setTextColor(getResources().getColor(R.color.main_tab_product_tag_color));
            row.addView(tagTv, layoutParams);
        }
        tagsLayout.addView(row);

    }

    private static final int TAG_MARGIN_LEFT = 5;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing to a button whose view is gone. Clearing the field
        // lets the next view start without a timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the detached activity.
        this.listener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is registered. Before a reply has been bound, product is null and a
        // tap does nothing.
        switch (v.getId()) {
            case R.id.tv_btn:
                // 跳转
                if (product == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), ActivityProductInfo.class);
                // The detail screen receives the product id under the "productId" extra.
                intent.putExtra("productId", product.getProductId());
                startActivity(intent);
                break;
        }
    }

    /**
     * Contract the host activity must implement. onAttach checks it.
     */
    public interface OnFragmentReadyListener {
        public void onReadyChanged(boolean isReady);
    }
}
