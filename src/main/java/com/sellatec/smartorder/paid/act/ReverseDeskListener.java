package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.ReverseDeskDialog;

/**
 * Passes the reservation form on unchanged, adding the selected table's id between the phone
 * and the capacity.
 */
class ReverseDeskListener implements ReverseDeskDialog.onReverseDeskDialog {

	@Override
	public void onClickOk(String reserve_custom_name, String reserve_custom_phone,
			String reserve_capacity, String reserve_time, String cancel_time,
			String reserve_deposit, String booking_type, String reserve_memo) {
		owner.deskController
				.createReservation(reserve_custom_name, reserve_custom_phone,
						owner.selectedTable.getId(), reserve_capacity, reserve_time,
						cancel_time, reserve_deposit, booking_type, reserve_memo);
	}

	final TableUseSituationAct owner;

	ReverseDeskListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
