/*
 * Shows a list of stock phrases from the short_message string array and returns the tapped one to
 * the caller. ItemClickListener puts the phrase in a content extra with RESULT_OK and closes. The
 * back button and the system back key close without setting a result. Every close goes through
 * closeActivity, which adds the closing animation.
 */
package com.brilanor.android.brilanor.vendor.kefu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.brilanor.R;

public class ShortCutMessageActivity extends EaseBaseActivity {

    private ListView messageList;
    private ArrayAdapter<String> messageAdapter;
    private TextView titleView;
    private TextView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_short_cut_message);
        initViews();
        messageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        String[] stringArray = getResources().getStringArray(R.array.short_message);
        // Phrases keep their resource order, so a list position matches the array index.
        messageAdapter.addAll(stringArray);
        messageList.setAdapter(messageAdapter);
        titleView.setText("常用语");
        backButton.setOnClickListener(new BackClickListener());
        messageList.setOnItemClickListener(new ItemClickListener());
    }

    private void initViews() {
        messageList = (ListView) findViewById(R.id.list);
        titleView = (TextView) findViewById(R.id.title);
        backButton = (TextView) findViewById(R.id.btn_back);
    }


    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            closeActivity();
        }

    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter holds plain strings, so toString returns the phrase itself.
            String content = parent.getItemAtPosition(position).toString();
            setResult(RESULT_OK, new Intent().putExtra("content", content));
            closeActivity();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity, and closeActivity then applies the
        // closing transition.
        super.onBackPressed();
        closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

}
