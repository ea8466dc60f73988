// Stand-in for EaseUI's EaseChatRow: the row of one chat message (sender name above a bubble); custom rows extend it.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;

import java.io.File;

public class EaseChatRow extends LinearLayout {

    private static final int COLOR_SENT = 0xFFB9E4A0;
    private static final int COLOR_RECEIVED = 0xFFF0F0F0;
    private static final int COLOR_TEXT = 0xFF222222;
    private static final int COLOR_NAME = 0xFF888888;

    protected final TextView nameView;
    protected final TextView bubbleView;

    public EaseChatRow(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);
        nameView = new TextView(context);
        nameView.setTextColor(COLOR_NAME);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bubbleView = new TextView(context);
        bubbleView.setTextColor(COLOR_TEXT);
        bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bubbleView.setPadding(pad, pad, pad, pad);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bubbleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows message: sent ones on the right, received ones on the left; clicks go to listener. */
    public void setUpView(final EMMessage message, int position, final EaseChatFragment.EaseChatFragmentListener listener) {
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        setGravity(sent ? Gravity.END : Gravity.START);
        nameView.setText(message.getFrom());
        bubbleView.setText(text(message));
        bubbleView.setBackgroundColor(sent ? COLOR_SENT : COLOR_RECEIVED);
        if (listener == null) {
            nameView.setOnClickListener(null);
            bubbleView.setOnClickListener(null);
            bubbleView.setOnLongClickListener(null);
            return;
        }
        // This stub draws no avatar, so a click on the sender's name stands in for EaseUI's avatar
        // click.
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAvatarClick(message.getFrom());
            }
        });
        bubbleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMessageBubbleClick(message);
            }
        });
        bubbleView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onMessageBubbleLongClick(message);
                return true;
            }
        });
    }

    /**
     * Every message type becomes plain text in this stub, a video or file being shown by the last
     * name in its body path; EaseUI gives these types rows of their own.
     */
    private static String text(EMMessage message) {
        String body = message.getBody() != null ? message.getBody() : "";
        switch (message.getType()) {
            case VIDEO:
                return "[视频] " + new File(body).getName();
            case FILE:
                return "[文件] " + new File(body).getName();
            default:
                return body;
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
