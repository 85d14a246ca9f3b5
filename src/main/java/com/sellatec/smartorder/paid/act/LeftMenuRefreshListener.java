/*
 * Shows a short "刷新" toast on click and does nothing else; no data is reloaded here.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.Toast;

class LeftMenuRefreshListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Toast.makeText(this.owner, "刷新", Toast.LENGTH_SHORT).show();
	}

	final MenuLeftListAct owner;

	LeftMenuRefreshListener(MenuLeftListAct menuLeftListAct) {
		this.owner = menuLeftListAct;
	}
}
