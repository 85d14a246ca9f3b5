/*
 * Message what 0 reloads the menu through loadMealData; other codes reach only the base handler.
 */
package com.sellatec.smartorder.paid.act;

import android.os.Handler;
import android.os.Message;

class MealHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			this.owner.loadMealData();
		}

		super.handleMessage(msg);
	}

	final MenuMealAct owner;

	MealHandler(MenuMealAct menuMealAct) {
		this.owner = menuMealAct;
	}
}
