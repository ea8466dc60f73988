/*
 * Hosts the investment record list of one product. onCreate reads the product id and sets a fixed
 * back label and the title; each onResume calls addViewTo, which adds
 * FragmentProductInfoTransactionRecord with the id as its argument the first time and only shows
 * it after that. The activity is added to and removed from the application's activity list, and
 * page statistics start in onResume and end in onPause.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.bean.ProductBean;
import com.brilanor.statistics.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 交易记录
 */

public class ActivityProductInfoTransactionRecord extends BaseFragmentActivity implements View.OnClickListener {
    private TextView btn_back;
    /**
     * Defaults to 0 when the Intent has no id; it becomes the fragment's id argument.
     */
    private int id = 0;// 详情ID
    private String p_name = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id", 0);
        // The back label is this fixed text, whichever product id was passed.
        p_name = "天天盈";
        app.addActivity(this);
        setContentView(R.layout.activity_product_info_transaction_record);
        initView();
        Log.e("ActivityProductInfoTransactionRecord", "onCreate");
    }


    @Override
    protected void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
        Log.e("ActivityProductInfoTransactionRecord", "onDestroy");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; once the field holds the fragment, later resumes only show it.
        addViewTo();
        MobclickAgent.onPageStart("ActivityProductInfoTransactionRecord");
        StatisticsUtils.PageStart("28", mSharedPreferences.getInt("userId", 0));
        Log.e("ActivityProductInfoTransactionRecord", "onResume");

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityProductInfoTransactionRecord");
        StatisticsUtils.PageEnd("28", mSharedPreferences.getInt("userId", 0));
        Log.e("ActivityProductInfoTransactionRecord", "onPause");

    }

    public void initView() {
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setText(p_name);
        btn_back.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("投资记录");
    }

    private FragmentProductInfoTransactionRecord mFragmentProductInfoTransactionRecord;

    /**
     * The fragment reference is kept in this field and, after recreation, looked up by tag. Checking
     * it for null decides whether to add the fragment or show it.
     */
    public void addViewTo() {//点击投资记录后的界面
        ft = fm.beginTransaction();
        if(mFragmentProductInfoTransactionRecord==null){
            mFragmentProductInfoTransactionRecord = (FragmentProductInfoTransactionRecord) fm.findFragmentByTag("FragmentProductInfoTransactionRecord");
        }
        if(mFragmentProductInfoTransactionRecord==null){
            ProductBean pb = new ProductBean();
            pb.setId(id);
            mFragmentProductInfoTransactionRecord = new FragmentProductInfoTransactionRecord();
            Bundle b = new Bundle();
            // The fragment reads the product id from its arguments under the key id.
            b.putInt("id",id);
            mFragmentProductInfoTransactionRecord.setArguments(b);
            // This tag must match the string used in the findFragmentByTag lookup above.
            ft.add(R.id.fl_content,mFragmentProductInfoTransactionRecord,"FragmentProductInfoTransactionRecord");
            Log.e("ActivityProductInfoTransactionRecord", "add fragment");
        }else{
            Log.e("ActivityProductInfoTransactionRecord", "show fragment");
            ft.show(mFragmentProductInfoTransactionRecord);
        }
        ft.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }
}
