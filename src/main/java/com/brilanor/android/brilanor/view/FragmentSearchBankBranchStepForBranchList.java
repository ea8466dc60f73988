/*
 * Lists bank branches for the cityId and bankId held on ActivitySearchBankBranch.
 * requestBranchList stores the parsed response on httpClient and in branchSelector, rebuilds
 * allItems sorted by pinyin, and shows all of them. Typing filters allItems through filteredItems
 * into displayItems, the list given to BranchAdapter. A tapped row is matched back to its
 * BankCardInfo by branch name and sent as a branch change. Success updates the activity's branch
 * name and finishes it. Pull-to-refresh and becoming visible again both fetch the list anew.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.brilanor.R;
import com.brilanor.android.brilanor.adapter.BranchAdapter;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.BankCardData;
import com.brilanor.android.brilanor.util.CharacterParser;
import com.brilanor.android.brilanor.util.PinyinComparator;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.view.myview.CityItem;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.android.brilanor.view.myview.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 搜索支行，输入地区、银行，搜索匹配的所有支行
 */
public class FragmentSearchBankBranchStepForBranchList extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private LinearLayout rootLayout;
    private ListView branchListView;
    private RefreshLayout refreshLayout;
    private CharacterParser pinyinHelper;
    private PinyinComparator pinyinComparator;
    BranchAdapter branchAdapter;
    /**
     * This is the list passed to BranchAdapter. The code only clears and refills it, then calls
     * notifyDataSetChanged.
     */
    ArrayList<CityItem> displayItems = new ArrayList<>();
    /**
     * Holds the full sorted set from the last fetch; every filter starts from it.
     */
    ArrayList<CityItem> allItems = new ArrayList<>();

    ClearEditText filterEdit;

    ArrayList<BankCardData.BankCardInfo> branchList = new ArrayList<>();
    ArrayList<CityItem> filteredItems = new ArrayList<>();
    /**
     * Holds the last parsed response and is null until the first success. Clicks look rows up in
     * it, and the list has no rows before it is set.
     */
    BankCardData branchSelector;


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //规格化pinyin
        pinyinHelper = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_search_bank_branch_for_branch_list, container, false);
        initViews();
        return rootLayout;
    }

    private void initViews() {
        ((ActivitySearchBankBranch) getActivity()).btnShare.setVisibility(View.VISIBLE);
        ((ActivitySearchBankBranch) getActivity()).btnShare.setEnabled(true);
        filterEdit = (ClearEditText) rootLayout.findViewById(R.id.filter_edit);
        refreshLayout = (RefreshLayout) rootLayout.findViewById(R.id.swipe_country);
        //配置下拉刷新View的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        refreshLayout.setOnRefreshListener(this);

        branchListView = (ListView) rootLayout.findViewById(R.id.country_lvcountry);
        branchListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched to branches by name. If two branches share a name, the first in
                // response order is used, and break stops the search there.
                CityItem clickedItem = displayItems.get(position);
                for (BankCardData.BankCardInfo info : branchSelector.getBanks()) {
                    if (TextUtils.equals(info.getBankBranch(), clickedItem.getName())) {
                        ((ActivitySearchBankBranch) getActivity()).selectedBranch = info;
                        changeBranch(info);
                        break;
                    }
                }
            }
        });
        branchAdapter = new BranchAdapter(getActivity(), displayItems);

        branchListView.setAdapter(branchAdapter);
        //模糊匹配辅助城市列表
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every text change, so each keystroke rebuilds displayItems.
                filterBranches(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        filterEdit.clearFocus();

        // The helper is built around the list view with the texts and image to show when there is
        // no data or the network fails.
        httpClient = new com.ui.widget.EmptyStateView(getActivity(), branchListView);
        httpClient.setEmptyText("没有支行信息");
        httpClient.setErrorText("网络连接失败，请稍后再试");
        httpClient.setErrorImage(R.drawable.icon_network_failure);
        // The first fetch is started here, when the view is created.
        requestBranchList();
    }


    private void filterBranches(String input) {
        // Empty input restores the full list.
        if (TextUtils.isEmpty(input)) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
        } else {
            filteredItems.clear();
            for (CityItem item : allItems) {
                String contentName = item.getName();
                String searchString = input.toString();
                //匹配从开头到任意位置的字符串.
                if (contentName.indexOf(searchString) != -1 || pinyinHelper.convert(contentName).startsWith(searchString)) {
                    filteredItems.add(item);
                }
            }
        }

        displayItems.clear();
        displayItems.addAll(filteredItems);

        branchAdapter.notifyDataSetChanged();
    }


    public void requestBranchList() {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.branch.list");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // cityId is sent as areaId. The province list sets it to the province id, and the city
        // list overwrites it.
        params.put("areaId", ((ActivitySearchBankBranch) getActivity()).cityId);
        params.put("bankId", ((ActivitySearchBankBranch) getActivity()).bankId);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new ResultHandler() {
            @Override
            public void onRequestSucceed(String retmsg) {
                super.onRequestSucceed(retmsg);
                // The response is parsed as BankCardData, kept on httpClient, and read back as
                // branchSelector for click lookups.
                httpClient.setData(JSON.parseObject(retmsg, BankCardData.class));
                branchSelector = (BankCardData) httpClient.getData();
                allItems.clear();
                for (int i = 0; i < branchSelector.getBanks().size(); i++) {
                    // Each row gets the branch name, the first letter of its uppercased pinyin as
                    // section letter, and the bankId. An empty branch name would make substring
                    // throw.
                    allItems.add(new CityItem(branchSelector.getBanks().get(i).getBankBranch(), pinyinHelper.convert(branchSelector.getBanks().get(i).getBankBranch()).toUpperCase().substring(0, 1), branchSelector.getBanks().get(i).getBankId()));
                }

                // Sorting before the copy below makes the shown order the pinyin order.
                Collections.sort(allItems, pinyinComparator);

                // Both lists are replaced with the fetched rows.
                displayItems.clear();
                // Text already typed in filterEdit is not applied here; the next change to it
                // filters again.
                displayItems.addAll(allItems);
                branchAdapter.notifyDataSetChanged();
            }
        }, "mz.app.branch.list");
    }


    private void changeBranch(final BankCardData.BankCardInfo branchInfo) {
        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.branch.change");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        // Appending "" turns bankCardId into the String the parameter map needs.
        params.put("bankCardId", ((ActivitySearchBankBranch) getActivity()).bankCardId + "");
        params.put("areaId", ((ActivitySearchBankBranch) getActivity()).cityId);
        params.put("branchId", branchInfo.getBranchId());

        params.put("bankBranch", branchInfo.getBankBranch());

        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new ResultHandler() {
            @Override
            public void onRequestFailed(int retcode, String retmsg) {
                super.onRequestFailed(retcode, retmsg);
                showErrorTip(retmsg);
            }

            @Override
            public void onRequestSucceed(String retmsg) {
                super.onRequestSucceed(retmsg);
                ((ActivitySearchBankBranch) getActivity()).branchNameView.setText(branchInfo.getBankBranch());
                // The server's success message is shown as the tip. Then the whole search activity
                // closes, having already updated its branchNameView.
                showWarningTip(retmsg);
                getActivity().finish();
            }
        }, "mz.app.branch.change");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown again, the old rows are cleared before the new response
        // arrives. This way a changed city or bank never shows stale branches.
        if (!hidden) {
            allItems.clear();
            displayItems.clear();
            branchAdapter.notifyDataSetChanged();
            requestBranchList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    public void onRefresh() {
        DateUtils.formatDateTime(
                getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Do work to refresh the list here.
        requestBranchList();
        // This runs right after the request is posted, not when it returns, so the spinner stops
        // before new data arrives.
        refreshLayout.setRefreshing(false);
    }
}
