/*
 * Fragment that loads its url argument into a WebViewGlobal attached to a new vertical layout, or
 * shows a no-data message with an icon when the url is missing or empty.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brilanor.R;
import com.brilanor.im.witget.WebViewGlobal;

/**
 * 产品更多详情中的网页（项目详情、风险控制），地址由 newInstance 传入
 */
public class FragmentProductInfoMoreForWeb extends BaseFragment {
	private WebViewGlobal webViewGlobal;

	public static FragmentProductInfoMoreForWeb newInstance(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		FragmentProductInfoMoreForWeb fragment = new FragmentProductInfoMoreForWeb();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		// getArguments is non-null only when the fragment was built through newInstance.
		String url = getArguments().getString("url");
		if (TextUtils.isEmpty(url)) {
			showNoData("暂无详情", ll, R.drawable.icon_smell);
		} else {
			webViewGlobal = new WebViewGlobal.Builder(getActivity()).attachView(ll).build();
			webViewGlobal.loadUrl(url);
		}
		return ll;
	}
}
