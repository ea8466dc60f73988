// Stand-in for Hyphenate's EMClient: the client of the local chat service of the Easemob 2.x stand-in.
package com.hyphenate.chat;

import com.easemob.chat.EMChatManager;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** True while an account is logged in to the chat service. */
    public boolean isConnected() {
        return EMChatManager.getInstance().isConnected();
    }
}
