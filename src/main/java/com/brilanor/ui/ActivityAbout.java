/*
 * Shows the about screen. On creation it registers itself with the application as the
 * version-check listener and posts a check request. The answer, delivered to
 * onCheckAppVersionListener, sets status_check_update and the text of the update row. A click on
 * that row is dispatched on the stored state: state 2 opens a dialog that can start the APK
 * download service, state 4 resends the check, and states 1 and 3 do nothing. The other rows open
 * in-app web pages, the dialer or the app market, or copy contact strings to the clipboard.
 * onResume and onPause log page start and end both to Umeng and to the local statistics table.
 */
package com.brilanor.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.AdBean;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.AlertDialogWithDownload;
import com.brilanor.util.ClipboardManagerUtil;
import com.brilanor.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One onClick handles every clickable row by switching on the view id, and the version answer
 * arrives through the application listener interface.
 */
public class ActivityAbout extends BaseFragmentActivity implements
		MZApplication.CheckAppVersionListener, View.OnClickListener {
	private TextView btn_back;
	private TextView btn_about;
	private TextView btn_money_safe;
	private TextView btn_check_update;
	private TextView btn_evaluate;
	private TextView btn_service_phone;
	private TextView btn_service_weixin;
	private TextView btn_service_weibo;

	private TextView text_check_update;

	private RelativeLayout rl_about;
	private RelativeLayout rl_money_safe;
	private RelativeLayout rl_check_update;
	private RelativeLayout rl_evaluate;
	private RelativeLayout rl_service_phone;
	private RelativeLayout rl_service_weixin;
	private RelativeLayout rl_service_weibo;
	private RelativeLayout rl_qq_qiye;
	private AlertDialogWithDownload.Builder builder;
	/**
	 * The dialog's own button callbacks call alertDialog.cancel(), so this field must hold the
	 * created dialog before it is shown.
	 */
	private Dialog alertDialog;

	/**
	 * Only the version callback and the state-4 retry change this value. Until the first answer
	 * arrives it stays 1, so taps on the update row do nothing.
	 */
	private int status_check_update = 1; // 1为 检测新版本 2为 发现新版本 3为当前是最新版本 4为网络错误
											// 点击后恢复为1，
	private String updateText = "";
	private String downLoadUrl = "";

	private TextView app_version;
	private TextView app_support;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with removeActivity in onDestroy, so the application's activity list never keeps
		// this screen after it is destroyed.
		app.addActivity(this);
		setContentView(R.layout.activity_about);
		initView();

		// The listener is set before the request goes out; its callback is what moves
		// status_check_update out of 1.
		app.setCheckAppVersionListener(this);

		// 请求服务器检查新版本
		HashMap<String, String> rp = new HashMap<String, String>();
		rp.put("appName", "妙资财富");
		rp.put("versionName", "" + app.getAppVersionName());
		httpRequestForPost(rp, MZApplication.APP_CheckVersion,
				"ActivityAbout");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityAbout");
		// Page mark "1" identifies this screen in the local table, and userId falls back to 0 when
		// none is stored. Pairing this with onPause gives one start row and one end row per
		// visible span.
		StatisticsUtils.PageStart("1",
				mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityAbout");
		StatisticsUtils.PageEnd("1",
				mSharedPreferences.getInt("userId", 0));
	}

	public void initView() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setText("更多");
		btn_back.setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("关于妙资");

		app_version = (TextView) findViewById(R.id.app_version);
		app_support = (TextView) findViewById(R.id.app_support);
		// fromHtml turns the font tag into a coloured span inside the label.
		app_support.setText(Html
				.fromHtml("<html>妙资财富整体互联网金融解决方案由<font color=\"#4a4a4a\">示例科技</font>提供</html>"));
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_money_safe = (RelativeLayout) findViewById(R.id.rl_money_safe);
		rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);
		rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
		rl_service_phone = (RelativeLayout) findViewById(R.id.rl_service_phone);
		// The WeChat row is looked up by R.id.rl_weixing, the same id its onClick case uses.
		rl_service_weixin = (RelativeLayout) findViewById(R.id.rl_weixing);
		rl_service_weibo = (RelativeLayout) findViewById(R.id.rl_weibo);
		rl_qq_qiye = (RelativeLayout) findViewById(R.id.rl_qq_qiye);

		btn_about = (TextView) findViewById(R.id.btn_about);
		btn_money_safe = (TextView) findViewById(R.id.btn_money_safe);
		btn_check_update = (TextView) findViewById(R.id.btn_check_update);
		text_check_update = (TextView) findViewById(R.id.text_check_update);
		btn_evaluate = (TextView) findViewById(R.id.btn_evaluate);

		// Listeners go on the rl_ rows, not on their btn_ text views (the back button aside), so
		// onClick matches row ids.
		rl_about.setOnClickListener(this);
		rl_evaluate.setOnClickListener(this);
		rl_check_update.setOnClickListener(this);

		btn_service_phone = (TextView) findViewById(R.id.btn_service_phone);
		btn_service_weixin = (TextView) findViewById(R.id.btn_service_weixin);
		btn_service_weibo = (TextView) findViewById(R.id.btn_service_weibo);
		rl_money_safe.setOnClickListener(this);

		rl_service_phone.setOnClickListener(this);
		rl_service_weixin.setOnClickListener(this);
		rl_service_weibo.setOnClickListener(this);
		rl_qq_qiye.setOnClickListener(this);
		app_version.setText("V" + app.getAppVersionName());
	}

	/**
	 * Builds one page-indicator dot per ad: a 20x20 RadioButton with a 2-pixel right margin and a
	 * transparent button drawable, so only the selector background shows. An empty list leaves the
	 * group empty.
	 */
	public void initPage(RadioGroup radiogroup_ad_rotator_page,
			ArrayList<AdBean> AdList) {
		radiogroup_ad_rotator_page.removeAllViews();
		for (AdBean bean : AdList) {
			RadioButton rb = new RadioButton(ActivityAbout.this);
			rb.setBackgroundResource(R.drawable.point_btn_selector);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(20, 20);
			lp.rightMargin = 2;
			rb.setButtonDrawable(ActivityAbout.this.getResources().getDrawable(
					android.R.color.transparent));
			rb.setLayoutParams(lp);
			radiogroup_ad_rotator_page.addView(rb);
		}
	}

	/**
	 * Pager adapter that creates one ImageView per ad and keys each page by that view.
	 */
	class AdAdapter extends PagerAdapter {

		private ArrayList<AdBean> adList;

		public AdAdapter(ArrayList<AdBean> mimglist) {
			adList = mimglist;
		}

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ActivityAbout.this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// When IMAGE_CACHE.get returns false, the bitmap is cleared so the page shows no
			// image. The tag records which URL the view was built for.
			iv.setTag(adList.get(position).getImage_url());
			if (!MZApplication.IMAGE_CACHE.get(adList.get(position)
					.getImage_url(), iv)) {
				iv.setImageBitmap(null);
			}

			container.addView(iv);
			return iv;
		}

		/**
		 * Removes the view that instantiateItem added; this works because instantiateItem returned
		 * the view itself as the page key, which isViewFromObject compares by identity.
		 */
		@Override
		public void destroyItem(View view, int arg1, Object arg2) {
			((ViewPager) view).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is saved, and restoreState ignores whatever it is given.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/**
	 * Same behaviour as AdAdapter, line for line.
	 */
	class AdAdapter_1 extends PagerAdapter {

		private ArrayList<AdBean> adList;

		public AdAdapter_1(ArrayList<AdBean> mimglist) {
			adList = mimglist;
		}

		@Override
		public int getCount() {
			return adList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ActivityAbout.this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setTag(adList.get(position).getImage_url());
			if (!MZApplication.IMAGE_CACHE.get(adList.get(position)
					.getImage_url(), iv)) {
				iv.setImageBitmap(null);
			}

			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(View view, int arg1, Object arg2) {
			((ViewPager) view).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}

	/**
	 * A success with a URL moves to state 2 unless a download is already running; in that case
	 * only a toast appears and the state is unchanged. A success without a URL gives state 3, and
	 * a failure gives state 4, so the next tap resends the check. For example, in state 2
	 * updateText holds three labelled parts: the new version, the date formatted by
	 * TimeUtils.timeForDateAndMonth, and the feature text.
	 */
	@Override
	public void onCheckAppVersionListener(boolean isSuccess, String message,
			String downLoadUrl, String appVersion, String updateEntry,
			long updateDate, int isForceUpdate) {
		// Closes any progress dialog before the row text is changed.
		closeDialog();
		if (isSuccess) {
			// A null or empty URL is read as the app already being current.
			if (downLoadUrl != null && downLoadUrl.length() > 0) { // 此downloadUrl是最新版本的下载地址
				// 发现新版本
				if (!app.getIsDownload()) {
					status_check_update = 2;
					this.downLoadUrl = downLoadUrl;
					updateText = "新版本号：" + appVersion + "\n更新时间："
							+ TimeUtils.timeForDateAndMonth(updateDate)
							+ "\n新版本特性：\n" + updateEntry;
					text_check_update.setText("发现新版本，点击升级   ");
				} else {
					Toast.makeText(this, "正在下载最新版本", Toast.LENGTH_SHORT).show();
				}
			} else { // downloadUrl为空 当前已是最新版本
				status_check_update = 3;
				text_check_update.setText("当前为最新版本   ");
			}
		} else {
			status_check_update = 4;
			text_check_update.setText("已经是最新版本   ");
			showMsg("已经是最新版本！");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rl_about:
			Intent toActivityServiceInfo = new Intent(ActivityAbout.this,
					ActivityWebView.class);
			toActivityServiceInfo.putExtra("title", "妙资介绍");
			toActivityServiceInfo.putExtra("url", MZApplication.ZIYUAN_URL
					+ "about.html");
			startActivity(toActivityServiceInfo);
			break;
		case R.id.rl_money_safe:
			Intent toActivityServiceInfo_safe = new Intent(ActivityAbout.this,
					ActivityWebView.class);
			toActivityServiceInfo_safe.putExtra("url",
					MZApplication.ZIYUAN_URL + "apphelp/safe.html");
			toActivityServiceInfo_safe.putExtra("title", "安全承诺");
			startActivity(toActivityServiceInfo_safe);
			break;

		case R.id.rl_check_update:
			// States 1 and 3 fall through to break, so a tap while checking or when up to date has
			// no effect.
			switch (status_check_update) {
			case 1:// 正在检测最新版本

				break;
			case 2:// 发现新版本
				// The positive button only dismisses the dialog; the negative button starts the
				// download service with the stored URL and then dismisses.
				builder = new AlertDialogWithDownload.Builder(ActivityAbout.this)
						.setTitle("发现新版本").setMessage(updateText)
						.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.cancel();
							}
						}).setNegativeButton("立即升级", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The intent is resolved by action string, and setPackage limits
								// the match to this app's own package.
								Intent startApkDownLoadService = new Intent(
										"com.brilanor.service.ApkDownLoadService");
								startApkDownLoadService.setPackage(getPackageName());
								Bundle bundleApkDownLoad = new Bundle();
								bundleApkDownLoad.putString("url", downLoadUrl);
								startApkDownLoadService
										.putExtras(bundleApkDownLoad);
								startService(startApkDownLoadService);
								alertDialog.cancel();
							}
						});

				alertDialog = builder.create();
				alertDialog.setCanceledOnTouchOutside(false);
				// -1 and -2 are the LayoutParams values MATCH_PARENT and WRAP_CONTENT, applied to
				// the dialog window's attributes before show.
				WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
				params.width = -1;
				params.height = -2;
				alertDialog.show();
				break;
			case 3:// 当前为最新版本

				break;
			case 4:
				// Resetting to 1 before resending means further taps hit case 1 and send nothing
				// until the callback answers.
				status_check_update = 1;
				text_check_update.setText("正在检测最新版本   ");
				HashMap<String, String> rp = new HashMap<String, String>();
				rp.put("appName", "妙资财富");
				rp.put("versionName", "" + app.getAppVersionName());
				httpRequestForPost(rp, MZApplication.APP_CheckVersion,
						"ActivityAbout");
				break;

			}
			break;
		case R.id.rl_evaluate:
			// Opens this package's market page. With no market app installed,
			// ActivityNotFoundException is caught and a toast is shown.
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(ActivityAbout.this, "未找到应用市场",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_service_phone:
			Uri mUri = Uri.parse("tel:4000001234");
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent it = new Intent(Intent.ACTION_DIAL, mUri);
			this.startActivity(it);
			break;
		case R.id.rl_weixing:
			// Copies the account name to the clipboard and confirms with a toast.
			ClipboardManagerUtil.copy("examplewealth", this);
			Toast.makeText(ActivityAbout.this, "微信公众账号 复制成功！",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_weibo:
			// Opens the page in the in-app web view through the same title and url extras as the
			// other web rows.
			Intent toActivityServiceInfo_weibo = new Intent(
					ActivityAbout.this, ActivityWebView.class);
			toActivityServiceInfo_weibo.putExtra("title", "妙资微博");
			toActivityServiceInfo_weibo.putExtra("url",
					"http://www.weibo.com/examplewealth");
			startActivity(toActivityServiceInfo_weibo);
			break;
		case R.id.rl_qq_qiye:
			// Copies the same number string that the phone row dials.
			ClipboardManagerUtil.copy("4000001234", this);
			Toast.makeText(ActivityAbout.this, "企业QQ号码 复制成功！",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
