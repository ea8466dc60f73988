/*
 * Hosts the investment flow for one product, switching fl_content among several fragments, and
 * sends two signed requests when the screen starts. onCreate reads productId and then posts
 * mz.app.product.get.simple and mz.app.order.noorder.get. ProductInfoCallback and NoOrderCallback
 * receive the replies. Each show method hides the other fragments that exist, then adds its own
 * fragment on first use or shows it again. That keeps a single instance of each fragment in the
 * container.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.ProductResult.ProductInfo;
import com.brilanor.android.brilanor.npackage.frame.base.BaseFragmentActivity;
import com.brilanor.android.brilanor.utils.RequestParams;
import com.brilanor.android.brilanor.utils.SignUtils;

import java.util.HashMap;

/**
 * 功能: 投资
 */
public class ActivityInvestment extends BaseFragmentActivity implements
        View.OnClickListener {
    public TextView btnBack;
    public TextView titleView;
    public TextView btnMore;

    FragmentInvestmentJBY jbyFragment;
    FragmentInvestmentBFT bftFragment;
    FragmentInvestmentTTY ttyFragment;
    FragmentInvestmentSuccess successFragment;

    /**
     * Stays 0 when the Intent has no "productId", and is then sent to the server as "0".
     */
    public int productId = 0;    // 产品ID
    public ProductInfo productInfo = null;    // 产品信息
    public String productName = "";
    public String productCode = "";
    public String productType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investem);
        updateButtons();
        // Must be read before requestProductInfo, which puts it into the request.
        productId = getIntent().getIntExtra("productId", 0);
        requestProductInfo();
        loadOrderStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateButtons() {
        btnBack = (TextView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.title);
        btnMore = (TextView) findViewById(R.id.btn_more);
        btnMore.setText("关闭");
        btnMore.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnBack.setText("返回");
        titleView.setText("投资");
    }

    public void showJbyFragment() {
        // Hides every other fragment already created, then adds jbyFragment on first use or shows
        // the existing one. All of it goes through one transaction and one commit.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (bftFragment != null) {
            fragmentTransaction.hide(bftFragment);
        }
        if (ttyFragment != null) {
            fragmentTransaction.hide(ttyFragment);
        }

        if (successFragment != null) {
            fragmentTransaction.hide(successFragment);
        }
        if (jbyFragment == null) {
            jbyFragment = new FragmentInvestmentJBY();
            fragmentTransaction
                    .add(R.id.fl_content, jbyFragment);
        } else {
            fragmentTransaction.show(jbyFragment);
        }
        fragmentTransaction.commit();
    }

    public void showBftFragment() {
        // Same hide-then-add-or-show sequence as showJbyFragment, with bftFragment as the one made
        // visible.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (jbyFragment != null) {
            fragmentTransaction.hide(jbyFragment);
        }
        if (ttyFragment != null) {
            fragmentTransaction.hide(ttyFragment);
        }

        if (successFragment != null) {
            fragmentTransaction.hide(successFragment);
        }
        if (bftFragment == null) {
            bftFragment = new FragmentInvestmentBFT();
            fragmentTransaction
                    .add(R.id.fl_content, bftFragment);
        } else {
            fragmentTransaction.show(bftFragment);
        }
        fragmentTransaction.commit();
    }

    public void showSuccessFragment() {
        // Same sequence again for the success page, which afterwards also swaps the title-bar
        // buttons.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (jbyFragment != null) {
            fragmentTransaction.hide(jbyFragment);
        }
        if (ttyFragment != null) {
            fragmentTransaction.hide(ttyFragment);
        }
        if (bftFragment != null) {
            fragmentTransaction.hide(bftFragment);
        }
        if (successFragment == null) {
            successFragment = new FragmentInvestmentSuccess();
            fragmentTransaction
                    .add(R.id.fl_content, successFragment);
        } else {
            fragmentTransaction.show(successFragment);
        }
        fragmentTransaction.commit();

        // After success the back button, which asks whether to abandon the investment, is hidden.
        // The close button, which finishes directly, is shown instead.
        btnBack.setVisibility(View.INVISIBLE);
        btnMore.setVisibility(View.VISIBLE);

    }

    // 业务请求
    public void requestProductInfo() {
        HashMap<String, String> formData = RequestParams.create();
        formData.put("method", "mz.app.product.get.simple");
        formData.put("productId", productId + "");

        // A visitor who is not logged in sends no sessionId at all.
        if (UserSession.getInstance().isLogin())
            formData.put("sessionId", UserSession.getInstance().getSessionId());

        // The signature covers only the fields present at this moment, so "sign" is added last and
        // any field put after it would not be covered.
        String sign = SignUtils.sign(formData, "abcdeabcdeabcdeabcdeabcde");
        formData.put("sign", sign);
        HttpClient.post(app.baseUrl, formData,
                new ProductInfoCallback(this), "mz.app.product.get.simple");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 回退
                // Back does not leave directly: it opens a dialog whose "放弃" and "继续投资" buttons go
                // to the cancel and continue listeners.
                showAlertDialog("投资", "是否要取消当前的投资项目？", "放弃", new CancelClickListener(this), "继续投资", new ContinueClickListener(this));
                break;
            case R.id.btn_more:
                finish();
                break;
            default:
                break;
        }
    }

    // 获取未支付订单
    public void loadOrderStatus() {
        HashMap<String, String> formData = RequestParams.create();
        formData.put("method", "mz.app.order.noorder.get");
        // Unlike requestProductInfo, sessionId is sent without checking the login state.
        formData.put("sessionId", UserSession.getInstance().getSessionId());
        String sign = SignUtils.sign(formData, "abcdeabcdeabcdeabcdeabcde");
        formData.put("sign", sign);
        HttpClient.post(app.baseUrl, formData, new NoOrderCallback(this), "mz.app.order.noorder.get");
    }
}
