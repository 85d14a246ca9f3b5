/*
 * Chains two translate animations on the scan line view so that the end of each one starts the
 * other, giving an alternating loop that runs until something else stops it.
 */
package com.sellatec.smartorder.paid.act;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TranslateAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Animations are matched by reference, so any animation other than the two passed in is
		// ignored. The start and repeat callbacks do nothing.
		if (animation == this.inAnimation) {
			this.owner.scanLineView.startAnimation(this.outAnimation);
		}

		if (animation == this.outAnimation) {
			this.owner.scanLineView.startAnimation(this.inAnimation);
		}
	}

	private final TranslateAnimation inAnimation;
	private final TranslateAnimation outAnimation;
	final WalletCaptureActivity owner;

	TranslateAnimationListener(WalletCaptureActivity walletCaptureActivity,
			TranslateAnimation inAnimation,
			TranslateAnimation outAnimation) {
		this.owner = walletCaptureActivity;
		this.inAnimation = inAnimation;
		this.outAnimation = outAnimation;
	}
}
