package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.AdapterView;

class MealCategoryClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Callback method to be invoked when an item in this AdapterView has been
	 * clicked.
	 * 
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be
	 *            a view provided by the adapter)
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position becomes pageIndex, and the meal list scrolls to that category.
		owner.pageIndex = position;
		owner.scrollToCategory(owner.pageIndex);
	}

	final MenuMealAct owner;

	MealCategoryClickListener(MenuMealAct menuMealAct) {
		this.owner = menuMealAct;
	}
}
