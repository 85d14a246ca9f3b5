/*
 * Shows a logout confirmation menu when the bound view is clicked. The menu's answer goes to a
 * LogoutDialogListener built around this listener, which reaches the activity through its activity
 * field.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;

class AppLogoutClickListener implements View.OnClickListener {

    final AppBaseAct activity;

    AppLogoutClickListener(AppBaseAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String msg = activity.getResources().getString(R.string.str_message_loginout);
        new ShowMessageViewMenu(activity, msg, new LogoutDialogListener(this)).show();
    }
}
