/*
 * Adds a share button to the web page screen, using its own layout and reading a ShareContent from
 * the "share_content" extra. The button is made visible, enabled and wired to a ShareHelper only
 * when that content exists and its isShare flag is true; otherwise the button keeps the state the
 * layout gives it.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.model.ShareContent;
import com.brilanor.android.brilanor.util.ShareHelper;
import com.umeng.socialize.sso.UMSsoHandler;

public class ActivityWebViewForBanner extends ActivityWebView implements View.OnClickListener {
	/**
	 * 分享按钮
	 */
	private TextView shareButton;
	/**
	 * 分享辅助类
	 */
	private ShareHelper shareHelper;

	@Override
	public int updateButtons() {
		return R.layout.activity_webview_for_banner;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareHelper = null;
	}

	@Override
	public void hasTitleView() {
		super.hasTitleView();

		shareButton = (TextView) findViewById(R.id.btn_share);
		ShareContent data = (ShareContent) getIntent().getSerializableExtra("share_content");
		// shareHelper is only created in this branch, so the btn_share click listener is
		// registered only together with a helper that is ready to use.
		if (data != null && data.isShare() == true) {
			shareButton.setVisibility(View.VISIBLE);
			shareButton.setEnabled(true);
			shareButton.setOnClickListener(this);
			shareHelper = new ShareHelper(this);
			shareHelper.setShareContent(data);
		}
	}

	@Override
	public void onClick(View view) {
		// The parent handles btn_back; this switch adds the share action on top of it.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_share:
			shareHelper.openShare();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new ShareHelper is built for each result so its social service can look up the SSO
		// handler for this request code, after the parent has already offered the same result to
		// the app's controller.
		ShareHelper shareHelper = new ShareHelper(this);
		UMSsoHandler ssoHandler = shareHelper.socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
