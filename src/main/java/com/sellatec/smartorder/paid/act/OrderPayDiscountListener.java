/*
 * Only adjustments of type 3 are handled on the pay screen. They forward the item id and the value
 * passed as quantity to the presenter's price change with mode "discount"; other types are
 * ignored.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.adapter.MealAdjustAdapter;

class OrderPayDiscountListener implements MealAdjustAdapter.MealAdjustListener {

    final OrderPayAct activity;

    OrderPayDiscountListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMealAdjust(int position, String id, String quantity, int type) {
        if (type == 3) {
            activity.presenter.modifyItemPrice(id, quantity, "discount");
        }
    }
}
