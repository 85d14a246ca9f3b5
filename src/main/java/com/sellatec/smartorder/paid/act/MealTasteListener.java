/*
 * Routes a dish returned from the taste dialog. A set meal is kept in activity.currentMeal while
 * its parts are fetched by id; other dishes go straight to the cart.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.view.MealDetailTasteDialog;

/**
 * The dish comes back from the taste dialog with its tastes set. A set meal (goods_type "2")
 * first fetches its parts; any other dish goes into the cart and flies to it.
 */
class MealTasteListener implements MealDetailTasteDialog.ShowMealDetailListener {

	final MenuMealAct activity;

	MealTasteListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onShowMealDetailClick(MealInfoBean meal) {
		// goods_type must be non-null here, and "2" is compared as a string.
		if (meal.getGoods_type().equals("2")) {
			activity.currentMeal = meal;
			activity.dataRequester.fetchCollocations(meal.getId());
		} else {
			activity.addMealToOrder(meal);
			activity.flyToCart(MenuMealAct.cartAnimView);
		}
	}
}
