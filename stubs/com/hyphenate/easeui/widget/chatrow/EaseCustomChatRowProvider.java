// Stand-in for EaseUI's EaseCustomChatRowProvider: lets a chat screen show some messages in its own rows.
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /** How many custom row types there are. */
    int getCustomChatRowTypeCount();

    /** 1 to getCustomChatRowTypeCount() for a custom row, 0 for the ordinary row. */
    int getCustomChatRowType(EMMessage message);

    /** The custom row of message, or null for the ordinary row. */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
