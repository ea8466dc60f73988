// Stand-in for EaseUI's EaseBaseActivity: the support FragmentActivity the chat screens extend.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
