/*
 * Abstract fragment base that adds one private flag, false at start, for whether a timer runs.
 */
package com.brilanor.android.brilanor.npackage.frame.tools;

import com.brilanor.android.brilanor.view.BaseFragment;

public abstract class TimerFragment extends BaseFragment {
    private boolean timerRunning = false;

}
