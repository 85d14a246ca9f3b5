package com.sellatec.smartorder.paid.act;

import android.widget.RadioGroup;

class DeskCategoryCheckListener implements RadioGroup.OnCheckedChangeListener {

	/**
	 * <p>
	 * Called when the checked radio button has changed.
	 * </p>
	 * 
	 * @param group
	 *            the group in which the checked radio button has changed
	 * @param checkedId
	 *            the unique identifier of the newly checked radio button
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		owner.tableRows.clear();
		owner.pageIndex = 1;
		// checkedId is used directly as an index into categories, so the radio button ids must run
		// 0..n-1 in category order. Rows and paging are reset first.
		owner.categoryId = owner.categories.get(checkedId)
				.getId();
		owner.deskController.searchTablesByStatus(owner.statusFilter, owner.categoryId, "",
				"10000", "1");
	}

	final TableUseSituationAct owner;

	DeskCategoryCheckListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
