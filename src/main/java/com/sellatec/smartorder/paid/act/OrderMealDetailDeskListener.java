package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class OrderMealDetailDeskListener implements OpenDeskDialogClick {

    final OrderMealDetailAct activity;

    OrderMealDetailDeskListener(OrderMealDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(String msg, String orderId) {

    }

    @Override
    public void onClickOk(String msg) {
        // The entered text is stored as the table capacity and sent with the order-info update;
        // the two-argument callback does nothing.
        activity.tableCapacityText = msg;
        activity.orderController.updateOrderInfo(activity.orderSn, msg, null);
    }
}
