package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.ConfirmBindDeskDialog;

/**
 * Forwards table code, confirm type, capacity and comment from the bind-table dialog to the
 * presenter for the current order number.
 */
class OrderPayConfirmDeskListener implements ConfirmBindDeskDialog.ConfirmDeskDialogClick {

    final OrderPayAct activity;

    OrderPayConfirmDeskListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(String tableCode, String confirmType,
                          String capacity, String comment) {
        // 绑定桌位
        if (!activity.orderDetail.getOrder_sn().equals("")) {
            activity.presenter.confirmOrder(activity.orderDetail.getOrder_sn(), tableCode, confirmType, capacity, comment);
        } else {
            activity.presenter.confirmOrder(activity.orderDetail.getOrder_sn(), tableCode, confirmType, capacity, comment);
        }
    }
}
