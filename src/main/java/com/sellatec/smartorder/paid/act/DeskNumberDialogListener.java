/*
 * Receives the people count chosen in the open-desk dialog, stores it as the order screen's
 * peopleCount and shows it in the capacity text; the two-argument callback is ignored.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class DeskNumberDialogListener implements OpenDeskDialogClick {

	final OrderMakeDetailAct activity;
	
	DeskNumberDialogListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClickOk(String number) {
		activity.peopleCount = number;
		activity.tableCapacityText.setText(activity.peopleCount);
	}

	@Override
	public void onClickOk(String string1, String string2) {
		
	}

}
