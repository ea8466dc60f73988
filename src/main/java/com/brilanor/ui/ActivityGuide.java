/*
 * Shows a swipeable guide of four cover images with a row of dot indicators, where the dots follow
 * the selected page and are hidden on the last page. The last page is inflated from a layout whose
 * open button and cover image both call onClick, which finishes the activity. The back key has to
 * be pressed twice within 5 seconds to close every activity registered with app; the first press
 * only shows a toast. onResume and onPause report page start and end to MobclickAgent and
 * StatisticsUtils under the same page names.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 引导页
 */
public class ActivityGuide extends BaseFragmentActivity implements View.OnClickListener {

	// 轮播图设置

	private RadioGroup radiogroup_guide_rotator_page;
	private ViewPager viewpager_guide_rotator;
	/**
	 * Drawable ids, one per page; its length sets the number of dots, the adapter's page count and
	 * which index counts as the last page.
	 */
	private int[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		initView();
		// Registers this activity with app so that killAllActivity can close it; onDestroy removes
		// it again.
		app.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		app.removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityGuide");
		// The user id falls back to 0 when no "userId" preference is stored.
		StatisticsUtils.PageStart("10", mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityGuide");
		StatisticsUtils.PageEnd("10", mSharedPreferences.getInt("userId", 0));
	}

	/** 再次点击退出App */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isSecondBack) {
				// The second back press inside the window closes every activity registered through
				// app.addActivity, not just this one.
				app.killAllActivity();
			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "再按一次退出", 0).show();

				isSecondBack = true;
				// The TimerTask clears the flag on the UI thread 5000 ms after this press.
				Timer t = new Timer();
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isSecondBack = false;
							}
						});
					}
				}, 5 * 1000);
			}
			// Returning true consumes the back press, so the default handling does not finish this
			// activity.
			return true;
		}
		// Only back is consumed here; other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void initView() {
		radiogroup_guide_rotator_page = (RadioGroup) findViewById(R.id.radiogroup_guide_rotator_page);
		viewpager_guide_rotator = (ViewPager) findViewById(R.id.viewpager_guide_rotator);

		images = new int[] { R.drawable.cover_1,R.drawable.cover_2,R.drawable.cover_3,R.drawable.cover_4};
		// Only the number of images matters here; each one adds a 20x20 px dot with a 10 px right
		// margin, styled by point_btn_selector.
		for (int i : images) {
			RadioButton rb = new RadioButton(this);
			rb.setBackgroundResource(R.drawable.point_btn_selector);
			RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(20, 20);
			lp.rightMargin = 10;
			// The transparent button drawable hides the radio circle, so only the selector
			// background shows as the dot.
			rb.setButtonDrawable(getResources().getDrawable(
					android.R.color.transparent));
			rb.setLayoutParams(lp);
			radiogroup_guide_rotator_page.addView(rb);
		}

		// The adapter gets the same array, so page index i and dot index i refer to the same
		// image; dot 0 is checked after the listener is set, because no page-selected event is
		// delivered for the first page.
		viewpager_guide_rotator.setAdapter(new GuideAdapter(images));
		viewpager_guide_rotator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) { }

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }

			// The dots were added in image order, so the child at arg0 is this page's dot;
			// checking it inside the RadioGroup unchecks the previous one.
			@Override
			public void onPageSelected(int arg0) {
				((RadioButton) radiogroup_guide_rotator_page.getChildAt(arg0))
				.setChecked(true);
				// The dots are hidden on the last page and shown again on the other pages.
				if(arg0==images.length-1){
					radiogroup_guide_rotator_page.setVisibility(View.INVISIBLE);
				} else {
					radiogroup_guide_rotator_page.setVisibility(View.VISIBLE);
				}
			}
			
		});
		((RadioButton) radiogroup_guide_rotator_page.getChildAt(0))
				.setChecked(true);

	}

	@Override
	public void onClick(View v) {
		// Reached from both the open button and the cover image on the last guide page.
		finish();
	}

	class GuideAdapter extends PagerAdapter {
		private int[] images;

		public GuideAdapter(int[] images) {
			this.images = images;
		}

		@Override
		public int getCount() {

			return images.length;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// The last position inflates view_guide at full size and wires its two clickable views
			// to the activity; every other position shows its drawable in a plain ImageView.
			if (position == images.length - 1) {
				RelativeLayout layout = (RelativeLayout) getLayoutInflater()
						.inflate(R.layout.view_guide, null);
				view = layout;
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				container.addView(view, lp);
				TextView tv = (TextView) layout.findViewById(R.id.btn_open);
				tv.setOnClickListener(ActivityGuide.this);
				ImageView app_cover_4 = (ImageView) layout.findViewById(R.id.app_cover_4);
				app_cover_4.setOnClickListener(ActivityGuide.this);

			} else {
				ImageView iv = new ImageView(ActivityGuide.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				iv.setBackgroundResource(images[position]);
				view = iv;
				container.addView(view);
			}

			// The view itself is the page key, which is why isViewFromObject compares identity and
			// destroyItem removes the object as a View.
			return view;
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public void destroyItem(View container, int arg1, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}
	}
}
