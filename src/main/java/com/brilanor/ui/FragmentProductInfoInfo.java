/*
 * Fills a product detail section from a ProductBean: a description, a loan or company text block,
 * and two image carousels, one for loan images and one for guarantee images. onCreateView only
 * inflates the layout and binds the views; setProductBean then writes to them, so it must be
 * called after the view exists. Each carousel pairs a ViewPager backed by AdAdapter with a
 * RadioGroup of dot indicators, one dot per image, kept in step by a page-change listener.
 * AdAdapter builds one ImageView per URL, and tapping an image opens the whole list in
 * ActivityImageViewer at that position.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.app.MZApplication;
import com.brilanor.bean.AdBean;
import com.brilanor.bean.ProductBean;

import java.util.ArrayList;

public class FragmentProductInfoInfo extends BaseFragment implements View.OnClickListener{

    private TextView text_product_jianjie;
    private ViewPager viewpager_product_dbjg_rotator;
    private RadioGroup radiogroup_product_dbjg_rotator_page;

    private TextView title_product_dbjg;
    private TextView text_product_dbjg;
    private RelativeLayout imags_product_dbjg;

    private TextView t_product_xdjg;
    private TextView text_product_xdjg;
    private RelativeLayout imags_product_xdjg;
    private ViewPager viewpager_product_xdjg_rotator;
    private RadioGroup radiogroup_product_xdjg_rotator_page;

    private LinearLayout linearlayout_product_xiangqing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The product last passed to setProductBean; the views below are filled directly from it.
     */
    private ProductBean pb;
    public void setProductBean(ProductBean pb){
        this.pb = pb;
        //简介
        if(pb.getDescription()!= null && !pb.getDescription().equals("")){
            text_product_jianjie.setText(pb.getDescription());
        }else{
            text_product_jianjie.setVisibility(View.GONE);
        }
        //公司信息
        if(pb.getIsEssence() == 1){
            t_product_xdjg.setText("公司信息");
        }
        //详细信息
        if(pb.getLoanDesc()!=null && !pb.getLoanDesc().equals("")){
            t_product_xdjg.setVisibility(View.VISIBLE);
            text_product_xdjg.setVisibility(View.VISIBLE);
            text_product_xdjg.setText(pb.getLoanDesc());
        }else{
            t_product_xdjg.setVisibility(View.GONE);
            text_product_xdjg.setVisibility(View.GONE);
        }

        if(pb.getLoanImages()!=null&&pb.getLoanImages().size()>0){
            // Adds one dot per image, 20 by 20 pixels with a 2-pixel gap. The transparent button
            // drawable hides the radio circle, so only the selector background shows the checked
            // or unchecked state.
            for(int i =0 ; i< pb.getLoanImages().size();i++){
                RadioButton rb = new RadioButton(getActivity());
                rb.setBackgroundResource(R.drawable.point_btn_selector);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(20, 20);
                lp.rightMargin=2;
                rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                rb.setLayoutParams(lp);
                radiogroup_product_xdjg_rotator_page.addView(rb);
            }
            imags_product_xdjg.setVisibility(View.VISIBLE);
            viewpager_product_xdjg_rotator.setAdapter(new AdAdapter(pb.getLoanImages()));
            // Page index and dot index line up because the dots are added in the same order as the
            // images handed to the adapter; for example, page 1 checks the second dot.
            viewpager_product_xdjg_rotator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {}
                @Override
                public void onPageSelected(int arg0) {
                    RadioButton childAt = (RadioButton) radiogroup_product_xdjg_rotator_page.getChildAt(arg0);
                    childAt.setChecked(true);
                }
            });

            // A single image needs no indicator, so the group is hidden. With two or more images,
            // the first dot is checked to match page 0.
            if(pb.getLoanImages().size()==1){
                radiogroup_product_xdjg_rotator_page.setVisibility(View.GONE);
            }else{
                radiogroup_product_xdjg_rotator_page.setVisibility(View.VISIBLE);
                RadioButton childAt = (RadioButton) radiogroup_product_xdjg_rotator_page.getChildAt(0);
                childAt.setChecked(true);
            }
        }else{
            imags_product_xdjg.setVisibility(View.GONE);
        }

        // Guarantee text follows the same rule as the loan text: null or empty hides both the
        // title and the text.
        if(pb.getGuaranteeDesc() == null || pb.getGuaranteeDesc().equals("")){
            title_product_dbjg.setVisibility(View.GONE);
            text_product_dbjg.setVisibility(View.GONE);
        }else{
            title_product_dbjg.setVisibility(View.VISIBLE);
            text_product_dbjg.setVisibility(View.VISIBLE);
            text_product_dbjg.setText(pb.getGuaranteeDesc()+"");
        }

        if(pb.getGuaranteeImages() != null && pb.getGuaranteeImages().size()>0){
            // Same indicator setup as the loan carousel, with one dot per guarantee image.
            for(String s: pb.getGuaranteeImages()){
                RadioButton rb = new RadioButton(getActivity());
                rb.setBackgroundResource(R.drawable.point_btn_selector);
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(20, 20);
                lp.rightMargin=2;
                rb.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
                rb.setLayoutParams(lp);
                radiogroup_product_dbjg_rotator_page.addView(rb);
            }
            imags_product_dbjg.setVisibility(View.VISIBLE);
            viewpager_product_dbjg_rotator.setAdapter(new AdAdapter(pb.getGuaranteeImages()));
            viewpager_product_dbjg_rotator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {}
                @Override
                public void onPageSelected(int arg0) {
                    RadioButton childAt = (RadioButton) radiogroup_product_dbjg_rotator_page.getChildAt(arg0);
                    childAt.setChecked(true);
                }
            });

            if(pb.getGuaranteeImages().size()==1){
                radiogroup_product_dbjg_rotator_page.setVisibility(View.GONE);
            }else{
                radiogroup_product_dbjg_rotator_page.setVisibility(View.VISIBLE);
                RadioButton childAt = (RadioButton) radiogroup_product_dbjg_rotator_page.getChildAt(0);
                childAt.setChecked(true);
            }
        }else{
            imags_product_dbjg.setVisibility(View.GONE);
        }
        // The details container is revealed only after every part above has been filled or hidden.
        linearlayout_product_xiangqing.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("FragmentProductInfoInfo", "onCreateView");
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_product_info, container, false);

        text_product_jianjie = (TextView) ll.findViewById(R.id.text_product_jianjie);
        linearlayout_product_xiangqing = (LinearLayout) ll.findViewById(R.id.linearlayout_product_xiangqing);

        t_product_xdjg= (TextView) ll.findViewById(R.id.t_product_xdjg);
        text_product_xdjg = (TextView) ll.findViewById(R.id.title_product_xdjg);
        imags_product_xdjg =(RelativeLayout) ll.findViewById(R.id.imags_product_xdjg);
        viewpager_product_xdjg_rotator = (ViewPager) ll.findViewById(R.id.viewpager_product_xdjg_rotator);
        radiogroup_product_xdjg_rotator_page = (RadioGroup) ll.findViewById(R.id.radiogroup_product_xdjg_rotator_page);

        title_product_dbjg = (TextView) ll.findViewById(R.id.title_product_dbjg);
        text_product_dbjg = (TextView) ll.findViewById(R.id.text_product_dbjg);
        imags_product_dbjg = (RelativeLayout) ll.findViewById(R.id.imags_product_dbjg);
        viewpager_product_dbjg_rotator = (ViewPager) ll.findViewById(R.id.viewpager_product_dbjg_rotator);
        radiogroup_product_dbjg_rotator_page = (RadioGroup) ll.findViewById(R.id.radiogroup_product_dbjg_rotator_page);

        return ll;
    }

    @Override
    public void onClick(View v) {
        int id =v.getId();
        switch (id) {
            default:
                break;
        }
    }

    /**
     * Pages one ImageView per image URL. Each view is tagged with its URL and opens the images in
     * ActivityImageViewer at its own page when tapped.
     */
    class AdAdapter extends PagerAdapter {

        /**
         * The URL list given to the constructor. Its size is the page count and its order is the
         * page order.
         */
        private ArrayList<String> imageList;

        public AdAdapter(ArrayList<String> list){
            this.imageList = list;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Logs the position and URL each time the pager builds a page.
            Log.e("image", position+":"+imageList.get(position));
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The URL is stored as the view's tag, and the same view is passed to IMAGE_CACHE.get
            // below.
            iv.setTag(imageList.get(position));
            // Loads the image into the view from the cache
            if(!MZApplication.IMAGE_CACHE.get(imageList.get(position), iv)){
            }


            iv.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent toImageView = new Intent(getActivity(),ActivityImageViewer.class);
                    // The viewer reads the images under "imageList" and starts at "currentIndex".
                    ArrayList<AdBean> images = new ArrayList<AdBean>();
                    // The viewer receives every URL wrapped in an AdBean, in pager order, so
                    // currentIndex picks the tapped image; for example, tapping the third page
                    // passes index 2.
                    for (String url : imageList) {
                        AdBean ab = new AdBean();
                        ab.setImage_url(url);
                        images.add(ab);
                    }
                    toImageView.putParcelableArrayListExtra("imageList", images);
                    toImageView.putExtra("currentIndex", position);
                    getActivity().startActivity(toImageView);
                }
            });
            // Each page fills the pager in both directions, and FIT_CENTER scales the image inside
            // it without cropping.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(iv, lp);
            return iv;
        }

        /**
         * Removes the page view from the pager; the object is the ImageView returned by
         * instantiateItem for that position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }
        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Comparing by identity works because instantiateItem returns the page view itself as
            // its key.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState correspondingly restores nothing.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }
}
