package com.brilanor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.MsgBean;
import com.brilanor.event.MsgEvent;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ActivityMsgInfo extends ActivityWebView implements MZApplication.GetMsgInfoListener{

	int messageType = 1;
	String content="";
	String messageId="";
	int isFromGetui = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		messageType = getIntent().getIntExtra("messageType",0);
		messageId = getIntent().getStringExtra("messageId");
		isFromGetui = getIntent().getIntExtra("isFromGetui",0);
		initView();
	}
	
	@Override
	public int getViewResId(){
		return R.layout.activity_msg_info;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/**umeng 统计*/
		MobclickAgent.onPageStart("ActivityMsgInfo");
		app.setGetMsgInfoListener(this);//注册回调消息接口 
		closeDialog();
		showDialogForProgress("");
		HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("messageId",messageId);
		if(messageType == 3){
			hm.put("pushType", "3");
		}else if(messageType == 4){
			hm.put("pushType", "4");
		}
		httpRequestForPost(hm,app.getMsgInfoNew,"app.getMsgInfo");
		webViewGlobal.addJavascriptInterface(this);
		if(isFromGetui == 1 || getIntent().getIntExtra("read", 1) == 0){// 推送或消息列表中的未读消息
			if(messageType == 3 || messageType == 1){//个人消息
				mSharedPreferences.edit().putInt("unreadUserMsgCount", mSharedPreferences.getInt("unreadUserMsgCount", 0) - 1).commit();
				MsgEvent mMsgEvent = new MsgEvent();
				mMsgEvent.setTotalMsg(mSharedPreferences.getInt("unreadUserMsgCount", 0));
				EventBus.getDefault().post(mMsgEvent);
			}else if(messageType == 4 || messageType == 2){//公共消息
				mSharedPreferences.edit().putInt("unreadSystemMsgCount", mSharedPreferences.getInt("unreadSystemMsgCount", 0) - 1).commit();
				MsgEvent mMsgEvent = new MsgEvent();
				mMsgEvent.setTotalMsg(mSharedPreferences.getInt("unreadSystemMsgCount", 0));
				EventBus.getDefault().post(mMsgEvent);
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/**umeng 统计*/
		MobclickAgent.onPageEnd("ActivityMsgInfo");
		StatisticsUtils.PageEnd("19",mSharedPreferences.getInt("userId", 0));
	}
	
	/**初始化UI
	 * 
	 * */
	public void initView(){
		if(messageType == 1){
			((TextView)this.findViewById(R.id.title)).setText("消息详情");
		}else if(messageType == 2){
			((TextView)this.findViewById(R.id.title)).setText("公告详情");
		}
	}
	
	
	
	/**获取消息回调
	 * @param success true表示成功； false表示失败
	 * @param msg 提示消息内容
	 * @param mMsgBean 消息实例
	 * */
	@Override
	public void onGetMsgInfoListener(boolean success, String msg,
			MsgBean mMsgBean) {
		closeDialog();
		if(success){
			if(mMsgBean != null){
				((TextView)this.findViewById(R.id.title)).setText("消息详情");
				url = mMsgBean.getUrl();
				if(TextUtils.isEmpty(url)){
					webViewGlobal.getWebView().getSettings().setTextSize(WebSettings.TextSize.LARGEST);
					webViewGlobal.getWebView().loadDataWithBaseURL(null, mMsgBean.getMessageContent(), "text/html", "utf-8", null);
				}else{
					LogUtil.mzlog("url="+mMsgBean.getUrl());
					if(url.startsWith("http") || url.startsWith("https")){
						webViewGlobal.loadUrl(url);
					}else{
						webViewGlobal.getWebView().getSettings().setTextSize(WebSettings.TextSize.LARGEST);
						webViewGlobal.getWebView().loadDataWithBaseURL(null, mMsgBean.getMessageContent(), "text/html", "utf-8", null);
					}
				}
			}else{
				((TextView)this.findViewById(R.id.title)).setText("无标题");
				showMsg("消息加载失败！");
			}
		}else{
			showMsg("消息加载失败！");
		}
	}
}
