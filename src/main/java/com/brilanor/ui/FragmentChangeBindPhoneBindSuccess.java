/*
 * Shows the last step of changing the bound phone. It displays the number now stored under "phone"
 * in shared preferences in red italics, and offers two buttons: one opens the personal info screen
 * and the other returns to the main screen. Page visits are reported to Umeng analytics between
 * onResume and onPause.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 类功能说明： 绑定手机成功回调界面
 * 
 * 
 */
public class FragmentChangeBindPhoneBindSuccess extends BaseFragment implements View.OnClickListener{
	
	private TextView text_new_phone;
	private TextView btn_back_persion_info;
	private TextView btn_back_main;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout. fragment_change_bind_phone_bind_success, container,false);
		
		text_new_phone = (TextView) ll.findViewById(R.id.text_new_phone);
		btn_back_persion_info = (TextView) ll.findViewById(R.id.btn_back_persion_info);
		btn_back_persion_info.setOnClickListener(this);
		btn_back_main = (TextView) ll.findViewById(R.id.btn_back_main);
		btn_back_main.setOnClickListener(this);
		
		// Reads the number that the new-phone step saved on success; if the preference is empty,
		// only the leading sentence appears.
		text_new_phone.setText(Html.fromHtml("<html> 您已成功更换手机号为"+"<font size=\"+4\" color=\"#f04f4b\"><i>"+mSharedPreferences.getString("phone", "")+"</i></font></html>"));
		
		return ll;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the analytics page time covers only the span while
		// this screen is visible.
		MobclickAgent.onPageStart("FragmentChangeBindPhoneBindSuccess");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FragmentChangeBindPhoneBindSuccess");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back_persion_info:
			Intent toActivityPersionInfo = new Intent(getActivity(),ActivityPersonInfo.class);
			getActivity().startActivity(toActivityPersionInfo);
			// Finishing the host activity takes the bind flow off the back stack, so pressing Back
			// on the info screen does not return here.
			getActivity().finish();
			break;
			
		case R.id.btn_back_main:
			app.finshActivityStartNewMain();
			break;

		default:
			break;
		}
	}

}
