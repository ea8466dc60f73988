/*
 * Runs every gesture-pattern flow on one screen, with the current flow held in mode. onResume
 * picks the flow from the intent's "GestureLockAction" extra, which defaults to MODE_CREATE.
 * onPatternDetected then acts on mode: it can move CREATE to CONFIRM, or VERIFY_THEN_SET to
 * CREATE, across successive drawings, and it keeps the first drawing in firstPattern. Each outcome
 * posts retryWhat, successWhat or verifySuccessWhat to GestureSetHandler after a delay, and the
 * follow-up happens there. Verification reads the stored pattern under the saved "userId" plus
 * "GesturePassword", the same key the unlock screen uses.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.gusturelock.LockPatternView;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.utils.SpUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ActivityGestureLockSet extends BaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener {

    /**
     * common
     **/
    public static int MODE_SET = 0; // 设置
    public static int MODE_CREATE = 1; // 设置
    public static int MODE_CONFIRM = 2; // 确认
    public static int MODE_VERIFY = 3; // 验证
    public static int MODE_VERIFY_THEN_SET = 4;

    /**
     * Controls
     **/
    TextView msgText;
    private TextView jumpText, forgetPwdText;
    LockPatternView lockPatternView;

    /**
     * others
     **/
    public int retryWhat = 100;
    public int successWhat = 200;
    public int verifySuccessWhat = 300;
    /**
     * Holds the Arrays.toString text of the first accepted drawing, which the confirm step
     * compares against.
     */
    public String firstPattern = "";
    /**
     * This is the starting flow; onResume overwrites it for every extra value except MODE_CREATE.
     */
    public int mode = MODE_CREATE;
    private Handler handler = new GestureSetHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock_set);
        updateButtons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The extra is read again in each branch, and a missing extra counts as MODE_CREATE. The
        // MODE_CREATE branch does not assign mode, so a flow already moved to CONFIRM stays there.
        // onResume runs on every resume, so a VERIFY_THEN_SET flow that had moved on to CREATE is
        // set back to VERIFY_THEN_SET.
        if (getIntent().getIntExtra("GestureLockAction", MODE_CREATE) == MODE_SET) {
            msgText.setText("请设置你的手势密码");
            lockPatternView.clearPattern();
            // Only MODE_SET shows the skip text and hides the forgot-password text.
            jumpText.setVisibility(View.VISIBLE);
            forgetPwdText.setVisibility(View.INVISIBLE);

            mode = MODE_SET;
        } else if (getIntent().getIntExtra("GestureLockAction", MODE_CREATE) == MODE_CREATE) {
            msgText.setText("请输入你的手势密码");
            lockPatternView.clearPattern();

        } else if (getIntent().getIntExtra("GestureLockAction", MODE_CREATE) == MODE_VERIFY) {
            msgText.setText("请输入你当前的手势密码");
            lockPatternView.clearPattern();
            mode = MODE_VERIFY;
        } else if (getIntent().getIntExtra("GestureLockAction", MODE_CREATE) == MODE_VERIFY_THEN_SET) {
            msgText.setText("请输入你当前的手势密码");
            lockPatternView.clearPattern();
            mode = MODE_VERIFY_THEN_SET;
        }

    }

    public void updateButtons() {

        msgText = (TextView) findViewById(R.id.text_msg);

        jumpText = (TextView) findViewById(R.id.tv_jump);
        jumpText.setOnClickListener(this);
        forgetPwdText = (TextView) findViewById(R.id.btn_forget_pwd);
        forgetPwdText.setOnClickListener(this);

        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_pwd:
                showAlertDialog("提示", "您确认退出当前账号，重新设置手势密码吗？", "取消", new ForgetPwdCancelListener(this), "确认", new ForgetPwdConfirmListener(this));
                break;
            case R.id.tv_jump:
                // The first skip shows a hint dialog and sets "isFirst", and closing is left to
                // JumpDialogListener. Later skips just finish.
                if (!SpUtils.getBoolean(app, "isFirst")) {
                    showAlertDialog("提示", "您还可以在更多页面中进行手势密码设置！", null, null, "我知道了", new JumpDialogListener(this));
                    SpUtils.putBoolean(app, "isFirst", true);
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPatternStart() {
        msgText.setText("");
    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {

        // Too-short drawings are rejected in every mode with mode unchanged, and their retry waits
        // two seconds instead of one.
        if (pattern.size() < 4) {
            msgText.setText(String.format(Locale.CHINA, "至少连接%d个点", 4));
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Message msg = handler.obtainMessage();
            msg.what = retryWhat;
            handler.sendMessageDelayed(msg, 2000);
        } else if (mode == MODE_SET) {
            // The single drawing is accepted as is, and successWhat follows one second later.
            firstPattern = Arrays.toString(pattern.toArray());
            msgText.setText("设置成功");

            Message msg = handler.obtainMessage();
            msg.what = successWhat;
            handler.sendMessageDelayed(msg, 1000);
        } else if (mode == MODE_CREATE) {
            // The first drawing is kept and the next drawing becomes the confirmation.
            firstPattern = Arrays.toString(pattern.toArray());
            mode = MODE_CONFIRM;
            msgText.setText("请再一次输入您的手势密码！");

            Message msg = handler.obtainMessage();
            msg.what = retryWhat;
            handler.sendMessageDelayed(msg, 1000);
        } else if (mode == MODE_CONFIRM) {
            String second = Arrays.toString(pattern.toArray());

            // On a mismatch, mode stays CONFIRM and firstPattern is kept, so every later drawing
            // is checked against that same first drawing.
            if (firstPattern.equals(Arrays.toString(pattern.toArray()))) {
                msgText.setText("设置成功");

                Message msg = handler.obtainMessage();
                msg.what = successWhat;
                handler.sendMessageDelayed(msg, 1000);
            } else {
                msgText.setText("手势密码错误，请再一次输入！");
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                Message msg = handler.obtainMessage();
                msg.what = retryWhat;
                handler.sendMessageDelayed(msg, 1000);
            }
        } else if (mode == MODE_VERIFY) {
            String second = Arrays.toString(pattern.toArray());
            String pref = SpUtils.getString(app, "userId") + "GesturePassword";
            String result = SpUtils.readString(app, pref);
            // A match posts verifySuccessWhat rather than successWhat, so the handler can tell
            // verification apart from setting.
            if (result.equals(second)) {
                msgText.setText("验证成功");
                Message msg = handler.obtainMessage();
                msg.what = verifySuccessWhat;
                handler.sendMessageDelayed(msg, 1000);
            } else {
                msgText.setText("手势密码错误，请再一次输入！");
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                Message msg = handler.obtainMessage();
                msg.what = retryWhat;
                handler.sendMessageDelayed(msg, 1000);
            }
        } else if (mode == MODE_VERIFY_THEN_SET) {
            String second = Arrays.toString(pattern.toArray());
            String pref = SpUtils.getString(app, "userId") + "GesturePassword";
            String result = SpUtils.readString(app, pref);
            if (result.equals(second)) {
                // After a correct check, the next two drawings go through the create-then-confirm
                // path.
                mode = MODE_CREATE;
                msgText.setText("验证成功,请输入你新的手势密码");
                Message msg = handler.obtainMessage();
                msg.what = retryWhat;
                handler.sendMessageDelayed(msg, 1000);
            } else {
                msgText.setText("手势密码错误，请再一次输入！");
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                Message msg = handler.obtainMessage();
                msg.what = retryWhat;
                handler.sendMessageDelayed(msg, 1000);
            }
        }
    }
}
