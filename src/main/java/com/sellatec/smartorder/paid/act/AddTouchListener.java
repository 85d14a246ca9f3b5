/*
 * Dims the given image to half opacity on touch down and restores full opacity on up or cancel.
 */
package com.sellatec.smartorder.paid.act;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Press feedback for the popup's add button: dimmed while pressed. The touch is not consumed, so
 * the click still follows.
 */
class AddTouchListener implements View.OnTouchListener {

	final MenuMealAct activity;
	private final ImageView imageView;

	AddTouchListener(MenuMealAct activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			imageView.setAlpha(0.5F);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			imageView.setAlpha(1.0F);
		}
		// Returning false lets the view's own handling run, which turns the press into a click.
		// Moves in between leave the alpha as it is.
		return false;
	}
}
