// Stand-in for the loading/empty/error state widget the A tree imports under ten package names and as com.a.a.a_2.
package com.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Covers a ListView with one state at a time: loading, empty, network error (with retry) or a
 * login hint (with an action), or hides itself to show the list's content. The list and this
 * panel share a frame that takes the list's place in its parent (the place of the list's
 * SwipeRefreshLayout, when it has one).
 */
public class EmptyStateView extends LinearLayout {

    /** The states that {@link #showState(int)} takes. */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_LOGIN_HINT = 4;

    private final ListView listView;
    private final ImageView imageView;
    private final TextView textView;
    private final Button button;
    private int state = STATE_CONTENT;
    private Object data;

    private String loadingText = "正在加载";
    private String emptyText = "暂无数据";
    private String errorText = "加载失败";
    private String retryText = "重试";
    private String loginHintText;
    private String actionText;
    private int loadingImage;
    private int emptyImage;
    private int errorImage;
    private int loginHintImage;
    private OnClickListener retryListener;
    private OnClickListener actionListener;

    public EmptyStateView(Context context, final ListView listView) {
        super(context);
        this.listView = listView;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, pad / 2, 0, pad / 2);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        button = new Button(context);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);

        // A SwipeRefreshLayout has fixed its target on the list and measures and lays out only
        // that: the frame then takes the refresh layout's place, and the list stays its child.
        View covered = listView.getParent() instanceof SwipeRefreshLayout ? (View) listView.getParent() : listView;
        ViewGroup parent = (ViewGroup) covered.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(covered);
            ViewGroup.LayoutParams coveredParams = covered.getLayoutParams();
            parent.removeView(covered);
            FrameLayout frame = new FrameLayout(context);
            frame.addView(covered, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            frame.addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(frame, index, coveredParams);
        }
    }

    public void setLoadingText(String text) {
        loadingText = text;
        apply();
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
        apply();
    }

    public void setEmptyText(String text) {
        emptyText = text;
        apply();
    }

    public void setEmptyImage(int resId) {
        emptyImage = resId;
        apply();
    }

    public void setEmptyIcon(int resId) {
        setEmptyImage(resId);
    }

    public void setErrorText(String text) {
        errorText = text;
        apply();
    }

    public void setErrorImage(int resId) {
        errorImage = resId;
        apply();
    }

    public void setErrorIcon(int resId) {
        setErrorImage(resId);
    }

    public void setRetryText(String text) {
        retryText = text;
        apply();
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
        apply();
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        setRetryListener(listener);
    }

    public void setLoginHintText(String text) {
        loginHintText = text;
        apply();
    }

    public void setLoginHintImage(int resId) {
        loginHintImage = resId;
        apply();
    }

    public void setActionText(String text) {
        actionText = text;
        apply();
    }

    public void setActionListener(OnClickListener listener) {
        actionListener = listener;
        apply();
    }

    /** Shows the login hint when one is set, else the loading state. */
    public void show() {
        showState(loginHintText != null ? STATE_LOGIN_HINT : STATE_LOADING);
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void showEmpty() {
        showState(STATE_EMPTY);
    }

    public void showError() {
        showState(STATE_ERROR);
    }

    public void showErrorView() {
        showError();
    }

    public void showContent() {
        showState(STATE_CONTENT);
    }

    public void showContentView() {
        showContent();
    }

    public void showState(int state) {
        this.state = state;
        apply();
    }

    /** Shows the list when its adapter has rows, else the empty state. */
    public void refresh() {
        ListAdapter adapter = listView.getAdapter();
        int rows = adapter == null ? 0
                : adapter.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        showState(rows > 0 ? STATE_CONTENT : STATE_EMPTY);
    }

    /** Keeps the loaded data for the list's owner; null data shows the empty state. */
    public void setData(Object data) {
        this.data = data;
        showState(data != null ? STATE_CONTENT : STATE_EMPTY);
    }

    public Object getData() {
        return data;
    }

    private void apply() {
        if (state == STATE_CONTENT) {
            setVisibility(GONE);
            listView.setVisibility(VISIBLE);
            return;
        }
        String text;
        int image;
        String buttonText = null;
        OnClickListener buttonListener = null;
        switch (state) {
            case STATE_LOADING:
                text = loadingText;
                image = loadingImage;
                break;
            case STATE_ERROR:
                text = errorText;
                image = errorImage;
                buttonListener = retryListener;
                buttonText = retryText;
                break;
            case STATE_LOGIN_HINT:
                text = loginHintText;
                image = loginHintImage;
                buttonListener = actionListener;
                buttonText = actionText;
                break;
            default:
                text = emptyText;
                image = emptyImage;
                break;
        }
        imageView.setImageResource(image);
        imageView.setVisibility(image != 0 ? VISIBLE : GONE);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        button.setText(buttonText);
        button.setOnClickListener(buttonListener);
        button.setVisibility(buttonListener != null && !TextUtils.isEmpty(buttonText) ? VISIBLE : GONE);
        listView.setVisibility(GONE);
        setVisibility(VISIBLE);
    }
}
