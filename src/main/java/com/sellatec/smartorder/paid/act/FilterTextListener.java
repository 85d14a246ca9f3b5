/*
 * Handles the remark in the same way as FilterDialogListener, except that TextUtils.isEmpty also
 * rejects the empty string, so only a non-empty value replaces the order remark and its displayed
 * text.
 */
package com.sellatec.smartorder.paid.act;

import android.text.TextUtils;

import com.sellatec.smartorder.paid.view.OrderFilterDialog;

class FilterTextListener implements OrderFilterDialog.OnSelectFilterDialog {

	final OrderMakeDetailAct activity;

	FilterTextListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClickOk(String value) {
		if (!TextUtils.isEmpty(value)) {
			activity.orderRemark = value;
			activity.desMealRequest.setText(value);
		}
	}

}
