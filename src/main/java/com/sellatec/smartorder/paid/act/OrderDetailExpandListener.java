/*
 * Expands or collapses the set-meal breakdown under a tapped row of the order screen. The first
 * tap builds the breakdown lazily from the meal at the same position in the screen's mealList and
 * shows it. Later taps find children already present and only toggle between visible and gone.
 * Each row view must contain the collocation detail layout.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CollocationBean;
import com.sellatec.smartorder.paid.bean.MealCollocationBean;

import java.util.List;

class OrderDetailExpandListener implements AdapterView.OnItemClickListener {

	final OrderMakeDetailAct activity;
	
	OrderDetailExpandListener(OrderMakeDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinearLayout collocationDetailLayout = (LinearLayout)view.findViewById(R.id.order_detail_collocation_detail);
        
        // 扩展显示或收起套餐详情
        if(collocationDetailLayout.getChildCount() == 0){
        	List<CollocationBean> mealCollocationList = activity.mealList.get(position).getmCollocationBeans();
        	if(mealCollocationList != null){
        		int mealSize = mealCollocationList.size();
        		for(int i = 0; i < mealSize; i++){
        			CollocationBean collocationBean = mealCollocationList.get(i);
					
					List<MealCollocationBean> list = collocationBean.getDetail();
					int collocationSize = list.size();
	        		for(int j = 0; j < collocationSize; j++){
						MealCollocationBean bean = list.get(j);
						int num = bean.getNum();
						// Only collocation items that were actually chosen, with num above zero,
						// get a line.
						if(num > 0){
							View itemView = activity.inflater.inflate(R.layout.order_collocation_detail_layout, null);					
							collocationDetailLayout.addView(itemView);
							TextView mealName = (TextView)itemView.findViewById(R.id.meal_name);
							TextView mealNum = (TextView)itemView.findViewById(R.id.meal_num);
							TextView mealRemark = (TextView)itemView.findViewById(R.id.meal_remark);
							mealName.setText(bean.getName());
							// The shown count is chosen portions times per-portion quantity: num 2
							// with quantity "3" shows x6. The quantity must parse as an integer or
							// the tap throws.
							mealNum.setText("x" + String.valueOf(num * Integer.parseInt(bean.getQuantity())));
							mealRemark.setText(bean.getRemark());
						}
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
