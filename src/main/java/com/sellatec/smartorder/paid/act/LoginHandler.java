/*
 * Handles the login activity's messages: what 0 clears exitPending and what 1 finishes the
 * activity. Any other code gets only the base handling.
 */
package com.sellatec.smartorder.paid.act;

import android.os.Handler;
import android.os.Message;

class LoginHandler extends Handler {

	/**
	 * Subclasses must implement this to receive messages.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		if (msg.what == 0) {
			this.owner.exitPending = false;
		}else if(msg.what==1)
		{
			this.owner.finish();
		}
	}

	final Main_Login_Act owner;

	LoginHandler(Main_Login_Act mainLoginAct) {
		this.owner = mainLoginAct;
	}
}
