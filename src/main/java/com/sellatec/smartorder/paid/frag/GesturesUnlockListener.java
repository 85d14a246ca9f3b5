/*
 * Opens the table overview after a successful gesture unlock and does nothing on failure.
 */
package com.sellatec.smartorder.paid.frag;

import android.content.Intent;

import com.sellatec.smartorder.paid.act.TableUseSituationAct;
import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;

/**
 * After the gesture unlock, the table overview opens as it does when an offline password is set.
 */
class GesturesUnlockListener implements GesturesUnlockDialog.OnGesturesUnlockClick {
    final Paid_Main_Frag fragment;

    GesturesUnlockListener(Paid_Main_Frag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onclickGesturesUnlock(boolean openSuccess) {
        if (openSuccess) {
            Intent intent = new Intent(fragment.getActivity(), TableUseSituationAct.class);
            // If the overview is already in the task, the activities above it are finished and it
            // comes forward instead of a second copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.getActivity().startActivity(intent);
        }
    }
}
