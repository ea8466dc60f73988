/*
 * Hosts ChatFragment for the customer-service chat and keeps the live activity in the static
 * instance field. onCreate resolves the chat user id, falling back to the application's hxkefuId.
 * It then adds a new fragment, or after recreation reuses the one in the container. onNewIntent
 * keeps this activity for the same user id, and otherwise finishes it and restarts with the new
 * intent.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.brilanor.R;
import com.brilanor.android.brilanor.vendor.kefu.ui.ChatFragment;
import com.brilanor.app.MZApplication;

/**
 * 环信在线客服聊天页面
 *
 */
public class ActivityChat extends EaseBaseActivity {
	private EaseChatFragment chatFragment;
	String chatUserId;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this activity, so
     * destroying an older instance does not clear a newer one.
     */
    public static ActivityChat instance = null;
    private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("在线客服");


        instance = this;
		chatUserId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(chatUserId)) {
            // An absent or empty "userId" falls back to the customer-service account, so chatUserId
            // is never null when onNewIntent compares it.
            chatUserId = ((MZApplication) getApplication()).hxkefuId;
            getIntent().putExtra("userId", chatUserId);
        }
		// The fragment gets the intent extras as arguments, with the fallback id in "userId".
		if (savedInstanceState == null) {
			chatFragment = new ChatFragment();
			//传入参数
			chatFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		} else {
			// After recreation, the fragment manager has restored the fragment, so it is looked up
			// here instead of being added a second time.
			chatFragment = (EaseChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}

        findViewById(R.id.btn_previous).setOnClickListener(new ChatBackClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (instance == this) {
            instance = null;
        }
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // Example: open for a, with a new intent for b or with no userId. equals returns false, so
        // this activity finishes and the intent starts a fresh one that resolves its own user id.
        String newChatUserId = intent.getStringExtra("userId");
        // 判断ActivityChat是不是被同一个用户打开的

        // 是
        if (chatUserId.equals(newChatUserId))
            super.onNewIntent(intent);
        else {
            // 否
            finish();

            startActivity(intent);
        }
    }

}
