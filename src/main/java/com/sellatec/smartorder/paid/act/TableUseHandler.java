/*
 * Turns table-service replies into screen updates. The message obj names the API method that
 * answered, and arg1 of 0 marks success for the change, reserve, reminder and merge replies. A
 * list reply clears the old rows and rebuilds the list. A create reply starts dine-in ordering
 * with the diner count and table id. Cancel, change, reserve and merge replies reload page 1 of
 * the tables for the current filter and category.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellatec.smartorder.paid.utils.ApiConstants;

class TableUseHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The obj is compared by identity (==), so it must be the very constant object, not just
		// an equal string.
		if (msg.obj == ApiConstants.methodTableList) {
			// The adapter is notified only when rows existed; null or empty rows go straight to
			// the rebuild.
			if (owner.tableRows != null && owner.tableRows.size() != 0) {
				owner.tableRows.clear();
				if (owner.tablePageAdapter != null) {
					owner.tablePageAdapter.notifyDataSetChanged();
				}
			}
			owner.refreshTableList();
		} else if (msg.obj == ApiConstants.methodTableCreate) {
			// 进入开台条件
			Intent intent = new Intent(owner, MenuMealAct.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("order_type", "堂食");
			// dinerCount holds the diner count that TableSeatCountListener stored when the table
			// was opened.
			intent.putExtra("capacity", owner.dinerCount);
			intent.putExtra("tableId", owner.tableId);
			owner.startActivity(intent);
		} else if (msg.obj == ApiConstants.methodTableCancel) {
			// 刷新界面
			if (owner.tableId != null) {
				// The same reload as the refresh button: clear the rows, go back to page 1, then
				// reload for the current status filter and category.
				owner.tableRows.clear();
				owner.pageIndex = 1;
				owner.deskController.searchTablesByStatus(owner.statusFilter, owner.categoryId,
						"", "10000", "1");
			}
		} else if (msg.obj == ApiConstants.methodTableChange) {
			// 转台设置
			if (msg.arg1 == 0) {
				// The toast and reload happen only when arg1 is 0; any other arg1 shows nothing
				// and leaves the grid as it is.
				Toast.makeText(owner, "转台成功", Toast.LENGTH_SHORT)
						.show();
				// 刷新界面
				owner.tableRows.clear();
				owner.pageIndex = 1;
				owner.deskController.searchTablesByStatus(owner.statusFilter, owner.categoryId,
						"", "10000", "1");
			}
		} else if (msg.obj == ApiConstants.methodTableReserve) {
			// 预定设置
			if (msg.arg1 == 0) {
				Toast.makeText(owner, "预定成功", Toast.LENGTH_SHORT)
						.show();
				// 刷新界面
				owner.tableRows.clear();
				owner.pageIndex = 1;
				owner.deskController.searchTablesByStatus(owner.statusFilter, owner.categoryId,
						"", "10000", "1");
			}
		} else if (msg.obj == ApiConstants.methodTableView) {
			// 查看台位信息
		} else if (msg.obj == ApiConstants.methodOgoodsReminder) {
			// 催菜
			if (msg.arg1 == 0) {
				// A successful reminder shows only a toast, and the grid is not reloaded.
				Toast.makeText(owner, "催菜成功", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (msg.obj == ApiConstants.methodTableMerge) {
			// 并台
			if (msg.arg1 == 0) {
				Toast.makeText(owner, "并台成功", Toast.LENGTH_SHORT)
						.show();
				// 刷新界面
				owner.tableRows.clear();
				owner.pageIndex = 1;
				owner.deskController.searchTablesByStatus(owner.statusFilter, owner.categoryId,
						"", "10000", "1");
			}
		}
	}

	final TableUseSituationAct owner;

	TableUseHandler(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
