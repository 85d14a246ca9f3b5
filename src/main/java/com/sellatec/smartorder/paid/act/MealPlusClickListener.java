/*
 * Increments a meal bean's count on each plus click, with no upper bound. It then asks the owning
 * activity to recompute totals and the adapter to notify a data change, so the rows rebind.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

class MealPlusClickListener implements View.OnClickListener {

    final OrderMakeDetailAct.MealListAdapter adapter;
    private final MealInfoBean bean;

    MealPlusClickListener(OrderMakeDetailAct.MealListAdapter adapter, MealInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        int orderNum = bean.getMeal_num();
        orderNum++;
        bean.setMeal_num(orderNum);
        adapter.activity.updateTotals();
        adapter.notifyDataSetChanged();
    }
}
