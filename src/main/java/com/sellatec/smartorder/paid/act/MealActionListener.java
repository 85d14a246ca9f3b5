/*
 * Routes taps from the menu list to the menu screen, and records the tapped cart view in a static
 * field for every action. Action 0 adds a meal: a set meal (goods type "2") is reloaded from the
 * local database into currentMeal and its collocations are requested, while a plain item is added
 * to the order straight away and animated flying to the cart. Action 1 shows details: they are
 * fetched remotely when is_show is "1", and otherwise the stored meal's taste options are shown.
 * Any other action only updates the cart view.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

import com.sellatec.smartorder.paid.adapter.MenuAdapter;
import com.sellatec.smartorder.paid.bean.MealInfoBean;

class MealActionListener implements MenuAdapter.OnMealClickListener {
    final MenuMealAct activity;

    MealActionListener(MenuMealAct activity) {
        this.activity = activity;
    }

    @Override
    public void onMealClick(MealInfoBean bean, View cartView, int action) {
        MenuMealAct.cartAnimView = cartView;

        if (action == 0) {
            if (bean.getGoods_type().equals("2")) {
                activity.currentMeal = activity.database.getMealBySelection(activity, "MealInfoBean", "id=" + bean.getId()) ;
                activity.dataRequester.fetchCollocations(bean.getId());
            } else {
                activity.addMealToOrder(bean);
                activity.flyToCart(cartView);
            }
        } else if (action == 1) {
            if (bean.getIs_show().equals("1")) {
                activity.viewedMeal = bean;
                activity.dataRequester.fetchGoodsDetail(bean.getId());
            } else {
                MealInfoBean meal = activity.database.getMealBySelection(activity, "MealInfoBean", "id=" + bean.getId());
                activity.showMealTaste(meal);
            }
        }
    }
}
