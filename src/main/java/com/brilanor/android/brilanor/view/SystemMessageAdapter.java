/*
 * Binds one MessageItem to a list row. The private message list reuses this binding unchanged
 * through UserMessageAdapter.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.brilanor.R;
import com.brilanor.adapter.CommonAdapter;
import com.brilanor.adapter.ViewHolder;
import com.brilanor.android.brilanor.model.MessageList.MessageItem;

import java.util.List;

/**
 * 公告列表的一行：标题（未读加粗）、内容、时间
 */
public class SystemMessageAdapter extends CommonAdapter<MessageItem> {

    public SystemMessageAdapter(Fragment fragment, Context context, List<MessageItem> messages, int itemLayoutId) {
        super(context, messages, itemLayoutId);
    }

    /**
     * read == 0 makes the title bold; any other value sets it normal. Both branches set the
     * typeface, so a reused row view does not keep the style of an earlier item.
     */
    @Override
    public void convert(ViewHolder helper, MessageItem item) {
        helper.setText(R.id.text_title, item.getTitle());
        helper.setText(R.id.text_value, item.getContent());
        helper.setText(R.id.text_time, item.getCreateTime());
        ((TextView) helper.getView(R.id.text_title)).setTypeface(null, item.getRead() == 0 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
