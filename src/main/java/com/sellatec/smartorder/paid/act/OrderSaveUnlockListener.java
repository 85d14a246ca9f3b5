/*
 * After a checked gesture unlock, submits an online order with the selected goods and remark plus
 * contact, phone, address and invoice fields from the screen's extmInfo, which must therefore be
 * non-null by then.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;

class OrderSaveUnlockListener implements GesturesUnlockDialog.OnGesturesUnlockClick {

	final OrderMakeDetailAct activity;
	
	OrderSaveUnlockListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onclickGesturesUnlock(boolean isChecked) {
		if (isChecked) {
			activity.presenter.submitOnlineOrder(activity.goodsIdString, activity.orderRemark, activity.extmInfo.getContact(), activity.extmInfo.getLink_tel(), activity.extmInfo.getAddress(), activity.extmInfo.getInvoice_info(), activity.extmInfo.getInvoice_content());
		}
	}

}
