/*
 * Placeholder screen: onCreate only calls the base class and sets no layout.
 */
package com.brilanor.ui;

import android.os.Bundle;

/**
 * 类描述：交易记录
 */
public class ActivityTransactionInfo extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
