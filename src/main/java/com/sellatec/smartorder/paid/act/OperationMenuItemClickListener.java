/*
 * Sends a table service request from the popup menu: the tapped row's menu text, trimmed, becomes
 * the message for the current table. The popup is dismissed first, and nothing happens when no
 * popup exists or the table id is null.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;

class OperationMenuItemClickListener implements AdapterView.OnItemClickListener {

	final OrderMakeDetailAct activity;
	
	OperationMenuItemClickListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(activity.popupWindow != null){
			TextView menu = (TextView)view.findViewById(R.id.opration_menu);
			String operationMenu = menu.getText().toString();
			activity.popupWindow.dismiss();
			if(activity.tableId != null){
				activity.presenter.sendTableMessage(activity.tableId, operationMenu.trim());
			}
        }
	}
    
}
