/*
 * Opens a price-edit dialog when a meal's discount price is tapped. It hands over a
 * DiscountConfirmListener holding this listener, the meal and its row position, and casts the
 * adapter's context to Activity.
 */
package com.sellatec.smartorder.paid.adapter;

import android.app.Activity;
import android.view.View;

import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.view.ModifyMealPriceDialog;

class MealDiscountClickListener implements View.OnClickListener {
	final OrderMealAdapter adapter;
	private final OrderMealInfoBean meal;
	private final int position;

	MealDiscountClickListener(OrderMealAdapter adapter,OrderMealInfoBean meal ,int position) {
		this.adapter = adapter;
		this.meal = meal;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		new ModifyMealPriceDialog((Activity) adapter.context,"修改菜品折扣价", new DiscountConfirmListener(this,meal,position)).show();
	}
}
