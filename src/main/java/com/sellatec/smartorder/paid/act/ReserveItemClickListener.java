package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * Confirms that the guests of the reservation at the list position fixed when this listener was
 * built have come to eat (就餐).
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
		// The clicked position is stored on the activity before that reservation's attendance is
		// sent.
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
