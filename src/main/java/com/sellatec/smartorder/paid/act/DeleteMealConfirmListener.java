/*
 * Runs after the user confirms deleting a dish. It removes the selected entry from the activity's
 * mixed list of String and meal entries, stores the remaining amount computed earlier on the
 * order, and refreshes the totals and the list.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.PriceUtils;

class DeleteMealConfirmListener implements OpenDeskDialogClick {
    final OrderMealDetailAdjustListener parent;
    private final double remainAmount;

    DeleteMealConfirmListener(OrderMealDetailAdjustListener parent, double remainAmount) {
        this.parent = parent;
        this.remainAmount = remainAmount;
    }

    @Override
    public void onClickOk(String msg, String orderId) {

    }

    @Override
    public void onClickOk(String msg) {
        parent.activity.mealItems.remove(parent.activity.selectedIndex);
        // If the entry before the removed one is a String, and the list now ends there or the next
        // entry is also a String, that earlier String is removed too. Example: [A, m, B] with
        // index 1 removed becomes [A, B], and then A is dropped.
        if (parent.activity.mealItems.get(parent.activity.selectedIndex - 1) instanceof String) {
            if ((parent.activity.mealItems.size() - 1) < parent.activity.selectedIndex) {
                parent.activity.mealItems.remove(parent.activity.selectedIndex - 1);
            } else if (parent.activity.mealItems.get(parent.activity.selectedIndex) instanceof String) {
                parent.activity.mealItems.remove(parent.activity.selectedIndex - 1);
            }
        }
        parent.activity.orderDetail.setAmount(PriceUtils.formatDouble(remainAmount, 2));
        parent.activity.updateTotals();
        parent.activity.mealAdapter.notifyDataSetChanged();
    }
}
