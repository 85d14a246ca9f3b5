package com.sellatec.smartorder.paid.act;

import android.hardware.Camera;

class AutoFocusCallbackListener implements Camera.AutoFocusCallback {

	/**
	 * Called when the camera auto focus completes. If the camera does not
	 * support auto-focus and autoFocus is called, onAutoFocus will be called
	 * immediately with success.
	 * 
	 * @param success
	 *            true if focus was successful, false if otherwise
	 * @param camera
	 *            the Camera service object
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Success is ignored: every focus result schedules autoFocusRunnable on the main handler one
		// second later.
		this.owner.mainHandler.postDelayed(this.owner.autoFocusRunnable, 1000);
	}

	final WalletCaptureActivity owner;

	AutoFocusCallbackListener(WalletCaptureActivity walletCaptureActivity) {
		this.owner = walletCaptureActivity;
	}
}
