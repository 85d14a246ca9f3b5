package com.sellatec.smartorder.paid.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.sellatec.smartorder.paid.bean.MealInfoBean;

import java.util.List;

/**
 * Position must match mealInfo, the same list given to this grid's MealGridAdapter. Always reports
 * from = 0.
 */
class MealItemClickListener implements AdapterView.OnItemClickListener {

	final MenuAdapter owner;
	private final List mealInfo;
	MealItemClickListener(MenuAdapter adapter, List list) {
		owner = adapter;
		mealInfo = list;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
		MealInfoBean meal = (MealInfoBean) mealInfo.get(position);
		if (owner.listener != null)
			owner.listener.onMealClick(meal, view, 0);
	}
}
