/*
 * Starts a fresh order search on click. It empties the page, loaded and displayed lists, resets
 * offset to 0, sets firstLoad so the next result counts as a first load, and requests page 1 with
 * the activity's filters.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

class OrderManagerSearchClickListener implements View.OnClickListener {

    final OrderManagerAct activity;

    OrderManagerSearchClickListener(OrderManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 查询
        activity.pageOrders.clear();
        activity.loadedOrders.clear();
        activity.displayItems.clear();
        activity.offset = 0;
        activity.firstLoad = true;
        activity.orderRequest.searchOrderRecords(activity.keyword,
                activity.orderStatus, activity.orderType,
                "", "", activity.currentDate, "10", "1");
    }
}
