/*
 * Shows the message center: a ViewPager holding notice and private-message fragments under a fixed
 * TabLayout, a badge count for each, and a button that opens customer-service chat. The two
 * message counts are read from SpUtils in onResume and again whenever a MessageCountChangedEvent
 * arrives. The customer-service count comes from KefuManager. loadUnreadCount fetches counts
 * through a signed request whose reply goes to MsgUnreadCallback.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.event.MessageCountChangedEvent;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.kefu.KefuManager;
import com.brilanor.android.brilanor.vendor.kefu.ui.ChatActivity;
import com.brilanor.adapter.TabFragmentAdapter;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityMsg extends BaseActivity implements View.OnClickListener {

    TabLayout tabLayout;
    /**
     * Titles pair by index with the fragments added in initViews: 0 is notices (FragmentMsgSystem)
     * and 1 is private messages (FragmentMsgUser).
     */
    private static final String[] TAB_TITLES = {"公告", "私信"};
    private TextView backButton, titleView;
    ViewPager viewPager;

    private TextView systemCountView, userCountView;
    private TextView kefuCountView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_msg);
        initViews();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        backButton.setText("活动");
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("消息");

        viewPager = (ViewPager) findViewById(R.id.fragment_pager);

        // Fragments are added in the same order as TAB_TITLES, so changing one order means
        // changing the other.
        viewPager.setAdapter(new TabFragmentAdapter.Builder(getSupportFragmentManager())
                .setTitles(TAB_TITLES)
                .addFragment(new FragmentMsgSystem())
                .addFragment(new FragmentMsgUser())
                .build());

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Must come after the pager has its adapter, because setupWithViewPager builds the tabs
        // from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));

        systemCountView = (TextView) findViewById(R.id.titile_system_count);
        userCountView = (TextView) findViewById(R.id.titile_user_count);
        kefuCountView = (TextView) findViewById(R.id.titile_kefu_count);
        // Only the customer-service button gets a click listener here; the three count views are
        // only updated.
        findViewById(R.id.btn_msg_kf).setOnClickListener(this);
    }

    /**
     * Same signed request as ActivityMain.loadUnreadCount, but the reply goes to MsgUnreadCallback
     * bound to this screen.
     */
    public void loadUnreadCount() {
        HashMap<String, String> params = RequestParams.newParams();
        params.put("method", "mz.app.message.unread.count");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        String sign = SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde");
        params.put("sign", sign);
        HttpClient.post(app.context, params,
                new MsgUnreadCallback(this), "mz.app.message.unread.count");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.log("pager.getCurrentItem():", viewPager.getCurrentItem() + "");
        // With no stored userId, the pager moves from the private-message tab (index 1) to the
        // notice tab (index 0). If it is already on 0, nothing changes.
        if (TextUtils.isEmpty(SpUtils.getString(app, "userId"))){
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0);
            }
        }
        // A count of 0 or less hides the badge with INVISIBLE; privateCount 3 shows "3". The count
        // is read from SpUtils again for the text and for the log.
        if (SpUtils.getInt(app, "privateCount") > 0) {
            userCountView.setVisibility(View.VISIBLE);
            userCountView.setText(SpUtils.getInt(app, "privateCount") + "");
            LogUtils.log("unreadUserMsgCount:", SpUtils.getInt(app, "privateCount") + "");
        } else {
            userCountView.setVisibility(View.INVISIBLE);
        }
        if (SpUtils.getInt(app, "noticeCount") > 0) {
            systemCountView.setVisibility(View.VISIBLE);
            systemCountView.setText(SpUtils.getInt(app, "noticeCount") + "");
            LogUtils.log("noticeCount:", SpUtils.getInt(app, "noticeCount") + "");
        } else {
            systemCountView.setVisibility(View.INVISIBLE);
        }
        updateKefuCount();
    }

    /**
     * The badge shows only when customer service is logged in and reports more than zero unread
     * messages; every other case hides it. getUnreadCount is read twice, once for the check and
     * once for the text.
     */
    private void updateKefuCount() {
        if (KefuManager.getInstance().isLoggedIn()) {
            if (KefuManager.getInstance().getUnreadCount() > 0) {
                kefuCountView.setVisibility(View.VISIBLE);
                kefuCountView.setText(KefuManager.getInstance().getUnreadCount() + "");
            } else {
                kefuCountView.setVisibility(View.INVISIBLE);
            }
        } else {
            kefuCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_msg_kf:
                // There are three cases. Without an app login, the login screen opens. With
                // customer service logged in, a chat with the agent id "brilanor" opens. Otherwise
                // customer service is logged in with the stored credentials, and no chat opens on
                // this tap.
                if (!UserSession.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(getActivity2(), ActivityLogin.class);
                    startActivity(intent);
                } else {
                    if (KefuManager.getInstance().isLoggedIn()) {
                        Intent intent = new Intent(getActivity2(), ChatActivity.class);
                        //客服默认环信id
                        intent.putExtra("userId", "brilanor");
                        startActivity(intent);
                    } else {
                        loginKefu(SpUtils.getStringValue(app, "hx_userId"),
                                SpUtils.getStringValue(app, "hx_password"));
                    }
                }
                break;
        }
    }


    /**
     * 登录环信客服
     */
    public void loginKefu(String id, String pwd) {
        // Logs only the account id, not the password.
        LogUtils.log("环信账号：", "id : " + id);
        KefuManager.getInstance().login(id, pwd);
    }

    /**
     * Repeats onResume's count display without the tab reset, so posted count changes update the
     * badges while the screen is live. The customer-service login check happens inside
     * updateKefuCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageCountChangedEvent event) {
        if (SpUtils.getInt(app, "privateCount") > 0) {
            userCountView.setVisibility(View.VISIBLE);
            userCountView.setText(SpUtils.getInt(app, "privateCount") + "");
            LogUtils.log("unreadUserMsgCount:", SpUtils.getInt(app, "privateCount") + "");
        } else {
            userCountView.setVisibility(View.INVISIBLE);
        }
        if (SpUtils.getInt(app, "noticeCount") > 0) {
            systemCountView.setVisibility(View.VISIBLE);
            systemCountView.setText(SpUtils.getInt(app, "noticeCount") + "");
            LogUtils.log("noticeCount:", SpUtils.getInt(app, "noticeCount") + "");
        } else {
            systemCountView.setVisibility(View.INVISIBLE);
        }
        updateKefuCount();
    }

}
