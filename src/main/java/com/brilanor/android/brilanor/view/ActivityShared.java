/*
 * Shows the share screen: a prompt line built from the app name, a QR code image, and four buttons
 * that each delegate to ShareHelper. The QR image comes from the stored "qrcodeUrl" when it is
 * non-empty, otherwise from the bundled icon_erweima drawable. onActivityResult hands results to
 * the Umeng SSO handler registered for the request code, so share-platform authorisation can
 * complete. shareHelper lives from onCreate until onDestroy sets it to null.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.ShareHelper;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class ActivityShared extends BaseActivity implements View.OnClickListener {
	private TextView btnBack;
	private TextView titleView;

	private TextView appNameView;
	private ImageView qrcodeView;

	private TextView weiboView;
	private TextView weixinView;
	private TextView friendView;
	private TextView qqView;

	private ShareHelper shareHelper;

	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shared);

		// hasTitleView must run first, because it binds every view that updateButtons writes to.
		this.hasTitleView();
		updateButtons();

		shareHelper = new ShareHelper(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		shareHelper = null;
	}

	private void updateButtons() {
		titleView.setText("推荐给好友");
		btnBack.setText("返回");
		
		// Despite the field's name, shareUrl holds the app name, and it is used only in the prompt
		// text.
		shareUrl = app.getAppName();
		appNameView.setText("让朋友打开微信，扫一扫二维码，即可下载" + shareUrl);
		// A missing or empty stored URL falls back to icon_erweima as the background. Otherwise
		// ImageLoader loads the URL into qrcodeView and is given the same drawable.
		if (!SpUtils.getStringOrEmpty(app, "qrcodeUrl").equals("")) {
			String url = SpUtils.getStringOrEmpty(app, "qrcodeUrl");
			ImageLoader.display(getThisActivity(), url, qrcodeView,
					R.drawable.icon_erweima);
		} else {
			qrcodeView.setBackgroundResource(R.drawable.icon_erweima);
		}
	}

	/**
	 * Despite its name, this binds the title, the QR image and the four share views, and sets this
	 * activity as the click listener on all of them.
	 */
	private void hasTitleView() {
		btnBack = (TextView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.title);

		appNameView = (TextView) findViewById(R.id.tv_app_name);
		qrcodeView = (ImageView) findViewById(R.id.iv_shared_erweima);
		weiboView = (TextView) findViewById(R.id.iv_shared_weibo);
		weixinView = (TextView) findViewById(R.id.iv_shared_weixin);
		friendView = (TextView) findViewById(R.id.iv_shared_friend);
		qqView = (TextView) findViewById(R.id.iv_shared_qq);

		btnBack.setOnClickListener(this);
		qrcodeView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		friendView.setOnClickListener(this);
		qqView.setOnClickListener(this);
	}

	/**
	 * Each share button maps to one ShareHelper method. Any other id, including the QR image,
	 * falls to default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.iv_shared_weibo:
			shareHelper.shareToWeibo();
			break;

		case R.id.iv_shared_weixin:
			shareHelper.shareToWeixin();
			break;

		case R.id.iv_shared_friend:
			shareHelper.shareToWeixinCircle();
			break;

		case R.id.iv_shared_qq:
			shareHelper.shareToQQ();
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A handler is looked up by request code, and results with no matching handler are
		// ignored.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
