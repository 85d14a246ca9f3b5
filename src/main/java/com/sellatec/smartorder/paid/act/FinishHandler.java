/*
 * Closes the given screen when it receives a message whose what is 1; any other message code goes
 * only to the base Handler and causes nothing here.
 */
package com.sellatec.smartorder.paid.act;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {
    final AppBaseAct activity;

    FinishHandler(AppBaseAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 1:
                activity.finish();
                break;
        }
    }
}
