/*
 * On a message whose what is 0, hides the bind-table view and reloads the order through the
 * presenter's viewOrder. Other messages are ignored.
 */
package com.sellatec.smartorder.paid.act;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class OrderPayHandler extends Handler {
    final OrderPayAct activity;

    OrderPayHandler(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.bindTable.setVisibility(View.GONE);
            activity.presenter.viewOrder(activity.orderDetail.getOrder_sn(), "");
        }
    }
}
