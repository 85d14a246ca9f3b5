/*
 * Stores the remark picked in the filter dialog as the order remark and shows it; a null value
 * leaves both untouched, but an empty string still overwrites them.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.OrderFilterDialog;

class FilterDialogListener implements OrderFilterDialog.OnSelectFilterDialog {

	final OrderMakeDetailAct activity;
	
	FilterDialogListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClickOk(String value) {
		if (null != value) {
			activity.orderRemark = value;
			activity.desMealRequest.setText(value);
		}
	}

}
