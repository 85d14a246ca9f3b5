/*
 * Uses the activity as the toast's context and shows it for Toast.LENGTH_SHORT; no state changes.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.Toast;

/**
 * Shows a short toast on click and does nothing else, like the menu's left list.
 */
class LeftTopClickListener implements View.OnClickListener {

	final MenuMealAct activity;

	LeftTopClickListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "lefttop", Toast.LENGTH_SHORT).show();
	}
}
