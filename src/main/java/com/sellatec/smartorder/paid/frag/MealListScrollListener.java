/*
 * Matches the top list item against each category, by identity or by the name key of a section
 * map.
 */
package com.sellatec.smartorder.paid.frag;

import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.interfaces.OnScrollChangedListoner;

import java.util.Map;

/**
 * Keeps itemId at the category whose title or meals the list has scrolled to. The two leading
 * sections (主厨推荐, 新推菜品) are no category and leave it unchanged.
 */
class MealListScrollListener implements OnScrollChangedListoner {
    final MenuRightContentFrag fragment;

    MealListScrollListener(MenuRightContentFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(Object topItem) {
        for (int i = 0; i < fragment.categories.size(); i++) {
            CategoryInfoBean category = fragment.categories.get(i);
            if (topItem == category || (topItem instanceof Map
                    && ((Map<?, ?>) topItem).containsKey(category.getName()))) {
                // No break: if several categories match, the last one wins. Example: a top map
                // keyed by the name of the third category sets itemId to 2.
                fragment.itemId = i;
            }
        }
    }
}
