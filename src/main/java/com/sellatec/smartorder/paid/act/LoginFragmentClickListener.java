/*
 * On click, builds a fresh LoginFrag and stores it in the owner's loginFragment field. It then
 * switches that fragment into main_operate_layout, passing null as the third argument.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.frag.LoginFrag;

class LoginFragmentClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		this.owner.loginFragment = new LoginFrag();
		this.owner.switchFragment(this.owner.loginFragment,
				R.id.main_operate_layout, null);
	}

	final Main_Login_Act owner;

	LoginFragmentClickListener(Main_Login_Act mainLoginAct) {
		this.owner = mainLoginAct;
	}
}
