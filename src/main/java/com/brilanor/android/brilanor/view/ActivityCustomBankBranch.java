/*
 * Lets the user type a branch name and returns it to the screen that started this one. Save sends
 * the text back in the "branchName" extra with result code 201 and closes; cancel closes without
 * setting a result.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

/**
 * 自定义支行
 */
public class ActivityCustomBankBranch extends BaseActivity implements View.OnClickListener{
    private TextView backBtn;
    private TextView titleView;
    private TextView saveBtn;

    private ClearEditText branchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_branch);

        updateButtons();
    }

    public void updateButtons(){
        backBtn = (TextView)findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        backBtn.setText("取消");

        titleView = (TextView)findViewById(R.id.title);
        titleView.setText("自定义支行");

        saveBtn = (TextView)findViewById(R.id.btn_action_save);
        saveBtn.setText("保存");
        saveBtn.setOnClickListener(this);

        branchInput = (ClearEditText)findViewById(R.id.input_custom_branch);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                // setResult is not called here, so the caller receives the default cancelled
                // result.
                finish();
                break;
            case R.id.btn_action_save:
                //判断是否有输入
                if(branchInput.getText().toString().length() > 0){
                    //把结果直接返回到上面的界面
                    Intent intent = new Intent();
                    // Any non-empty text is accepted without trimming; empty input leaves the
                    // screen open and shows no message.
                    intent.putExtra("branchName",branchInput.getText().toString());
                    // The caller has to recognise this result by code 201, not by RESULT_OK.
                    setResult(201, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
