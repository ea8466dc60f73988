/*
 * Shows the investment-success web page and offers sharing. onCreate builds defaultUrl from the
 * stored investSuccessUrl, the session id and the host activity's productCode. onViewCreated calls
 * initWebView, which wires the share button, creates the ShareHelper and posts a signed share
 * request for the same productCode. A click on the share button opens a new ShareDialog each time,
 * with a listener that holds this fragment.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.android.brilanor.UserSession;
import com.brilanor.android.brilanor.dialog.ShareDialog;
import com.brilanor.android.brilanor.entity.InvestOrderEntity.InvestOrder;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.ShareHelper;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import java.util.HashMap;

/**
 * 投资完成
 */
public class FragmentInvestmentSuccess extends WebFragment implements View.OnClickListener {

    TextView shareButton;

    /**
     * Created in initWebView with the host activity, so it exists only after the view has been set
     * up.
     */
    ShareHelper shareHelper;
    InvestOrder investOrder = null;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_investment_success;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initWebView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化webview
        defaultUrl = SpUtils.getUrl(app, "investSuccessUrl");
        // The values are inserted as they are, without URL encoding. For example, a base "U",
        // session "s1" and code "P7" give "U?sessionId=s1&partId=P7", and a null session becomes
        // the text "null".
        defaultUrl = String.format("%s?sessionId=%s&partId=%s", defaultUrl,
                UserSession.getInstance().getSessionId(),
                ((ActivityInvestment)getActivity()).productCode);
    }

    @Override
    public void initWebView(View contentView) {
        super.initWebView(contentView);
        shareButton = (TextView) contentView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);

        shareHelper = new ShareHelper(getActivity());

        // Uses the same productCode as the partId in the URL, so the share request and the page
        // both refer to one order.
        requestShare(((ActivityInvestment)getActivity()).productCode);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_share:
                ShareDialog dialog = new ShareDialog(getActivity());
                dialog.setListener(new ShareDialogListener(this));
                dialog.show();
                break;
            default:
                break;

        }
    }

    /**
     * Reads the session id from SpUtils, unlike onCreate, which reads it from UserSession;
     * ShareCallback, holding this fragment, handles the reply.
     */
    public void requestShare(String partId) {

        HashMap<String, String> params = RequestParams.create();
        params.put("method", "mz.app.invest.success.share");
        params.put("sessionId", SpUtils.getString(app, "sessionId"));
        params.put("partId", partId);
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));

        HttpClient.post(app.context, params, new ShareCallback(this), "mz.app.invest.success.share");
    }
}
