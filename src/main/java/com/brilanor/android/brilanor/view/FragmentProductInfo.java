/*
 * Inflates R.layout.fragment_more, whose root must be a LinearLayout because of the cast in
 * onCreateView, and passes that root to initViews before returning it.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilanor.R;

public class FragmentProductInfo extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A ClassCastException is thrown here if the layout's root is not a LinearLayout.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_more, container, false);
        initViews(layout);
        return layout;

    }

    public void initViews(LinearLayout layout) {


    }

}
