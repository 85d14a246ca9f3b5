/*
 * A ViewPager that moves forward one page per interval, using a Runnable that reposts itself on
 * the view's message queue and wraps from the last page to the first. A touch pauses the cycle on
 * down and resumes it on up or cancel, but only if it was running before the touch.
 */
package com.sellatec.smartorder.paid.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 定时翻页的 ViewPager（顶部广告轮播），最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 3000;
	private boolean isAutoScroll = false;
	private boolean stopScrollWhenTouch = true;
	private boolean isStopByTouch = false;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// Modulo wraps the index: with 3 pages, page 2 moves to page 0. With fewer than
				// two pages nothing moves, but the task keeps reposting.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 翻页间隔，毫秒 */
	public void setInterval(long interval) {
		// The new interval takes effect at the next repost; a delay already queued keeps its old
		// length.
		this.interval = interval;
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		// Removing the task first keeps a repeated start from queueing a second task and doubling
		// the rate.
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		removeCallbacks(scrollTask);
	}

	/** 手指按下时是否暂停轮播，抬起后继续 */
	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
