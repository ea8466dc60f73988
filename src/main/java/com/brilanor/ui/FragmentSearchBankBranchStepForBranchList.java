/*
 * Fragment for picking a bank branch. It requests the branch list for the host activity's city and
 * bank card, shows the list in a pull-to-refresh view, and narrows it as the user types. Tapping a
 * row returns the branch and the activity's province and city ids as the activity result, then
 * finishes. Responses come back through onBranchInfoActListener, registered with app in onCreate.
 * list holds the full server list, and shownList tracks whatever the adapter currently displays.
 * The host must be ActivitySearchBankBranch, since several calls cast getActivity() to it.
 */
package com.brilanor.ui;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brilanor.R;
import com.brilanor.adapter.BranchListAdapter;
import com.brilanor.app.MZApplication;
import com.brilanor.util.sortlist.CharacterParser;
import com.brilanor.android.brilanor.view.myview.ClearEditText;
import com.brilanor.util.sortlist.PinyinComparator;
import com.brilanor.util.sortlist.SortModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentSearchBankBranchStepForBranchList extends BaseFragment implements MZApplication.BranchInfoActListener {

    /**
     * Full branch list from the last successful response. It is cleared and refilled in place and
     * never reassigned, so the adapter built on it keeps pointing at the same object.
     */
    private List<SortModel> list = new ArrayList<SortModel>();
    /**
     * Either list itself or a filtered copy. The click handler indexes into it, so it must always
     * be the list last given to the adapter.
     */
    private List<SortModel> shownList = list;
    private PullToRefreshListView country_lvcountry;
    private BranchListAdapter mBranchListAdapter;

    private LinearLayout ll;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private ListView actualListView;
    private ClearEditText filter_edit;

    /**
     * list排序
     */
    private PinyinComparator pinyinComparator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Branch results from the server are delivered to this fragment through this registration.
        app.setBranchInfoActListener(this);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ll = (LinearLayout) inflater.inflate(
                R.layout.fragment_search_bank_branch_for_branch_list, container, false);
        filter_edit = (ClearEditText) ll.findViewById(R.id.filter_edit);
        country_lvcountry = (PullToRefreshListView) ll.findViewById(R.id.country_lvcountry);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        country_lvcountry.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        country_lvcountry
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(getActivity(),
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        // Update the LastUpdatedLabel
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Do work to refresh the list here.
                        country_lvcountry.setRefreshing();

                        // Sends the branch request; the refresh indicator stays up until
                        // onBranchInfoActListener calls onRefreshComplete.
                        refreash();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                    }

                });
        actualListView = country_lvcountry.getRefreshableView();
        registerForContextMenu(actualListView);
        country_lvcountry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent data = new Intent();
                // Row positions are one higher than shownList indexes, hence i - 1: tapping the
                // first branch gives i = 1 and reads index 0.
                data.putExtra("branchName", shownList.get(i - 1).getName());
                data.putExtra("branchId", shownList.get(i - 1).getId());
                // provinceId and cityId are passed back as Integer extras taken from the host
                // activity's fields.
                data.putExtra("provinceId", Integer.valueOf(((ActivitySearchBankBranch) getActivity()).provinceId));
                data.putExtra("cityId", Integer.valueOf(((ActivitySearchBankBranch) getActivity()).cityId));
                // The result code comes from the host activity, so the caller can tell this result
                // apart from others.
                getActivity().setResult(((ActivitySearchBankBranch)getActivity()).activity_result_code_ActivitySearchBankBranch, data);
                getActivity().finish();

            }
        });
        // The adapter starts bound to the empty list and fills only after the first successful
        // response.
        mBranchListAdapter = new BranchListAdapter(getActivity(), list);
        actualListView.setAdapter(mBranchListAdapter);

        //搜索框
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        filter_edit.clearFocus();
        return ll;
    }



    /**
     * An empty filter shows list itself, not a copy. Otherwise each branch is kept if the filter
     * text appears anywhere in its name, or anywhere in characterParser.getSelling(name). Example:
     * with three branches and two matches, shownList becomes a new two-element list while list
     * keeps all three.
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = list;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : list) {
                String name = sortModel.getName();
                // indexOf is case-sensitive and matches at any position.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // Keeps shownList in step with the adapter so click positions map to the rows on screen.
        shownList = filterDateList;
        mBranchListAdapter.updateListView(filterDateList);

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragmentSearchBankBranchStepForBranchList");
        // Clears any earlier refresh state and then starts a new one, so the branches reload each
        // time the fragment resumes.
        country_lvcountry.onRefreshComplete();
        country_lvcountry.setRefreshing(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragmentSearchBankBranchStepForBranchList");
    }


    /**
     * Posts userId (as a string, 0 when absent), kId set to the activity's cityId, and bankNo set
     * to its bankCardNo to MZApplication.branchInfo. The answer arrives in
     * onBranchInfoActListener.
     */
    public void refreash() {
        country_lvcountry.setVisibility(View.VISIBLE);
        HashMap<String, Object> hm_MyAccount = new HashMap<String, Object>();
        hm_MyAccount.put("userId", mSharedPreferences.getInt("userId", 0) + "");
        hm_MyAccount.put("kId", ((ActivitySearchBankBranch) getActivity()).cityId);
        hm_MyAccount.put("bankNo", ((ActivitySearchBankBranch) getActivity()).bankCardNo);
        httpRequestForPost(hm_MyAccount, MZApplication.branchInfo, "ActivitySearchBankBranch");

    }

    @Override
    public void onBranchInfoActListener(boolean isSuccess, String msg, ArrayList<SortModel> list) {
        closeDialog();
        country_lvcountry.onRefreshComplete();
        // Re-shows the list in case an earlier empty result hid it.
        country_lvcountry.setVisibility(View.VISIBLE);
        if (isSuccess) {
            this.list.clear();
            this.list.addAll(list);
            shownList = this.list;
            mBranchListAdapter.updateListView(this.list);
            mBranchListAdapter.notifyDataSetChanged();
            // An empty result hides the list and shows the no-data view inside ll instead.
            if (this.list.size() == 0) {
                country_lvcountry.setVisibility(View.GONE);
                showNoData("没有找到任何支行信息!", ll, R.drawable.icon_smell);
            }

        } else {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
