/*
 * Builds a dialog that shows, for three fixed amounts (500,000, 1,000,000 and 5,000,000 元), a
 * total at 13% plus a product rate and the part added by that rate alone. Builder.create does all
 * the work. It inflates the layout, picks the wording and rate from the level, and wires a close
 * button and a button that opens a web page built from the user id and wealth value in the app's
 * preferences. Level 0 uses nextLevelProGain and shows 1 star; any other level uses productGain
 * and shows that level.
 */
package com.brilanor.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.ui.ActivityWebView;

public class AlertDialogForLevelIncome extends Dialog {
    public Context context;
    /**
     * 用户等级
     */
    public int level;
    /**
     * 同级产品收益率
     */
    public float productGain;
    /**
     * 升至下个等级产品收益率
     */
    public float nextLevelProGain;

    /**
     * The dialog only stores these values; Builder.create renders the text from its own arguments.
     */
    public AlertDialogForLevelIncome(Context context, int theme, int level, float productGain, float nextLevelProGain) {
        super(context, theme);
        this.context = context;
        this.level = level;
        this.productGain = productGain;
        this.nextLevelProGain = nextLevelProGain;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only outside taps are blocked; cancellability otherwise keeps the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Holds the context used to inflate and to start the web page; create returns a fully filled
     * dialog.
     */
    public static class Builder {
        private Context context;
        private String positiveButtonText;
        private View contentView;

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private String negativeButtonText;
        private TextView text_level_title, text_level_1, text_level_2, text_level_3,
                text_income_title, text_income_1, text_income_2, text_income_3;
        public MZApplication app;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Resolves the string resource through the builder's context.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a new layout and rebinds the TextView fields, so the builder's view
         * fields always point at the latest dialog.
         */
        public AlertDialogForLevelIncome create(final MZApplication app, final int level, final float productGain, float nextLevelProGain) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            this.app = app;
            final AlertDialogForLevelIncome dialog = new AlertDialogForLevelIncome(context,
                    R.style.Dialog, level, productGain, nextLevelProGain);
            View layout = inflater.inflate(R.layout.dialog_alert_for_level_income, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            text_level_title = (TextView) layout.findViewById(R.id.text_level_title);
            text_level_1 = (TextView) layout.findViewById(R.id.text_level_1);
            text_level_2 = (TextView) layout.findViewById(R.id.text_level_2);
            text_level_3 = (TextView) layout.findViewById(R.id.text_level_3);

            text_income_title = (TextView) layout.findViewById(R.id.text_income_title);
            text_income_1 = (TextView) layout.findViewById(R.id.text_income_1);
            text_income_2 = (TextView) layout.findViewById(R.id.text_income_2);
            text_income_3 = (TextView) layout.findViewById(R.id.text_income_3);

            // Level 0 is presented as a loss against reaching 1 star, using the next level's rate
            // rather than the current one.
            if (level == 0) {
                text_level_title.setText(TextUtils.intToString(1) + "星VIP用户");
                text_income_title.setText("收益损失");
                // Rates are percentages. With nextLevelProGain 2, this passes 500000 × (0.13 +
                // 0.02) = 75000 to round.
                text_level_1.setText(TextUtils.round(500000 * ((0.13f + (nextLevelProGain / 100))), 0, 0) + "元");
                text_level_2.setText(TextUtils.round(1000000 * ((0.13f + (nextLevelProGain / 100))), 0, 0) + "元");
                text_level_3.setText(TextUtils.round(5000000 * ((0.13f + (nextLevelProGain / 100))), 0, 0) + "元");

                // The gain alone is wrapped in a red font tag. With nextLevelProGain 2, the first
                // row passes 500000 × 0.02 = 10000 to round.
                text_income_1.setText(Html
                        .fromHtml("<html><font color=\"#d4191a\">"
                                + TextUtils.round(500000 * (nextLevelProGain / 100), 0, 1) + "</font>元</html>"));
                text_income_2.setText(Html
                        .fromHtml("<html><font color=\"#d4191a\">"
                                + TextUtils.round(1000000 * (nextLevelProGain / 100), 0, 1) + "</font>元</html>"));
                text_income_3.setText(Html
                        .fromHtml("<html><font color=\"#d4191a\">"
                                + TextUtils.round(5000000 * (nextLevelProGain / 100), 0, 1) + "</font>元</html>"));
            } else {
                text_level_title.setText(TextUtils.intToString(level) + "星VIP用户");
                text_income_title.setText("收益增加");
                // With productGain 1.5, the second row passes 1000000 × 0.145 = 145000 to round
                // and its income row passes 15000.
                text_level_1.setText(TextUtils.round(500000 * ((0.13f + (productGain / 100))), 0, 0) + "元");
                text_level_2.setText(TextUtils.round(1000000 * ((0.13f + (productGain / 100))), 0, 0) + "元");
                text_level_3.setText(TextUtils.round(5000000 * ((0.13f + (productGain / 100))), 0, 0) + "元");
                text_income_1.setText(Html
                        .fromHtml("<html><font color=\"#d4191a\">"
                                + TextUtils.round(500000 * (productGain / 100), 0, 1) + "</font>元</html>"));
                text_income_2.setText(Html
                        .fromHtml("<html><font color=\"#d4191a\">"
                                + TextUtils.round(1000000 * (productGain / 100), 0, 1) + "</font>元</html>"));
                text_income_3.setText(Html
                        .fromHtml("<html><font color=\"#d4191a\">"
                                + TextUtils.round(5000000 * (productGain / 100), 0, 1) + "</font>元</html>"));
            }

            // set the close button
            TextView btnClose = (TextView) layout.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // cancel rather than dismiss, so any cancel listener set on the dialog also
                    // runs.
                    dialog.cancel();
                }
            });

            TextView btnToUserLevel = (TextView) layout.findViewById(R.id.btn_user_level);
            btnToUserLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent toHelpCenter = new Intent(Builder.this.context,
                            ActivityWebView.class);
                    toHelpCenter.putExtra("title", "我的星级");
                    toHelpCenter.putExtra("back_title", "首页");
                    // userId and wealthValue are read from the app's preferences at click time,
                    // with 0 when either is missing.
                    toHelpCenter.putExtra("url", MZApplication.ZIYUAN_URL + "app/mvip.htm?userId=" + app.sp.getInt("userId", 0) + "&grow=" + app.sp.getInt("wealthValue", 0));
                    Builder.this.context.startActivity(toHelpCenter);
                }
            });
            // Sets the same inflated layout as the dialog content and returns the dialog unshown;
            // the caller must call show.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
