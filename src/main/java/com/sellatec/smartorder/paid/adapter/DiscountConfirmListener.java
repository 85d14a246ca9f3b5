package com.sellatec.smartorder.paid.adapter;

import android.widget.Toast;

import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class DiscountConfirmListener implements OpenDeskDialogClick {
	final MealDiscountClickListener parentListener;
	private final OrderMealInfoBean meal;
	private final int position;

	DiscountConfirmListener(MealDiscountClickListener parentListener,OrderMealInfoBean meal,int position) {
		this.parentListener = parentListener;
		this.meal = meal;
		this.position = position;
	}

	@Override
	public void onClickOk(String pwd, String url) {

	}

	@Override
	public void onClickOk(String price) {
		// Allowed range is 0 up to the current discount price inclusive, e.g. with 20 on file, 25
		// is rejected while 0 or 20 pass; non-numeric input such as "." is rejected too.
		double oldP=Double.parseDouble(meal.getDiscount_price());
		double newP;
		try {
			newP=Double.parseDouble(price);
		} catch (NumberFormatException e) {
			newP=-1;
		}
		if(oldP<newP||newP<0){ 
			Toast.makeText(parentListener.adapter.context, "该菜品价格只能介于0~"+oldP+"之间", Toast.LENGTH_LONG).show();
		}else{
			// The adapter's listener is non-null here because this click path is attached only
			// when it is set; the raw input string is passed along.
			parentListener.adapter.clickListener.onMealAdjust(position, meal.getRec_id(), price, 3);
		}
		
	}
}
