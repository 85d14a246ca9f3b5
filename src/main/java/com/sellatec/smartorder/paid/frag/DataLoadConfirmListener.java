/*
 * Handles the OK of the manual download confirmation by clearing local tables, resetting the step
 * counter and starting the first request.
 */
package com.sellatec.smartorder.paid.frag;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppConstants;

/**
 * Confirmed manual download: the local tables are emptied, because saving appends rows, and the
 * download chain starts as it does in initViews.
 */
class DataLoadConfirmListener implements OpenDeskDialogClick {
    final Paid_Main_Frag fragment;

    DataLoadConfirmListener(Paid_Main_Frag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickOk(String info) {
        fragment.database.resetTables();
        // Set before the first request so the chain counts down from a full count.
        AppConstants.downloadStepsLeft = 8;
        fragment.dispatchDataRequest(ApiConstants.methodGoodsTag);
    }

    /**
     * Empty because this confirmation uses only the one-value callback.
     */
    @Override
    public void onClickOk(String info, String nextInfo) {
    }
}
