/*
 * Handles pull-to-refresh and load-more for the reservation list. Both re-read the keyword and
 * date from the inputs, so edits take effect without pressing search.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.DesignerXListView;

class SearchReserveListListener implements DesignerXListView.IXListViewListener {

    final SearchReserveListAct activity;

    SearchReserveListListener(SearchReserveListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.keyword = activity.keywordInput.getText().toString().trim();
        activity.date = activity.dateView.getText().toString();
        activity.pageReserves.clear();
        activity.allReserves.clear();
        activity.pageStart = 0;
        activity.pageIndex = 1;
        activity.initialLoad = true;
        activity.requester.searchReservesByDate(activity.date, "", activity.keyword, "10", "1");
        activity.designerList.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        activity.keyword = activity.keywordInput.getText().toString().trim();
        activity.date = activity.dateView.getText().toString();
        activity.initialLoad = false;
        int size = activity.allReserves.size();
        // Paging is derived from the reservations already held. With 25 loaded, pageIndex is 3 and
        // pageStart is 5, and page 3 of size 10 is requested. stopLoadMore runs as soon as the
        // request is sent.
        activity.pageIndex = size / 10 + 1;
        activity.pageStart = size % 10;
        activity.requester.searchReservesByDate(activity.date, "", activity.keyword, "10", String.valueOf(activity.pageIndex));
        activity.designerList.stopLoadMore();
    }
}
