/*
 * Works on activity.orderMeals by index and redraws the badge and grid in every case, including
 * after a removal.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * Takes one off the cart entry at position. The last one removes the entry and closes the popup,
 * whose position no longer fits.
 */
class CutClickListener implements View.OnClickListener {

	final MenuMealAct activity;
	private final int position;

	CutClickListener(MenuMealAct activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		int num = activity.orderMeals.get(position).getMeal_num() - 1;
		// Example: a count of 2 becomes 1; a count of 1 gives 0, so the entry is removed instead
		// of kept at 0.
		if (num > 0) {
			activity.orderMeals.get(position).setMeal_num(num);
		} else {
			activity.orderMeals.remove(position);
			activity.popupWindow.dismiss();
		}
		activity.updateCartCount();
		activity.refreshOrderGrid();
	}
}
