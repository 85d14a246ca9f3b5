/*
 * Sets the order status filter from the checked radio button: "1" for pending and "2" for
 * processed. Other ids leave the filter unchanged. No search starts here; the next search or
 * refresh reads the new value.
 */
package com.sellatec.smartorder.paid.act;

import android.widget.RadioGroup;

import com.sellatec.smartorder.paid.R;

class OrderTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final OrderManagerAct activity;

    OrderTypeCheckedListener(OrderManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.peding_radio) {
            // 待处理订单
            activity.orderStatus = "1";
        } else if (checkedId == R.id.complate_radio) {
            // 已处理订单
            activity.orderStatus = "2";
        }
    }
}
