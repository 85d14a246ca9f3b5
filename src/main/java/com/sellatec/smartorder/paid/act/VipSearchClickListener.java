package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * Starts a new member search with the trimmed keyword from the input box.
 */
class VipSearchClickListener implements View.OnClickListener {

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		owner.keyword = owner.keywordInput.getText().toString().trim();
		// Both lists are cleared and paging reset before the query, so earlier results are
		// dropped.
		owner.pageUsers.clear();
		owner.allUsers.clear();
		owner.pageStart = 0;
		owner.initialLoad = true;
		owner.requester.searchUsers(owner.keyword, "common",
				"10", "1");
	}

	final SelectVipUserAct owner;

	VipSearchClickListener(SelectVipUserAct selectVipUserAct) {
		owner = selectVipUserAct;
	}
}
