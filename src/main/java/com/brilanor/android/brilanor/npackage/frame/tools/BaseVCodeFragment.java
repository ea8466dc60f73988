/*
 * Fragment class that adds nothing to the TimerFragment it extends.
 */
package com.brilanor.android.brilanor.npackage.frame.tools;

public class BaseVCodeFragment extends TimerFragment {

}
