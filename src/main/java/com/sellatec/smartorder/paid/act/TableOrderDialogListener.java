package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class TableOrderDialogListener implements OpenDeskDialogClick {

	/**
	 * 回调方法
	 * 
	 * @param newTableId
	 */
	public void onClickOk(String newTableId) {
		// The code sent is the table id and the new table id joined by an underscore: table 12 and
		// "888" give "12_888".
		owner.deskController.mergeTables(owner.selectedTable.getId()
				+ "_" + newTableId, newTableId);
	}

	public void onClickOk(String info, String nextInfo) {

	}

	final TableUseSituationAct owner;

	TableOrderDialogListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
