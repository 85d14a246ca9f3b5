package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.AppConstants;

class TableSeatCountListener implements OpenDeskDialogClick {

	/**
	 * Empties the cart and keeps the diner count in dinerCount, which is later sent as
	 * "capacity", before the table is created.
	 */
	public void onClickOk(String info) {
		// 开台设置就餐人数
		AppConstants.mealInfoList.clear();
		owner.dinerCount = info;
		owner.deskController
				.openTable(owner.selectedTable.getId());
	}

	public void onClickOk(String info, String nextInfo) {
	}

	final TableUseSituationAct owner;

	TableSeatCountListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
