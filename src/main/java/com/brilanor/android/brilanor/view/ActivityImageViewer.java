/*
 * Shows a full-screen gallery of images that can be swiped and pinch-zoomed, with an "n/total"
 * counter in the title bar. onCreate reads the image list, the start index and a title from the
 * launching Intent. updateButtons then wires the back button and builds a ViewPager backed by the
 * inner ImagePagerAdapter. The adapter creates one black-backed ImageView per page, loads its URL
 * through ImageLoader and attaches PhotoViewAttacher for zoom. currentIndex is shared by the
 * start-up code and onTouch, which moves the pager one page per horizontal gesture and refreshes
 * the counter through updatePageIndex.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.model.ImageInfo;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.vendor.imageloader.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 功能: 图片浏览页
 * 详细:图片加载显示
 */
public class ActivityImageViewer extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {
    // 顶部栏目(自定义)
    private TextView backButton;
    private TextView titleView;

    private ViewPager viewPager;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * The launching Intent must carry "imageList": onCreate replaces this empty list with that
     * extra, which is null when the extra is absent.
     */
    private ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();

    /**
     * X coordinate recorded at ACTION_DOWN and compared with the ACTION_UP position to tell the
     * swipe direction.
     */
    private float touchStartX;
    private String imageTitle;
    /**
     * Zero-based position, so the counter shows currentIndex + 1.
     */
    int currentIndex = 0; // 当前显示图片序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);

        // "currentIndex" defaults to 0 when the extra is missing, so the gallery then opens on the
        // first image.
        imageList = this.getIntent().getParcelableArrayListExtra("imageList");
        currentIndex = this.getIntent().getIntExtra("currentIndex", 0);
        imageTitle = this.getIntent().getStringExtra("title");
        // Has to run after the extras are read, because the adapter and the counter both use
        // imageList and currentIndex.
        updateButtons();
    }

    private void updateButtons() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setText("返回");
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);

        // 初始化图片浏览组件
        viewPager = (ViewPager) findViewById(R.id.viewpager_image_switcher);
        // The adapter keeps a reference to imageList itself, so the pager and the counter read the
        // same list.
        imagePagerAdapter = new ImagePagerAdapter(imageList);
        viewPager.setAdapter(imagePagerAdapter);
        // The pager is positioned only after its adapter is set, and the counter is then set to
        // match that start index.
        viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
        // 设置当前显示的图片, 默认0
        viewPager.setCurrentItem(currentIndex);
        // 设置当前图片序号
        updatePageIndex(currentIndex);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    // 修改title中的数字:如1/12
    public void updatePageIndex(int index) {
        // Example: index 0 with 12 images gives "1/12". An empty list would give "1/0".
        titleView.setText((index + 1) + "/" + imageList.size());
    }

    /**
     * 当用户触摸屏幕的位置发生变化时，该方法将会被调用到
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // 判断触屏模式为touch down模式
            case MotionEvent.ACTION_DOWN:
                // 记入按下屏幕位置的坐标值
                touchStartX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // 记入鼠标抬起时的坐标
                float touchEndX = event.getX();
                // 如果抬起的坐标值大于按下的时候
                if (touchEndX > touchStartX && currentIndex > 0) {
                    // The finger was lifted to the right of where it went down, so the pager steps
                    // back one image, but only when it is not already on the first image.
                    currentIndex--;
                    viewPager.setCurrentItem(currentIndex);
                    updatePageIndex(currentIndex);
                }
                // 如果抬起的坐标值小于按下的时候
                if (touchEndX < touchStartX
                        && currentIndex < imageList.size() - 1) {
                    // A leftward gesture steps forward, capped at size - 1. Example: with 3 images
                    // at index 2 it is ignored, and an equal start and end X moves nothing.
                    currentIndex++;
                    viewPager.setCurrentItem(currentIndex);
                    updatePageIndex(currentIndex);
                }
                break;
            default:
                break;
        }
        // Returning true marks every touch event as consumed by this listener, including
        // ACTION_MOVE and the other actions the switch skips.
        return true;
    }

    // 内部类：图片适配器
    class ImagePagerAdapter extends PagerAdapter {
        private ArrayList<ImageInfo> images;
        /**
         * Reassigned on each instantiateItem call, so it holds only the attacher of the most
         * recently created page.
         */
        private PhotoViewAttacher photoAttacher; // 图片缩放组件

        public ImagePagerAdapter(ArrayList<ImageInfo> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        /**
         * The pager calls this on demand for each page. The ImageView is added at full size (-1 is
         * MATCH_PARENT), tagged with the same URL handed to ImageLoader.display, and returned as
         * the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 创建ImageView
            ImageView imageView = new ImageView(getApplicationContext());

            // 设置背景色（黑色）
            imageView.setBackgroundColor(0xFF000000);

            // 设置ImageView的属性
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // 将图片放入ViewPager
            container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));
            // 绑定数据(绑定至ImageView)
            imageView.setTag(images.get(position).getImage_url());
            ImageLoader.display(getActivity(), images.get(position).getImage_url(), imageView);
            // 使支持缩放
            photoAttacher = new PhotoViewAttacher(imageView);

            return imageView;
        }

        /**
         * Removes exactly the view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object); // 删除页卡
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // page object.
            return view == obj;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
