/*
 * On confirm, copies the selected table's id into tableId and starts MenuMealAct for dine-in (堂食)
 * ordering with that id. CLEAR_TOP brings back a running MenuMealAct in the task and clears the
 * activities above it.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

class TableMealOrderListener implements OpenDeskDialogClick {

	/**
	 * 进入开台手机点餐界面
	 */
	public void onClickOk(String info) {
		// 进入开台手机点餐界面
		owner.tableId = owner.selectedTable.getId();
		{
			String tableId = SharedPrefsUtil.getDecodedString(owner, "TableId");
			// If the stored table id differs from this one, or none was stored, the shared meal
			// list is cleared and the new id saved. Reopening the same table keeps its list.
			if (!owner.tableId.equals(tableId)) {
				AppConstants.mealInfoList.clear();
				SharedPrefsUtil.saveEncodedString(owner, "TableId",
						owner.tableId);
			}
		}
		Intent intent = new Intent(owner, MenuMealAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("order_type", "堂食");
		intent.putExtra("tableId", owner.tableId);
		owner.startActivity(intent);
	}

	public void onClickOk(String info, String nextInfo) {
	}

	final TableUseSituationAct owner;

	TableMealOrderListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
