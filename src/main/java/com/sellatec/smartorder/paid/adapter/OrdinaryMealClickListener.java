/*
 * Passes a tap on an ordinary meal's detail text to the outer MenuAdapter's OnMealClickListener,
 * with the text's parent view and from = 1, and does nothing while no listener is set.
 */
package com.sellatec.smartorder.paid.adapter;

import android.view.View;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

class OrdinaryMealClickListener implements View.OnClickListener {
	final MenuAdapter.MealGridAdapter owner;
	private final MealInfoBean meal;
	
	OrdinaryMealClickListener(MenuAdapter.MealGridAdapter gridAdapter, MealInfoBean meal) {
		owner = gridAdapter;
		this.meal = meal;
	}

	@Override
	public void onClick(View v) {
		if (owner.outer.listener != null)
			owner.outer.listener.onMealClick(meal, (View) v.getParent(),
					1);
	}
}
