package com.sellatec.smartorder.paid.act;

import android.view.View;

/**
 * Shared close handler: any click finishes the owning activity.
 */
class FinishClickListener implements View.OnClickListener {

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		this.owner.finish();
	}

	final AppBaseAct owner;

	FinishClickListener(AppBaseAct appBaseAct) {
		this.owner = appBaseAct;
	}
}
