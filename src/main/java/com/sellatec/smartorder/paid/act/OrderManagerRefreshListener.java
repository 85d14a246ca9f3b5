/*
 * Handles pull-to-refresh and load-more on the order list. It resets or advances the paging state
 * shared on the activity and issues the search with the activity's current keyword, status, type
 * and date.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.DesignerXListView;

class OrderManagerRefreshListener implements DesignerXListView.IXListViewListener {

    final OrderManagerAct activity;

    OrderManagerRefreshListener(OrderManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 刷新
        activity.pageOrders.clear();
        // 所有的订单清空
        activity.loadedOrders.clear();
        // 显示的订单清空
        activity.displayItems.clear();
        activity.offset = 0;
        activity.firstLoad = true;
        // 查询方式
        activity.orderRequest.searchOrderRecords(activity.keyword,
                activity.orderStatus, activity.orderType,
                "", "", activity.currentDate, "10", "1");
        // stopRefresh runs right after the request is issued, not when results arrive.
        activity.listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        activity.firstLoad = false;
        int size = activity.loadedOrders.size();
        // The page is derived from the number of orders already loaded. With 23 loaded and
        // pageSize 10, currentPage is 3 and offset is 3. The request itself always sends a page
        // size of "10".
        activity.currentPage = size / activity.pageSize + 1;
        activity.offset = size % activity.pageSize;
        activity.orderRequest.searchOrderRecords(activity.keyword, activity.orderStatus,
                activity.orderType, "", "", activity.currentDate, "10",
                activity.currentPage + "");
        activity.listView.stopLoadMore();
    }
}
