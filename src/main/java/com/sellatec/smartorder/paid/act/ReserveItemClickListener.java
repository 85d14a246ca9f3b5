package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * Opens the detail of the reservation at the list position fixed when this listener was built.
 */
class ReserveItemClickListener implements View.OnClickListener {

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		// The clicked position is stored on the activity before that reservation's detail is
		// requested.
		owner.activity.currentIndex = position;
		owner.activity.requester
				.attendReservation(owner.getReserve(position).getReserve_id());
	}

	private final int position;
	final SearchReserveListAct.ReserveAdapter owner;

	ReserveItemClickListener(
			SearchReserveListAct.ReserveAdapter reserveAdapter, int position) {
		owner = reserveAdapter;
		this.position = position;
	}
}
