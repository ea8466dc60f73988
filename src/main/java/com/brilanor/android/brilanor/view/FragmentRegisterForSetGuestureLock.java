/*
 * Registration step where the user draws a gesture pattern on LockPatternView; only the finished
 * pattern is acted on. Fewer than 4 cells puts the view in Wrong mode and posts message 100, which
 * after 2 seconds shows "设置失败" and clears the drawing. Four or more cells shows "设置成功", keeps the
 * pattern as text in patternText and posts message 200 after one second.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.gusturelock.LockPatternView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 设置就手势密码
 */
public class FragmentRegisterForSetGuestureLock extends BaseFragment implements View.OnClickListener, LockPatternView.OnPatternListener {


    LockPatternView lockPatternView;
    TextView messageView;

    /**
     * These values must match the literal case labels in handleMessage. Changing only the field
     * would send the message to no case.
     */
    public int wrongPatternMsg = 100;
    public int successMsg =200;
    public String patternText="";

    public static int STEP_FIRST=1;
    public static int STEP_SECOND=2;
    public static int STEP_THIRD=3;

    public int currentStep=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_register_gesture_lock, container, false);
        initViews(rootLayout);
        return rootLayout;
    }
    private void initViews( View rootLayout) {
        messageView = (TextView) rootLayout.findViewById(R.id.text_msg);
        lockPatternView = (LockPatternView) rootLayout.findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
    }

    @Override
    public void onClick(View v) {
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
        if (pattern.size() < 4) {
            messageView.setText(String.format(Locale.CHINA,"至少连接%d个点",4));
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Message wrongMessage = handler.obtainMessage();
            wrongMessage.what = wrongPatternMsg;
            // The delay leaves the Wrong display on screen long enough to be seen before it is
            // cleared.
            handler.sendMessageDelayed(wrongMessage, 2000);
        }
        else {
            messageView.setText("设置成功");
            // Arrays.toString joins each Cell's toString as "[a, b, ...]". The stored text
            // therefore depends on how Cell formats itself.
            patternText = Arrays.toString(pattern.toArray());
            Message successMessage = handler.obtainMessage();
            successMessage.what = successMsg;
            handler.sendMessageDelayed(successMessage, 1000);
        }
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * handleMessage runs there and can touch the views.
     */
    private Handler handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100: {
                    messageView.setText("设置失败");
                    lockPatternView.clearPattern();
                }
                break;
                case 200:{
                }
            }
        }
    };

}
