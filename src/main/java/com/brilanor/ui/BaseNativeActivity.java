/*
 * Base activity that drops the title bar and exposes the application and its user preferences
 * after onCreate. It shows two-button AlertDialogs that are dismissed when the activity is
 * destroyed.
 */
package com.brilanor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.brilanor.app.MZApplication;
import com.brilanor.util.AlertDialog;

/**
 * Plain base for the gesture unlock screen: the application, the user preferences and an alert
 * dialog, without the request and statistics machinery of BaseFragmentActivity.
 */
public class BaseNativeActivity extends FragmentActivity {
    public MZApplication app;
    public SharedPreferences mSharedPreferences;
    /**
     * Holds only the most recent dialog; onDestroy dismisses it if it is still showing, so its
     * window is not leaked.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and any setContentView, because window features cannot
        // be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        app = (MZApplication) getApplication();
        mSharedPreferences = app.sp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showAlertDialog(String title, String msg, String yes, DialogInterface.OnClickListener yes_click, String no, DialogInterface.OnClickListener no_click) {
        // yes goes on the negative button (right, red) and no on the positive button (left, grey),
        // matching AlertDialog's button row.
        dialog = new AlertDialog.Builder(this).setMessage(msg).setTitle(title)
                .setNegativeButton(yes, yes_click).setPositiveButton(no, no_click).create();
        dialog.setOwnerActivity(this);
        dialog.show();
    }
}
