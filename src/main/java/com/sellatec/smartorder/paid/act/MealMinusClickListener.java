/*
 * Decrements a meal bean's count from its row's minus button, then recalculates the activity's
 * totals and redraws the list.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.TextView;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

class MealMinusClickListener implements View.OnClickListener {

    final OrderMakeDetailAct.MealListAdapter adapter;
    private final MealInfoBean bean;
    private final TextView textView;
    private final int position;

    MealMinusClickListener(OrderMakeDetailAct.MealListAdapter adapter, MealInfoBean bean, TextView textView, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.textView = textView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int orderNum = bean.getMeal_num();
        // At a count of 1 the row's meal is removed from mealList instead of showing 0. The
        // removal uses position, which is the index captured when this listener was created for
        // the row.
        if (orderNum > 1) {
            orderNum--;
            textView.setText(orderNum + "");
            bean.setMeal_num(orderNum);
        } else {
            adapter.activity.mealList.remove(position);
        }
        adapter.activity.updateTotals();
        adapter.notifyDataSetChanged();
    }
}
