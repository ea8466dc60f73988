/*
 * Settings page for the gesture lock, driven by a per-user flag stored under the saved "userId"
 * plus "isSetGesturePwd". onResume reads the flag each time, so returning from
 * ActivityGestureLockSet redraws the switch and shows or hides the change-pattern row. Tapping the
 * switch opens ActivityGestureLockSet in MODE_VERIFY when the flag is on and in MODE_CREATE when
 * it is off. The change row opens ActivityGestureLockSet in MODE_VERIFY_THEN_SET.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.utils.SpUtils;

public class ActivityGestureLockSetting extends BaseActivity implements View.OnClickListener {

    public TextView backButton;
    RelativeLayout switchLayout, guestPwdLayout;
    TextView switchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock_setting);
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is re-read on every resume instead of being cached, so changes made on other
        // screens show here.
        String pref = SpUtils.getString(app, "userId") + "isSetGesturePwd";
        if (SpUtils.getBoolean(app, pref)) {
            switchText.setBackgroundResource(R.drawable.btn_switch_on);
            guestPwdLayout.setVisibility(View.VISIBLE);
        } else {
            switchText.setBackgroundResource(R.drawable.btn_switch_off);
            // INVISIBLE hides the change row but keeps its space in the layout.
            guestPwdLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void updateButtons() {
        /** 返回按钮和标题部分 */
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("手势密码");

        /** 控件 */
        switchLayout = (RelativeLayout) findViewById(R.id.rl_gesturelock_switch);
        switchText = (TextView) findViewById(R.id.text_gesturelock_switch);
        switchLayout.setOnClickListener(this);


        guestPwdLayout = (RelativeLayout) findViewById(R.id.rl_btn_guest_pwd);
        guestPwdLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_gesturelock_switch:
                // The flag is read again at click time, using the same key as onResume.
                String pref = SpUtils.getString(app, "userId") + "isSetGesturePwd";
                if (SpUtils.getBoolean(app, pref)) {
                    Intent intent = new Intent(getContext(), ActivityGestureLockSet.class);
                    // With a pattern already set, the current pattern must be verified first; what
                    // happens after that is decided by ActivityGestureLockSet's handler.
                    intent.putExtra("GestureLockAction", ActivityGestureLockSet.MODE_VERIFY);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), ActivityGestureLockSet.class);
                    intent.putExtra("GestureLockAction", ActivityGestureLockSet.MODE_CREATE);
                    startActivity(intent);
                }
                break;
            case R.id.rl_btn_guest_pwd:
                Intent intent2 = new Intent(getContext(), ActivityGestureLockSet.class);
                // Changing the pattern always starts by checking the current one, and then asks
                // for the new pattern twice.
                intent2.putExtra("GestureLockAction", ActivityGestureLockSet.MODE_VERIFY_THEN_SET);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }
}
