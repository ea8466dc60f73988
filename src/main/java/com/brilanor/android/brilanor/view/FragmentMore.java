/*
 * Runs the "更多" screen: a user list and a system list filled from resource arrays, plus a button
 * that opens login or a logout confirmation. refreshItems rewrites the user rows' descriptions
 * from SpUtils values and UserSession state, inserting the level or gesture-password row as
 * needed; it runs on onResume and on LoginEvent and BankCardChangedEvent. User-row clicks are
 * dispatched by title text, system-row clicks by position. EventBus registration spans onCreate to
 * onDestroy.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.adapter.CommonAdapter;
import com.brilanor.android.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.bean.GesturePwdEvent;
import com.brilanor.android.brilanor.bean.InfoItem;
import com.brilanor.android.brilanor.bean.LoginEvent;
import com.brilanor.android.brilanor.events.user.BankCardChangedEvent;
import com.brilanor.android.brilanor.util.FormatUtils;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.kefu.KefuManager;
import com.brilanor.android.brilanor.vendor.kefu.ui.ChatActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMore extends BaseFragment implements View.OnClickListener
{
    private TextView logoutButton;

    private ListView userListView;
    private ListView systemListView;
    /**
     * Backs userAdapter. Positions matter: index 0 is the identity row and refreshItems and the
     * gesture event write to indexes 1 and 2.
     */
    ArrayList<InfoItem> userItems = new ArrayList<>();
    ArrayList<InfoItem> systemItems = new ArrayList<>();
    private CommonAdapter<InfoItem> userAdapter;
    private CommonAdapter<InfoItem> systemAdapter;

    private TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_more, container, false);
        // The lists are fields and outlive a destroyed view, so without clearing them initViews
        // would append the resource rows again on every onCreateView.
        userItems.clear();
        systemItems.clear();
        initViews(view);
        return view;
    }
    @Override
    public void onResume()
    {
        super.onResume();
        //登录状态更新
        refreshItems();
    }
    public void initViews(LinearLayout view)
    {
        titleText = (TextView) view.findViewById(R.id.title);
        titleText.setText("更多");
        //user info
        userListView = (ListView) view.findViewById(R.id.list_user);
        systemListView = (ListView) view.findViewById(R.id.list_system);
        // Besides title and icon, the description is coloured through setTextHtmlColor with
        // "#222222" as the fallback colour.
        userAdapter = new CommonAdapter<InfoItem>(getActivity(), userItems,R.layout.layout_listview_item) {
            @Override
            public void convert(ViewHolder helper, InfoItem item) {
                helper.setText(R.id.text , item.getTitle());
                helper.setText(R.id.text_describe, item.getDescribe());
                helper.setTextHtmlColor(R.id.text_describe,item.getColor(),"#222222");
                helper.setImageResource(R.id.icon, item.getIcon());
            }
        };
        userListView.setAdapter(userAdapter);
        String[] userText = getResources().getStringArray(R.array.more_user_info_text);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.more_user_info_icon);
        boolean isLoggedIn = UserSession.getInstance().isLoggedIn();
        // Index 1 is skipped while logged out, and icons stay matched by the original index i.
        // Example: four texts while logged out give rows from indexes 0, 2 and 3.
        for (int i = 0; i < userText.length; i++) {
            if( i == 1 && !isLoggedIn){
                continue;
            }
            userItems.add(new InfoItem(userText[i], typedArray.getResourceId(i, 0)));
        }
        typedArray.recycle();
        userAdapter.notifyDataSetChanged();
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView< ?> parent, View view, int position, long id)
            {
                // Dispatch compares titles with fixed strings, so they must match the resource
                // texts exactly; any other title does nothing.
                String mtitle = userAdapter.getItem(position).getTitle();

                Intent intent;

                if(mtitle.equals("个人信息"))
                {
                    // verify 0 leads to the authentication guide; any other value opens the
                    // system-info screen with "kay" set to 1.
                    if (SpUtils.getInt(app, "verify") == 0)
                    {
                        startActivity(new Intent(getActivity(), ActivityAuthCompletionGuide.class));
                    }
                    else
                    {
                        intent = new Intent(getActivity(), ActivitySystemInfo.class);
                        intent.putExtra("kay", 1);
                        startActivity(intent);
                    }
                }
                else if(mtitle.equals("银行卡"))
                {
                    intent = new Intent(getActivity(), ActivityBankCard.class);
                    intent.putExtra("kay", 1);
                    startActivity(intent);
                }
                else if(mtitle.equals("我的星级")){
                    startActivity(new Intent(getActivity(), ActivityMyLevel.class));
                }
                else if(mtitle.equals("安全管理")){
                    startActivity(new Intent(getActivity(), ActivitySafeManage.class));
                }else if(mtitle.equals("手势密码")){
                    // The gesture flag is stored per user under the userId followed by
                    // "isSetGesturePwd"; when it is set the verify screen opens, otherwise the
                    // create screen.
                    if(SpUtils.getBoolean(app, SpUtils.getString(app, "userId") + "isSetGesturePwd")){
                        startActivity(new Intent(getActivity(), ActivityGesturePwdVerify.class));
                    }else{
                        startActivity(new Intent(getActivity(), ActivityGesturePwdCreate.class));
                    }
                }
            }
        });
        //系统设置
        systemAdapter = new CommonAdapter<InfoItem>(getActivity(), systemItems,R.layout.layout_listview_item) {
            @Override
            public void convert(ViewHolder helper, InfoItem item) {
                helper.setText(R.id.text , item.getTitle());
                helper.setTextHtmlColor(R.id.text_describe,item.getColor(),"#222222");
                helper.setText(R.id.text_describe, item.getDescribe());

                helper.setImageResource(R.id.icon, item.getIcon());
            }
        };
        systemListView.setAdapter(systemAdapter);
        systemListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Dispatch is by position, so the order of more_about_text must match cases 0 to
                // 3; later positions do nothing.
                switch (position)
                {
                    case 0: {
                        //联系我们
                        Intent intent = new Intent(getActivity(), ActivityCustomerServiceApp.class);
                        // The url extras are relative paths handed to ActivityCustomerServiceApp.
                        intent.putExtra("url", "/appcms/data/contact/contact.htm");
                        startActivity(intent);
                    }
                    break;
                    case 1: {
                        //常见问题
                        Intent intent = new Intent(getActivity(), ActivityCustomerServiceApp.class);
                        intent.putExtra("url", "/appcms/data/question/question.htm");
                        startActivity(intent);
                    }
                    break;
                    case 2: {
                        //系统设置
                        startActivity(new Intent(getActivity(), ActivitySetting.class));
                    }
                    break;
                    case 3: {
                        //风险提示
                        Intent intent = new Intent(getActivity(), ActivityCustomerServiceApp.class);
                        intent.putExtra("url", "/appcms/data/riskWarning/riskWarning.htm");
                        startActivity(intent);
                    }
                            break;
                }
            }
        });
        //设置其他栏目
        String[] otherText = getResources().getStringArray(R.array.more_about_text);
        TypedArray tc = getResources().obtainTypedArray(R.array.more_about_icon);
        for (int i = 0; i < otherText.length; i++) {
            systemItems.add(new InfoItem(otherText[i], tc.getResourceId(i, 0)));
        }
        tc.recycle();
        systemAdapter.notifyDataSetChanged();
        // Each ListView is sized to its rows; refreshItems repeats this for the user list after
        // its rows change.
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(userListView);
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(systemListView);
        //退出登录
        logoutButton = (TextView) view.findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
    }
    /**
     * When logged in, row 0 shows masked real name plus formatted mobile if verify is 1, else the
     * formatted mobile if username is empty, else the username. Example: verify 0 and an empty
     * username give only the formatted mobile.
     */
    public void refreshItems()
    {
        if (UserSession.getInstance().isLoggedIn())
        {
            if(SpUtils.getInt(app,"verify") == 1){
                // 用户名称更新
                String mobileText1 = FormatUtils.formatMobile(SpUtils.getString(app, "mobile"));
                String realnameStr = FormatUtils.formatRealName(SpUtils.getString(app, "realname"));
                userItems.get(0).setDescribe(realnameStr + "(" + mobileText1 + ")");
            }else if(SpUtils.getString(app, "username").equals("")){
                String mobileText2 = FormatUtils.formatMobile(SpUtils.getString(app, "mobile"));
                userItems.get(0).setDescribe(mobileText2);
            }else{
                userItems.get(0).setDescribe(SpUtils.getString(app, "username"));
            }

            //星级更新
            if(userItems.size() > 2){
                if (userItems.size() < getResources().getStringArray(R.array.more_user_info_text).length) {
                    userItems.add(1, new InfoItem());
                }
                userItems.get(1).setTitle("我的星级");
                userItems.get(1).setIcon(R.drawable.icon_my_level);
                userItems.get(1).setDescribe("V"+ SpUtils.getInt(app,"grade"));
            }else{
                InfoItem infoItem = new InfoItem();
                infoItem.setIcon(R.drawable.icon_guest_pwd);
                infoItem.setTitle("手势密码");
                userItems.add(2,infoItem);
            }
            // Row 2 reports the per-user gesture flag as "已开启" or "未开启".
            if(SpUtils.getBoolean(app,SpUtils.getString(app, "userId")+"isSetGesturePwd")){
                userItems.get(2).setDescribe("已开启");
            }else{
                userItems.get(2).setDescribe("未开启");
            }
            logoutButton.setText("退出登录");

        } else {
            // Logged-out state: the identity row says "未登录", row 1's description is blanked and
            // the button offers login.
            userItems.get(0).setDescribe("未登录");
            userItems.get(1).setDescribe("");
            logoutButton.setText("登录/注册");
        }
        // Adapter refresh and re-measuring follow the row changes so the list's height matches the
        // new row count.
        userAdapter.notifyDataSetChanged();
        cn.trinea.android.common.util.ViewUtils.setListViewHeightBasedOnChildren(userListView);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_logout:
            {
                // Without a login the button opens ActivityLogin directly, not for a result; with
                // one it shows the confirmation dialog built by showAlertDialog.
                if (!UserSession.getInstance().isLoggedIn()) {
                    startActivity(new Intent(app, ActivityLogin.class));
                } else {
                    //退出登录
                    showAlertDialog("提示",
                            "您是否确认退出当前账号？", "取消", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            },
                            "退出", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            }
            break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GesturePwdEvent gesturePwdEvent){
        // Uses "已设置" and "未设置" for row 2, wording that differs from refreshItems' until
        // refreshItems runs again.
        if(SpUtils.getBoolean(app,SpUtils.getString(app, "userId")+"isSetGesturePwd")){
            userItems.get(2).setDescribe("已设置");
        }else{
            userItems.get(2).setDescribe("未设置");
        }
        userAdapter.notifyDataSetChanged();

    }
    /**
     * Logs in to KefuManager with the given account; on success it opens ChatActivity with userId
     * "kefu_service" only when isToCustomerService is true, and onError takes no action.
     */
    public void  loginCustomerService(String userId,String password,final boolean isToCustomerService){
        // 登录环信sdk
        LogUtils.log("环信账号：" + userId);
        KefuManager.getInstance().loginWithListener(userId, password, new KefuManager.OnLoginListener() {

            @Override
            public void onError(int code) {
            }


            @Override
            public void onSuccess() {
                if (isToCustomerService) {
                    Intent intent = new Intent(getActivity(),
                            ChatActivity.class);
                    intent.putExtra("userId", "kefu_service");
                    startActivity(intent);
                }
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent)
    {
        // A login change reruns refreshItems so the rows follow the new session state.
        refreshItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BankCardChangedEvent changedEvent)
    {
        // Bank-card changes rerun refreshItems, rebuilding descriptions from the stored values.
        refreshItems();
    }
}
