/*
 * Keeps the slideshow indicator dots in step with the pager by marking the new page's dot
 * selected, clearing the previously selected one, and recording the new dot in scrollIndex.
 */
package com.sellatec.smartorder.paid.act;

import android.support.v4.view.ViewPager;

import com.sellatec.smartorder.paid.R;

class SlidePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final MenuMealAct activity;
	
	SlidePageChangeListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Positions are reduced modulo the dot count, so with 4 dots page 6 lights dot 2, letting
		// a pager with more pages than dots reuse them.
		activity.pointImages[position % activity.pointImages.length].setImageDrawable(activity.getResources().getDrawable(R.drawable.slide_pot_selected));
		activity.pointImages[activity.scrollIndex % activity.pointImages.length].setImageDrawable(activity.getResources().getDrawable(R.drawable.slide_pot_unselected));
		activity.scrollIndex = position % activity.pointImages.length;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
