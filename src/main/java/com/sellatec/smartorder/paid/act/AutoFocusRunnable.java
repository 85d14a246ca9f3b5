/*
 * Asks the owner's camera to auto focus with the owner's focus callback, and does so only while a
 * camera exists and scanning is on.
 */
package com.sellatec.smartorder.paid.act;

class AutoFocusRunnable implements Runnable {

	@Override
	public void run() {
		if (this.owner.camera != null && this.owner.scanning) {
			this.owner.camera.autoFocus(this.owner.autoFocusCallback);
		}
	}

	final WalletCaptureActivity owner;

	AutoFocusRunnable(WalletCaptureActivity walletCaptureActivity) {
		this.owner = walletCaptureActivity;
	}
}
