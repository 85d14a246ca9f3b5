/*
 * Starts the refresh through the activity's dataRequester and returns; the click issues only the
 * first of the two requests.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * 刷新厨师推荐和新推菜品: the recommended dishes come first, and onResult chains the new dishes.
 */
class FreshClickListener implements View.OnClickListener {

	final MenuMealAct activity;

	FreshClickListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dataRequester.fetchRecommendGoods();
	}
}
