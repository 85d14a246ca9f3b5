/*
 * Shows a modal loading indicator with an optional message and an image that swings back and forth
 * about its center. Two 500 ms rotations, from 0 to -240 degrees and back, share one listener.
 * When either one ends the listener starts the other, so the swing repeats until the dialog
 * closes.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;

public class LoadingDialog extends Dialog {
	private Context mContext;
	private String infoString;
	Animation mClockwiseAnim;
	Animation mAntiClockwiseAnim;
	
	@Override
	public void dismiss() {
		// Dismissal is skipped when the dialog was built with a null context.
		if (mContext != null) {
			super.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always dismisses through the override above, even when the dialog is not
		// cancelable.
		LoadingDialog.this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_dialog);
		initView();
	}

	private void initView() {
		TextView info_loading = ((TextView) findViewById(R.id.info_loading));
		if(infoString!=null){
			info_loading.setText(infoString);
		}
        final ImageView backImage = (ImageView) findViewById(R.id.load_backimage);
        // Clears any animation left on the image before the loop starts.
        backImage.setAnimation(null);
        mClockwiseAnim = new RotateAnimation(0, -240, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAntiClockwiseAnim = new RotateAnimation(-240, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // 两个方向的旋转交替播放
        Animation.AnimationListener listener = new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				if (animation == mClockwiseAnim)
				{
					backImage.startAnimation(mAntiClockwiseAnim);
				}
				if (animation == mAntiClockwiseAnim)
				{
					backImage.startAnimation(mClockwiseAnim);
				}
			}

		};
        mClockwiseAnim.setInterpolator(new AccelerateInterpolator());
        mClockwiseAnim.setDuration(500);
        // Fill-after keeps the image at its end angle, so the next rotation starts where this one
        // stopped without a visible jump.
        mClockwiseAnim.setFillEnabled(true);
        mClockwiseAnim.setFillAfter(true);
        mClockwiseAnim.setAnimationListener(listener);
        mAntiClockwiseAnim.setInterpolator(new AccelerateInterpolator());
        mAntiClockwiseAnim.setDuration(500);
        mAntiClockwiseAnim.setFillAfter(true);
        mAntiClockwiseAnim.setFillEnabled(true);
        mAntiClockwiseAnim.setAnimationListener(listener);
        backImage.startAnimation(mClockwiseAnim);
	}

	public LoadingDialog(Context context, String  infoString) {
		super(context, R.style.loading_dialog);
		this.infoString = infoString;
		mContext = context;
	}

}
