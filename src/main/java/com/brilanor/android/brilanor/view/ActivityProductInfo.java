/*
 * Shows one product's details in a fragment chosen by product type and handles its commit and
 * calculator buttons. onCreate reads productId, then setupToolbar finds the commit button,
 * setupContent attaches click listeners, and updateButtons requests the product, whose reply goes
 * to ProductCallback. A BookingFinishEvent triggers the same request again. Commit sends a
 * logged-out user to login and otherwise sends a signed status-refresh request.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.calculator.Calculator;
import com.brilanor.android.brilanor.entity.BookingFinishEvent;
import com.brilanor.android.brilanor.entity.ProductEntities.Product;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.npackage.product.BaseProductInfoFragment;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.RequestBuilder;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityProductInfo extends BaseActivity implements View.OnClickListener {

    public int productId = 0;

    BaseProductInfoFragment productFragment;

    TextView commitButton;
    Product product = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_info);

        // A missing extra leaves productId at 0, which is then sent as is.
        productId = getIntent().getIntExtra("productId", 0);

        // setupToolbar must come first, since setupContent sets a listener on the commit button it
        // looks up.
        setupToolbar();
        setupContent();
        updateButtons();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();
        commitButton = (TextView) findViewById(R.id.btn_commit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookingFinishEvent event) {
        updateButtons();
    }


    @Override
    protected void setupContent() {
        super.setupContent();

        View calculate = findViewById(R.id.btn_calculator);

        // The calculator button may be absent from the layout, so it is wired only when found.
        if (calculate != null)
            calculate.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * Only the first call picks a fragment: type 3 uses TTY, 5 uses JBY, anything else BFT; later
     * calls rebind the existing fragment, so its type is fixed after the first product shown.
     */
    public void showProduct(Product product) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (productFragment == null) {
            switch (product.getProductType()) {
                case 3:
                    productFragment = FragmentProductInfoTTY.newInstance(product);
                    break;
                case 5:
                    productFragment = FragmentProductInfoJBY.newInstance(product);
                    break;
                default:
                    productFragment = FragmentProductInfoBFT.newInstance(product);
            }
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            ft.replace(R.id.fl_content, productFragment).commitAllowingStateLoss();
        } else {
            productFragment.bindProductInfo(product);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                if (!UserSession.getInstance().isLogin()) {
                    Intent intent = new Intent(this.app, ActivityLogin.class);
                    startActivity(intent);
                } else {
                    this.refreshProductStatus(productId);
                }
                break;
            case R.id.btn_calculator:
                // A tap on the calculator does nothing while product is null.
                if (product != null)
                    new Calculator().show(product, this);
                break;
        }
    }

    public void updateButtons() {
        HttpClient.send(new RequestBuilder("mz.app.product.get")
                        .addParam("productId", productId)
                , new ProductCallback(this));
    }

    /**
     * The parameter shadows the productId field; it is sent as a string and the signature is added
     * last, covering method and productId only.
     */
    public void refreshProductStatus(int productId) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.product.status.refresh");
        params.put("productId", "" + productId);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.send(app.apiUrl, params, new RefreshStatusCallback(this,productId),"mz.app.product.status.refresh");
    }

}
