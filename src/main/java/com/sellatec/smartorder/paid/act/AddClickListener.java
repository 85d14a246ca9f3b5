/*
 * Raises the count of the cart entry at a fixed position. The position is captured when the
 * listener is built, so it must still index activity.orderMeals at click time. The entry is
 * changed in place, then the badge and the cart grid are redrawn from it.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * Adds one more of the cart entry at position.
 */
class AddClickListener implements View.OnClickListener {

	final MenuMealAct activity;
	private final int position;

	AddClickListener(MenuMealAct activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.orderMeals.get(position).setMeal_num(activity.orderMeals.get(position).getMeal_num() + 1);
		activity.updateCartCount();
		activity.refreshOrderGrid();
	}
}
