/*
 * Runs a reservation search from scratch on click. It takes the trimmed keyword and the date text,
 * empties the page and full lists, resets paging to start 0 and index 1, sets initialLoad, and
 * requests the first page of 10.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

class SearchReserveSearchClickListener implements View.OnClickListener {

    final SearchReserveListAct activity;

    SearchReserveSearchClickListener(SearchReserveListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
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
