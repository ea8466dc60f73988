// Stand-in for EaseUI's EaseChatFragment: shows one conversation of the local chat service, with an input to send.
package com.hyphenate.easeui.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The arguments' "userId" names the account to chat with. */
public class EaseChatFragment extends Fragment {

    public interface EaseChatFragmentListener {

        /** Before a message is sent, to set its attributes. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        /** The sender name of a row was clicked. */
        void onAvatarClick(String username);

        /** A message was clicked; true when handled. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /** An extra menu item was clicked; true when handled. */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** Rows of the listener's own for some messages, or null. */
        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected String toChatUsername;
    protected EMConversation conversation;
    protected ListView listView;
    protected EaseChatInputMenu inputMenu;
    protected EaseChatInputMenu.EaseChatExtendMenuItemClickListener extendMenuItemClickListener;

    private EaseChatFragmentListener chatFragmentListener;
    private EaseCustomChatRowProvider customChatRowProvider;
    private final MessageAdapter messageAdapter = new MessageAdapter();
    private final EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            if (listView != null) {
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        listView.setDivider(null);
        inputMenu = new EaseChatInputMenu(inflater.getContext());
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
        extendMenuItemClickListener = new EaseChatInputMenu.EaseChatExtendMenuItemClickListener() {
            @Override
            public void onClick(int itemId, View view) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onExtendMenuItemClick(itemId, view);
                }
            }
        };
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Only "userId" is read here, so every chat is a one-to-one chat. EaseUI's fragment also
        // reads a chat-type argument to open group and chat-room conversations.
        toChatUsername = args != null ? args.getString("userId") : null;
        registerExtendMenuItem();
        setUpView();
    }

    /** Adds items to inputMenu's extra menu; this base has none of its own. */
    protected void registerExtendMenuItem() {
    }

    /** Reads the conversation into the list and listens for new messages. */
    protected void setUpView() {
        customChatRowProvider = chatFragmentListener != null ? chatFragmentListener.onSetCustomChatRowProvider() : null;
        listView.setAdapter(messageAdapter);
        EMChatManager.getInstance().registerEventListener(eventListener, new EMNotifierEvent.Event[] {
                EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage });
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        EMChatManager.getInstance().unregisterEventListener(eventListener);
        super.onDestroyView();
    }

    public void sendTextMessage(String content) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.TXT, content, toChatUsername));
    }

    /** Sends the video file; the list shows its name. */
    public void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        // This stub ignores thumbPath and videoLength and sends only the file path. EaseUI's
        // fragment builds the video message with the thumbnail and length as well.
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.VIDEO, videoPath, toChatUsername));
    }

    /** Sends the local file that uri names (a file: uri or a media content: uri). */
    public void sendFileByUri(Uri uri) {
        String path = null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equalsIgnoreCase(uri.getScheme()) && getActivity() != null) {
            Cursor cursor = getActivity().getContentResolver().query(uri,
                    new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        path = cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        if (path == null || !new File(path).isFile()) {
            showError("文件不存在");
            return;
        }
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.FILE, path, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                showError("发送失败：" + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        refresh();
    }

    /** Shows the conversation's messages; those shown while the screen is resumed are read. */
    private void refresh() {
        if (listView == null) {
            return;
        }
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        if (isResumed()) {
            conversation.markAllMessagesAsRead();
        }
        messageAdapter.messages = conversation.getAllMessages();
        messageAdapter.notifyDataSetChanged();
    }

    private void showError(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private class MessageAdapter extends BaseAdapter {

        /** Every message of the chat service is made by com.hyphenate.chat.EMMessage. */
        List<com.easemob.chat.EMMessage> messages = new ArrayList<com.easemob.chat.EMMessage>();

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return (EMMessage) messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2 + (customChatRowProvider != null ? customChatRowProvider.getCustomChatRowTypeCount() : 0);
        }

        /** 0 for a sent row, 1 for a received row, 1 + n for custom row type n. */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            int custom = customChatRowProvider != null ? customChatRowProvider.getCustomChatRowType(message) : 0;
            if (custom > 0) {
                return 1 + custom;
            }
            return message.direct() == EMMessage.Direct.SEND ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            if (getItemViewType(position) > 1) {
                EaseChatRow custom = customChatRowProvider.getCustomChatRow(message, position, this);
                if (custom != null) {
                    return custom;
                }
            }
            EaseChatRow row = convertView != null && convertView.getClass() == EaseChatRow.class
                    ? (EaseChatRow) convertView : new EaseChatRow(parent.getContext());
            row.setUpView(message, position, chatFragmentListener);
            return row;
        }
    }
}
