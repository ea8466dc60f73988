/*
 * Shows a service-area page in a WebView from an intent URL and title, and lets the page's
 * JavaScript open native product screens. initView wires the views and WebView clients, and then
 * onCreate sets the title and loads the URL. The page reaches androidJS under the name "demo"; its
 * jumpToProduct reads a modelId and id from JSON and starts the matching product activity. Links
 * starting with "tel" open the dialer, SSL errors cancel loading, and other load errors show the
 * base class's retry view.
 */
package com.brilanor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.activeandroid.util.Log;
import com.brilanor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务专区详情
 */
public class ActivityServiceInfo extends BaseFragmentActivity{
	private TextView btn_back;
	private WebView webview_adinfo;
	private ProgressBar webview_progress;
	private String url="";
	private TextView tv_title;
	String title="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app.addActivity(this);
		
		setContentView(R.layout.activity_adinfo);
		
		url=getIntent().getStringExtra("url");
		title=getIntent().getStringExtra("title");
		// initView assigns tv_title at its end, so setText must come after it.
		initView();
		tv_title.setText(title);
		webview_adinfo.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		app.removeActivity(this);
	}
	
	/**
	 * 初始化组件
	 */
	@SuppressLint("SetJavaScriptEnabled") public void initView(){
		btn_back=(TextView)findViewById(R.id.btn_back);
		btn_back.setText("返回");
		
		webview_progress=(ProgressBar)findViewById(R.id.webview_progress);
		
		webview_adinfo=(WebView)findViewById(R.id.webview_adinfo);
		
		webview_adinfo.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the app handled the URL: "tel" URIs open the dialer, and
				// everything else loads in this WebView.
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
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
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
        
        webview_adinfo.getSettings().setJavaScriptEnabled(true);
		
		// 设置缩放
		webview_adinfo.getSettings().setUseWideViewPort(true);
		webview_adinfo.getSettings().setSupportZoom(true);
		webview_adinfo.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		// Page scripts call demo.jumpToProduct(json); only methods marked @JavascriptInterface are
		// reachable from the page.
		webview_adinfo.addJavascriptInterface(new androidJS(),"demo");
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Assigned last; onCreate fills it in after initView returns.
		tv_title=(TextView)findViewById(R.id.title);
	}
	
	final class DemoJavaScriptInterface {

	    DemoJavaScriptInterface() {
	    	Log.i("aaaa", "create DemoJavaScriptInterface");
	    }

	    /**
	     * This is not called on the UI thread; it posts a runnable to the UI thread.
	     */
	    @JavascriptInterface
	    public void jumpToProduct() {
	        mHandler.post(new Runnable() {
	            public void run() {
	            }
	        });
	    }
	}
	
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
	
	/**
	 * The WebView calls these methods on its own background thread, not the UI thread.
	 */
	class androidJS {
		@JavascriptInterface
		public void jumpToProduct(String json){
			// A null argument is logged as "null" through the string concatenation.
			Log.e("webview:",json+"");
			// Both default to 0, so malformed JSON or missing keys fall through both branches and
			// nothing opens.
			int modelId=0;
			int id=0;
			
			try {
				JSONObject mbjosn = new JSONObject(json);
				
				modelId = mbjosn.optInt("modelId");
				id = mbjosn.optInt("id");
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			// Example: {"modelId":9,"id":42} opens ActivityProductInforSeven with extra id 42. Any
			// modelId other than 7 or 9 is ignored.
			if(modelId==7){
				Intent intent=new Intent(ActivityServiceInfo.this, ActivityProductInfo.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}else if(modelId==9){
				Intent intent=new Intent(ActivityServiceInfo.this, ActivityProductInforSeven.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}
	}
}
