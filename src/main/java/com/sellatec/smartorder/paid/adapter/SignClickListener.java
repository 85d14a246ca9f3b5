/*
 * Opens a WritePadDialog for the order at the captured position and gives it a SignDialogListener
 * carrying the same position, which receives the drawn signature and starts its upload.
 */
package com.sellatec.smartorder.paid.adapter;

import android.view.View;

import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.view.WritePadDialog;

class SignClickListener implements View.OnClickListener {
	final OrderListAdapter owner;
	private final int position;
	
	SignClickListener(OrderListAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View paramView) {
		WritePadDialog dialog = new WritePadDialog(owner.context,
				(OrderInfoBean) owner.getItem(position),
				new SignDialogListener(SignClickListener.this, position));
		dialog.show();
	}
}
