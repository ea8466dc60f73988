/*
 * Collects a feedback message with a category, posts it to MZApplication.APP_feedback and reports
 * the outcome. The activity registers itself with app as the feedback listener in onCreate and
 * clears the listener in onDestroy. Submitting from onClick opens a progress dialog. The answer
 * arrives through onFeedBackCommentListener, which closes the dialog and either shows the error or
 * closes the page three seconds after success. The radio group keeps type in step with the chosen
 * category.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActivityFeedBack extends BaseFragmentActivity implements
		MZApplication.FeedBackCommentListener, View.OnClickListener {

	private TextView btn_back, btn_feedback_commit, btn_tel, btn_time;
	
	private RadioGroup rg_feedback;
	
	private EditText tv_feedback;
	
	/**
	 * 反馈类型 2.建议 3.出错 4.求助
	 */
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_feedback);
		init();
		app.setFeedBackCommentListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityFeedBack");
		// Page code "8" is reported with the stored user id, or 0 when none is stored; it is
		// paired with PageEnd in onPause.
		StatisticsUtils.PageStart("8",mSharedPreferences.getInt("userId", 0)); 
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityFeedBack");
		StatisticsUtils.PageEnd("8",mSharedPreferences.getInt("userId", 0)); 
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the listener registration made in onCreate before the activity is removed from
		// app.
		app.setFeedBackCommentListener(null);
		app.removeActivity(this);
	}

	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		rg_feedback = (RadioGroup) findViewById(R.id.rg_feedback);
		rg_feedback.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//建议
				if (checkedId == R.id.rb_jianyi) {
					type = 2;
				//出错
				} else if (checkedId == R.id.rb_chucuo) {
					type = 3;
				//求助
				} else if (checkedId == R.id.rb_qiuzhu) {
					type = 4;
				} 
				
			}
		});
		// Checking the first option fires the listener above, so type is set the same way as a
		// user's choice; the field already starts at 2.
		rg_feedback.check(R.id.rb_jianyi);
		
		tv_feedback = (EditText) findViewById(R.id.tv_feedback);
		// This watcher uses btn_feedback_commit, which is looked up only further down; that works
		// because the watcher first runs on a later edit. Its length check is not trimmed, so
		// spaces alone enable the button.
		tv_feedback.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(tv_feedback.getText().toString().length() > 0){
					btn_feedback_commit.setEnabled(true);
				}else{
					btn_feedback_commit.setEnabled(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		btn_feedback_commit = (TextView) findViewById(R.id.btn_feedback_commit);
		btn_feedback_commit.setOnClickListener(this);
	}

	@Override
	public void onFeedBackCommentListener(boolean isSuccess, String msg) {
		closeDialog();
		if (isSuccess) {
			showMsgForSuccess("提交成功！");
			Message m = new Message();
			// The empty message only carries the delay; handleMessage ignores its contents and
			// finishes the activity about 3000 ms later.
			mHandler.sendMessageDelayed(m, 3000);
		} else {
			showMsg(msg);
		}
	}
	
	// Closes the page a moment after a successful submit
	private Handler mHandler = new Handler(){
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        finish();
	    }
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			
			break;

		case R.id.btn_feedback_commit:
			// These checks use the trimmed text: more than 500 characters is refused, 1 to 500 is
			// sent, and whitespace-only input falls through to the empty-input message. For
			// example, 501 letters shows the limit message and nothing is posted.
			if (tv_feedback.getText().toString().trim().length() > 500) {
				showMsg("不能超过500字！");
			}else if (tv_feedback.getText().toString().trim().length() > 0) {
				showDialogForProgress("正在提交您的意见...");
				HashMap<String, String> hm = new HashMap<String, String>();
				// userId is added only when a nonzero id is stored; otherwise the request carries
				// no userId key at all.
				if (mSharedPreferences.getInt("userId", 0) != 0) {
					hm.put("userId",
							mSharedPreferences.getInt("userId", 0) + "");
				}
				hm.put("type", type + "");
				hm.put("appver", app.getAppVersionName());
				hm.put("content", tv_feedback.getText().toString().trim());
				httpRequestForPost(hm, MZApplication.APP_feedback, "app.APP_feedback");
			}else{
				showMsg("输入框不能为空！");
			}

			break;
		case R.id.btn_tel:
			// 声明隐式intent
			Uri uri = Uri.parse("tel:4000000000");
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		default:
			break;
		}

	}

}
