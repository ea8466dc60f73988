/*
 * Shows the details of one discount passed in by the launching intent, and reacts to the use
 * button according to the discount's type. onCreate reads the DiscountItem first, then
 * updateButtons binds the views and fills them from it, so the field must be set before that call.
 * In onClick, type 4 shows a dialog handled by DiscountUseListener, type 6 opens ActivityWithdraw,
 * and any other type posts a DiscountUseEvent on the default EventBus.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.event.discount.DiscountUseEvent;
import com.brilanor.android.brilanor.model.discount.DiscountItem;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class ActivityDiscountInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Set once in onCreate and read by both updateButtons and onClick, so both rely on it being
     * non-null.
     */
    DiscountItem discount;

    /**
     * View
     **/
    private TextView backButton, titleText;
    private TextView nameText,  denominationText, expiredText, conditionsText, useButton, descriptionLabel,
            describeText, percentageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_info);
        // The intent must carry a Bundle under "bundle" with the DiscountItem under "discount", or
        // the next line dereferences null.
        Bundle data = getIntent().getBundleExtra("bundle");
        discount = (DiscountItem) data.getSerializable("discount");
        updateButtons();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * init View and set Listener for the buttons
     */
    private void updateButtons() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setText("我的优惠");
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setText("优惠详情");
        nameText = (TextView) findViewById(R.id.text_title);
        // 优惠券面额
        denominationText = (TextView) findViewById(R.id.tv_denomination);
        // 优惠券有效期至
        expiredText = (TextView) findViewById(R.id.tv_expired);
        // 优惠券使用条件
        conditionsText = (TextView) findViewById(R.id.tv_conditions);
        // 优惠券描述
        describeText = (TextView) findViewById(R.id.tv_describe);
        // "%"
        percentageText = (TextView) findViewById(R.id.tv_percentage);
        // 优惠券面额描述
        descriptionLabel = (TextView) findViewById(R.id.tv_description);
        // 优惠券去使用
        useButton = (TextView) findViewById(R.id.tv_to_use);
        useButton.setOnClickListener(this);


        nameText.setText(discount.getName());
        if (discount.getType() == 3) {
            descriptionLabel.setText("优惠费率");
            // The stored fee is scaled by 0.01 before display, and the percent sign is shown
            // beside it.
            Double fees = discount.getFees() * (double) 0.01;

            // Smaller rates get more decimals so a digit stays visible: fees 0.05 gives 0.0005 and
            // "%.4f" shows "0.0005"; 0.5 gives 0.005 and "%.3f" shows "0.005"; 30 gives 0.3 and
            // "%.2f" shows "0.30".
            if (fees < 0.001) {
                denominationText.setText(String.format("%.4f", fees));
            } else if (fees < 0.01) {
                denominationText.setText(String.format("%.3f", fees));
            } else {
                denominationText.setText(String.format("%.2f", fees));
            }

            //显示%
            percentageText.setVisibility(View.VISIBLE);

        } else {
            descriptionLabel.setText("券面额");
            denominationText.setText("¥" + discount.getMoney());
            //隐藏%
            percentageText.setVisibility(View.GONE);
        }
        // Validity is shown as start and end joined by "~", each in whatever string form the model
        // returns.
        expiredText.setText(discount.getEffectTime() + "~" + discount.getExpireTime());
        // Type 1 has a fixed condition text. Every other type shows the quota with two decimals in
        // the Chinese locale, so a quota of 1000 reads "投资满1000.00元即可使用".
        if (discount.getType() == 1) {
            conditionsText.setText("嘉禾用户可使用");
        } else {
            conditionsText.setText(String.format(Locale.CHINA, "投资满%.2f元即可使用", discount.getQuota()));
        }
        describeText.setText(discount.getDescription());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_to_use:
                // 去使用

                if (discount.getType() == 4) {
                    // Type 4 only shows this dialog. No event is posted, and the dialog's button
                    // goes to DiscountUseListener.
                    showAlertDialog("成功", "恭喜您，10元现金红包成功使用，已汇入您的嘉禾账户余额，请查收！", null, null, "知道了", new DiscountUseListener(this));
                } else if (discount.getType() == 6) {
                    startActivity(new Intent(this, ActivityWithdraw.class));
                } else {
                    // This activity does not finish itself here; whatever subscribes to the event
                    // decides what happens next.
                    EventBus.getDefault().post(new DiscountUseEvent());
                }
                break;
        }
    }

}
