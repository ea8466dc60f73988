package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.bean.BaseBean;
import com.brilanor.android.brilanor.bean.MessageCountChangedEvent;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.http.HttpCallback;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.vendor.kefu.KefuManager;
import com.brilanor.android.brilanor.vendor.kefu.ui.ChatActivity;
import com.brilanor.adapter.TabFragmentAdapter;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab: notices and private messages in two tabs, plus unread counts from SpUtils and a
 * customer-service button.
 */
public class FragmentMsg extends BaseFragment implements View.OnClickListener {

    private TextView userCountText;
    private TextView systemCountText;
    /**
     * Order must match the fragments added to the adapter: FragmentMsgSystem first, then
     * FragmentMsgUser.
     */
    private static final String[] TITLES = new String[]{"公告", "私信"};
    BadgeView privateBadge;
    BadgeView kefuBadge;
    private TextView kefuButton;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_msg,
                container, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("消息");
        systemCountText = (TextView) view.findViewById(R.id.titile_system_count);
        userCountText = (TextView) view.findViewById(R.id.titile_user_count);

        TabFragmentAdapter tabAdapter = new TabFragmentAdapter.Builder(getFragmentManager()).setTitles(TITLES)
                .addFragment(new FragmentMsgSystem())
                .addFragment(new FragmentMsgUser()).build();

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager);
        viewPager.setAdapter(tabAdapter);


        TabLayout tab = (TabLayout) view.findViewById(R.id.tab_layout);
        tab.setTabMode(TabLayout.MODE_FIXED);


        for (String title1 : TITLES) {
            tab.addTab(tab.newTab().setText(title1));
        }
        tab.setupWithViewPager(viewPager);
        // Set after setupWithViewPager, so tab taps move the pager through this listener.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //私信角标
        privateBadge = new BadgeView(
                getActivity(), userCountText);
        privateBadge.setTextSize(10);
        privateBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        privateBadge.setFocusable(false);
        kefuButton  = (TextView) view.findViewById(R.id.btn_msg_kf);
        kefuButton.setOnClickListener(this);

        //客服角标
        kefuBadge = new BadgeView(
                getActivity(), kefuButton);
        kefuBadge.setTextSize(10);
        kefuBadge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        kefuBadge.setFocusable(false);
        return view;
    }

    private void updateKefuBadge() {
        //环信未读消息
        if (KefuManager.getInstance().getUnreadCount() > 0) {
            kefuBadge.setText(String.valueOf(KefuManager.getInstance().getUnreadCount()));
            kefuBadge.show();
        } else {
            kefuBadge.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //更新未读消息
        if (SpUtils.getInt(app, "privateCount") > 0) {
            privateBadge.setText(
                    ""
                            + SpUtils.getInt(app, "privateCount"));
            privateBadge.show();
        } else {
            privateBadge.hide();
        }


        if (SpUtils.getInt(app, "noticeCount") > 0) {
            systemCountText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space, so the title row does not shift.
            systemCountText.setVisibility(View.INVISIBLE);
        }

        updateKefuBadge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_msg_kf:
                // Not logged in opens login; an active kefu session opens the chat; otherwise a
                // kefu login starts, and loginKefu itself does not open the chat.
                if(!UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(), ActivityLogin.class));
                } else if (KefuManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity(),
                            ChatActivity.class);
                    intent.putExtra("userId", "kefu_service");
                    startActivity(intent);
                } else {
                    loginKefu(SpUtils.getStringValue(app,"hx_userId"), SpUtils.getStringValue(app,"hx_password"));
                }
                break;
        }
    }

    public void loginKefu(String userId, String password){
        // 登录环信sdk
        LogUtils.log("环信账号：" + userId);
        KefuManager.getInstance().login(userId, password);
    }

    public void requestUnreadCount() {
        HashMap<String, String> map = RequestParams.getCommonParams();
        map.put("method", "mz.app.message.unread.count");
        map.put("sessionId", SpUtils.getString(app, "sessionId"));
        map.put("sign", SignUtils.sign(map, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.baseUrl, map,new HttpCallback() {
            @Override
            public void onSuccess(BaseBean response) {

                if (response.getErrorCode() == 0) {
                    // Counts are stored first, because the badge code below reads them back from
                    // SpUtils.
                    SpUtils.putInt(app, "privateCount", response.getMsgCount());
                    SpUtils.putInt(app, "noticeCount", response.getNoticeCount());
                    SpUtils.putInt(app, "notice", response.getTotalNum());

                    if (SpUtils.getInt(app, "privateCount") > 0) {
                        privateBadge.setText(
                                ""
                                        + SpUtils.getInt(app, "privateCount"));
                        privateBadge.show();
                    } else {
                        privateBadge.hide();
                    }


                    if (SpUtils.getInt(app, "noticeCount") > 0) {
                        systemCountText.setVisibility(View.VISIBLE);
                    } else {
                        systemCountText.setVisibility(View.INVISIBLE);
                    }

                    updateKefuBadge();
                }
            }

            @Override
            public void hideNoticeDialog() {

            }

            @Override
            public void showNoticeDialog() {

            }
        },"mz.app.message.unread.count");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountChangedEvent event) {
        // Uses counts already in SpUtils; nothing from the event itself is read.
        if (SpUtils.getInt(app, "privateCount") > 0) {
            privateBadge.setText(
                    ""
                            + SpUtils.getInt(app, "privateCount"));
            privateBadge.show();
        } else {
            privateBadge.hide();
        }

        if (SpUtils.getInt(app, "noticeCount") > 0) {
            systemCountText.setVisibility(View.VISIBLE);
        } else {
            systemCountText.setVisibility(View.INVISIBLE);
        }

        updateKefuBadge();
    }
}
