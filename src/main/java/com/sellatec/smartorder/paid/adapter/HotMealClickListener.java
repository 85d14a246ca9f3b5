/*
 * Passes a tap on a hot meal's detail text to the outer MenuAdapter's OnMealClickListener, with
 * the text's parent view and from = 1, and ignores the tap while no listener is set.
 */
package com.sellatec.smartorder.paid.adapter;

import android.view.View;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

class HotMealClickListener implements View.OnClickListener {

	final MenuAdapter.MealGridAdapter owner;
	private final MealInfoBean meal;
	
	HotMealClickListener(MenuAdapter.MealGridAdapter gridAdapter, MealInfoBean meal) {
		owner = gridAdapter;
		this.meal = meal;
	}

	@Override
	public void onClick(View v) {
		if (owner.outer.listener != null)
			owner.outer.listener.onMealClick(meal, (View) v.getParent(), 1);
	}
}
