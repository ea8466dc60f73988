/*
 * Information dialog that shows a title, a question in dark gray and an answer, built in code in
 * the constructor, with a text button that closes it. The setters only change text, so they work
 * before or after show.
 */
package com.brilanor.android.brilanor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilanor.R;

/**
 * 说明框：标题、问题与解答，点“知道了”关闭
 */
public class ExplainDialog extends Dialog {

    private final TextView titleText;
    private final TextView questionText;
    private final TextView contentText;

    public ExplainDialog(Context context) {
        super(context, R.style.Dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Padding is in raw pixels, not dp.
        layout.setPadding(32, 24, 32, 24);
        titleText = new TextView(context);
        titleText.setTextSize(18);
        questionText = new TextView(context);
        questionText.setTextColor(Color.DKGRAY);
        contentText = new TextView(context);
        // A plain TextView serves as the button. Setting a click listener on it makes it
        // clickable.
        TextView okButton = new TextView(context);
        okButton.setText("知道了");
        okButton.setPadding(0, 24, 0, 0);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the dialog's own dismiss from the inner listener.
                dismiss();
            }
        });
        layout.addView(titleText);
        layout.addView(questionText);
        layout.addView(contentText);
        layout.addView(okButton);
        setContentView(layout);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setQuestion(String question) {
        questionText.setText(question);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }
}
