/*
 * Receives the finished set meal from ShowCollocationDetailDialog. It adds the meal through
 * addMealToOrder, and only then starts the fly-to-cart animation on the static
 * MenuMealAct.cartAnimView.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.view.ShowCollocationDetailDialog;

/**
 * The set meal comes back with its chosen parts and a count of 1; it goes into the cart as a
 * new entry and flies to it.
 */
class CollocationDetailListener implements ShowCollocationDetailDialog.ShowCollocationListener {

	final MenuMealAct activity;

	CollocationDetailListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCollocationClick(MealInfoBean meal) {
		activity.addMealToOrder(meal);
		activity.flyToCart(MenuMealAct.cartAnimView);
	}
}
