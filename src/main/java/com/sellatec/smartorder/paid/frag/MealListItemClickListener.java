/*
 * Maps a tapped list row back to its index in the fragment's categories and scrolls there.
 */
package com.sellatec.smartorder.paid.frag;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a category title moves that title to the top of the list and makes it the current
 * category. Meal rows handle their own taps in their grids.
 */
class MealListItemClickListener implements AdapterView.OnItemClickListener {
    final MenuRightContentFrag fragment;

    MealListItemClickListener(MenuRightContentFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = fragment.categories.indexOf(parent.getItemAtPosition(position));
        // Rows whose item is not in categories, such as a section map, give -1 and are ignored.
        if (index >= 0) {
            fragment.itemId = index;
            fragment.scrollToCategory(index);
        }
    }
}
