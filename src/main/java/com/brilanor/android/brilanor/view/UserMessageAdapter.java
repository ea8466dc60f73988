/*
 * Adds nothing to SystemMessageAdapter, so private message rows bind exactly like notice rows.
 */
package com.brilanor.android.brilanor.view;

import android.content.Context;

import com.brilanor.android.brilanor.model.MessageList.MessageItem;

import java.util.List;

/**
 * 私信列表的一行，与公告的一行相同
 */
public class UserMessageAdapter extends SystemMessageAdapter {

    public UserMessageAdapter(FragmentMsgUser fragment, Context context, List<MessageItem> messages, int itemLayoutId) {
        super(fragment, context, messages, itemLayoutId);
    }
}
