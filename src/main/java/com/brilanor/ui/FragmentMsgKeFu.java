/*
 * Fragment whose view is a vertical layout holding only the shared no-data message, with no icon
 * and no tap action.
 */
package com.brilanor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 消息 - 在线客服页：选中此页时 FragmentMsg 打开客服聊天（ActivityChat），页面本身只显示提示
 */
public class FragmentMsgKeFu extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout ll = new LinearLayout(getActivity());
		ll.setOrientation(LinearLayout.VERTICAL);
		showNoData("在线客服", ll);
		return ll;
	}
}
