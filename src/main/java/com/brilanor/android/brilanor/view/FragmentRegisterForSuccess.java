/*
 * Web page shown after registration: onCreate sets defaultUrl from the stored "registerSuccessUrl"
 * value, and onViewCreated initialises the helper and web view once the view exists.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;

import com.brilanor.android.brilanor.util.SpUtils;

public class FragmentRegisterForSuccess extends WebFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webViewHelper.init(getActivity());
        initWebView(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        defaultUrl= SpUtils.getValue(app,"registerSuccessUrl");
    }

}
