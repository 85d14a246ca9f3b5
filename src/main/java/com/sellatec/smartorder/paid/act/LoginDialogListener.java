/*
 * On the login screen, the one-argument confirm callback finishes the activity and ignores its
 * text, while the two-argument callback does nothing.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class LoginDialogListener implements OpenDeskDialogClick {

	/**
	 * 回调方法
	 * 
	 * @param info
	 */
	public void onClickOk(String info) {
		this.owner.finish();
	}

	public void onClickOk(String info, String nextInfo) {
	}

	final Main_Login_Act owner;

	LoginDialogListener(Main_Login_Act mainLoginAct) {
		this.owner = mainLoginAct;
	}
}
