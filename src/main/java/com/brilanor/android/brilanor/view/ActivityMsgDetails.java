/*
 * Shows the full text of one message, chosen by the intent extras "id", "read" and "msgType". When
 * the message is unread, onCreate first lowers the matching unread counter in SpUtils, marks a
 * type-2 message read in the local SystemMsgModel table, and posts a MessageCountChangedEvent.
 * After that it binds the views and requests the content. The request picks its server method and
 * id key by message type, and the reply's "data.content" is written into the text view. Any type
 * other than 1 or 2 is only logged, and no request is sent.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.brilanor.R;
import com.brilanor.android.brilanor.db.SystemMsgModel;
import com.brilanor.android.brilanor.http.HttpClient;
import com.brilanor.android.brilanor.model.MessageCountChangedEvent;
import com.brilanor.android.brilanor.npackage.frame.base.BaseActivity;
import com.brilanor.android.brilanor.util.LogUtils;
import com.brilanor.android.brilanor.util.RequestParams;
import com.brilanor.android.brilanor.util.SignUtils;
import com.brilanor.android.brilanor.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class ActivityMsgDetails extends BaseActivity implements View.OnClickListener {

    TextView contentView;
    private TextView btnBack;
    private TextView titleView;

    private String messageId;
    /**
     * Defaults to 1, so an intent without a "read" extra counts as already read and leaves every
     * counter alone.
     */
    private int readFlag = 1;
    private int msgType = 0;    // 0- 未设置 1-私信 2-公告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_details);
        messageId = getIntent().getStringExtra("id");
        readFlag = getIntent().getIntExtra("read", 1);
        msgType = getIntent().getIntExtra("msgType", 0);
        if(readFlag == 0){
            if(msgType == 1){   // 更新私信未读计数
                int privateCount = SpUtils.getInt(app, "privateCount");
                // Clamped at zero: a stored 3 becomes 2, and a stored 1 or 0 becomes 0, never -1.
                SpUtils.putInt(app, "privateCount", privateCount - 1 > 0 ? privateCount - 1 : 0);
            }else if(msgType == 2){
                int privateCount = SpUtils.getInt(app, "noticeCount");
                SpUtils.putInt(app, "noticeCount", privateCount - 1 > 0 ? privateCount - 1 : 0);
                // Only type 2 touches the local table, updating the row whose msg_messageid equals
                // the intent id; type 1 changes only its counter.
                new Update(SystemMsgModel.class)
                        .set("msg_read = ?", 1)
                        .where("msg_messageid = ?", messageId)
                        .execute();
            }
            // Posted for any unread message, including an unknown type, so listeners can reread
            // the counters.
            EventBus.getDefault().post(new MessageCountChangedEvent());
        }
        // Must run after setContentView, because it looks up the views and then starts the detail
        // request.
        updateButtons();
    }

    private void updateButtons() {

        btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText("返回");
        btnBack.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("消息详情");

        contentView = (TextView) findViewById(R.id.tv_msg_details);
        // contentView is assigned before the request starts because onSuccess writes into it.
        loadMessageDetail(msgType);
    }

    public void loadMessageDetail(int msgType) {
        HashMap<String, String> params = RequestParams.create();

        // The session id is sent only when one is stored; otherwise the request goes out without
        // it.
        if (!TextUtils.isEmpty(SpUtils.getString(app, "sessionId"))){
            params.put("sessionId", SpUtils.getString(app, "sessionId"));
        }
        // Type 1 sends the id under "msgUuid" and type 2 under "messageId", each with its own
        // server method name.
        if (msgType == 1){    // 私信详情
            params.put("msgUuid", "" + messageId);
            params.put("method", "mz.app.private.message.detail");
        }else if (msgType == 2){    // 公告详情
            params.put("messageId", "" + messageId);
            params.put("method", "mz.app.notice.message.detail");
        }else{
            LogUtils.log(getClass().getSimpleName(), " msgType : " + msgType + " 异常");
            return;
        }

        // The signature is computed over the params collected so far, so it must be the last
        // entry; anything added after it would not be covered.
        params.put("sign", SignUtils.sign(params, "abcdeabcdeabcdeabcdeabcde"));
        HttpClient.post(app.serverUrl, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog brackets the request: shown in onStart and hidden in
                // onFinish, whether the request succeeds or fails.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(int statusCode, org.json.JSONObject response) {
                try {
                    JSONObject object = JSONObject.parseObject(response.toString());
                    int resultCode = object.getIntValue("code");
                    // A body code of 200 means success; any other code shows the server's "msg"
                    // text instead of content.
                    if(resultCode == 200){
                        String content = object.getJSONObject("data").getString("content");
                        // Literal "<br/>" tags are removed rather than turned into line breaks, so
                        // "a<br/>b" is shown as "ab".
                        content = content.replaceAll("<br/>", "");
                        contentView.setText(content);
                    }else{
                        showInfoToast(object.getString("msg"));
                    }
                }catch (JSONException e){
                    showInfoToast(getString(R.string.data_err));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

}
