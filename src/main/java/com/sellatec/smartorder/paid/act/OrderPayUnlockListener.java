/*
 * After a checked gesture unlock, updates the goods status on the existing order using the order
 * screen's goods ids, order number, status flag, remark and goods type.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;

class OrderPayUnlockListener implements GesturesUnlockDialog.OnGesturesUnlockClick {

	final OrderMakeDetailAct activity;
	
	OrderPayUnlockListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onclickGesturesUnlock(boolean isChecked) {
		if (isChecked) {
			activity.presenter.updateGoodsStatus(activity.goodsIdString, activity.orderSn, activity.orderStatusFlag, activity.orderRemark, activity.goodsType);
		}
	}

}
