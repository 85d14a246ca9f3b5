/*
 * On the one-argument confirm, overwrites the stored session id with an empty string and then
 * starts Main_Login_Act from the owner's activity. The two-argument callback does nothing.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

class LogoutDialogListener implements OpenDeskDialogClick {

	public void onClickOk(String info) {
		SharedPrefsUtil.saveSessionId(owner.activity, "");
		AppUtil.startActivity(owner.activity, Main_Login_Act.class);
	}

	public void onClickOk(String info, String nextInfo) {
	}

	final AppLogoutClickListener owner;

	LogoutDialogListener(AppLogoutClickListener appLogoutClickListener) {
		owner = appLogoutClickListener;
	}
}
