/*
 * Shows the withdrawal-record screen: it sets the back and title labels, looks up a
 * pull-to-refresh list, and closes when the back button is tapped. The activity registers with app
 * from onCreate to onDestroy and reports page start and end to analytics in onResume and onPause.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.umeng.analytics.MobclickAgent;

public class ActivityWithdrawList extends BaseFragmentActivity implements View.OnClickListener
{
    private PullToRefreshListView list;
    private TextView btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        app.addActivity(this);
        setContentView(R.layout.activity_withdraw_list);
        initView();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        app.removeActivity(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reports a named page start, paired with the page end in onPause.
        MobclickAgent.onPageStart("ActivityWithdrawList");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("ActivityWithdrawList");
    }

    public void initView()
    {
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_back.setText("提现");
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("提现记录");
        list = (PullToRefreshListView) findViewById(R.id.list);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

}
