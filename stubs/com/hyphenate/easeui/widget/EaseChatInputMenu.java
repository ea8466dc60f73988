// Stand-in for EaseUI's EaseChatInputMenu: the text input with its send button, and a row of extra menu items.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class EaseChatInputMenu extends LinearLayout {

    /** Told which extra menu item was clicked. */
    public interface EaseChatExtendMenuItemClickListener {
        void onClick(int itemId, View view);
    }

    /** Told the text to send when the send button is clicked. */
    public interface ChatInputMenuListener {
        void onSendMessage(String content);
    }

    private final EditText mEditText;
    private final LinearLayout mExtendMenu;
    private ChatInputMenuListener mListener;

    public EaseChatInputMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        mEditText = new EditText(context);
        mEditText.setHint("输入消息");
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEditText.getText().toString().trim();
                if (content.length() > 0 && mListener != null) {
                    mListener.onSendMessage(content);
                    mEditText.setText("");
                }
            }
        });
        inputRow.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mExtendMenu = new LinearLayout(context);
        mExtendMenu.setOrientation(HORIZONTAL);
        mExtendMenu.setVisibility(GONE);
        addView(inputRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mExtendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        mListener = listener;
    }

    /** Adds an item, named by the string nameRes over the image drawableRes, that tells listener its itemId. */
    public void registerExtendMenuItem(int nameRes, int drawableRes, final int itemId,
            final EaseChatExtendMenuItemClickListener listener) {
        Button item = new Button(getContext());
        item.setText(nameRes);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        mExtendMenu.addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The extra row appears as soon as one item is registered in this stub, unlike EaseUI,
        // where the extend menu is opened and closed from the input bar's more button.
        mExtendMenu.setVisibility(VISIBLE);
    }
}
