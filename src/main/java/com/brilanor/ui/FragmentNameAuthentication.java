/*
 * Collects a real name and an ID number, and keeps the commit button enabled only while both are
 * non-blank. A separate label mirrors the ID in blocks of four. Tapping commit shows a progress
 * dialog and posts the user id, name and ID through httpRequestForPost. The result arrives later
 * through onNameAuthenticationListener, which this fragment registers on app in onCreateView and
 * clears in onDestroy. On success it stores the verified state and the name in mSharedPreferences
 * and moves the host activity to its next step; on failure it shows the returned message.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FragmentNameAuthentication extends BaseFragment implements View.OnClickListener, MZApplication.NameAuthenticationListener {

    private TextView btn_commit;
    private EditText input_real_name;
    private EditText input_sfz_code;
    private TextView text_sfz_code;
    private TextView title_msg;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Clears the callback so that a late authentication result is not delivered to a destroyed
        // fragment.
        app.setNameAuthenticationListener(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentNameAuthentication");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each stretch of time the
        // screen is visible is timed as one page view.
        MobclickAgent.onPageStart("FragmentNameAuthentication");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_name_authentication, container, false);
        btn_commit = (TextView) ll.findViewById(R.id.btn_commit);

        input_real_name = (EditText) ll.findViewById(R.id.input_real_name);
        input_sfz_code = (EditText) ll.findViewById(R.id.input_sfz_code);
        text_sfz_code = (TextView) ll.findViewById(R.id.text_sfz_code);

        input_real_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run this same check and read both fields, so the button state is
                // right whichever field changed. Trimming means input made only of spaces keeps
                // the button disabled.
                if(input_real_name.getText().toString().trim().length()>0&&input_sfz_code.getText().toString().trim().length()>0){
                    btn_commit.setEnabled(true);
                }else{
                    btn_commit.setEnabled(false);
                }
                if(input_real_name.getText().toString().length()>0){

                }
            }
        });
        input_sfz_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(input_real_name.getText().toString().trim().length()>0&&input_sfz_code.getText().toString().trim().length() > 0){
                    btn_commit.setEnabled(true);
                }else{
                    btn_commit.setEnabled(false);
                }

                // Show the ID number grouped in blocks of four
                if(s != null & s.toString().trim().length() > 0){
                    text_sfz_code.setVisibility(View.VISIBLE);

                    if(s.toString().trim().length()<=4){
                        // Up to four characters there is nothing to split, so only a trailing
                        // space is added; for example "123" shows as "123 ".
                        text_sfz_code.setText(s.toString().trim()+" ");
                    }else if(s.toString().trim().length()>4&s.toString().trim().length()<9){
                        StringBuilder str = new StringBuilder(s.toString().trim());
                        str.insert(4, " ");
                        text_sfz_code.setText(str.toString());
                    }else if(s.toString().trim().length()>8&s.toString().trim().length()<=12){
                        StringBuilder str = new StringBuilder(s.toString().trim());
                        str.insert(4, " ");
                        str.insert(9, " ");
                        text_sfz_code.setText(str.toString());
                    }else if(s.toString().trim().length()>12&s.toString().trim().length()<=16){
                        StringBuilder str = new StringBuilder(s.toString().trim());
                        str.insert(4, " ");
                        str.insert(9, " ");
                        str.insert(14, " ");
                        text_sfz_code.setText(str.toString());
                    }else if(s.toString().trim().length()>16&s.toString().trim().length()<=20){
                        StringBuilder str = new StringBuilder(s.toString().trim());
                        str.insert(4, " ");
                        str.insert(9, " ");
                        str.insert(14, " ");
                        str.insert(19, " ");
                        text_sfz_code.setText(str.toString());
                    }

                }else{
                    // Blank input empties and hides the label, so no stale grouping stays on
                    // screen.
                    text_sfz_code.setText("");
                    text_sfz_code.setVisibility(View.GONE);
                }



            }
        });
        btn_commit.setOnClickListener(this);
        // Registered here, after the views exist, because the callback reads input_real_name when
        // it stores the name.
        app.setNameAuthenticationListener(this);
        return ll;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_commit:
                // The dialog stays up until onNameAuthenticationListener calls closeDialog, which
                // it does on both success and failure.
                showDialogForProgress("正在认证");
                HashMap<String, String> hm = new HashMap<String, String>();
                // A missing stored userId is sent as "0". The name and ID are trimmed, matching
                // the check that enabled the button.
                hm.put("userId",  mSharedPreferences.getInt("userId", 0)+"");
                hm.put("userName", input_real_name.getText().toString().trim()+"");
                hm.put("identNum", input_sfz_code.getText().toString().trim()+"");
                httpRequestForPost(hm, MZApplication.APP_realAuthentication, "app.APP_realAuthentication");
                break;
            default:

                break;
        }
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
        }
    };

    @Override
    public void onNameAuthenticationListener(boolean success, String msg) {
        closeDialog();
        if(success){
            showMsgForSuccess("认证成功!");
            // Each flag is committed before the switch, so the next step already sees the user as
            // verified. The cast that follows requires the host activity to be
            // ActivityNameAuthenticationAndSetPayPwd.
            mSharedPreferences.edit().putInt("isVerify", 1).commit();
            mSharedPreferences.edit().putInt("verifyStatus", 1).commit();
            mSharedPreferences.edit().putString("realName", input_real_name.getText().toString().trim()+"").commit();
            ((ActivityNameAuthenticationAndSetPayPwd) getActivity()).switchToStepB();
        }else{
            showMsg(msg);
        }
    }
}
