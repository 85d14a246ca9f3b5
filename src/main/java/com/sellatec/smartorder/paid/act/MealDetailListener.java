/*
 * Reacts to a meal chosen in the detail dialog. A meal of goods type "2" is reloaded from the
 * local database by id, and its collocations are fetched. Any other meal shows the taste view and
 * flies to the cart.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.view.MealDetailTasteDialog;

class MealDetailListener implements MealDetailTasteDialog.ShowMealDetailListener {

	/**
	 * 菜品详情编辑监听
	 */

	@Override
	public void onShowMealDetailClick(MealInfoBean meal) {
		// getGoods_type must not be null, since equals is called on it.
		if (meal.getGoods_type().equals("2")) {
			owner.currentMeal = owner.database.getMealBySelection(
					owner, "MealInfoBean", "id=" + meal.getId());
			owner.dataRequester.fetchCollocations(meal.getId());
		} else {
			owner.showMealTaste(meal);
			owner.flyToCart(MenuMealAct.cartAnimView);
		}
	}

	final MenuMealAct owner;

	MealDetailListener(MenuMealAct menuMealAct) {
		this.owner = menuMealAct;
	}
}
