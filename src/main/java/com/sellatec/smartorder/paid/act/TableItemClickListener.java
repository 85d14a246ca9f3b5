package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

class TableItemClickListener implements AdapterView.OnItemClickListener {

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
		int pageId = parent.getId();

		// Each grid page shows columnCount tables, and the page's view id is its page number. With
		// 8 per page, page 2 at position 3 reads tables[19].
		owner.selectedTable = owner.tables
				.get(pageId * owner.columnCount + position);
		// The popup is built for the clicked cell inside the pager and depends on that table's
		// status.
		owner.showPopupMenu(view, group, owner.selectedTable.getStatus());
	}

	private final ViewGroup group;
	final TableUseSituationAct owner;

	TableItemClickListener(TableUseSituationAct tableUseSituationAct,
			ViewGroup tableViewPager) {
		owner = tableUseSituationAct;
		group = tableViewPager;
	}
}
