/*
 * Runs a three-step investment flow inside one activity by swapping three fragments in the
 * container fl_content: a pay step, a coupon-selection step and a final confirmation step. Each
 * switch method hides the other two fragments, then shows its own, or creates and adds it under a
 * fixed tag on first use. Product details arrive in the launch intent and sit in public fields, so
 * any code holding this activity can read or set them. mStringBuilder records every step entered
 * as a digit, and its last digit decides the back-button label and what the back button and system
 * back key do. A subset of the fields is written to the saved-state Bundle and read back on
 * recreation.
 */
package com.brilanor.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.bean.CouponBean;
import com.brilanor.bean.ProductBean;
import com.brilanor.statistics.StatisticsUtils;
import com.brilanor.util.KeyBoardUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ActivityWantInvestmentForCoupon extends BaseFragmentActivity implements View.OnClickListener
{
    private TextView btn_back;
    private TextView title;
    /**
     * The three step fragments stay null until their switch method first runs, or until onCreate
     * finds them by tag after recreation.
     */
    public FragmentWangtInvestmentStepForSelectCoupon mFragmentWangtInvestmentStepForSelectCoupon;
    public FragmentWangtInvestmentStepForPayFinalOfCoupon mFragmentWangtInvestmentStepForPayFinalOfCoupon;
    public FragmentWangtInvestmentStepForPayOfCoupon mFragmentWangtInvestmentStepForPayOfCoupon;
    /**
     * Step history, only ever appended to: '1' for pay, '2' for coupon selection, '3' for
     * confirmation. Only the last character is read, so "121" (pay, select, back to pay) behaves
     * like "1".
     */
    public StringBuilder mStringBuilder;
    public int inverst_money = 0;
    public int contentId = 0;
    public String productName = "";
    public ArrayList<ProductBean> agreementList;
    public int code = 0;
    public String orderId = "";
    public String orderSMS = "";
    public String pay_pwd = "";
    /**
     * Stays null until a coupon is chosen; onSaveInstanceState writes it only when it is non-null.
     */
    public CouponBean couponBean = null;//选择的优惠券
    public ArrayList<CouponBean> couponList = new ArrayList<CouponBean>();// 可用的优惠券列表
    public int modelId = 0;
    public int inverst_money_done = 0;// 投资进度
    public int totalMoney = 0;// 标的总额

    public int productSign = 0;// 标的类型

    public double qitouMoney = 0D;// 起投金额
    public double addMoney = 0D;// 递增金额
    public long endTime = 0;// 结束时间
    public String term="";// 期限

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_pay);
        app.addActivity(this);
        initView();
        // The current field value (0) is the default, so a missing extra leaves contentId at 0.
        contentId = getIntent().getIntExtra("contentId", contentId);
        productName = getIntent().getStringExtra("productName");
        modelId = getIntent().getIntExtra("modelId", 0);
        term=getIntent().getStringExtra("term");
        productSign = getIntent().getIntExtra("productSign", 0);
        // Progress, total amount and end time are read only when modelId is 7; for any other model
        // they keep their initial value of 0.
        if (modelId == 7)
        {
            inverst_money_done = getIntent().getIntExtra("inverst_money_done", 0);
            totalMoney = getIntent().getIntExtra("totalMoney", 0);
            endTime = getIntent().getLongExtra("endTime", 0);
        }
        // An empty string gives 1; any other text is parsed as a double, so "100" becomes 100.0.
        // The same rule applies to addMoney below.
        qitouMoney = getIntent().getStringExtra("qitouMoney").equals("") ? 1 : Double.parseDouble(getIntent()
                .getStringExtra("qitouMoney"));
        addMoney = getIntent().getStringExtra("addMoney").equals("") ? 1 : Double.parseDouble(getIntent()
                .getStringExtra("addMoney"));
        // After recreation the fragment manager already holds the fragments under these tags.
        // Reusing them lets the switch methods hide or show them instead of adding a second copy.
        if (savedInstanceState != null)
        {
            mFragmentWangtInvestmentStepForSelectCoupon = (FragmentWangtInvestmentStepForSelectCoupon) fm
                    .findFragmentByTag("selectCoupon");
            mFragmentWangtInvestmentStepForPayFinalOfCoupon = (FragmentWangtInvestmentStepForPayFinalOfCoupon) fm
                    .findFragmentByTag("payFinalOfCoupon");
            mFragmentWangtInvestmentStepForPayOfCoupon = (FragmentWangtInvestmentStepForPayOfCoupon) fm
                    .findFragmentByTag("payOfCoupon");
        }
        // Every start, fresh or recreated, lands on the pay step and appends "1" to an empty
        // history, because mStringBuilder itself is not saved.
        switchToFragmentWangtInvestmentStepForPayOfCoupon();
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
        MobclickAgent.onResume(this);
        // Reports the page start with the stored user id, or 0 if none is stored; onPause reports
        // the matching end.
        StatisticsUtils.PageStart("36", mSharedPreferences.getInt("userId", 0));

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
        StatisticsUtils.PageEnd("36", mSharedPreferences.getInt("userId", 0));
    }

    /**
     * Must run before any switch method, because those append to mStringBuilder and write to
     * title. When onCreate calls it, productName is still "", so the back label set here is empty
     * until setBackButtonTitle replaces it.
     */
    public void initView()
    {

        mStringBuilder = new StringBuilder();
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_back.setText(productName);

        title = (TextView) findViewById(R.id.title);
        title.setText("投资");
        btn_back.setOnClickListener(this);
    }

    public void switchToFragmentWangtInvestmentStepForPayOfCoupon()
    {
        // The digit is appended before setBackButtonTitle runs, so the label reflects the step
        // being entered.
        mStringBuilder.append("1");
        setBackButtonTitle();
        // fm and ft come from the base class. ft is replaced by a new transaction on each switch,
        // and that transaction is committed at the end of the method.
        ft = fm.beginTransaction();
        // 设置隐藏fragment
        if (mFragmentWangtInvestmentStepForSelectCoupon != null)
        {
            ft.hide(mFragmentWangtInvestmentStepForSelectCoupon);
        }
        if (mFragmentWangtInvestmentStepForPayFinalOfCoupon != null)
        {
            ft.hide(mFragmentWangtInvestmentStepForPayFinalOfCoupon);
        }

        // Created only once; the "payOfCoupon" tag matches the lookup in onCreate.
        if (mFragmentWangtInvestmentStepForPayOfCoupon == null)
        {
            mFragmentWangtInvestmentStepForPayOfCoupon = new FragmentWangtInvestmentStepForPayOfCoupon();
            ft.add(R.id.fl_content, mFragmentWangtInvestmentStepForPayOfCoupon, "payOfCoupon");
        }
        else
        {
            ft.show(mFragmentWangtInvestmentStepForPayOfCoupon);
        }
        ft.commit();
        title.setText("投资");
        // 显示键盘
        KeyBoardUtils.openKeybord(mFragmentWangtInvestmentStepForPayOfCoupon.input_pay_pwd,
                ActivityWantInvestmentForCoupon.this);
    }

    /**
     * Coupon-selection step. It appends '2', so a later back press returns to the pay step.
     */
    public void switchToFragmentWangtInvestmentStepForSelectCoupon()
    {
        mStringBuilder.append("2");
        setBackButtonTitle();
        ft = fm.beginTransaction();
        // 设置隐藏fragment
        if (mFragmentWangtInvestmentStepForPayOfCoupon != null)
        {
            ft.hide(mFragmentWangtInvestmentStepForPayOfCoupon);
        }
        if (mFragmentWangtInvestmentStepForPayFinalOfCoupon != null)
        {
            ft.hide(mFragmentWangtInvestmentStepForPayFinalOfCoupon);
        }

        if (mFragmentWangtInvestmentStepForSelectCoupon == null)
        {
            mFragmentWangtInvestmentStepForSelectCoupon = new FragmentWangtInvestmentStepForSelectCoupon();
            ft.add(R.id.fl_content, mFragmentWangtInvestmentStepForSelectCoupon, "selectCoupon");
        }
        else
        {
            ft.show(mFragmentWangtInvestmentStepForSelectCoupon);
        }
        ft.commit();
        // The title text comes from the stored couponName preference, with a default string when
        // none is stored.
        title.setText("选择" + mSharedPreferences.getString("couponName", "金包"));
        // 收起键盘
        KeyBoardUtils.closeKeybord(mFragmentWangtInvestmentStepForPayOfCoupon.input_pay_pwd,
                ActivityWantInvestmentForCoupon.this);
    }

    /**
     * Confirmation step. It appends '3', so back from here asks before leaving, and it leaves the
     * keyboard alone.
     */
    public void switchToFragmentWangtInvestmentStepForPayFinalOfCoupon()
    {
        mStringBuilder.append("3");
        setBackButtonTitle();
        ft = fm.beginTransaction();
        // 设置隐藏fragment
        if (mFragmentWangtInvestmentStepForPayOfCoupon != null)
        {
            ft.hide(mFragmentWangtInvestmentStepForPayOfCoupon);
        }
        if (mFragmentWangtInvestmentStepForSelectCoupon != null)
        {
            ft.hide(mFragmentWangtInvestmentStepForSelectCoupon);
        }

        if (mFragmentWangtInvestmentStepForPayFinalOfCoupon == null)
        {
            mFragmentWangtInvestmentStepForPayFinalOfCoupon = new FragmentWangtInvestmentStepForPayFinalOfCoupon();
            ft.add(R.id.fl_content, mFragmentWangtInvestmentStepForPayFinalOfCoupon, "payFinalOfCoupon");
        }
        else
        {
            ft.show(mFragmentWangtInvestmentStepForPayFinalOfCoupon);
        }
        ft.commit();
        title.setText("投资确认");
    }

    /**
     * Maps the last step digit to the back label: an empty history or '1' shows productName, and
     * '2' or '3' shows the invest label. For example, history "13" ends in '3' and gets the invest
     * label.
     */
    public void setBackButtonTitle()
    {
        if (mStringBuilder.length() == 0)
        {
            btn_back.setText(productName);
        }
        else if (mStringBuilder.toString().endsWith("1"))
        {
            btn_back.setText(productName);
        }
        else if (mStringBuilder.toString().endsWith("2"))
        {
            btn_back.setText("投资");
        }
        else if (mStringBuilder.toString().endsWith("3"))
        {
            btn_back.setText("投资");
        }
    }

    /**
     * btn_back is the only view registered with this listener. From step 2 it returns to step 1
     * and appends "1". From step 3 it shows a titled dialog that either dismisses or finishes.
     * From an empty history or step 1 it shows an untitled dialog with the same two outcomes.
     */
    @Override
    public void onClick(View v)
    {
        if (mStringBuilder.length() != 0 && !mStringBuilder.toString().endsWith("1"))
        {
            if (mStringBuilder.toString().endsWith("2"))
            {
                switchToFragmentWangtInvestmentStepForPayOfCoupon();
            }
            else if (mStringBuilder.toString().endsWith("3"))
            {
                showAlertDialog("提示", "确定要放弃当前的的投资吗？", "继续投资", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }, "放弃投资", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                });

            }
        }
        else
        {
            showAlertDialog("确定要放弃当前的的投资吗？", "继续投资", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }, "放弃", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
        }
    }

    /**
     * Mirrors onClick and never calls super, so the system back key only leaves the activity
     * through a dialog's finish() call.
     */
    @Override
    public void onBackPressed()
    {

        if (mStringBuilder.length() != 0 && !mStringBuilder.toString().endsWith("1"))
        {
            if (mStringBuilder.toString().endsWith("2"))
            {
                switchToFragmentWangtInvestmentStepForPayOfCoupon();
            }
            else if (mStringBuilder.toString().endsWith("3"))
            {
                showAlertDialog("提示", "确定要放弃当前的的投资吗？", "继续投资", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                }, "放弃投资", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                });

            }
        }
        else
        {
            showAlertDialog("确定要放弃当前的的投资吗？", "继续投资", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            }, "放弃", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys match those written in onSaveInstanceState. couponBean comes back null if it
        // was not saved, and the Integer casts unbox into the int fields.
        couponBean = (CouponBean) savedInstanceState.getSerializable("couponBean");
        inverst_money = (Integer) savedInstanceState.getSerializable("inverst_money");
        contentId = (Integer) savedInstanceState.getSerializable("contentId");
        productName = (String) savedInstanceState.getSerializable("productName");
        orderId = (String) savedInstanceState.getSerializable("orderId");
        orderSMS = (String) savedInstanceState.getSerializable("orderSMS");
    }

    /**
     * The int fields are boxed to Integer, which is Serializable. The step history, fragment
     * references and the other product fields are not saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (couponBean != null)
        {
            outState.putSerializable("couponBean", couponBean);
        }
        outState.putSerializable("inverst_money", inverst_money);
        outState.putSerializable("contentId", contentId);
        outState.putSerializable("productName", productName);

        outState.putSerializable("orderId", orderId);
        outState.putSerializable("orderSMS", orderSMS);

    }
}
