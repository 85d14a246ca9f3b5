/*
 * Stores the text from the one-argument confirm as capacityValue and sends it with the order
 * number to the presenter's order-info update. The two-argument callback does nothing.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class OrderPayDeskListener implements OpenDeskDialogClick {

    final OrderPayAct activity;

    OrderPayDeskListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(String msg, String orderId) {

    }

    @Override
    public void onClickOk(String msg) {
        activity.capacityValue = msg;
        activity.presenter.updateOrderInfo(activity.orderSn, msg, null);
    }
}
