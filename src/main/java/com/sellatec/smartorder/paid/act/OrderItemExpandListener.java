/*
 * Expands or collapses the set-meal breakdown under a tapped row of the completed-order screen.
 * Only rows whose item is an OrderMealInfoBean react, and other item types in the list are
 * ignored. The first tap fills the row's detail layout with one line per collocation item and
 * shows it, and later taps just toggle visibility.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.MealCollocationBean;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;

import java.util.List;

class OrderItemExpandListener implements AdapterView.OnItemClickListener {
	
	final OrderComplateAct activity;

	OrderItemExpandListener(OrderComplateAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object o = activity.items.get(position);
		if (o instanceof OrderMealInfoBean) {
	        LinearLayout collocationDetailLayout = (LinearLayout)view.findViewById(R.id.order_detail_collocation_detail);
	        
	        // 扩展显示或收起套餐详情
	        if(collocationDetailLayout.getChildCount() == 0){
	        	List<MealCollocationBean> collocationList = ((OrderMealInfoBean)o).getMealCollocationBeans();
	        	if(collocationList != null){
	        		int collocationSize = collocationList.size();
	        		for(int j = 0; j < collocationSize; j++){
						MealCollocationBean bean = collocationList.get(j);
						// The quantity is parsed only to skip zero or negative entries; the raw
						// string is what gets displayed, so "02" would show as x02.
						int quantity = Integer.parseInt(bean.getQuantity());
						if(quantity > 0){
							View itemView = activity.inflater.inflate(R.layout.order_collocation_detail_layout, null);					
							collocationDetailLayout.addView(itemView);
							TextView mealName = (TextView)itemView.findViewById(R.id.meal_name);
							TextView mealNum = (TextView)itemView.findViewById(R.id.meal_num);
							TextView mealRemark = (TextView)itemView.findViewById(R.id.meal_remark);
							mealName.setText(bean.getName());
							mealNum.setText("x" + bean.getQuantity());
							mealRemark.setText(bean.getRemark());
						}
					}
	        		collocationDetailLayout.setVisibility(View.VISIBLE);
	        	}
			}else{
		   	 if(collocationDetailLayout.getVisibility() == View.VISIBLE){
		   		 collocationDetailLayout.setVisibility(View.GONE);
		   	 }else{
		   		 collocationDetailLayout.setVisibility(View.VISIBLE);
		   	 }
			}
		}
	}
	
}
