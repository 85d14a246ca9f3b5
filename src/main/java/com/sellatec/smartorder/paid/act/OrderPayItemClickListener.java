/*
 * Shows or hides the side-dish panel under a tapped meal row on the pay screen, building the
 * panel's rows on the first tap.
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

class OrderPayItemClickListener implements AdapterView.OnItemClickListener {

    final OrderPayAct activity;

    OrderPayItemClickListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is one ahead of the orderItems index, so position - 1 is read. Entries
        // that are not OrderMealInfoBean do nothing.
        Object item = activity.orderItems.get(position - 1);
        if (item instanceof OrderMealInfoBean) {
            LinearLayout cLayout = (LinearLayout) view
                    .findViewById(R.id.order_detail_collocation_detail);
            // A panel that already has children was filled on an earlier tap, so only its
            // visibility is toggled. Filling it again would duplicate the rows.
            int childNum = cLayout.getChildCount();
            if (childNum != 0) {
                if (cLayout.getVisibility() == View.VISIBLE) {
                    cLayout.setVisibility(View.GONE);
                } else {
                    cLayout.setVisibility(View.VISIBLE);
                }
            } else {
                OrderMealInfoBean mealInfoBean = (OrderMealInfoBean) item;
                List<MealCollocationBean> collocationlist = mealInfoBean
                        .getMealCollocationBeans();
                if (collocationlist != null) {
                    MealCollocationBean collocation;
                    int size = collocationlist.size();
                    // Each side dish with a quantity above zero adds an inflated row with the
                    // name, "x" plus the quantity, and the remark. For example, quantities 1, 0
                    // and 3 give rows x1 and x3. A non-numeric quantity makes Integer.parseInt
                    // throw.
                    for (int i = 0; i < size; i++) {
                        collocation = collocationlist.get(i);
                        int q = Integer.parseInt(collocation.getQuantity());
                        if (q > 0) {
                            View cItemView = activity.inflater.inflate(
                                    R.layout.order_collocation_detail_layout, null);
                            cLayout.addView(cItemView);
                            TextView cname = (TextView) cItemView
                                    .findViewById(R.id.meal_name);
                            TextView cnum = (TextView) cItemView
                                    .findViewById(R.id.meal_num);
                            TextView cremark = (TextView) cItemView
                                    .findViewById(R.id.meal_remark);
                            cname.setText(collocation.getName());
                            cnum.setText("x" + collocation.getQuantity());
                            cremark.setText(collocation.getRemark());
                        }
                    }
                    // This is reached only for a non-null list. If no quantity was positive, the
                    // panel stays empty, so the next tap builds it again.
                    cLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
