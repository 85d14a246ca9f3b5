/*
 * Dismiss listener for the order screen's popup window; dismissing triggers no further action.
 */
package com.sellatec.smartorder.paid.act;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final OrderMakeDetailAct activity;
	
	PopupDismissListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		
	}
    
}
