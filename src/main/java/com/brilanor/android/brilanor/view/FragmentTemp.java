/*
 * Shows the fragment_recommend layout and nothing else: it looks up no views and sets no listeners
 * or requests.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilanor.R;

public class FragmentTemp extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the fragment's container adds the returned view.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_recommend, container, false);

        return rootView;
    }
}
