/*
 * Shows the user's bound bank cards in a list and lets them start adding another card. The
 * fragment is registered with the default EventBus from onCreate until onDestroy, and while
 * registered, a BankCardChangedEvent of type 1 refetches the list. Each time the view is built, an
 * adapter is created over bankCards, and a signed list request is posted whose reply goes to
 * BankCardListCallback.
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
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.event.bankcard.BankCardChangedEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentBankCardList extends BaseFragment {
    LinearLayout addBankButton;
    TextView hintView;
    ListView bankListView;
    CommonAdapter<BankCardData.BankCardInfo> bankAdapter;

    private View.OnClickListener addBankClickListener = new AddBankClickListener(this);

    private View.OnClickListener emptyClickListener = new EmptyClickListener(this);

    /**
     * Backing list handed to the adapter in initViews; it belongs to the fragment instance, not to
     * any one view.
     */
    ArrayList<BankCardData.BankCardInfo> bankCards = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy ties event delivery to the
        // fragment's whole lifetime, across view recreation.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_bankcard_list, container, false);
        initViews(layout);
        return layout;
    }

    public void initViews(View base) {
        hintView = (TextView) base.findViewById(R.id.btn_bank_hint);
        // The hint text from the layout stays unless a hotline value is stored; in that case the
        // hint is replaced by a text ending with that hotline.
        if (!SpUtils.getString(app, "hotline").equals("")) {
            hintView.setText("为了您的资金安全，示例平台采用银行级保障机制，同卡进出，投资产品到期后，本金和收益将回款至账户余额。获得更多帮助，请致电示例平台客服" + SpUtils.getString(app, "hotline"));
        }
        addBankButton = (LinearLayout) base.findViewById(R.id.btn_add_bank);
        addBankButton.setOnClickListener(addBankClickListener);

        bankListView = (ListView) base.findViewById(R.id.list_bank_list);
        bankAdapter = new BankCardListAdapter(this,getActivity(), bankCards, R.layout.layout_bankcard_item);
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(new BankCardItemClickListener(this));
        // Runs on every view creation, so coming back to this fragment with a new view refetches
        // the cards.
        loadBankCards();
    }

    public void loadBankCards() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.mybankcard.list");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new BankCardListCallback(this), "mz.app.mybankcard.list");
    }


    /**
     * Same order-number request as the add-card screen, but the reply is handled by
     * BankCardListNoOrderCallback.
     */
    public void queryNoOrder() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.order.noorder.get");
        params.put("sessionId", UserSession.getInstance().getSessionId());
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.context, params, new BankCardListNoOrderCallback(this), "mz.app.order.noorder.get");
    }

    /**
     * MAIN thread mode delivers the event on the UI thread; event types other than 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardChangedEvent event) {
        if(event.getType() == 1){
            loadBankCards();
        }
    }

}
