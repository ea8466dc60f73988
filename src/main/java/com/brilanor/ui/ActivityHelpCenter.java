/*
 * Shows a help page in a WebView, taking the URL, title and back-button label from intent extras.
 * Both the back button and the system back key walk back through the WebView history. They finish
 * the activity once there is no history or the view has returned to the starting URL. Links
 * starting with "tel" open the dialer, load errors swap the WebView for the base class's retry
 * view, and a progress bar tracks loading. Page start and end are reported to analytics in
 * onResume and onPause.
 */
package com.brilanor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 帮助中心
 */
public class ActivityHelpCenter extends BaseFragmentActivity{
	private TextView btn_back;
	private WebView webview_adinfo;
	private ProgressBar webview_progress;
	/**
	 * The starting URL, also used by the back rule to decide when to finish.
	 */
	private String url="";
	private String back_title;
	private String title;
	
	private int page=1;
	private int pageSize=100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registered with the application here and removed in onDestroy.
		app.addActivity(this);
		
		setContentView(R.layout.activity_helpcenter);
		
		Intent i = getIntent();
        if (i != null) {
        	// getStringExtra gives null for a missing extra.
        	title=i.getStringExtra("title");
        	back_title=i.getStringExtra("back_title");
            url=i.getStringExtra("url");
        }
		
		// initView assigns webview_adinfo, so it has to run before loadUrl.
		initView();
		
		webview_adinfo.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		app.removeActivity(this);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("ActivityHelpCenter");
		// Page start and end are paired across onResume and onPause; userId is 0 when none is
		// stored.
		StatisticsUtils.PageStart("11",mSharedPreferences.getInt("userId",0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("ActivityHelpCenter");
		StatisticsUtils.PageEnd("11",mSharedPreferences.getInt("userId",0));
	}
	
	/**
	 * 初始化组件
	 */
	@SuppressLint("SetJavaScriptEnabled") public void initView(){
		btn_back=(TextView)findViewById(R.id.btn_back);
		btn_back.setText(back_title);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: open the index, tap an article, press back and the index returns; press
				// back again and the current URL equals url, so the activity finishes.
				if(!webview_adinfo.canGoBack() || webview_adinfo.getUrl()==null || webview_adinfo.getUrl().equals(url)){
					finish();
				}else{
					webview_adinfo.goBack();
				}
			}
		});
		TextView tv_title=(TextView)findViewById(R.id.title);
		tv_title.setText(title);
		
		webview_progress=(ProgressBar)findViewById(R.id.webview_progress);
		
		webview_adinfo=(WebView)findViewById(R.id.webview_adinfo);
		
		// Every load goes to the network and skips the cache.
		webview_adinfo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//重新获取最新网络api接口的值
		
		// 设置缩放
		webview_adinfo.getSettings().setUseWideViewPort(true);
		webview_adinfo.getSettings().setSupportZoom(true);
		webview_adinfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview_adinfo.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
		
		// 支持JavaScript
		webview_adinfo.getSettings().setJavaScriptEnabled(true);
		
		webview_adinfo.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the app handled the URL: "tel" URIs open the dialer
				// prefilled, and everything else loads in this same WebView.
				if (url.startsWith("tel")) {
					Uri mUri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_DIAL, mUri);
					startActivity(it);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, final String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				// The WebView is hidden behind the retry view; retrying reloads the failing URL
				// and shows the WebView again.
				webview_adinfo.setVisibility(View.GONE);
				showError(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						webview_adinfo.loadUrl(failingUrl);
						hideError();
						webview_adinfo.setVisibility(View.VISIBLE);
					}
				});
			}
			
		});
		
		webview_adinfo.setWebChromeClient(new WebChromeClient() {        
		    @Override    
		    public void onProgressChanged(WebView view, int newProgress) {
		        super.onProgressChanged(view, newProgress);
		        
		        webview_progress.setProgress(newProgress);
		        webview_progress.postInvalidate();
		        
		        // The bar disappears once loading reaches 100.
		        if(newProgress==100){
		        	webview_progress.setVisibility(View.GONE);
		        }
		    }        
		});
		
	}
	
	@Override
	public void onBackPressed() {
		// Uses the same rule as the on-screen back button.
		if(!webview_adinfo.canGoBack() || webview_adinfo.getUrl()==null || webview_adinfo.getUrl().equals(url)){
			finish();
		}else{
			webview_adinfo.goBack();
		}
	}
	
}
