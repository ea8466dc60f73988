/*
 * Opens the message detail screen for a tapped private message and passes its id and read flag as
 * extras.
 */
package com.brilanor.android.brilanor.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brilanor.ui.ActivityMsgInfo;

/**
 * 点私信打开消息详情（messageType 1 为个人消息）
 */
public class UserItemClickListener implements AdapterView.OnItemClickListener {

    private final FragmentMsgUser fragment;

    public UserItemClickListener(FragmentMsgUser fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(fragment.getActivity(), ActivityMsgInfo.class);
        // position indexes fragment.messages directly, so that list must be the adapter's own
        // data, with no header rows to shift the index.
        i.putExtra("messageId", fragment.messages.get(position).getMessageId());
        i.putExtra("read", fragment.messages.get(position).getRead());
        i.putExtra("messageType", 1);
        fragment.startActivity(i);
    }
}
