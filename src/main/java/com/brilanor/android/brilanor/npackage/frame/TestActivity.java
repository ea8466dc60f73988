/*
 * Sample screen that shows activity_test under the shared toolbar, with a brown "next" text button
 * wired to NextClickListener. Its click(View) handler opens ActivityMain.
 */
package com.brilanor.android.brilanor.npackage.frame;

import android.os.Bundle;
import android.view.View;

import com.brilanor.R;
import com.brilanor.android.brilanor.npackage.frame.base.BaseToolbarActivity;
import com.brilanor.android.brilanor.view.ActivityMain;

public class TestActivity extends BaseToolbarActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        setupToolbar();
        setupContent();
    }

    @Override
    protected void setupToolbar() {
        // The listener and the visible flag must be set before super.setupToolbar, because
        // initToolbarViews only configures the next button when one of them is set. The text and
        // color calls come afterwards because they need the button already found.
        clickListener = new NextClickListener(this);
        setNextVisible(true);

        super.setupToolbar();
        setNextTextColor(R.color.app_brown);
        setNextText("next");
    }

    @Override
    protected void setupContent() {
        super.setupContent();
    }

    public void click(View view) {
        navigateTo(ActivityMain.class);
    }
}
