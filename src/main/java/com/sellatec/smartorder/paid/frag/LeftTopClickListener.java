/*
 * Click handler for MenuLeftListFrag that only shows a short toast with fixed text; it ignores the
 * clicked view.
 */
package com.sellatec.smartorder.paid.frag;

import android.view.View;
import android.widget.Toast;

class LeftTopClickListener implements View.OnClickListener {
    final MenuLeftListFrag fragment;

    LeftTopClickListener(MenuLeftListFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(fragment.getActivity(), "lefttop", Toast.LENGTH_SHORT).show();
    }
}
