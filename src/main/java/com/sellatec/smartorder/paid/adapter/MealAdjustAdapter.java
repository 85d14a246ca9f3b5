/*
 * Extends OrderMealAdapter so that each order-meal row gets two buttons wired to the
 * MealAdjustListener passed to the base constructor. Rows of any other type are returned as the
 * base class built them.
 */
package com.sellatec.smartorder.paid.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;

import java.util.List;

/**
 * OrderMealAdapter's rows plus the row buttons of an open order: cut_meal takes one off the dish
 * (type 1) and reminder_meal_item urges it (type 2). The discount price is type 3.
 */
public class MealAdjustAdapter extends OrderMealAdapter {

	public interface MealAdjustListener {
		/**
		 * Receives the row position, the dish's rec_id, a quantity string and the action type.
		 */
		public void onMealAdjust(int position, String id, String quantity, int type);
	}

	public MealAdjustAdapter(Context context, int itemLayout, List<Object> items, MealAdjustListener listener) {
		super(context, itemLayout, items, listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (getItem(position) instanceof OrderMealInfoBean) {
			OrderMealInfoBean mealInfo = (OrderMealInfoBean) getItem(position);
			// New listeners are attached on every getView call, so a recycled row view always
			// carries the current row's position and data.
			view.findViewById(R.id.cut_meal).setOnClickListener(new MealAdjustClickListener(this, mealInfo, position, 1));
			view.findViewById(R.id.reminder_meal_item).setOnClickListener(new MealAdjustClickListener(this, mealInfo, position, 2));
		}
		return view;
	}
}
