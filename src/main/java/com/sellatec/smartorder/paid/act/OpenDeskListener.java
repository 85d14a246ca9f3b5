/*
 * Confirms opening a desk in two steps: the people count from the desk dialog is captured, and a
 * gesture-unlock dialog is shown whose listener adds the goods to the order only after a checked
 * unlock.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;

class OpenDeskListener implements OpenDeskDialogClick {

	final OrderMakeDetailAct activity;
	
	OpenDeskListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClickOk(final String number) {
        new GesturesUnlockDialog(activity, new OpenDeskUnlockListener(this, number)).show();
	}

	@Override
	public void onClickOk(String string1, String string2) {
		
	}

}
