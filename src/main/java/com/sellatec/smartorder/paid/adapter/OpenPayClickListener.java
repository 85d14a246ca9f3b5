/*
 * Opens OrderPayAct for the order at the position captured when the buttons were bound, passing
 * its order_sn as the "order_sn" extra. FLAG_ACTIVITY_CLEAR_TOP brings an existing OrderPayAct in
 * the task forward and closes the activities above it.
 */
package com.sellatec.smartorder.paid.adapter;

import android.content.Intent;
import android.view.View;

import com.sellatec.smartorder.paid.act.OrderPayAct;
import com.sellatec.smartorder.paid.bean.OrderInfoBean;

class OpenPayClickListener implements View.OnClickListener {
	final OrderListAdapter owner;
	private final int position;
	
	OpenPayClickListener(OrderListAdapter adapter, int position) {
			owner = adapter;
			this.position = position;
		}

	@Override
	public void onClick(View paramView) {
		Intent gotoPayInt = new Intent(owner.context, OrderPayAct.class);
		gotoPayInt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		gotoPayInt.putExtra("order_sn",
				((OrderInfoBean) owner.getItem(position)).getOrder_sn());
		owner.context.startActivity(gotoPayInt);
	}
}
