/*
 * Handles taps on tiles of the recommended-meal grid. It looks up the meal by grid position in the
 * list shown by that grid's MealGridAdapter and reports it to MenuAdapter's listener with the
 * tapped tile and from = 0, whatever its goods_type. Nothing is reported without a listener.
 */
package com.sellatec.smartorder.paid.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

import java.util.List;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final MenuAdapter owner;
	private final List mealInfo;

	RecommendItemClickListener(MenuAdapter adapter, List list) {
		owner = adapter;
		mealInfo = list;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
		MealInfoBean meal = (MealInfoBean) mealInfo.get(position);
		if (owner.listener == null)
			return;
		if (meal.getGoods_type().equals("2"))
			owner.listener.onMealClick(meal, view, 0);
		else
			owner.listener.onMealClick(meal, view, 0);
	}
}
