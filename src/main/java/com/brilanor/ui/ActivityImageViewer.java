/*
 * Shows a list of AdBean images from the intent in a pager, starting at the index passed in, with
 * a "position/total" title and each image's description below. Each page is a black full-size
 * ImageView tagged with its image URL and handed to MZApplication.IMAGE_CACHE together with that
 * URL. currentIndex is kept in step by the page-change listener and also by onTouch, which steps
 * one page left or right by comparing the x of touch-down and touch-up. The back button's text is
 * the title passed in the intent, and pressing it finishes the activity.
 */
package com.brilanor.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.AdBean;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityImageViewer extends BaseFragmentActivity implements
		View.OnTouchListener,View.OnClickListener {

	private ViewPager viewpager_image_switcher;
	private GuideAdapter mGuideAdapter;
	private TextView title, image_name,btn_back;
	/**
	 * Replaced in onCreate by the "imageList" extra; the adapter and displayTitleAndName both read
	 * that list.
	 */
	private ArrayList<AdBean> imageList = new ArrayList<AdBean>();
	/**
	 * Index of the shown image, read and written by both onPageSelected and onTouch.
	 */
	private int currentIndex = 0;// 当前显示的图片索引
	/**
	 * X position of the most recent ACTION_DOWN, compared with the ACTION_UP position in onTouch.
	 */
	private float downX;
	private String string_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app.addActivity(this);
		setContentView(R.layout.activity_image_view);
		// The extras must be read before init, because init builds the adapter from imageList and
		// selects currentIndex.
		imageList = getIntent().getParcelableArrayListExtra("imageList");
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		string_title=getIntent().getStringExtra("title");
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ActivityImageViewer");
		StatisticsUtils.PageStart("13", mSharedPreferences.getInt("userId", 0));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ActivityImageViewer");
		StatisticsUtils.PageEnd("13", mSharedPreferences.getInt("userId", 0));
	}

	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setText(string_title);
		title = (TextView) findViewById(R.id.title);
		viewpager_image_switcher = (ViewPager) findViewById(R.id.viewpager_image_switcher);
		mGuideAdapter = new GuideAdapter(imageList);
		viewpager_image_switcher.setAdapter(mGuideAdapter);
		image_name = (TextView) findViewById(R.id.image_name);
		viewpager_image_switcher.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				displayTitleAndName(currentIndex);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// displayTitleAndName is called directly because ViewPager reports no selection when the
		// start index is 0 and the page does not change.
		viewpager_image_switcher.setCurrentItem(currentIndex);
		displayTitleAndName(currentIndex);
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	class GuideAdapter extends PagerAdapter {
		private ArrayList<AdBean> imageList;

		public GuideAdapter(ArrayList<AdBean> imageList) {
			this.imageList = imageList;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public Object instantiateItem(ViewGroup container,
				final int position) {

			ImageView imageView;
			// Pages are built with the application context, not the activity.
			imageView = new ImageView(getApplicationContext());
			imageView.setBackgroundColor(Color.BLACK);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			container.addView(imageView, lp);
			
			// The view is tagged with the same URL that is passed to IMAGE_CACHE.get for this
			// page.
			imageView.setTag(imageList.get(position).getImage_url());
			if (!MZApplication.IMAGE_CACHE.get(imageList.get(position).getImage_url(), imageView)){
			}
				
			return imageView;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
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
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * 显示图片的标题及名字
	 * 
	 * @param index
	 */
	public void displayTitleAndName(int index) {
		// Uses a 1-based position: index 2 of a 5-item list shows "3/5".
		image_name.setText(imageList.get(index).getDescripet());
		title.setText((index + 1) + "/" + imageList.size());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only down and up actions are handled; moves are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;

		case MotionEvent.ACTION_UP:
			// Equal down and up x values match neither branch, so a tap changes no page. For
			// example, down at 300 and up at 120 is a left swipe and moves from index 1 to 2
			// unless 1 is already the last index.
			float lastX = event.getX();
			// 向右滑动，显示上一张
			if (lastX > downX) {
				if (currentIndex > 0) {
					currentIndex--;
					viewpager_image_switcher.setCurrentItem(currentIndex);
					displayTitleAndName(currentIndex);
				} else{
					Toast.makeText(getApplication(), "已经是第一张", Toast.LENGTH_SHORT).show();
				}
			}
			// 向左滑动，显示下一张
			if (lastX < downX) {
				if(currentIndex < imageList.size()-1){
					currentIndex++;
					viewpager_image_switcher.setCurrentItem(currentIndex);
					displayTitleAndName(currentIndex);
				}else{
					
					Toast.makeText(getApplication(), "到了最后一张", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		}
		
		// Every event delivered to this listener is consumed, whatever its action.
		return true;
	
	}
}
