/*
 * Shows the product's risk-detail page in a web view, taking riskDetailUrl from the host
 * ActivityProductInfoMore at creation and turning the menu on.
 */
package com.brilanor.android.brilanor.view;

import android.os.Bundle;
import android.view.View;

public class FragmentProductMoreWebViewFxkz extends WebFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		defaultUrl = ((ActivityProductInfoMore) getActivity()).riskDetailUrl;
		menuVisible = true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called here so the view exists before webView is attached to the activity.
		initWebView(view);
	}

	@Override
	protected void initWebView(View rootView) {
		super.initWebView(rootView);
		webView.attach(getActivity());
	}
}
