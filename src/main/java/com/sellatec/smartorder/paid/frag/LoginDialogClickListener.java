/*
 * Dialog callback for LoginFrag: the one-argument confirm finishes the hosting activity, while the
 * two-argument confirm does nothing.
 */
package com.sellatec.smartorder.paid.frag;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class LoginDialogClickListener implements OpenDeskDialogClick {
    final LoginFrag fragment;

    LoginDialogClickListener(LoginFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk(String numbers) {
        fragment.getActivity().finish();
    }

    @Override
    public void onClickOk(String name, String numbers) {
    }
}
