/*
 * Reloads the table grid on click. It clears the current rows, resets pageIndex to 1, and searches
 * again with the current status filter and category.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

class TableRefreshClickListener implements View.OnClickListener {

	/**
	 * 刷新按钮
	 */
	@Override
	public void onClick(View v) {
		owner.tableRows.clear();
		owner.pageIndex = 1;
		owner.deskController.searchTablesByStatus(owner.statusFilter, owner.categoryId, "", "10000",
				"1");
	}

	final TableUseSituationAct owner;

	TableRefreshClickListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
