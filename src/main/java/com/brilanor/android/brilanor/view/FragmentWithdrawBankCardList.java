/*
 * Lists the user's bank cards to choose where to withdraw. bindViews installs the adapter and the
 * empty-state view, and then loadBankCards fetches the list. loadNoOrder runs only after that
 * fetch succeeds, and only its own success stores the order number in ActivityWithdraw.cardText
 * and reveals the add button. Each row's button carries two tags: tag_first marks whether the row
 * may be chosen, and the plain tag holds the row's index for withdrawClickListener. The fragment
 * is on the default EventBus from onCreate to onDestroy and reloads the list on a
 * BankCardChangedEvent of type 1.
 */
package com.brilanor.android.brilanor.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ui.widget.EmptyStateView;
import com.google.gson.Gson;
import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.model.BankCardData.BankCardInfo;
import com.brilanor.android.brilanor.entity.BankCardInfoListResult;
import com.brilanor.android.brilanor.entity.BaseResult;
import com.brilanor.android.brilanor.event.model.BankCardChangedEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.http.HttpResponseHandler;
import com.brilanor.android.brilanor.util.ConstantStatus;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.UserManager;
import com.brilanor.android.brilanor.vendor.image.ImageLoader;
import com.brilanor.ui.ActivityBankCardInfoForErro;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.apache.http.Consts;
import org.apache.http.Header;

public class FragmentWithdrawBankCardList extends BaseFragment {
    private TextView addBankButton;

    TextView totalMoneyText;

    private ListView bankListView;

    CommonAdapter<BankCardInfo> bankAdapter;

    /**
     * When the activity's isRechargeLinKaiUser flag is set, this opens the form that also asks for
     * real name and ID; otherwise it opens the plain card form.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((ActivityWithdraw) getActivity()).isRechargeLinKaiUser) {
                ActivityWithdraw.go2AddBankCardWithName(getActivity());
            } else {
                ActivityWithdraw.go2AddBankCard(getActivity());
            }
        }
    };

    /**
     * Reads the row index that convert stored as the button's plain tag. A disabled button
     * delivers no clicks, so a card with isCash 0 never reaches this listener.
     */
    private View.OnClickListener withdrawClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer integer = (Integer) v.getTag();

            ((ActivityWithdraw) getActivity()).go2WithdrawWithInfo(bankCards.get(integer));
        }
    };

    /**
     * Shared by the adapter, both listeners and loadBankCards, which clears and refills it in
     * place.
     */
    ArrayList<BankCardInfo> bankCards = new ArrayList<>();
    EmptyStateView emptyStateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_withdraw_bankcard_list, container, false);

        bindViews(rootView);

        return rootView;
    }

    public void bindViews(View rootView) {
        addBankButton = (TextView) rootView.findViewById(R.id.btn_add_bank);
        // Stays hidden until loadNoOrder succeeds, so the add forms never open before an order
        // number is in cardText.
        addBankButton.setVisibility(View.GONE);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tv_total_money);

        bankListView = (ListView) rootView.findViewById(R.id.list_bank_list);
        bankAdapter = new CommonAdapter<BankCardInfo>(getActivity(), bankCards, R.layout.layout_withdraw_bankcard_item) {
            @Override
            public void convert(ViewHolder holder, BankCardInfo bank) {
                // The index comes from indexOf on bankCards and is stored as the button's plain
                // tag at the end of convert.
                final int position = bankCards.indexOf(bank);
                ImageLoader.display(getActivity(), bank.getBankLogo(), (ImageView) holder.getView(R.id.img_bank_logo), R.drawable.bank_logo);
                holder.setText(R.id.text_bank_name, bank.getBankName() + "(" + com.brilanor.util.TextUtils.shieldingBankCardNum(bank.getBankCardNo()) + ")");
                // The monthly limit is floored and then printed as a double, so 5000.75 becomes
                // 5000.0 and is shown with one decimal, not two.
                holder.setText(R.id.text_max_amount, "最多可存 " + Double.parseDouble(Math.floor(bank.getMonthLimit()) + "") + " 元");

                TextView userBtn = holder.getView(R.id.btn_bank_use);

                // An incomplete card that has been prepaid shows only the confirm button, and
                // tag_first is 1 for it so the row stays selectable.
                if (bank.getComplete() == 0 && bank.getIsPrepaid() == 1) {//未完善信息
                    holder.getView(R.id.btn_bank_cfm).setVisibility(View.VISIBLE);
                    userBtn.setVisibility(View.GONE);
                    userBtn.setTag(R.id.tag_first, 1);
                } else {
                    userBtn.setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_bank_cfm).setVisibility(View.GONE);

                    // A card that cannot withdraw gets a disabled gray button and tag_first 0,
                    // which makes onItemClick ignore the whole row.
                    if (bank.getIsCash() == 0) { //不支持提现
                        userBtn.setEnabled(false);
                        userBtn.setTextColor(getResources().getColor(R.color.gray_9));
                        userBtn.setTag(R.id.tag_first, 0);
                    } else {
                        userBtn.setEnabled(true);
                        userBtn.setTextColor(getResources().getColor(R.color.blue_2));
                        userBtn.setTag(R.id.tag_first, 1);
                    }
                }

                // setTag without a key uses a different slot from tag_first, so both values stay
                // on the button.
                userBtn.setTag(position);
                userBtn.setOnClickListener(withdrawClickListener);
            }
        };
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // tag_first is read from the row's button, and every branch of convert sets it
                // before this can run.
                if ((int) view.findViewById(R.id.btn_bank_use).getTag(R.id.tag_first) == 0) { //不可选择
                    return;
                }
                // A selectable card that is still incomplete opens ActivityBankCardInfoForErro
                // instead of the withdraw page. It is started through the activity, so the result
                // is delivered to ActivityWithdraw rather than to this fragment.
                if (bankCards.get(position).getComplete() == 0) { //未完善信息完善
                    Intent intent = new Intent(getActivity(), ActivityBankCardInfoForErro.class);
                    intent.putExtra("bankCardId", bankCards.get(position).getBankCardId());
                    getActivity().startActivityForResult(intent, 0);
                    return;
                }
                ((ActivityWithdraw) getActivity()).go2WithdrawWithInfo(bankCards.get(position));
            }
        });

        // The empty view is created before the request because the callbacks call refresh and
        // showState on it.
        showEmptyView();
        loadBankCards();
    }

    private void showEmptyView() {

        // Created once and reused on later calls.
        if (null == emptyStateView) {
            emptyStateView = new EmptyStateView(getActivity(), bankListView);
            emptyStateView.setEmptyText("没有添加银行卡");
            emptyStateView.setEmptyImage(R.drawable.icon_unorder);
            emptyStateView.setErrorText("网络连接失败，请稍后再试！");
            emptyStateView.setErrorImage(R.drawable.icon_network_failure);
        }
    }

    /**
     * 获取银行卡列表
     */
    public void loadBankCards() {
        HashMap<String, String> mapParams = RequestParams.create();
        mapParams.put("method", "mz.app.mybankcard.list");
        mapParams.put("sessionId", UserSession.getInstance().getSessionId());
        mapParams.put("sign", SignUtils.sign(mapParams, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, mapParams, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strFeedback = null;
                try {

                    strFeedback = new String(responseBody, Consts.UTF_8.name());
                    BankCardInfoListResult result = new Gson().fromJson(strFeedback, BankCardInfoListResult.class);
                    if (result.getStatus() == ConstantStatus.DEFAULT_SUCCESS_STATUS) {
                        // The total is shown with two decimals, so 2500 becomes 2500.00.
                        totalMoneyText.setText("总可存额：" + String.format("%.2f", Double.parseDouble(result.getTotalAmount() + "")) + " 元");

                        bankCards.clear();
                        bankCards.addAll(result.getDatas());
                        bankAdapter.notifyDataSetChanged();
                        emptyStateView.refresh();

                        // The order number is requested only after the card list has loaded.
                        loadNoOrder();
                    } else if (result.getStatus() == ConstantStatus.SESSIONID_INVALULD) {
                        // An invalid session shows the notes in a dialog whose confirm button logs
                        // the user out through UserManager.logout.
                        showError(result.getNotes(), "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserManager.logout(getActivity(), true);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        showErrorTip(result.getNotes());
                        emptyStateView.showState(EmptyStateView.STATE_ERROR);
                    }
                } catch (Throwable e){
                    // Decoding errors are dropped without a tip, and the empty view keeps its
                    // previous state.
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, byte[] responseBody) {
                showProgressState(false);
                // A transport failure switches the empty view to its error state.
                emptyStateView.showState(EmptyStateView.STATE_ERROR);
            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressState(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showProgressState(false);
            }
        }, "mz.app.mybankcard.list");
    }

    /**
     * 获取no_order
     */
    public void loadNoOrder() {
        HashMap<String, String> mapParams = RequestParams.create();
        mapParams.put("method", "mz.app.order.noorder.get");
        mapParams.put("sessionId", UserSession.getInstance().getSessionId());
        mapParams.put("sign", SignUtils.sign(mapParams, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, mapParams, new HttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String strFeedback = null;
                try {

                    strFeedback = new String(responseBody, Consts.UTF_8.name());
                    BaseResult result = new Gson().fromJson(strFeedback, BaseResult.class);
                    if (result.getStatus() == ConstantStatus.DEFAULT_SUCCESS_STATUS) {
                        // The add-card forms send this order number.
                        ((ActivityWithdraw) getActivity()).cardText = new JsonParser().parse(strFeedback).getAsJsonObject()
                                .getAsJsonObject("data").get("noOrder").getAsString();
                        // The listener is attached only here, at the same time the button is made
                        // visible.
                        addBankButton.setVisibility(View.VISIBLE);
                        addBankButton.setOnClickListener(addClickListener);
                    } else if (result.getStatus() == ConstantStatus.SESSIONID_INVALULD) {
                        showError(result.getNotes(), "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserManager.logout(getActivity(), true);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Other failures show the notes but leave the add button hidden.
                        showErrorTip(result.getNotes());
                    }
                } catch (Throwable e){
                    return;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, byte[] responseBody) {
                showProgressState(false);

            }

            @Override
            public void onStart() {
                super.onStart();
                showProgressState(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                showProgressState(false);
            }
        }, "mz.app.order.noorder.get");
    }

    /**
     * Only type 1 triggers a reload, and FragmentWithdrawBankCardAdd posts that type after a
     * successful prepay; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardChangedEvent evt) {
        if (evt.getType() == 1) { //刷新
            loadBankCards();
        }
    }
}
