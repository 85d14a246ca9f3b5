/*
 * Holds one row's meal, position and action type, and on click calls the adapter's clickListener.
 */
package com.sellatec.smartorder.paid.adapter;

import android.view.View;

import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;

/**
 * Type 1 hands on the row's quantity less one, which the listener applies or, below 1, offers to
 * delete; the row is redrawn after. Type 2 hands on the row to urge.
 */
class MealAdjustClickListener implements View.OnClickListener {
	final MealAdjustAdapter adapter;
	private final OrderMealInfoBean meal;
	private final int position;
	private final int type;

	MealAdjustClickListener(MealAdjustAdapter adapter, OrderMealInfoBean meal, int position, int type) {
		this.adapter = adapter;
		this.meal = meal;
		this.position = position;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		if (type == 1) {
			// quantity must parse as an int. For quantity "3" the listener receives "2"; for "1"
			// it receives "0".
			adapter.clickListener.onMealAdjust(position, meal.getRec_id(), String.valueOf(Integer.parseInt(meal.getQuantity()) - 1), 1);
			adapter.notifyDataSetChanged();
		} else {
			// The quantity goes through unchanged, and no redraw follows here.
			adapter.clickListener.onMealAdjust(position, meal.getRec_id(), meal.getQuantity(), 2);
		}
	}
}
