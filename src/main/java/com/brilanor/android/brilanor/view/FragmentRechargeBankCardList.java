/*
 * Lists the user's saved bank cards in a ListView backed by bankCards through BankCardAdapter,
 * with an add-card button and a hint that includes a service hotline when one is stored in
 * preferences. The card list is requested from the server each time the view is created, and
 * MyCardsCallback receives the result. The fragment stays registered on the default EventBus from
 * onCreate to onDestroy, and a BankCardChangedEvent of type 1 triggers a reload. queryNoOrder
 * separately requests an order number whose result goes to NoOrderCallback.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.event.model.BankCardChangedEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRechargeBankCardList extends BaseFragment {
    ListView listBankList;
    LinearLayout btnAddBank;
    TextView btnBankHint;
    CommonAdapter<BankCardInfo> bankAdapter;
    /**
     * Both click listeners are built when the fragment is instantiated and hold a reference to it.
     */
    private View.OnClickListener addBankClickListener = new AddBankClickListener(this);
    private View.OnClickListener bankClickListener = new BankClickListener(this);
    /**
     * This is the list instance passed to BankCardAdapter in initViews.
     */
    ArrayList<BankCardInfo> bankCards = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration in onCreate pairs with unregistration in onDestroy, so events can also
        // arrive while the fragment has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(
                R.layout.fragment_bankcard_list, container, false);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View rootView) {

        btnBankHint = (TextView) rootView.findViewById(R.id.btn_bank_hint);
        // When a hotline is stored, the hint is replaced by a fixed message ending with that
        // hotline; otherwise the layout's own hint text stays.
        if (!SpUtils.getString(app, "hotline").equals("")) {
            btnBankHint.setText("为了您的资金安全，示例金融采用银行级保障机制，同卡进出，投资产品到期后，本金和收益将回款至账户余额。获得更多帮助，请致电示例客服" + SpUtils.getString(app, "hotline"));
        }
        btnAddBank = (LinearLayout) rootView.findViewById(R.id.btn_add_bank);
        btnAddBank.setOnClickListener(addBankClickListener);
        listBankList = (ListView) rootView.findViewById(R.id.list_bank_list);

        // The item click listener and the adapter both receive this fragment, so card selection is
        // handled outside this class with access to its fields.
        bankAdapter = new BankCardAdapter(this, getActivity(), bankCards, R.layout.layout_bankcard_item);
        listBankList.setAdapter(bankAdapter);
        listBankList.setOnItemClickListener(new BankItemClickListener(this));


        // The list is fetched at the end of every initViews call, after the adapter is attached.
        loadBankCardList();
    }

    public void loadBankCardList() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.mybankcard.list");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params,
                new MyCardsCallback(this), "mz.app.mybankcard.list");
    }

    public void queryNoOrder() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.noorder.get");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        // The signature covers only method and sessionId, the two entries present when it is
        // computed.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl,
                params, new NoOrderCallback(this), "mz.app.order.noorder.get");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardChangedEvent event) {
        // Only events of type 1 reload the list; any other type is ignored.
        if (event.getType() == 1) {
            loadBankCardList();
        }
    }
}
