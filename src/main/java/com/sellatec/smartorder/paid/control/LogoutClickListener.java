/*
 * On the one-argument confirm of an OpenDeskDialogClick, clears the stored session id and opens
 * the login activity with the Relogin value, using the owning task's context.
 */
package com.sellatec.smartorder.paid.control;

import android.app.Activity;

import com.sellatec.smartorder.paid.act.Main_Login_Act;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

class LogoutClickListener implements OpenDeskDialogClick{
    final DataLoadTask task;

    LogoutClickListener(DataLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClickOk(String from, String to) {

    }

    @Override
    public void onClickOk(String str) {
        // The session is cleared before switching screens, and the cast below requires the task's
        // context to be an Activity.
        SharedPrefsUtil.saveSessionId(task.context, "");
        AppUtil.startActivityWithFlag((Activity)task.context, Main_Login_Act.class, "Relogin");
    }
}
