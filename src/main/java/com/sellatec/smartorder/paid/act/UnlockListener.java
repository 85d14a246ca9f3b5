/*
 * Receives the gesture unlock result; only a successful unlock finishes the activity, and a failed
 * one leaves the menu open.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;

/**
 * Back on a table's menu: once the gesture unlock succeeds, the menu is left.
 */
class UnlockListener implements GesturesUnlockDialog.OnGesturesUnlockClick {

	final MenuMealAct activity;

	UnlockListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onclickGesturesUnlock(boolean openSuccess) {
		if (openSuccess) {
			activity.finish();
		}
	}
}
