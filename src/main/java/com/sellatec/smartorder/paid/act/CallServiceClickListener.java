/*
 * Handles the call-service button: an order with a non-empty table id opens the service popup
 * anchored on the clicked view, and otherwise a short toast refuses.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.Toast;

class CallServiceClickListener implements View.OnClickListener {

	final OrderMakeDetailAct activity;
	
	CallServiceClickListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!activity.tableId.equals("")) {
			activity.showPopupWindow(view);
		} else {
            Toast.makeText(activity, "抱歉，该订单不支持呼叫服务", Toast.LENGTH_SHORT).show();
        }
	}
    
}
