/*
 * Passes the table code, confirm type, capacity and comment from the bind-table dialog to the
 * order controller's confirmOrder. The order number comes from the activity's order detail, whose
 * getOrder_sn must not return null because equals is called on it.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.ConfirmBindDeskDialog;

class OrderMealDetailConfirmDeskListener implements ConfirmBindDeskDialog.ConfirmDeskDialogClick {

    final OrderMealDetailAct activity;

    OrderMealDetailConfirmDeskListener(OrderMealDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(String tableCode, String confirmType,
                          String capacity, String comment) {
        // 绑定桌位
        if (!activity.orderDetail.getOrder_sn().equals("")) {
            activity.orderController.confirmOrder(activity.orderDetail.getOrder_sn(), tableCode, confirmType, capacity, comment);
        } else {
            activity.orderController.confirmOrder(activity.orderDetail.getOrder_sn(), tableCode, confirmType, capacity, comment);
        }
    }
}
