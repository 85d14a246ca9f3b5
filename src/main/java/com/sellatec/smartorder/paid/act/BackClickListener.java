/*
 * Forwards the header back button to the activity's onBackPressed, so both back paths share one
 * handling.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * Header back on the menu works as the back key, so a table's menu asks for the gesture unlock.
 */
class BackClickListener implements View.OnClickListener {

	final MenuMealAct activity;

	BackClickListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
