/*
 * Keeps the category list in step with the meal list's scroll position. The top item is either a
 * category bean, matched by id, or a map from category name to meals, matched by name. Each match
 * sets pageIndex. The category adapter is told to highlight and redraw only when the matched id
 * differs from the category selected before this call.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;

import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.interfaces.OnScrollChangedListoner;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

class MealScrollListener implements OnScrollChangedListoner {

	/**
	 * 根据分类控制主页面的滚动条，使其滚动到对应位置
	 */
	@Override
	public void onScrollChanged(Object topItem) {

		// This is read before the matching below changes pageIndex, so it holds the previously
		// selected category for the final comparison.
		CategoryInfoBean topCategory = owner.categories
				.get(owner.pageIndex);

		String categoryId = "";
		if (topItem instanceof CategoryInfoBean) {
			categoryId = ((CategoryInfoBean) topItem).getId();
			// The loop does not stop at a match, so with duplicate ids the last matching index
			// wins.
			for (int i = 0; i < owner.categories.size(); i++) {
				if (categoryId.equals(owner.categories
						.get(i).getId())) {
					categoryId = owner.categories
							.get(i).getId();
					owner.pageIndex = i;
				}
			}
		} else if (topItem instanceof HashMap<?, ?>) {
			HashMap<String, List<MealInfoBean>> sectionMap = (HashMap<String, List<MealInfoBean>>) topItem;

			Set<String> categoryNames = sectionMap.keySet();

			// Every map key is tried against every category name. When several keys match, the
			// last match in the HashMap's iteration order sets categoryId and pageIndex, and that
			// order is not defined.
			for (String name : categoryNames) {
				for (int i = 0; i < owner.categories.size(); i++) {
					if (name.equals(owner.categories.get(i)
							.getName())) {
						categoryId = owner.categories
								.get(i).getId();
						owner.pageIndex = i;
					}
				}
			}
		}

		// pageIndex has already been updated even when this returns, as it does when the match is
		// the same category or when nothing matched and categoryId stayed empty.
		if (topCategory.getId().equals(categoryId) || categoryId.equals("")) {
			return;
		}

		// The highlight moves to the new index first, and then the list redraws so the change
		// shows.
		owner.categoryAdapter.setSelectedIndex(owner.pageIndex);
		owner.categoryAdapter.notifyDataSetChanged();
		if (topItem == null) {
			for (int i = 0; i < owner.categories.size(); i++) {
				if (owner.categories.get(i).getId().equals(categoryId)) {

					int[] location = new int[2];
					View view = owner.categoryTitleGrid.getChildAt(i);
					// 获取某个view在屏幕中的位置，坐标以屏幕左上角为t原点。外面讲item刷新位置后，使用该方法获取到的值不准确。原因是刷新后，要等view
					// rebuild
					view.getLocationOnScreen(location);
					// tabHeight is screen height minus grid top: a 1280 screen and grid top 200 give
					// 1080, so a view bottom at 1500 scrolls to 420.
					int tabHeight = owner.getScreenHeight()
							- owner.categoryTitleGrid.getTop();
					int y = location[1];

					int viewBottom = location[1] + view.getHeight();

					if (y < owner.categoryTitleGrid.getTop()) {
						owner.titleScrollView.scrollTo(
								0,
								view.getHeight()
										+ owner.categoryTitleGrid.getTop());
					} else if (viewBottom >= tabHeight && viewBottom < 2 * tabHeight) {
						owner.titleScrollView.scrollTo(0, viewBottom - tabHeight);
					} else if (viewBottom >= 2 * tabHeight) {
						owner.titleScrollView.scrollTo(0,
								(viewBottom - tabHeight) + view.getWidth());
					}
				}
			}
		}
	}

	final MenuMealAct owner;

	MealScrollListener(MenuMealAct menuMealAct) {
		this.owner = menuMealAct;
	}
}
