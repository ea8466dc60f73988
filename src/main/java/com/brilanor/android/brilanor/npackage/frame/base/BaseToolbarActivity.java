/*
 * Root of this activity hierarchy, giving each screen a toolbar built from views in its layout: a
 * previous button, a title, and a next action shown as either a text button or an image button.
 * Subclasses set clickListener, the visible flag or the title text first, then call setupToolbar
 * after setContentView. initToolbarViews finds the views, and updateButtons keeps one next control
 * and drops the other. Each instance is also tracked in the application, and toast and navigation
 * helpers are provided.
 */
package com.brilanor.android.brilanor.npackage.frame.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brilanor.R;
import com.brilanor.app.MZApplication;

public class BaseToolbarActivity extends AppCompatActivity {

    private Button previousButton;
    private TextView titleView;
    private ImageButton nextImageButton;
    private Button nextButton;
    /**
     * Chooses which next control is used: true selects the image button, false the text button.
     */
    private boolean imageNextMode;


    protected View.OnClickListener clickListener;
    /**
     * Defaults to a back listener. Setting it to null before setupToolbar hides and disables the
     * previous button.
     */
    protected View.OnClickListener backClickListener = new BackClickListener(this);

    //next Button
    private boolean nextVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every activity in this hierarchy is tracked in the application's list from creation until
        // onDestroy, where it is removed before super.onDestroy.
        ((MZApplication) getApplication()).addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ((MZApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * 这里要是重写了 则必须调用 super.setupToolbar();
     */
    protected void setupToolbar() {
        initToolbarViews();
    }

    protected void setupContent() {

    }

    protected void initToolbarViews() {
        // btn_previous must exist in the layout, since it is used below without a null check. The
        // title view is touched only when getTitleText returns text.
        previousButton = (Button) findViewById(R.id.btn_previous);
        titleView = (TextView) findViewById(R.id.title);
        nextImageButton = (ImageButton) findViewById(R.id.btn_image_next);
        nextButton = (Button) findViewById(R.id.btn_next);

        if (backClickListener != null)
            previousButton.setOnClickListener(backClickListener);
        previousButton.setEnabled(backClickListener != null);
        previousButton.setVisibility(backClickListener == null ? View.GONE : View.VISIBLE);

        // getTitleText returns "" here, so the layout's title is left unchanged unless a subclass
        // overrides it.
        if (!TextUtils.isEmpty(getTitleText()))
            titleView.setText(getTitleText());

        // With neither a listener nor the visible flag, both next controls keep whatever state the
        // layout gave them.
        if (clickListener != null || nextVisible) {
            updateButtons();
        }
    }

    /**
     * Shows the control matching imageNextMode with clickListener attached and hides the other,
     * then nulls the hidden one's field. Later setNextVisible, setNextText, setNextTextColor and
     * setNextClickListener calls therefore skip it. For example, with imageNextMode false the
     * image button becomes GONE and null while the text button shows.
     */
    private void updateButtons() {
        if (nextImageButton != null) {
            if (imageNextMode) {
                nextImageButton.setVisibility(View.VISIBLE);
                nextImageButton.setOnClickListener(clickListener);
                nextImageButton.setEnabled(true);
            } else {
                nextImageButton.setVisibility(View.GONE);
                nextImageButton.setImageDrawable(null);
                nextImageButton = null;
            }
        }
        if (nextButton != null) {
            if (!imageNextMode) {
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setOnClickListener(clickListener);
                nextButton.setEnabled(true);
            } else {
                nextButton.setVisibility(View.GONE);
                nextButton = null;
            }
        }
    }


    private boolean hasTitleView() {
        return titleView != null;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Before initToolbarViews has found the title view, this does nothing.
        if (hasTitleView())
            titleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public String getTitleText() {
        return "";
    }


    public void setHomeEnabled(boolean enabled) {
        // If the theme provides no support ActionBar, the call has no effect.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setPreviousEnabled(boolean enabled) {
        if (previousButton != null) {
            previousButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
            previousButton.setEnabled(enabled);
        }
    }


    /**
     * Before the views are found, only the flag is stored, and that flag then makes
     * initToolbarViews call updateButtons. For example, with true and imageNextMode false, the
     * text button becomes visible and enabled while the image button is hidden.
     */
    public void setNextVisible(boolean nextVisible) {
        this.nextVisible = nextVisible;
        if (nextImageButton != null) {
            boolean enable = nextVisible && imageNextMode;
            nextImageButton.setVisibility(enable ? View.VISIBLE : View.GONE);
            nextImageButton.setEnabled(enable);
        }

        if (nextButton != null) {
            boolean enable = nextVisible && !imageNextMode;
            nextButton.setVisibility(enable ? View.VISIBLE : View.GONE);
            nextButton.setEnabled(enable);
        }

    }

    public void setNextText(CharSequence title) {
        if (!imageNextMode && nextButton != null) {
            nextButton.setText(title);
        }
    }

    public void setNextText(int resId) {
        setNextText(getString(resId));
    }

    public void setNextTextColor(int colorId) {
        if (nextButton != null) {
            // colorId is a color resource id, resolved through ContextCompat, not a color value.
            nextButton.setTextColor(getColorCompat(colorId));
        }
    }


    /**
     * The stored listener is updated so that a later updateButtons uses it, and whichever buttons
     * still exist are rewired immediately.
     */
    protected void setNextClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        if (nextImageButton != null)
            nextImageButton.setOnClickListener(clickListener);
        if (nextButton != null)
            nextButton.setOnClickListener(clickListener);
    }

    public int getColorCompat(int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    public final void showToast(CharSequence text) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(text))
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Builds an explicit intent and starts it through startIntent, so subclasses can override how
     * activities are launched.
     */
    public void navigateTo(Class<?> target) {
        Intent intent = new Intent();
        intent.setClass(this, target);
        startIntent(intent);
    }

}
