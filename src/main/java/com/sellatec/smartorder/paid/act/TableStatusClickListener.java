/*
 * When a desk tile is clicked, records that table as selectedTable and opens the popup menu for
 * its status, anchored at the clicked view. Listeners such as TableSeatCountListener read
 * selectedTable afterwards.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.view.ViewGroup;

import com.sellatec.smartorder.paid.adapter.DeskAreaAdapter;
import com.sellatec.smartorder.paid.bean.TableInfoBean;

class TableStatusClickListener implements DeskAreaAdapter.OnDeskClickListener {

	/**
	 * 检查开桌状况
	 */
	@Override
	public void onDeskClick(View view, ViewGroup group, TableInfoBean tInfo) {
		owner.selectedTable = tInfo;
		owner.showPopupMenu(view, group, owner.selectedTable.getStatus());
	}

	final TableUseSituationAct owner;

	TableStatusClickListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
