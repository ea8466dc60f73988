/*
 * Shows a fixed screen after a successful redeem, with the redeem-success title. The back and next
 * buttons both just close the activity, and setupContent adds nothing.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;

public class RedeemSuccessActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_success);
        // setContentView must come first because setupToolbar looks up views by id in that layout.
        setupToolbar();
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupToolbar() {
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("赎回成功");
    }

    @Override
    protected void setupContent() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back case falls through to next, so both buttons share the same finish() call.
            case R.id.btn_back:
            case R.id.btn_next:
                finish();
                break;
            default:
                break;
        }
    }
}
