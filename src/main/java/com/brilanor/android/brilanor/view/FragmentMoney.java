/*
 * Runs the wallet screen: cached account figures (income, assets, balance), a grid of wallet
 * functions and a login prompt that appears when no session is stored. requestAccountInfo writes
 * the server reply into SpUtils and then calls updateAmountViews, which redraws only from that
 * store, so the figures shown are whatever was last persisted. The grid starts from resource
 * arrays and is replaced by the server's function list when that list has more than four entries.
 * EventBus registration spans onCreate to onDestroy, and the login, login-state and account-update
 * handlers reuse the same request and redraw methods, as does pull-to-refresh.
 */
package com.brilanor.android.brilanor.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.bean.BaseBean;
import com.brilanor.android.brilanor.bean.LoginEvent;
import com.brilanor.android.brilanor.bean.WalletFunctionList.MoneyInfo;
import com.brilanor.android.brilanor.dialog.TipDialog;
import com.brilanor.android.brilanor.events.user.AccountUpdateEvent;
import com.brilanor.android.brilanor.events.user.LoginStateEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.HttpNoticeCallback;
import com.brilanor.android.brilanor.util.BusiConstant;
import com.brilanor.android.brilanor.util.FormatUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMoney extends BaseFragment implements View.OnClickListener ,AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener{

    private TextView titleBalanceText;
    FrameLayout rootLayout;
    private TextView balanceText;
    GridView gridView;
    /**
     * Backing list of the grid adapter: filled from resource arrays in initViews, later replaced
     * in place (clear then addAll) by requestFunctionList so the same adapter instance keeps
     * serving it.
     */
    ArrayList<MoneyInfo> moneyInfoList = new ArrayList<>();
    private LinearLayout incomeLayout;
    RelativeLayout secondLayout;
    SwipeRefreshLayout refreshLayout;
    TextView loginButton;
    NestedScrollView scrollView;
    private TextView totalIncomeText;
    CommonAdapter<MoneyInfo> adapter;

    private TextView totalAssetsText;
    /**
     * Snapshot of whether no sessionId was stored, taken in initViews and again in
     * onActivityResult; initViews uses it to choose the login prompt's first visibility.
     */
    boolean isLoggedOut = false;
    /**
     * Passed to startActivityForResult when opening ActivityLogin and matched in onActivityResult
     * to recognise that screen's return.
     */
    private int loginRequestCode = 17;
    TextView safeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so the @Subscribe handlers below receive events on
        // the main thread for the fragment's whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast relies on fragment_money's root being a FrameLayout, which is the type
        // initViews takes.
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_money, container, false);
        rootLayout = view;
        initViews(view);

        // 主动去刷新
        // The account request, whose reply stops the spinner, is only sent when a session is
        // stored; the function list is requested either way.
        if (!TextUtils.isEmpty(SpUtils.getString(app, "sessionId"))) {
            refreshLayout.setRefreshing(true);
            requestAccountInfo();
        }
        requestFunctionList();
        return view;
    }



    /**
     * Binds views, builds the grid from three parallel resource arrays, sets the login prompt and
     * the safeText banner from stored preferences, and ends with updateAmountViews so cached
     * figures show before any request returns.
     */
    public void initViews(FrameLayout view) {
        scrollView = (NestedScrollView) view.findViewById(R.id.scroll_view);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        titleTv.setText("钱包");
        // Login state is judged here by the stored sessionId, not by UserSession.
        isLoggedOut = TextUtils.isEmpty(SpUtils.getString(app,"sessionId"));
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);


        incomeLayout = (LinearLayout) view.findViewById(R.id.ll_income);
        incomeLayout.setOnClickListener(this);

        totalIncomeText = (TextView) view.findViewById(R.id.btn_total_income);
        totalAssetsText = (TextView) view.findViewById(R.id.total_assets);
        titleBalanceText = (TextView) view.findViewById(R.id.title_balance);
        balanceText = (TextView) view.findViewById(R.id.balance);

        view.findViewById(R.id.ll_total_money).setOnClickListener(this);
        titleBalanceText.setOnClickListener(this);
        LinearLayout balanceLayout = (LinearLayout) view.findViewById(R.id.ll_balance);

        balanceLayout.post(new Runnable() {

            @Override
            public void run() {
            }
        });

        balanceLayout.setOnClickListener(this);
        gridView = (GridView) view.findViewById(R.id.list);
        // Each grid cell shows the item's text and its icon resource.
        adapter = new CommonAdapter<MoneyInfo>(getActivity(), moneyInfoList,R.layout.layout_gridview_item) {
            @Override
            public void convert(ViewHolder helper, MoneyInfo item) {
                helper.setText(R.id.text , item.getText());
                helper.setImageResource(R.id.icon, item.getImage());
            }
        };

        gridView.setAdapter(adapter);
        // The three arrays are read in parallel by index i, so money_info_id and
        // money_info_text_image need at least as many entries as money_info_text; a shorter int
        // array makes intArray[i] throw, while a missing image entry yields resource id 0.
        String[] str = getResources().getStringArray(R.array.money_info_text);
        int[] intArray = getResources().getIntArray(R.array.money_info_id);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.money_info_text_image);
        for (int i = 0; i < str.length; i++) {
            moneyInfoList.add(new MoneyInfo(intArray[i],str[i], typedArray.getResourceId(i,0)));
        }
        // The TypedArray is recycled only after the loop has read every resource id; it must not
        // be used afterwards.
        typedArray.recycle();
        adapter.notifyDataSetChanged();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

               // The item's id, not its position, picks the destination: 0 does nothing, 1 opens
               // coupons, 2 the money-manage record, and 3, 4, 5 open ActivityRecord with "mid"
               // "0", "1", "2"; any other id matches no case. Example: an item with id 4 opens
               // ActivityRecord with mid "1".
               int resultCode = (int)adapter.getItem(position).getId();
                if(resultCode == 0){
                }else{
                    Intent intent;
                    switch (resultCode) {
                        case 1:
                            startActivity(new Intent(getActivity(),ActivityCoupon.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), ActivityMoneyManageRecord.class));
                            break;
                        case 3:
                            intent = new Intent(getActivity(),
                                    ActivityRecord.class);
                            intent.putExtra("mid", "0");
                            startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(getActivity(),
                                    ActivityRecord.class);
                            intent.putExtra("mid", "1");
                            startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(getActivity(),
                                    ActivityRecord.class);
                            intent.putExtra("mid", "2");
                            startActivity(intent);
                            break;
                    }
                }
            }
        });


        secondLayout = (RelativeLayout) view.findViewById(R.id.rl_me_second);
        loginButton = (TextView) view.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        // secondLayout is the login prompt, visible only while no session is stored.
        if(isLoggedOut){
            secondLayout.setVisibility(View.VISIBLE);
        }else{
            secondLayout.setVisibility(View.GONE);
        }
        safeText = (TextView) view.findViewById(R.id.safeTv);
        // The banner text comes from the "safeText" preference; when it is empty the text and the
        // two divider lines beside it are hidden together.
        if(!TextUtils.isEmpty(SpUtils.getStringValue(getActivity(),"safeText"))){
            safeText.setVisibility(View.VISIBLE);
            safeText.setText(SpUtils.getStringValue(getActivity(),"safeText"));
        }else{
            safeText.setVisibility(View.GONE);
            view.findViewById(R.id.left_line).setVisibility(View.GONE);
            view.findViewById(R.id.right_line).setVisibility(View.GONE);
        }

        updateAmountViews();

    }

    /**
     * Redraws from SpUtils rather than from a response. With no session it only shows the login
     * prompt and leaves the amount texts as they are; with a session it hides the prompt and
     * formats income, total assets and balance.
     */
    public void updateAmountViews() {
        double interestTotalAmount;

        if( TextUtils.isEmpty(SpUtils.getString(app,"sessionId"))){
            secondLayout.setVisibility(View.VISIBLE);
        }else{
            secondLayout.setVisibility(View.GONE);

            try{
                // The parse only decides zero versus non-zero; a missing or non-numeric value
                // throws and counts as 0. Example: "0.00" parses to 0 and shows "暂无收益", while
                // "1234.5" is non-zero and the stored string is formatted.
                interestTotalAmount = Double.parseDouble(SpUtils.getString(app,"interestTotalAmount"));
            }catch (Exception e){
                interestTotalAmount = 0;
                e.printStackTrace();
            }

            if(interestTotalAmount == 0){
                totalIncomeText.setText("暂无收益");

            }else{
                // The stored string, not the parsed double, is handed to FormatUtils with the
                // grouping pattern.
                totalIncomeText.setText(FormatUtils.format(",###,##0.00", SpUtils.getString(app,"interestTotalAmount")));
            }

            totalAssetsText.setText(FormatUtils.format(",###,##0.00", SpUtils.getString(app,"totalAssets")));
            balanceText.setText(FormatUtils.format(",###,##0.00", SpUtils.getString(app,"balance")));
        }


    }

    @Override
    public void onRefresh() {
        // Unlike onCreateView, this sends the account request even with no stored session; the
        // spinner stops only when that request's onSuccess runs.
        requestAccountInfo();
        requestFunctionList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful return from the ActivityLogin started in onClick.
        if(requestCode == loginRequestCode && resultCode == Activity.RESULT_OK){
            boolean isHasShowTip = SpUtils.getBoolean(app, "isHasShowTip");


            // Re-read because a completed login stores a sessionId.
            isLoggedOut = TextUtils.isEmpty(SpUtils.getString(app,"sessionId"));

            // The tip dialog appears once a session exists and the isHasShowTip flag is false;
            // this method does not set the flag itself.
            if(!isLoggedOut && !isHasShowTip ){
                TipDialog dialog = new TipDialog(getActivity());
                dialog.showTip(0);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_income:
                startActivity(new Intent(getActivity(), ActivityIncomeAccumulated.class));
                break;
            case R.id.ll_total_money:
                startActivity(new Intent(getActivity(), ActivityAssetsStatistics.class));
                break;
            case R.id.ll_balance:
                startActivity(new Intent(getActivity(), ActivityBalance.class));
                break;
            case R.id.login:
                // With a session already stored the prompt is simply hidden; otherwise login opens
                // for a result under loginRequestCode so onActivityResult can react.
                if(!TextUtils.isEmpty(SpUtils.getString(app,"sessionId"))){
                    //已经登录，直接隐藏
                    secondLayout.setVisibility(View.GONE);
                }else {
                    startActivityForResult(new Intent(getActivity(),
                            ActivityLogin.class),loginRequestCode);
                }
                break;
        }
    }

    /**
     * 请求
     *
     * */

    public void requestFunctionList() {
        // Starts from the common parameters and adds the method name, plus sessionId only when
        // UserSession reports a login.
        HashMap<String, String> map;
        map = RequestParams.getCommonParams();
        map.put("method", "mz.app.wallet.function.list");
        if (UserSession.getInstance().isLoggedIn()) {
            map.put("sessionId", SpUtils.getString(app, "sessionId"));
        }

        // The sign entry is put last so the map given to SignUtils.sign already holds every other
        // parameter.
        map.put("sign", SignUtils.sign(map, "abcdeabcdeabcdeabcdeabcde"));
        // The trailing method name passed to HttpClient.post is the same string the reply's
        // identification is checked against below.
        HttpClient.post(app.baseUrl, map,new HttpNoticeCallback() {

            @Override
            public void onSuccess(BaseBean response, String code) {

                // A non-success code shows the response's own message as a toast; success
                // continues to the error-code check.
                if(BusiConstant.successCode.equals(code)){
                    try{

                        if(response.getErrorCode()== 0){
                            // The grid is replaced only when the reply carries more than four
                            // entries, the adapter exists and the identification matches. Example:
                            // a reply with four items, or a null list, leaves the resource-built
                            // grid in place.
                            if(response.getDataList() != null && response.getDataList().size() > 4
                                    && adapter != null && "mz.app.wallet.function.list".equals(response.getIdentification())){
                                moneyInfoList.clear();
                                moneyInfoList.addAll(response.getDataList());
                                adapter.notifyDataSetChanged();
                            }


                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        // Any exception while applying the reply shows the slow-network toast.
                        ToastUtils.getCustomToast("网络缓慢或无网络连接，请重试。",null).show();
                    }
                }else{
                  ToastUtils.getCustomToast(response.getMsg(), null).show();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void hideNoticeDialog() {

            }

            @Override
            public void showNoticeDialog() {

            }

        },"mz.app.wallet.function.list");

    }

    /**
     * Unlike requestFunctionList, sessionId is added whatever the login state.
     */
    public void requestAccountInfo() {
        HashMap<String, String> map = RequestParams.getCommonParams();
        map.put("method", "mz.app.wallet.account.get");
        map.put("sessionId", SpUtils.getString(app, "sessionId"));
        map.put("sign", SignUtils.sign(map, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.baseUrl,map,new HttpNoticeCallback() {
            @Override
            public void onSuccess(BaseBean response, String code) {
                // The spinner stops before any check, so it also stops on a failure code or a
                // thrown exception, but only when onSuccess is called; onCompleted does nothing.
                refreshLayout.setRefreshing(false);
                if(BusiConstant.successCode.equals(code))
                {
                    try
                    {
                        int ecode = response.getErrorCode();
                        if(ecode == 0)
                        {
                            // updateAmountViews reads only the first three of these keys; the
                            // others are stored without being read in this class.
                            SpUtils.putString(app, "interestTotalAmount", response.getInterestTotalAmount());//累计收益
                            SpUtils.putString(app, "totalAssets", response.getTotalAssets());//总资产
                            SpUtils.putString(app, "balance", response.getBalance());//可用余额
                            SpUtils.putString(app, "mzCurrencyValue", response.getMzCurrencyValue());
                            SpUtils.putString(app, "mzCurrencyNum", response.getMzCurrencyNum());
                            SpUtils.putString(app, "redPacketValue", response.getRedPacketValue());
                            SpUtils.putString(app, "redPacketNum", response.getRedPacketNum());
                            SpUtils.putInt(app, "bonusNum", response.getBonusNum());


                            // Called after every put so the redraw sees the whole new set of
                            // values.
                            updateAmountViews();

                        }
                    }
                    catch (Exception e)
                    {
                        // Exceptions here are only printed; unlike the function-list request, no
                        // toast is shown.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void hideNoticeDialog() {

            }

            @Override
            public void showNoticeDialog() {

            }
        },"mz.app.wallet.account.get");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent loginStateEvent)
    {
        // Logged out shows the prompt; logged in hides it, starts the spinner and fetches the
        // account so the spinner is stopped by that reply.
        if (!UserSession.getInstance().isLoggedIn())
        {
            secondLayout.setVisibility(View.VISIBLE);
        }else{
            secondLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            requestAccountInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {
        // When logged out the three figures are reset to "0.00", and updateAmountViews afterwards
        // only shows the prompt, so those zeros remain. When logged in, updateAmountViews redraws
        // from the store at once, before the new account reply arrives.
        if (!UserSession.getInstance().isLoggedIn()){
            secondLayout.setVisibility(View.VISIBLE);
            totalIncomeText.setText("0.00");

            totalAssetsText.setText("0.00");
            balanceText.setText("0.00");
        } else{
            secondLayout.setVisibility(View.GONE);
            requestAccountInfo();
        }
        updateAmountViews();
    }

    @Override
    public void onItemClick(AdapterView<?>parent, View view, int position, long id)
    {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountUpdateEvent accountUpdateEvent) {
        // Only type 1 triggers a refetch; other types are ignored.
        if(accountUpdateEvent.getType() ==  1){
            requestAccountInfo();
        }

    }

}
