/*
 * Opens a detail screen for a tapped order, choosing which screen from the order's numeric status
 * and passing the order number as an extra.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sellatec.smartorder.paid.bean.OrderInfoBean;

class OrderManagerItemClickListener implements AdapterView.OnItemClickListener {

    final OrderManagerAct activity;

    OrderManagerItemClickListener(OrderManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the displayItems index, so position - 1 is read.
        // String entries are not opened.
        if (!(activity.displayItems.get(position - 1) instanceof String)) {
            Intent intent = new Intent();
            OrderInfoBean orderInfo = (OrderInfoBean) activity.displayItems
                    .get(position - 1);
            // A null or empty status counts as 0. Statuses 10 through 15 open OrderMealDetailAct,
            // and anything else (for example 0 or 20) opens OrderComplateAct. A non-numeric status
            // makes Integer.parseInt throw NumberFormatException.
            int status = 0;
            if (orderInfo.getStatus() != null
                    && !orderInfo.getStatus().equals("")) {
                status = Integer.parseInt(orderInfo.getStatus());
            }
            if (status >= 10 && status <= 15) {
                intent.setClass(activity, OrderMealDetailAct.class);
            } else {
                intent.setClass(activity, OrderComplateAct.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("order_sn", orderInfo.getOrder_sn());
            activity.startActivity(intent);
        }
    }
}
