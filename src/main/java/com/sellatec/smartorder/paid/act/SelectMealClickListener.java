/*
 * Passes the tapped row view and its list position to showAddCutPopup.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a cart entry opens the add/cut popup for it.
 */
class SelectMealClickListener implements AdapterView.OnItemClickListener {

	final MenuMealAct activity;

	SelectMealClickListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showAddCutPopup(view, position);
	}
}
