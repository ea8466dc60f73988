/*
 * Displays a grid of images with captions from a parcelable list passed as "imageList", with the
 * screen title from the "title" extra. No data is loaded here: everything shown comes from the
 * intent, and the refresh gesture only stops its own spinner. ImageListAdapter is an inner class
 * that reads the activity's imageList directly and reuses row views through a view holder stored
 * as the row's tag.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.entity.ImageInfo;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;

import java.util.ArrayList;

public class ActivityProductInfoImageList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,RefreshLayout.OnLoadListener {

    private TextView backButton;
    private TextView titleView;
    ArrayList<ImageInfo> imageList;
    private ImageListAdapter imageAdapter;
    private GridView imageGrid;
    private RefreshLayout refreshLayout;
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_info_image_list);
        // A missing extra leaves imageList null; the adapter then reports zero items.
        imageList = getIntent().getParcelableArrayListExtra("imageList");
        title = getIntent().getStringExtra("title");
        updateButtons();
    }

    public void updateButtons() {

        backButton = (TextView) findViewById(R.id.btn_back);
        // The back button is labelled with the more-details text rather than a plain back label.
        backButton.setText("更多详情");
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);

        refreshLayout = (RefreshLayout) findViewById(R.id.swipe_view_img_list);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light
                , android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        imageGrid = (GridView) findViewById(R.id.grid_view_img_list);
        imageAdapter = new ImageListAdapter();
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void hasTitleView() {
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once because there is nothing to reload.
        refreshLayout.setRefreshing(false);
    }

    class ImageListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives 0 rows, so getView is never called for it.
            return imageList != null ? imageList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return imageList != null ? imageList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // No null check is needed here, because getCount returns 0 when imageList is null.
            final ImageInfo imageInfo = imageList.get(position);
            final ImageViewHolder holder;
            // A recycled row already holds its view holder as its tag, so findViewById runs only
            // for new rows.
            if (convertView == null) {
                convertView = getActivity2().getLayoutInflater().inflate(R.layout.adapter_image_list_item, null);
                holder = new ImageViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_unimage);
                holder.name = (TextView) convertView.findViewById(R.id.iv_name);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // The ImageView is tagged with the URL it now shows, since recycled views can carry an
            // earlier row's image.
            holder.image.setTag(imageInfo.getImage_url());
            ImageLoader.display(getActivity2(), imageInfo.getImage_url(), holder.image);
            holder.name.setText(imageInfo.getDescripet());

            return convertView;
        }

        class ImageViewHolder {
            ImageView image;
            TextView name;
        }
    }

}
