/*
 * On confirm, copies the selected table's id into tableId and opens MenuMealAct for dine-in
 * ordering of that table, with CLEAR_TOP. The two-argument callback does nothing.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

class TableMenuOpenListener implements OpenDeskDialogClick {

	public void onClickOk(String info) {
		// 进入开台手机点餐界面
		owner.tableId = owner.selectedTable.getId();
		{
			String tableId = SharedPrefsUtil.getDecodedString(owner, "TableId");
			// Switching to a different table, or having no stored id, empties the shared meal list
			// and saves this id. The same table keeps its list.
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

	TableMenuOpenListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
