/*
 * On click, opens SearchReserveListAct through AppUtil.startActivity, using the table status
 * screen as the starting context.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

import com.sellatec.smartorder.paid.utils.AppUtil;

class OpenReserveListClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		AppUtil.startActivity(owner, SearchReserveListAct.class);
	}

	final TableUseSituationAct owner;

	OpenReserveListClickListener(TableUseSituationAct tableUseSituationAct) {
		owner = tableUseSituationAct;
	}
}
