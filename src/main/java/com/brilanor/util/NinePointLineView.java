/*
 * Bare View subclass that provides only the constructor used when inflating from XML.
 */
package com.brilanor.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 九宫格解锁图案整体view
 */
public class NinePointLineView extends View {

    public NinePointLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
