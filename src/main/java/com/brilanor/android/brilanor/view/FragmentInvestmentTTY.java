/*
 * Empty BaseFragment subclass that adds no fields, views or behavior.
 */
package com.brilanor.android.brilanor.view;

public class FragmentInvestmentTTY extends BaseFragment {
}
