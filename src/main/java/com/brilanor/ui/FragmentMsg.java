package com.brilanor.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.brilanor.R;
import com.brilanor.adapter.TabFragmentAdapter;
import com.brilanor.android.brilanor.view.FragmentMsgSystem;
import com.brilanor.android.brilanor.view.FragmentMsgUser;
import com.brilanor.event.MsgEvent;
import com.brilanor.im.MZHXSDKHelper;
import com.brilanor.im.util.CommonUtils;
import com.brilanor.util.LogUtil;
import com.brilanor.util.MD5Util;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息
 */
public class FragmentMsg extends BaseFragment {

    private static final String[] CONTENT = new String[]{"公告", "私信", "在线客服"};
    public FragmentManager fm;
    private ViewPager pager;
    TabLayout tabLayout;
    private TextView titile_system_count, titile_user_count, titile_kefu_count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fm = getChildFragmentManager();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_msg, container, false);
        pager = (ViewPager) ll.findViewById(R.id.fragment_pager);

        // 设置 ViewPager 最大缓存的页面个数
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(new TabFragmentAdapter.Builder(getChildFragmentManager()).addTitles(CONTENT).addFragment(new FragmentMsgSystem()).addFragment(new FragmentMsgUser()).addFragment(new FragmentMsgKeFu()).build());

        tabLayout = (TabLayout) ll.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //给TabLayout设置ViewPager
        tabLayout.setupWithViewPager(pager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 2) {
                    if (app.sp.getInt("userId", 0) == 0) {
                        startActivity(new Intent(getActivity(), ActivityLogin.class));
                    } else {
                        if (MZHXSDKHelper.getInstance().isLogined()) {
                            startActivity(new Intent(getActivity(), ActivityChat.class));
                        } else {
                            login(MD5Util.hashKeyForDisk(app.sp.getString("hx_userId", "demo_user")), MD5Util.hashKeyForDisk(app.sp.getString("hx_psw", "HX_PASSWORD_PLACEHOLDER")));
                        }


                    }
                }
                if(tab.getPosition()==1){
                    if (app.sp.getInt("userId", 0) == 0) {
                        startActivity(new Intent(getActivity(), ActivityLogin.class));
                    }
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        titile_system_count = (TextView) ll.findViewById(R.id.titile_system_count);
        titile_user_count = (TextView) ll.findViewById(R.id.titile_user_count);
        titile_kefu_count = (TextView) ll.findViewById(R.id.titile_kefu_count);
        return ll;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.mzlog("pager.getCurrentItem():" + pager.getCurrentItem());
        if (pager.getCurrentItem() == 2) {
            pager.setCurrentItem(1);
        }
        if (app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
            titile_system_count.setVisibility(View.VISIBLE);
            titile_system_count.setText("" + app.sp.getInt("unreadSystemMsgCount", 0));
        } else {
            titile_system_count.setVisibility(View.INVISIBLE);
        }
        if (app.sp.getInt("unreadUserMsgCount", 0) > 0) {
            titile_user_count.setVisibility(View.VISIBLE);
            titile_user_count.setText("" + app.sp.getInt("unreadUserMsgCount", 0));
        } else {
            titile_user_count.setVisibility(View.INVISIBLE);
        }
        if (MZHXSDKHelper.getInstance().isLogined()) {
            if (EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount() > 0) {
                titile_kefu_count.setVisibility(View.VISIBLE);
                titile_kefu_count.setText("" + EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount());
            } else {
                titile_kefu_count.setVisibility(View.INVISIBLE);
            }
        } else {
            titile_kefu_count.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent event) {

        if (app.sp.getInt("unreadSystemMsgCount", 0) > 0) {
            titile_system_count.setVisibility(View.VISIBLE);
            titile_system_count.setText("" + app.sp.getInt("unreadSystemMsgCount", 0));
        } else {
            titile_system_count.setVisibility(View.INVISIBLE);
        }
        if (app.sp.getInt("unreadUserMsgCount", 0) > 0) {
            titile_user_count.setVisibility(View.VISIBLE);
            titile_user_count.setText("" + app.sp.getInt("unreadUserMsgCount", 0));
        } else {
            titile_user_count.setVisibility(View.INVISIBLE);
        }

        if (EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount() > 0) {
            titile_kefu_count.setVisibility(View.VISIBLE);
            titile_kefu_count.setText("" + EMChatManager.getInstance().getConversation(app.hxkefuId).getUnreadMsgCount());
        } else {
            titile_kefu_count.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 通过反射清空 mChildFragmentManager
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }


    public void login(final String currentUsername, final String currentPassword) {

        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(currentUsername)) {
            Toast.makeText(getActivity(), "\u951f\u77eb\u4f19\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u4e3a\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(currentPassword)) {
            Toast.makeText(getActivity(), "\u951f\u65a4\u62f7\u951f\u8beb\u4e0d\u951f\u65a4\u62f7\u4e3a\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
            return;
        }

        final ProgressDialog pd = new ProgressDialog(getActivity());
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        pd.setMessage("\u951f\u65a4\u62f7\u951f\u8282\u7889\u62f7\u5f55");
        pd.show();
        System.currentTimeMillis();
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

            @Override
            public void onSuccess() {
                pd.dismiss();

                app.setUserName(currentUsername);
                app.setPassword(currentPassword);
                getActivity().startActivity(new Intent(getActivity(), ActivityChat.class));

                try {
                    // 加载所有群组到MemoryManager
                    EMChatManager.getInstance().loadAllLocalGroups();
                    // 加载所有会话到MemoryManager
                    EMChatManager.getInstance().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            app.logout(null);
                            Toast.makeText(getActivity(), "\u951f\u65a4\u62f7\u5f55\u5931\u951f\u65a4\u62f7", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Toast.makeText(getActivity(), "\u951f\u65a4\u62f7\u5f55\u5931\u951f\u65a4\u62f7" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }


}
