/*
 * Inherits MealTasteListener's handling unchanged, as a separate type for the server-fetched
 * detail dialog.
 */
package com.sellatec.smartorder.paid.act;

/**
 * The same as MealTasteListener, for the dish detail fetched from the server.
 */
class GoodsViewTasteListener extends MealTasteListener {

	GoodsViewTasteListener(MenuMealAct activity) {
		super(activity);
	}
}
