/*
 * Opens the order confirmation screen from the menu. It copies the shared meal list from
 * AppConstants into the menu screen and totals item counts and price across it. It then passes
 * those totals as strings, together with table, people count, goods type, order type and order
 * number. CLEAR_TOP removes any screens above an existing confirmation screen in the task.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.view.View;

import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.PriceUtils;

class OrderSubmitClickListener implements View.OnClickListener {

	final MenuMealAct activity;
	
	OrderSubmitClickListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent orderMakeIntent = new Intent(activity, OrderMakeDetailAct.class);
		orderMakeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		activity.menuMeals = AppConstants.mealInfoList;
		
		double totalPrice = 0;//单位元
		int totalCount = 0;
		for (int i = 0; i < activity.menuMeals.size(); i++) {
			MealInfoBean bean = activity.menuMeals.get(i);
			int quantity =  bean.getMeal_num();
			
			totalCount += quantity;
            // The price is a decimal string in yuan: price "12.5" with quantity 2 adds 25.0 to the
            // total and 2 to the count. A non-numeric price throws.
            double unitPrice = Double.parseDouble(bean.getPrice());
            totalPrice += unitPrice * quantity;
		}
			
		orderMakeIntent.putExtra("tableId", activity.tableId);
		orderMakeIntent.putExtra("amount", PriceUtils.formatPrice(totalPrice));// 单位元
		orderMakeIntent.putExtra("count", String.valueOf(totalCount));
		orderMakeIntent.putExtra("people_count", activity.capacity);
		orderMakeIntent.putExtra("goods_type", activity.goodsType);
		orderMakeIntent.putExtra("order_type", activity.orderType);
		orderMakeIntent.putExtra("order_sn", activity.orderSn);
		
		activity.startActivity(orderMakeIntent);
	}
}
