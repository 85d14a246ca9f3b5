/*
 * A ListView that passes the data item of its first visible row to an OnScrollChangedListoner each
 * time that row changes, so another view can follow the scroll position.
 */
package com.sellatec.smartorder.paid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sellatec.smartorder.paid.interfaces.OnScrollChangedListoner;

/**
 * 菜品列表：顶部一行变化时把它的数据（分类标题或推荐菜品的 map，头部为 null）交给 OnScrollChangedListoner，
 * 以便分类栏跟着列表移动。
 */
public class ExpendListView extends ListView {

	private OnScrollChangedListoner mScrollChangedListener;
	/**
	 * Starts at 0, so nothing is reported until the top row first moves away from row 0.
	 */
	private int mTopPosition = 0;

	public ExpendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This is an overload, not an override: the standard OnScrollListener setter is unaffected.
	 */
	public void setOnScrollListener(OnScrollChangedListoner listener) {
		mScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// AbsListView 每次滚动 item 时都会调用这里
		super.onScrollChanged(l, t, oldl, oldt);
		int top = getFirstVisiblePosition();
		// top < getCount() skips the call when the list is empty.
		if (mScrollChangedListener != null && top != mTopPosition && top < getCount()) {
			mTopPosition = top;
			mScrollChangedListener.onScrollChanged(getItemAtPosition(top));
		}
	}
}
