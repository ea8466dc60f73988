/*
 * Shows one recommended product card and drives its buy button. onAttach requires the host
 * activity to be an OnFragmentReadyListener. onCreateView inflates the layout, caches the views
 * and wires the button; when the network is up, it sends a signed request whose callback is given
 * this fragment. bindProduct writes a product into the cached views and picks open, counting-down
 * or sold-out styling by its sell flag. A sell countdown rewrites the button each second and, when
 * done, starts a two-second progress-wheel animation; onDestroyView cancels both timers.
 */
package com.brilanor.android.brilanor.view.myview;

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

import com.brilanor.R;
import com.brilanor.android.brilanor.MZApplication;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.ProductEntities;
import com.brilanor.android.brilanor.util.DensityUtils;
import com.brilanor.android.brilanor.util.NetworkUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.util.TimeFormatUtils;
import com.brilanor.android.brilanor.view.ActivityProductInfo;
import com.brilanor.android.brilanor.view.BaseFragment;
import com.todddavies.components.progressbar.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment showing the recommended product.
 */
public class FragmentProductRecommend extends BaseFragment implements View.OnClickListener {

    final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Returned by loadRecommendProducts; nothing in this class adds to it.
     */
    List<ProductEntities.Product> products = new ArrayList<ProductEntities.Product>();
    private View rootView;
    private TextView productTitle;
    private ImageView badgeImage;
    private TableLayout tagsLayout;
    private WaveView waveView;
    private TextView plusText;
    private TextView annualYieldText;
    private TextView annualText;
    private TextView minimumInvestText;
    private TextView periodText;
    private TextView investorNumText;
    private TextView investButton;
    private TextView safeText;
    private ProgressWheel progressWheel;
    /**
     * Progress percent of the last bound product, used by ProgressCountDownTimer as the target of
     * its animation.
     */
    private int totalProgress;
    /**
     * Product whose id onClick passes to the detail screen.
     */
    ProductEntities.Product product;
    private String maxYearIncome;
    /**
     * Created only in bindProduct, when sell is -1 and no timer exists yet; cancelled and cleared
     * in onDestroyView.
     */
    private SellCountDownTimer sellCountDownTimer;
    /**
     * Started by SellCountDownTimer.onFinish; also cleared in onDestroyView.
     */
    private ProgressCountDownTimer progressTimer;
    OnFragmentReadyListener listener;

    public interface OnFragmentReadyListener {
        void onFragmentReady(boolean round);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //fragment刚与Activity建立关联时被调用，传递fragment监听器为activity
        if (activity instanceof OnFragmentReadyListener) {
            listener = (OnFragmentReadyListener) activity;
        } else {
            //activity若没有实现fragment监听器，抛出异常
            throw new RuntimeException(activity.toString() + " must implement OnFragmentReadlyListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so later view and resource calls have a Context; it is the host activity.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_recommend, container, false);

        initViews(rootView);
        setupListeners();
        // Without a connection no request is sent, and the views keep their layout defaults.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadRecommendProducts(app);
        } else {
            showWarningTip(getString(R.string.no_internet));
        }

        return rootView;
    }

    private void initViews(View view) {
        productTitle = (TextView) view.findViewById(R.id.tv_sale_product_title);
        tagsLayout = (TableLayout) view.findViewById(R.id.tagsLayout);
        waveView = (WaveView) view.findViewById(R.id.wwv);
        plusText = (TextView) view.findViewById(R.id.tv_plus);
        annualYieldText = (TextView) view.findViewById(R.id.tv_annual_yield);
        annualText = (TextView) view.findViewById(R.id.tv_annual_text);
        minimumInvestText = (TextView) view.findViewById(R.id.tv_minmum_investment);
        periodText = (TextView) view.findViewById(R.id.tv_investment_period);
        investorNumText = (TextView) view.findViewById(R.id.tv_investor_num);
        investButton = (TextView) view.findViewById(R.id.tv_btn);
        badgeImage = (ImageView) view.findViewById(R.id.product_badge_iv);
        progressWheel = (ProgressWheel) view.findViewById(R.id.pw_spinner);
        safeText = (TextView) view.findViewById(R.id.safeTv);
    }

    private void setupListeners() {
        investButton.setOnClickListener(this);
    }

    /**
     * Parameters are added in a fixed order: the base set, the method name, the session id for a
     * logged-in user only, and the signature last. The method returns the products list as it
     * stands when the request is handed off.
     */
    public List<ProductEntities.Product> loadRecommendProducts(MZApplication app) {
        HashMap<String, String> params = RequestParams.getBaseParams();

        params.put("method", "mz.app.product.recommend");

        if (UserSession.getInstance().isLogin()) {
            params.put("sessionId", UserSession.getInstance().getSessionId());
        }

        // The signature covers every parameter added so far, so anything put into params after
        // this point is sent but not signed.
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);

        // The method name also goes along as the last argument, and the callback is given this
        // fragment.
        HttpClient.request(app.serverUrl, params, new ProductRecommendCallback(this), "mz.app.product.recommend");
        return products;
    }

    void bindProduct(ProductEntities.Product p){
        productTitle.setText(p.getProductName());

        // Tip codes 1 to 4 each pick a badge and 0 hides it; any other code leaves the badge as it
        // was.
        if (p.getTip() == 0) {
            badgeImage.setVisibility(View.GONE);
        } else if (p.getTip() == 1) {
            badgeImage.setVisibility(View.VISIBLE);
            badgeImage.setImageResource(R.drawable.badge_product_type_newbie);
        } else if (p.getTip() == 2) {
            badgeImage.setVisibility(View.VISIBLE);
            badgeImage.setImageResource(R.drawable.badge_product_type_jb);
        } else if (p.getTip() == 3) {
            badgeImage.setVisibility(View.VISIBLE);
            badgeImage.setImageResource(R.drawable.badge_product_type_sale);
        } else if (p.getTip() == 4) {
            badgeImage.setVisibility(View.VISIBLE);
            badgeImage.setImageResource(R.drawable.badge_product_type_memeber);
        }
        // Tags are rebuilt only for a non-null list; with a null list the previous tags stay.
        if (p.getTagsList() != null) {
            addTags(p);
        }

        //设置预期年化加息率
        if (p.getPlus() != 1 || p.getIncomePlus() == 0) {
            plusText.setVisibility(View.GONE);
        } else {
            plusText.setVisibility(View.VISIBLE);
            plusText.setText("+" + p.getIncomePlus() + "%");
        }

        //设置预期年化收益率
        maxYearIncome = p.getMaxYearIncome();
        // The yield is shown as given, with a percent sign added. The minimum amount below mixes 0
        // with a double, so a null amount shows as 0.0元起投 and 1000 as 1000.0元起投.
        annualYieldText.setText(maxYearIncome + "%");

        //设置起投金额
        minimumInvestText.setText((p.getPartInvestAmount() == null ? 0 :
                p.getPartInvestAmount().doubleValue()) + "元起投");

        //设置期限
        if (p.getProductType() == 3) {
            // Product type 3 gets a "+n" suffix after its period name.
            periodText.setText("期限" + p.getInterestLimitName() + "+n" + "天");
        } else {
            periodText.setText("期限" + p.getInterestLimitName() + "天");
        }

        //设置投资人次
        String investorNum = "已加入" + p.getHasInvestNum() + "人";
        Spannable spanInvestNum = new SpannableString(investorNum);
        // The span starts after the three-character prefix and covers the digits: 125 investors
        // give "已加入125人", coloured from index 3 to 6.
        spanInvestNum.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa200")), 3, String.valueOf(p.getHasInvestNum()).length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        investorNumText.setText(spanInvestNum);

        //设置水波纹进度
        waveView.setProgress(p.getProgress());

        //设置进度条颜色
        if (p.getProductType() == 3 || p.getProductType() == 5) {
            // Types 3 and 5 get a bar width of 1 and the light colour; all other types get a width
            // of 3.
            progressWheel.setBarWidth(1);
            progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_red_new_light));
        } else {
            progressWheel.setBarWidth(3);
            progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_red_new));
        }
        //设置水波纹颜色
        waveView.setAboveWaveColor(getActivity().getResources().getColor(R.color.app_red_new));
        // This and the following open-state styling run on every bind. A view greyed out earlier
        // as sold out is reset before the sell branches run.
        waveView.setBlowWaveColor(getActivity().getResources().getColor(R.color.app_red_new_light));
        waveView.setAboveWaveAlpha(50);
        waveView.setBlowWaveAlpha(30);
        waveView.setGreyPaintColor(false);

        annualYieldText.setTextColor(getActivity().getResources().getColor(R.color.app_red_new));
        annualText.setVisibility(View.VISIBLE);

        progressWheel.setRimColor(getActivity().getResources().getColor(R.color.app_red_new_light));
        progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_red_new));
        progressWheel.refreshWheel();

        investButton.setTextColor(getActivity().getResources().getColor(R.color.white));
        // setBackground exists only from API 16, so older devices take setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            investButton.setBackgroundDrawable(ContextCompat.getDrawable(context,
                    R.drawable.shape_round_solid_red));
        } else {
            investButton.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.shape_round_solid_red));
        }

        // countDown is the sell timer's duration in milliseconds; the timer ticks every 1000 ms.
        long countDown = p.getCountDown();
        totalProgress = p.getProgress();
        if (p.getSell() == 0) {//表示可投资
            if (sellCountDownTimer != null) {
                sellCountDownTimer.cancel();
            }
            investButton.setText("立即投资");
            // The wheel runs on a 0 to 360 scale, so percent is scaled by 360/100: 50 becomes 180,
            // and 33 becomes 118 by integer division.
            progressWheel.setProgress(p.getProgress() * 360 / 100);
        } else if (p.getSell() == -1) {//表示正在倒计时
            // A timer that already exists is left alone, so repeated binds during the countdown do
            // not restart it.
            if (sellCountDownTimer == null) {
                sellCountDownTimer = new SellCountDownTimer(countDown, 1000, investButton);
                sellCountDownTimer.start();
            }
        } else if (p.getSell() == 1) {//表示已售罄
            if (sellCountDownTimer != null) {
                sellCountDownTimer.cancel();
            }
            // Sold out overrides the open styling applied above: a full grey wave, the yield
            // replaced by a label, a grey wheel and a grey button.
            investButton.setText("已售罄");

            //设置水波纹颜色
            waveView.setProgress(100);
            waveView.setAboveWaveColor(getActivity().getResources().getColor(R.color.app_gray));
            waveView.setBlowWaveColor(getActivity().getResources().getColor(R.color.app_gray));
            waveView.setAboveWaveAlpha(100);
            waveView.setBlowWaveAlpha(100);
            waveView.setGreyPaintColor(true);

            annualYieldText.setText("已售罄");
            annualYieldText.setTextColor(getActivity().getResources().getColor(R.color.white));
            annualText.setVisibility(View.GONE);

            progressWheel.setRimColor(getActivity().getResources().getColor(R.color.app_gray));
            progressWheel.setBarColor(getActivity().getResources().getColor(R.color.app_gray));
            progressWheel.refreshWheel();

            investButton.setTextColor(getActivity().getResources().getColor(R.color.app_gray_color));
            if (Build.VERSION.SDK_INT < 16) {
                investButton.setBackgroundDrawable(ContextCompat.getDrawable(context,
                        R.drawable.shape_round_grey));
            } else {
                investButton.setBackground(ContextCompat.getDrawable(context,
                        R.drawable.shape_round_grey));
            }
        }

        // The notice text is read from shared preferences under the key "safeText" and is hidden
        // when empty.
        if (!TextUtils.isEmpty(SpUtils.getString(context, "safeText"))) {
            safeText.setVisibility(View.VISIBLE);
            safeText.setText(SpUtils.getString(context, "safeText"));
        } else {
            safeText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops the detached activity from being held through this fragment.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers are cancelled so no tick writes to views of the destroyed layout, and set to
        // null so a new view can create them again.
        if (sellCountDownTimer != null) {
            sellCountDownTimer.cancel();
            sellCountDownTimer = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * TargetApi silences lint for setBackground, which is reached only on API 16 or later.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void addTags(ProductEntities.Product p) {
        // All tags go into one new row, each with a 5 dp left margin and the tag text size and
        // colour from resources. Earlier rows are removed first so rebinding does not stack them.
        tagsLayout.removeAllViews();
        TableRow newRow = new TableRow(context);

        for (ProductEntities.Product.ProductTag tag : p.getTagsList()) {
            TextView textView = new TextView(context);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(Math.round(DensityUtils.dp2px(5f, context)), 0, 0, 0);
            if (Build.VERSION.SDK_INT < 16) {
                textView.setBackgroundResource(R.drawable.product_tag_bg);
            } else {
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.product_tag_bg));
            }

            textView.setText(tag.getTagName());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.main_tab_product_tag_text_size));
            textView.setTextColor(getResources().getColor(R.color.main_tab_product_tag_color));
            newRow.addView(textView, lp);
        }
        tagsLayout.addView(newRow);
    }

    class ProgressCountDownTimer extends CountDownTimer {

        public ProgressCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress grows linearly over the fixed 2000 ms toward totalProgress. With
            // totalProgress 80 and 1000 ms left, 1000*100*80/2000/100 gives 40, which the wheel
            // shows as 144 of 360.
            int currentProgress = (int) ((2000 - millisUntilFinished) * 100 * totalProgress / 2000 / 100);
            progressWheel.setProgress(currentProgress * 360 / 100);
        }

        /**
         * Nothing runs at the end, so the wheel keeps whatever the last tick set.
         */
        @Override
        public void onFinish() {
        }
    }

    class SellCountDownTimer extends CountDownTimer {
        TextView buttonText;

        public SellCountDownTimer(long millisInFuture, long countDownInterval, TextView b) {
            super(millisInFuture, countDownInterval);
            buttonText = b;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick rewrites the button with the remaining time formatted by TimeFormatUtils.
            buttonText.setText("倒计时 : " + TimeFormatUtils.formatTime(millisUntilFinished, 0));
        }

        @Override
        public void onFinish() {
            buttonText.setText("立即投资");
            // The progress animation is created at most once per fragment view.
            if (progressTimer == null) {
                // A two-second animation ticking every 100 ms; its duration matches the 2000 used
                // in ProgressCountDownTimer.onTick.
                progressTimer = new ProgressCountDownTimer(2000, 100);
                progressTimer.start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the buy button is handled; it opens the product detail screen with the id of the
        // product field.
        switch (v.getId()) {
            case R.id.tv_btn:
                Intent intent = new Intent(getActivity(), ActivityProductInfo.class);
                intent.putExtra("productId", product.getProductId());
                startActivity(intent);

                break;
        }
    }
}
