package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.ReverseDeskDialog;

/**
 * Passes the reservation form on unchanged, adding the selected table's id between the arrival
 * time and the reserver name.
 */
class ReverseDeskListener implements ReverseDeskDialog.onReverseDeskDialog {

	@Override
	public void onClickOk(String reserve_id, String arrival_time,
			String reserver_name, String contact_number, String address,
			String sex, String occasion, String number) {
		owner.deskController
				.createReservation(reserve_id, arrival_time,
						owner.selectedTable.getId(), reserver_name, contact_number,
						address, sex, occasion, number);
	}

	final TableUseSituationAct owner;

	ReverseDeskListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
