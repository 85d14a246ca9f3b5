package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.ConfirmBindDeskDialog;

/**
 * Forwards store, table code, tablePer and comment from the bind-table dialog to the presenter for
 * the current order number.
 */
class OrderPayConfirmDeskListener implements ConfirmBindDeskDialog.ConfirmDeskDialogClick {

    final OrderPayAct activity;

    OrderPayConfirmDeskListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClickOk(String storeId, String tableCode,
                          String tablePer, String comment) {
        // 绑定桌位
        if (!activity.orderDetail.getOrder_sn().equals("")) {
            activity.presenter.confirmOrder(activity.orderDetail.getOrder_sn(), storeId, tableCode, tablePer, comment);
        } else {
            activity.presenter.confirmOrder(activity.orderDetail.getOrder_sn(), storeId, tableCode, tablePer, comment);
        }
    }
}
