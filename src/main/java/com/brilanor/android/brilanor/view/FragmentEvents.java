/*
 * Shows the activities tab. If MZApplication.activityUrl is empty when the fragment is created, a
 * placeholder inflated from a ViewStub is shown. Otherwise a ContentWebView is built inside
 * ll_webview and loads that URL. Each time the fragment resumes, it posts a sticky
 * MessageCountChangedEvent and recomputes the title-bar message badge from counts kept by SpUtils.
 * The KefuManager unread count is added when the user is logged in and that manager is
 * initialized. The title-bar button opens ActivityMsg.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.MZApplication;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.event.MessageCountChangedEvent;
import com.brilanor.android.brilanor.util.SpUtils;
import com.brilanor.android.brilanor.vendor.kefu.KefuManager;
import com.brilanor.android.brilanor.view.myview.ContentWebView;

import org.greenrobot.eventbus.EventBus;

public class FragmentEvents extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String argument1;
    private String argument2;

    private View contentView;
    private TextView titleView;
    private TextView shareButton;

    private String url = "";


    private View dataView;
    private View noDataView;

    private LinearLayout allContainer;
    ContentWebView webView;
    ProgressBar progressBar;

    public TextView msgCount;

    public static FragmentEvents newInstance() {
        FragmentEvents fragment = new FragmentEvents();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two arguments are read only when a Bundle was supplied; newInstance attaches none.
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
        // The URL is captured once, so a later change to activityUrl does not reach this fragment
        // until it is created again.
        url = MZApplication.activityUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        contentView = inflater.inflate(R.layout.fragment_events, container, false);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {

        View backView = contentView.findViewById(R.id.btn_back);
        backView.setVisibility(View.GONE);

        titleView = (TextView)contentView.findViewById(R.id.title);
        titleView.setText("活动");

        shareButton = (TextView) contentView.findViewById(R.id.btn_share);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(this);

        // The badge view must be looked up here because onResume writes to it on every resume.
        msgCount = (TextView)contentView.findViewById(R.id.titile_msg_count);



        allContainer = (LinearLayout)contentView.findViewById(R.id.ll_all);
        // TextUtils.isEmpty treats null and "" the same, so both lead to the placeholder.
        if(TextUtils.isEmpty(url)){
            allContainer.setVisibility(View.GONE);
            showNoData("请稍等一下！\n策划君正准备一大波给力的活动来袭", contentView, R.drawable.icon_nodata, "您也可以去理财专区看看哦");
        }else{
            allContainer.setVisibility(View.VISIBLE);

            // The progress bar is looked up only in the web branch; with no URL it stays null.
            progressBar = (ProgressBar)contentView.findViewById(R.id.webview_progress);

            LinearLayout linearLayout = (LinearLayout)contentView.findViewById(R.id.ll_webview);
            ContentWebView.Builder builder = new ContentWebView.Builder(getActivity());
            webView = builder.setContainer(linearLayout).build();

            // Both clients receive this fragment, so page and progress events can reach its views.
            webView.setWebViewClient(new EventsWebViewClient(this));
            webView.setWebChromeClient(new EventsWebChromeClient(this));
            // Network images are blocked from the start of the load and stay blocked unless this
            // setting is changed later.
            webView.getWebView().getSettings().setBlockNetworkImage(true);

            // The activity is attached before loadUrl, so the web view has its host from the first
            // request onward.
            webView.attachActivity(getActivity());
            webView.loadUrl(url);

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // The event is posted as sticky, so subscribers that register after this call still
        // receive it.
        EventBus.getDefault().postSticky(new MessageCountChangedEvent());
        if(UserSession.getInstance().isLoggedIn()){
            // 已登录
            if(KefuManager.getInstance().isInitialized()){
                // 后台初始化成功
                if(SpUtils.getInt(app, "privateCount") > 0 || SpUtils.getInt(app, "noticeCount") > 0 || KefuManager.getInstance().getUnreadCount() > 0){
                    msgCount.setVisibility(View.VISIBLE);
                    msgCount.setText(""+(SpUtils.getInt(app, "noticeCount") + SpUtils.getInt(app, "privateCount") + KefuManager.getInstance().getUnreadCount()));
                }else{
                    // INVISIBLE hides the badge but keeps its space in the title bar, so the
                    // layout does not shift.
                    msgCount.setVisibility(View.INVISIBLE);
                }
            }else{
                // Without KefuManager only the two stored counts are summed; for example 0 and 4
                // give 4.
                if(SpUtils.getInt(app, "privateCount") > 0 || SpUtils.getInt(app, "noticeCount") > 0){
                    msgCount.setVisibility(View.VISIBLE);
                    msgCount.setText(""+(SpUtils.getInt(app, "noticeCount") + SpUtils.getInt(app, "privateCount")));
                }else{
                    msgCount.setVisibility(View.INVISIBLE);
                }

            }

        }else{
            // A logged-out user's badge reflects only noticeCount.
            if(SpUtils.getInt(app, "noticeCount") > 0){
                msgCount.setVisibility(View.VISIBLE);
                msgCount.setText("" + SpUtils.getInt(app, "noticeCount"));
            }else{
                msgCount.setVisibility(View.INVISIBLE);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                // The btn_share button opens ActivityMsg, not a share action.
                Intent intent = new Intent(getActivity(), ActivityMsg.class);
                getActivity().startActivity(intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only the first call applies msg, drawableId and language, because those are set only when
     * the stub is inflated. Later calls just show the cached view again and hide dataView if it is
     * set.
     */
    public void showNoData(String msg, View contentView, int drawableId, String language) {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
            if (dataView != null) {
                dataView.setVisibility(View.GONE);
            }
        } else {
            // A ViewStub can be inflated only once, so the inflated view is kept in noDataView and
            // reused rather than inflated a second time.
            ViewStub viewStub = (ViewStub) contentView.findViewById(R.id.nodata_layout);
            noDataView = viewStub.inflate();

            TextView textView = (TextView)noDataView.findViewById(R.id.msg);
            textView.setText(msg);

            View imageView = noDataView.findViewById(R.id.image);
            imageView.setBackgroundResource(drawableId);

            // With a null language the language line keeps whatever visibility the layout gives
            // it.
            if(language != null){
                noDataView.findViewById(R.id.language).setVisibility(View.VISIBLE);
                ((TextView)noDataView.findViewById(R.id.language)).setText(language);

            }
        }
    }
}
