/*
 * Opens the activity's date picker for dateView on click. The search listeners later read the date
 * from that view's text.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

class SearchReserveDatePickListener implements View.OnClickListener {

    final SearchReserveListAct activity;

    SearchReserveDatePickListener(SearchReserveListAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 弹出日期选择器
        activity.showDatePicker(activity.dateView);
    }
}
