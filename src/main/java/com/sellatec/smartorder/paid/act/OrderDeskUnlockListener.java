/*
 * After a checked gesture unlock, adds the selected goods to the order using the order screen's
 * current goods ids, remark, status flag, table id and stored people count; an unchecked result
 * does nothing.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;

class OrderDeskUnlockListener implements GesturesUnlockDialog.OnGesturesUnlockClick {

	final OrderMakeDetailAct activity;

	OrderDeskUnlockListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onclickGesturesUnlock(boolean isChecked) {
		if (isChecked) {
			activity.presenter.addGoodsToOrder(activity.goodsIdString, activity.orderRemark, activity.orderStatusFlag, activity.tableId, activity.peopleCount);
		}
	}

}
