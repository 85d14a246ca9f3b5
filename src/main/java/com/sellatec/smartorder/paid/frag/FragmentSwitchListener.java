/*
 * Lets a caller ask its host to display a given BackHandledFragment.
 */
package com.sellatec.smartorder.paid.frag;

public interface FragmentSwitchListener {
    public void showFragment(BackHandledFragment fragment);
}
