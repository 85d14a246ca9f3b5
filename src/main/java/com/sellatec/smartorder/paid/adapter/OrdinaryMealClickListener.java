package com.sellatec.smartorder.paid.adapter;

import android.view.View;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

/**
 * Like the hot variant: reports the detail text's parent view with from = 1.
 */
class OrdinaryMealClickListener implements View.OnClickListener {
	final MenuAdapter.MealGridAdapter owner;
	private final MealInfoBean meal;
	
	OrdinaryMealClickListener(MenuAdapter.MealGridAdapter localMealGridAdapter, MealInfoBean meal) {
		owner = localMealGridAdapter;
		this.meal = meal;
	}

	@Override
	public void onClick(View paramView) {
		if (owner.outer.listener != null)
			owner.outer.listener.onMealClick(meal, (View) paramView.getParent(),
					1);
	}
}
