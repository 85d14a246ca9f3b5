/*
 * Confirming the free-order dialog pays the current order through the presenter with the method
 * code "FREE" and zero amounts. The entered text and the two-argument callback are unused.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class OrderPayFreeListener implements OpenDeskDialogClick {

    final OrderPayAct activity;

    OrderPayFreeListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(String msg, String orderId) {

    }

    @Override
    public void onClickOk(String msg) {
        activity.presenter.payOrder(activity.orderSn, "FREE", "0", null,
                null, null, "0", null);
    }
}
