/*
 * Click handler attached to the my-menu text in MenuRightContentFrag; clicking it does nothing.
 */
package com.sellatec.smartorder.paid.frag;

import android.view.View;

class RightContentClickListener implements View.OnClickListener {
    final MenuRightContentFrag fragment;

    RightContentClickListener(MenuRightContentFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

    }
}
