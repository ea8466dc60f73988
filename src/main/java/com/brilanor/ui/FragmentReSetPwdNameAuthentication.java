/*
 * Takes a new trading password as the last step of resetting it and submits it. The commit button
 * and the field's icon are enabled only while the trimmed input has at least six characters. On
 * commit, the password is encoded with app.key and posted to changeTradingPassword with the user
 * id, phone, type 15 and the verification code held by the host ActivityReSetPayPwd. The app
 * object reports the result back through the registered listener. On success the host activity is
 * closed; on failure the message is shown.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.util.Base64Utile;
import com.brilanor.android.brilanor.view.myview.ClearEditText;

import java.util.HashMap;

public class FragmentReSetPwdNameAuthentication extends BaseFragment implements
		View.OnClickListener, MZApplication.ChangeTradingPasswordListener {

	private TextView icon_new_pay_pwd;
	private ClearEditText input_new_pay_pwd;

	private TextView btn_commit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_reset_pay_pwd_name_authentication, container,
				false);

		icon_new_pay_pwd = (TextView) ll.findViewById(R.id.icon_new_pay_pwd);
		input_new_pay_pwd = (ClearEditText) ll
				.findViewById(R.id.input_new_pay_pwd);

		btn_commit = (TextView) ll.findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);

		input_new_pay_pwd.addTextChangedListener(new TextWatcher() {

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

				// The threshold applies after trimming: "  12345 " counts as 5 characters and
				// keeps the button disabled.
				if (s.toString().trim().length() >= 6) {
					icon_new_pay_pwd.setEnabled(true);
				} else {
					icon_new_pay_pwd.setEnabled(false);
				}

				if (s.toString().trim().length() >= 6) {
					btn_commit.setEnabled(true);
				} else {
					btn_commit.setEnabled(false);
				}
			}
		});
		
		// Registers this fragment with the app, so the result of the password change comes back
		// through onChangeTradingPasswordListener.
		app.setChangeTradingPasswordListener(this);

		return ll;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_commit: // 提交
			showDialogForProgress("正在设置新的交易密码");
			HashMap<String, String> hm_set_new_pay_pwd = new HashMap<String, String>();
			hm_set_new_pay_pwd.put("userId", ""
					+ mSharedPreferences.getInt("userId", 0));
			// Only the encoded form of the trimmed input is put in the request, never the raw
			// text.
			hm_set_new_pay_pwd
					.put("new_pay_pwd",
							Base64Utile
									.BASE64EncodeGesturerPassword(
											app.key,
											input_new_pay_pwd.getText()
													.toString().trim()));
			// The verification code was stored on the host activity by the SMS step when it
			// succeeded. The cast requires the host to be ActivityReSetPayPwd.
			hm_set_new_pay_pwd.put("verificode",
					((ActivityReSetPayPwd) getActivity()).verificode);
			hm_set_new_pay_pwd.put("phone", mSharedPreferences.getString(
					"phone", ""));
			hm_set_new_pay_pwd.put("type", "15");
			httpRequestForPost(hm_set_new_pay_pwd,
					MZApplication.changeTradingPassword,
					"FragmentReSetPwdNameAuthentication_hm_set_new_pay_pwd");
			break;

		default:
			break;
		}

	}

	@Override
	public void onChangeTradingPasswordListener(boolean success, String msg) {
		// Closes the progress dialog that onClick opened before the request was sent.
		closeDialog();
		if (success) {
			showMsgForSuccess(msg);
			// On success the whole reset activity finishes, which also leaves this fragment.
			getActivity().finish();
		} else {
			showMsg(msg);
		}
	}

}
