/*
 * Screen with four share buttons and a back button, all bound in init to this activity as the
 * single click listener. onClick dispatches on the clicked view's id: back finishes the activity,
 * and each share button posts through the application's shared mController with its own
 * SHARE_MEDIA platform. Each share call passes an anonymous listener that reports start and
 * outcome by toast. The activity registers itself with app in onCreate and removes itself in
 * onDestroy. Between onResume and onPause it times the page for analytics under one fixed page
 * name.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 类描述：推荐给朋友
 */
public class ActivityShareToFriends extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * 返回 
	 */
	private TextView btn_back;
	
	/**
	 * 微信好友按钮
	 */
	private TextView btn_weixing;
	/**
	 * 朋友圈按钮
	 */
	private TextView btn_weixing_pyq;
	/**
	 * 短信按钮
	 */
	private TextView btn_sms;
	/**
	 * 微博按钮
	 */
	private TextView btn_weibo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the two calls must be kept together.
		app.addActivity(this);
		// The layout must be set before init, because init looks up every button with findViewById
		// and a view missing from the layout would come back null and fail at setOnClickListener.
		setContentView(R.layout.activity_share_to_friends);
		init();
		// Runs only after init has bound every button and its listener.
		super.setShareSecondInit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the start and end
		// pair up as one visit.
		MobclickAgent.onPageStart("ActivityShareToFriends");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityShareToFriends");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	public void init() {
		btn_back = (TextView) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("更多");

		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("推荐给朋友");

		btn_weibo = (TextView) this.findViewById(R.id.btn_weibo);
		btn_weibo.setOnClickListener(this);
		btn_weixing = (TextView) this.findViewById(R.id.btn_weixing);
		btn_weixing.setOnClickListener(this);
		btn_weixing_pyq = (TextView) this.findViewById(R.id.btn_weixing_pyq);
		btn_weixing_pyq.setOnClickListener(this);
		btn_sms = (TextView) this.findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Every bound button routes here, and the branch is chosen by the view id.
		switch (view.getId()) {
		case R.id.btn_back:// 返回
			finish();
			break;
		case R.id.btn_tel:// 打电话
			Uri uri = Uri.parse("tel:4000000000");
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(it);
			break;
		case R.id.btn_weibo:// 微博分享
			// Posts to the Weibo platform through the application-wide controller, and the
			// listener turns the callback's status code into toasts.
			app.mController.postShare(ActivityShareToFriends.this, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {


                @Override
                public void onStart() {
                    Toast.makeText(ActivityShareToFriends.this, "开始分享.", Toast.LENGTH_SHORT).show();
                }



                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                    // Code 200 counts as success. Any other code shows the failure toast with the
                    // code in brackets, and -101 also appends the not-authorised text. So -101
                    // gives "分享失败[-101] 没有授权", while 500 gives "分享失败[500] " with only a trailing
                    // space.
                    if (eCode == 200) {
                        Toast.makeText(ActivityShareToFriends.this, "分享成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        String eMsg = "";
                        if (eCode == -101){
                            eMsg = "没有授权";
                        }
                        Toast.makeText(ActivityShareToFriends.this, "分享失败[" + eCode + "] " +
                               eMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            });
			break;
		case R.id.btn_weixing:// 微信分享
			// Same flow as the Weibo branch but for the WeChat friend platform. The listener body
			// is a copy, so a change to the messages or status codes has to be made in all four
			// share branches.
			app.mController.postShare(ActivityShareToFriends.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {


                @Override
                public void onStart() {
                    Toast.makeText(ActivityShareToFriends.this, "开始分享.", Toast.LENGTH_SHORT).show();
                }



                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                	if (eCode == 200) {
                        Toast.makeText(ActivityShareToFriends.this, "分享成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        String eMsg = "";
                        if (eCode == -101){
                            eMsg = "没有授权";
                        }
                        Toast.makeText(ActivityShareToFriends.this, "分享失败[" + eCode + "] " +
                               eMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            });
			break;
		case R.id.btn_weixing_pyq:// 微信朋友圈分享
			// WeChat Moments target, with the same listener as the other branches.
			app.mController.postShare(ActivityShareToFriends.this, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {


                @Override
                public void onStart() {
                    Toast.makeText(ActivityShareToFriends.this, "开始分享.", Toast.LENGTH_SHORT).show();
                }



                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                    if (eCode == 200) {
                        Toast.makeText(ActivityShareToFriends.this, "分享成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        String eMsg = "";
                        if (eCode == -101){
                            eMsg = "没有授权";
                        }
                        Toast.makeText(ActivityShareToFriends.this, "分享失败[" + eCode + "] " +
                               eMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            });
			break;
		case R.id.btn_sms:// 短信分享
			// SMS target, with the same listener as the other branches.
			app.mController.postShare(ActivityShareToFriends.this, SHARE_MEDIA.SMS, new SocializeListeners.SnsPostListener() {


                @Override
                public void onStart() {
                    Toast.makeText(ActivityShareToFriends.this, "开始分享.", Toast.LENGTH_SHORT).show();
                }



                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
                    if (eCode == 200) {
                        Toast.makeText(ActivityShareToFriends.this, "分享成功.", Toast.LENGTH_SHORT).show();
                    } else {
                        String eMsg = "";
                        if (eCode == -101){
                            eMsg = "没有授权";
                        }
                        Toast.makeText(ActivityShareToFriends.this, "分享失败[" + eCode + "] " +
                               eMsg,Toast.LENGTH_SHORT).show();
                    }
                }
            });
			break;
		// An id with no case here does nothing.
		default:
			break;
		}
	}
}
