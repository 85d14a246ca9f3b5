/*
 * Starts a new reservation search on click. It reads the trimmed keyword and the date text,
 * empties both lists, resets pageStart to 0 and pageIndex to 1, flags an initial load, and
 * requests page 1 with 10 results.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

class SearchReserveClickListener implements View.OnClickListener {

    final SearchReserveListAct activity;

    SearchReserveClickListener(SearchReserveListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 开始查询
        activity.keyword = activity.keywordInput.getText().toString().trim();
        activity.date = activity.dateView.getText().toString();
        activity.pageReserves.clear();
        activity.allReserves.clear();
        activity.pageStart = 0;
        activity.pageIndex = 1;
        activity.initialLoad = true;
        activity.requester.searchReservesByDate(activity.date, "", activity.keyword, "10", "1");
    }
}
