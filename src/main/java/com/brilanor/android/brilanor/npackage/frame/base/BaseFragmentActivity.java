/*
 * Extends the base screen with the support FragmentManager, fetched after base setup in onCreate,
 * for subclasses that host fragments. The fragmentTransaction field is left for subclasses to
 * fill.
 */
package com.brilanor.android.brilanor.npackage.frame.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

public class BaseFragmentActivity extends BaseActivity {

    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        fragmentManager = getSupportFragmentManager();
    }
}
