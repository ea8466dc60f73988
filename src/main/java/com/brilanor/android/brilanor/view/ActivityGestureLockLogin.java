/*
 * Unlocks the app by checking a drawn gesture against the pattern stored for the current user.
 * Storage keys are the saved "userId" followed by "GesturePassword" or "GestureErrorCount", so
 * every account keeps its own pattern and failure count. A drawing that is too short or wrong
 * shows the Wrong state and posts retryWhat to LoginHandler after one second. A match resets the
 * count and finishes this screen. A fifth failure resets the count, logs out, posts
 * KefuRefreshEvent and opens ActivityLogin.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.gusturelock.LockPatternView;
import com.brilanor.android.brilanor.model.KefuRefreshEvent;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.utils.ActivityStack;
import com.brilanor.android.brilanor.utils.FormatUtils;
import com.brilanor.android.brilanor.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ActivityGestureLockLogin extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    /**
     * Controls
     **/
    TextView messageText, usernameText;
    LockPatternView lockPatternView;

    private TextView forgetPwdButton;

    /**
     * others
     **/
    private int errorCount = 0;
    /**
     * Receives the delayed retry messages that onPatternDetected posts with retryWhat.
     */
    private Handler handler = new LoginHandler(this);
    public int retryWhat = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock_login);
        // 错误次数随用户保存，重建页面或重启应用后接着计数
        errorCount = SpUtils.getInt(app, SpUtils.getString(app, "userId") + "GestureErrorCount");
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Overridden empty, so the base class's version of this check does not run on the unlock
     * screen itself.
     */
    @Override
    protected void checkGestureLock() {
    }

    public void updateButtons() {

        usernameText = (TextView) findViewById(R.id.text_username);
        String mobile = SpUtils.getString(app, "mobile");
        // Only the masked form of the stored mobile number is displayed.
        String mobileStar = FormatUtils.maskMobile(mobile);
        usernameText.setText(mobileStar);

        messageText = (TextView) findViewById(R.id.text_msg);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);

        forgetPwdButton = (TextView) findViewById(R.id.btn_forget_pwd);
        forgetPwdButton.setOnClickListener(this);
    }

    private void hasTitleView() {
        // Both buttons are handled by the listener objects passed in, which get this activity.
        showAlertDialog("提示", "您确认退出当前账号，重新设置手势密码吗？", "取消", new LogoutCancelListener(this), "确认", new LogoutConfirmListener(this));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_forget_pwd:
                hasTitleView();
                break;
            default:
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, ActivityStack.finishAll is also called.
        ActivityStack.getInstance().finishAll();

    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {

        // Drawings shorter than four cells are rejected before any comparison and are not counted
        // as failed attempts.
        if (pattern.size() < 4) {
            messageText.setText(String.format(Locale.CHINA, "至少连接%d个点", 4));
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Message msg = handler.obtainMessage();
            msg.what = retryWhat;
            handler.sendMessageDelayed(msg, 1000);
        } else {
            String pref = SpUtils.getString(app, "userId") + "GesturePassword";
            String result = SpUtils.readString(app, pref);
            String errorKey = SpUtils.getString(app, "userId") + "GestureErrorCount";
            // The drawing is compared as the Arrays.toString text of its cells, so the stored
            // value must be in the same text form.
            String second = Arrays.toString(pattern.toArray());
            if (result.equals(second)) {
                SpUtils.putInt(app, errorKey, 0);
                SpUtils.putBoolean(app, "homekeydown", false);
                this.finish();
            } else {
                errorCount++;
                SpUtils.putInt(app, errorKey, errorCount);
                // Remaining chances are 5 minus the count: the third failure shows "还有2次机会".
                messageText.setText(String.format(Locale.CHINA, "手势密码输入错误,还有%d次机会", 5 - errorCount));
                if (errorCount >= 5) {
                    // Reset before logging out, here and in the stored count, so a later attempt
                    // starts again from five.
                    errorCount = 0;
                    SpUtils.putInt(app, errorKey, errorCount);
                    UserSession.getInstance().logout();
                    EventBus.getDefault().post(new KefuRefreshEvent());
                    // 跳转页面
                    Intent intent = new Intent(app, ActivityLogin.class);
                    startActivity(intent);
                    this.finish();
                } else {
                    // Below five failures the screen stays open, and the retry message follows one
                    // second later.
                    lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    Message msg = handler.obtainMessage();
                    msg.what = retryWhat;
                    handler.sendMessageDelayed(msg, 1000);
                }
            }
        }
    }
}
