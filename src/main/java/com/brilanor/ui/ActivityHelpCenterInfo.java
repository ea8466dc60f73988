/*
 * Shows one help article: the title goes into a text view and the HTML body, both taken from
 * intent extras, renders in a WebView. The back button finishes the activity, and onResume and
 * onPause report page start and end to analytics.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助中心详情
 */
public class ActivityHelpCenterInfo extends BaseFragmentActivity{
	String title="";
	String content="";
	private TextView btn_back;
	private TextView textview_title;
	private WebView webview_msg_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_helpcenter_info);
		
		app.addActivity(this);
		
		// Both extras are read before initView, because initView displays them.
		title=(String) getIntent().getStringExtra("title");
		content=(String) getIntent().getStringExtra("content");
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		app.removeActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("ActivityHelpCenterInfo");
		// Page start and end are paired across onResume and onPause; userId is 0 when none is
		// stored.
		StatisticsUtils.PageStart("12",mSharedPreferences.getInt("userId",0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("ActivityHelpCenterInfo");
		StatisticsUtils.PageEnd("12",mSharedPreferences.getInt("userId",0));
	}
	
	/**
	 * 初始化组件
	 */
	public void initView(){
		btn_back=(TextView)findViewById(R.id.btn_back);
		// The header shows fixed labels, "back" and "detail", instead of values from the intent.
		btn_back.setText("返回");
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title=(TextView)findViewById(R.id.title);
		tv_title.setText("详情");
		
		textview_title=(TextView)findViewById(R.id.textview_title);
		
		webview_msg_content=(WebView)findViewById(R.id.webview_msg_content);
		
		textview_title.setText(title);
		
		// The HTML comes from the string itself with a null base URL, so relative links in content
		// have nothing to resolve against.
		webview_msg_content.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		
		// JavaScript inside the article is allowed, and the default WebChromeClient takes the
		// page's browser-chrome callbacks.
		webview_msg_content.getSettings().setJavaScriptEnabled(true); 
		webview_msg_content.setWebChromeClient(new WebChromeClient());
	}
}
