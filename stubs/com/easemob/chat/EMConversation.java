// Stand-in for Easemob 2.x's EMConversation: the messages with one other account, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String mUserName;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        mUserName = userName;
    }

    public String getUserName() {
        return mUserName;
    }

    /** Received messages not yet marked read. */
    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(mMessages);
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.markRead();
        }
    }

    synchronized void addMessage(EMMessage message) {
        mMessages.add(message);
    }
}
