/*
 * Confirm callback for the cancel dialog on the meal-detail screen. The one-argument confirm asks
 * the order controller to cancel the current order, and the two-argument form does nothing.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class OrderMealDetailCancelDeskListener implements OpenDeskDialogClick {

    final OrderMealDetailAct activity;

    OrderMealDetailCancelDeskListener(OrderMealDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(String msg, String orderId) {

    }

    @Override
    public void onClickOk(String msg) {
        // Confirming cancels the current order; the entered text is not used.
        activity.orderController.cancelOrder(activity.orderSn);
    }
}
