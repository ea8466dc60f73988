package com.brilanor.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.brilanor.R;
import com.brilanor.adapter.TabFragmentAdapter;
import com.brilanor.android.brilanor.view.FragmentMsgSystem;
import com.brilanor.android.brilanor.view.FragmentMsgUser;
import com.brilanor.event.MsgEvent;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.im.util.CommonUtils;
import com.brilanor.util.LogUtil;
import com.brilanor.util.MD5Util;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMsg extends BaseFragmentActivity implements View.OnClickListener {
	TabLayout tabLayout;

	private static final String[] CONTENT = new String[] { "公告", "私信" };
	private TextView btn_back;
	private TextView title;
	private ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_msg);
		initView();
		EventBus.getDefault().register(this);
	}

	private TextView titile_system_count;
	private TextView titile_user_count;
	private TextView titile_kefu_count;

	private void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText("活动");
		title = (TextView) findViewById(R.id.title);
		title.setText("消息");

		pager = (ViewPager) findViewById(R.id.fragment_pager);
		pager.setAdapter(new TabFragmentAdapter.Builder(getSupportFragmentManager()).addTitles(CONTENT).addFragment(new FragmentMsgSystem()).addFragment(new FragmentMsgUser()).build());
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		tabLayout.setupWithViewPager(pager);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				if(position == 1&&app.sp.getInt("userId", 0)==0){
					startActivity(new Intent(ActivityMsg.this , ActivityLogin.class));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		titile_system_count = (TextView) findViewById(R.id.titile_system_count);
		titile_user_count = (TextView) findViewById(R.id.titile_user_count);
		titile_kefu_count = (TextView) findViewById(R.id.titile_kefu_count);

		findViewById(R.id.fab).setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		LogUtil.mzlog("pager.getCurrentItem():" + pager.getCurrentItem());
		
		if (app.sp.getInt("userId", 0) == 0 && pager.getCurrentItem() == 1) {
			pager.setCurrentItem(0);
		}

		if (app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
			titile_system_count.setVisibility(View.VISIBLE);
			titile_system_count.setText(app.sp.getInt("unreadSystemMsgCount", 0) + "");
			LogUtil.mzlog("unreadSystemMsgCount:" + app.sp.getInt("unreadSystemMsgCount", 0) + "");
		} else {
			titile_system_count.setVisibility(View.INVISIBLE);
		}

		if (app.sp.getInt("unreadUserMsgCount", 0) > 0) {
			titile_user_count.setVisibility(View.VISIBLE);
			titile_user_count.setText(app.sp.getInt("unreadUserMsgCount", 0) + "");
			LogUtil.mzlog("unreadUserMsgCount:" + app.sp.getInt("unreadUserMsgCount", 0) + "");
		} else {
			titile_user_count.setVisibility(View.INVISIBLE);
		}

		if (MZHXSDKHelper.getInstance().isLogined()
				&& EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount() > 0) {
			titile_kefu_count.setVisibility(View.VISIBLE);
			titile_kefu_count.setText(EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount()
					+ "");
		} else {
			titile_kefu_count.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MsgEvent event) {
		if (app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
			titile_system_count.setVisibility(View.VISIBLE);
			titile_system_count.setText(app.sp.getInt("unreadSystemMsgCount", 0) + "");
		} else {
			titile_system_count.setVisibility(View.INVISIBLE);
		}

		if (app.sp.getInt("unreadUserMsgCount", 0) > 0) {
			titile_user_count.setVisibility(View.VISIBLE);
			titile_user_count.setText(app.sp.getInt("unreadUserMsgCount", 0) + "");
		} else {
			titile_user_count.setVisibility(View.INVISIBLE);
		}

		if (EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount() > 0) {
			titile_kefu_count.setVisibility(View.VISIBLE);
			titile_kefu_count.setText(EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount()
					+ "");

		} else {
			titile_kefu_count.setVisibility(View.INVISIBLE);
		}
	}

	public void login(final String currentUsername, final String currentPassword) {
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		final ProgressDialog pd = new ProgressDialog(ActivityMsg.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		pd.setMessage("正在联系客服，请稍等...");
		pd.show();
		System.currentTimeMillis();
		EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
			@Override
			public void onSuccess() {
				pd.dismiss();
				// 登录成功跳转界面
				app.setUserName(currentUsername);
				app.setPassword(currentPassword);
				startActivity(new Intent(ActivityMsg.this, ActivityChat.class));
				try {
					// 加载本地群组和会话
					EMChatManager.getInstance().loadAllLocalGroups();
					EMChatManager.getInstance().loadAllConversations();

				} catch (Exception e) {
					e.printStackTrace();
					// 加载失败则退出登录
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							app.logout(null);
							Toast.makeText(ActivityMsg.this, "锟斤拷录失锟斤拷", 0).show();
						}
					});
					return;
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(final int code, final String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(ActivityMsg.this, "锟斤拷录失锟斤拷" + message, 0).show();
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;
		case R.id.fab:
			if(app.sp.getInt("userId", 0)==0){
				startActivity(new Intent(this , ActivityLogin.class));
			}else if (MZHXSDKHelper.getInstance().isLogined()) {
				startActivity(new Intent(ActivityMsg.this, ActivityChat.class));
			} else {
				login(MD5Util.hashKeyForDisk(app.sp.getString("hx_userId", "sample_user")), MD5Util.hashKeyForDisk(app.sp.getString("hx_psw", "123456")));
			}
			break;

		default:
			break;
		}
	}

}
