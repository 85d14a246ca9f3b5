/*
 * Reports the list item now at the top after a scroll; implementers must test its type.
 */
package com.sellatec.smartorder.paid.interfaces;

/**
 * Told by view.ExpendListView which list item is now at the top of the scrolled list: a
 * CategoryInfoBean title or a map from a section name to its meals.
 */
public interface OnScrollChangedListoner {
	public void onScrollChanged(Object topItem);
}
