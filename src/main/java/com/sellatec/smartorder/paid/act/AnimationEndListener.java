/*
 * Cleans up the flying copy of a dish image once its animation ends, and redraws the cart count
 * and grid. Hiding happens at once, while removal and bitmap recycling are posted to menuLayout to
 * run after the current pass.
 */
package com.sellatec.smartorder.paid.act;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * When the dish copy reaches the cart, the copy goes and the badge and cart strip show the new
 * cart.
 */
class AnimationEndListener implements Animation.AnimationListener {

	final MenuMealAct activity;
	private final ImageView imageView;
	private final Bitmap bitmap;

	AnimationEndListener(MenuMealAct activity, ImageView imageView, Bitmap bitmap) {
		this.activity = activity;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		imageView.setVisibility(android.view.View.GONE);
		// Removed after the current draw pass, which is still walking menuLayout's children.
		activity.menuLayout.post(new Runnable() {
			@Override
			public void run() {
				// Without clearing, the ended animation keeps the removed copy drawn, recycled bitmap and all.
				imageView.clearAnimation();
				activity.menuLayout.removeView(imageView);
				// Recycled last, after the copy is detached, so nothing draws the bitmap
				// afterwards; no other view may use this bitmap.
				bitmap.recycle();
			}
		});
		activity.updateCartCount();
		activity.refreshOrderGrid();
	}
}
