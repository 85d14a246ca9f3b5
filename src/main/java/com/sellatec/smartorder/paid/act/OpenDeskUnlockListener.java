/*
 * Completes the open-desk flow after a checked gesture unlock. Goods ids, remark, status flag and
 * table id are read live from the order screen through the parent listener, but the people count
 * is the one captured when the dialog opened, not the screen's peopleCount.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;

class OpenDeskUnlockListener implements GesturesUnlockDialog.OnGesturesUnlockClick {

	final OpenDeskListener parentListener;
	private final String number;
	
	OpenDeskUnlockListener(OpenDeskListener parentListener, String number) {
		this.parentListener = parentListener;
		this.number = number;
	}

	@Override
	public void onclickGesturesUnlock(boolean isChecked) {
		if (isChecked) {
            parentListener.activity.presenter.addGoodsToOrder(parentListener.activity.goodsIdString, parentListener.activity.orderRemark, parentListener.activity.orderStatusFlag, parentListener.activity.tableId, number);
		}
	}

}
