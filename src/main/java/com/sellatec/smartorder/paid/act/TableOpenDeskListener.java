package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

/**
 * Opens the selected table with the new table id and seat count from the dialog; the one-argument
 * callback does nothing.
 */
class TableOpenDeskListener implements OpenDeskDialogClick {

	public void onClickOk(String info) {
	}

	public void onClickOk(String newTableId, String seat) {
		owner.deskController.transferTable(owner.selectedTable.getId(),
				newTableId, seat);
	}

	final TableUseSituationAct owner;

	TableOpenDeskListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
