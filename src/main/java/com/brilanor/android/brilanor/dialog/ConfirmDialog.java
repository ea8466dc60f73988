/*
 * Dialog with a title, a message, a numeric password field and two buttons, all built in code by
 * its Builder. Callers set the texts and listeners on the Builder, call create, and read the typed
 * value through getTextValue, for example from the positive listener. Each button passes the
 * dialog and its BUTTON_ constant to its listener, or closes the dialog when no listener is set.
 */
package com.brilanor.android.brilanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;

/**
 * 带输入框的确认框（例如输入交易密码）：标题、说明、输入框、确认与取消
 */
public class ConfirmDialog extends Dialog {

    /**
     * Only Builder.create assigns this. On a dialog made directly with the constructor,
     * getTextValue throws a NullPointerException.
     */
    private EditText input;

    public ConfirmDialog(Context context) {
        super(context, R.style.Dialog);
    }

    /** 输入框里的文字 */
    public String getTextValue() {
        // Leading and trailing spaces are dropped, and an empty field gives "".
        return input.getText().toString().trim();
    }

    public static class Builder {
        private final Context context;
        private String title, hint, positiveText, negativeText;
        private CharSequence message;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog with new views, so one Builder can make several separate
         * dialogs.
         */
        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            // Padding is in raw pixels, not dp, so it looks smaller on denser screens.
            layout.setPadding(32, 24, 32, 24);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            dialog.input = new EditText(context);
            dialog.input.setHint(hint);
            // Brings up a number keypad and masks the digits as they are typed.
            dialog.input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            LinearLayout buttons = new LinearLayout(context);
            // Both buttons have zero width and weight 1, so they split the row evenly. -2 is
            // WRAP_CONTENT for the height. The negative button goes on the left.
            buttons.addView(button(dialog, negativeText, negativeListener, BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, -2, 1));
            buttons.addView(button(dialog, positiveText, positiveListener, BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, -2, 1));
            layout.addView(titleView);
            layout.addView(messageView);
            layout.addView(dialog.input);
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private Button button(final ConfirmDialog dialog, String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog stays open unless the listener closes it,
                    // so a caller can check the input and keep the dialog up.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
