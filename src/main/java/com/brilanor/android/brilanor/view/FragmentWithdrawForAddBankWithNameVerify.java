/*
 * Inflates the same R.layout.fragment_withdraw layout as FragmentWithdrawForAddBank and returns it
 * untouched; nothing is bound and onCreate only defers to the superclass.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilanor.R;

public class FragmentWithdrawForAddBankWithNameVerify extends BaseFragment {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the layout's root to be a LinearLayout.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_withdraw, container, false);
        return layout;
    }

}
