/*
 * Reacts to a meal row's adjust action on the meal-detail screen. The row is first recorded as
 * selectedIndex, which DeleteMealConfirmListener later removes.
 */
package com.sellatec.smartorder.paid.act;

import android.widget.Toast;

import com.sellatec.smartorder.paid.adapter.MealAdjustAdapter;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;

class OrderMealDetailAdjustListener implements MealAdjustAdapter.MealAdjustListener {

    final OrderMealDetailAct activity;

    OrderMealDetailAdjustListener(OrderMealDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMealAdjust(int position, String id, String quantity, int type) {
        activity.selectedIndex = position;
        // type 1 is a quantity change, 2 a remind request, 3 a discount sent with mode
        // "real".
        if (type == 1) {
            // The new amount is the order amount minus this row's discount price; for example,
            // 58.00 minus 12.50 gives 45.5, stored formatted to two decimals. It is computed
            // before the quantity check so that the delete confirmation receives the same value.
            double total = Double.parseDouble(activity.orderDetail.getAmount());
            double price = Double.parseDouble(((OrderMealInfoBean) activity.mealItems.get(position)).getDiscount_price());
            double amount = total - price;
            if (Integer.parseInt(quantity) < 1) {
                // 删除该菜品
                if (activity.mealItems.size() == 2) {
                    Toast.makeText(activity, "有效订单至少得有一份菜品", Toast.LENGTH_LONG).show();
                } else {
                    ShowMessageViewMenu messageview = new ShowMessageViewMenu(activity,
                            "要删除该菜品吗？", new DeleteMealConfirmListener(this, amount));
                    messageview.show();
                }
            } else {
                ((OrderMealInfoBean) activity.mealItems.get(position)).setQuantity(quantity);
                activity.orderDetail.setAmount(PriceUtils.formatDouble(amount, 2));
                activity.updateTotals();
            }
        } else if (type == 2) {
            activity.singleMeal = true;
            activity.orderController.remindOrderItems(activity.orderSn, id);
        } else if (type == 3) {
            activity.orderController.modifyItemPrice(id, quantity, "real");
        }
    }
}
