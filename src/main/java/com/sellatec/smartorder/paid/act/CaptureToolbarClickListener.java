package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.sellatec.smartorder.paid.R;

/**
 * btn1 closes the scanner, btn2 picks a JPEG image, btn3 turns the torch on or off.
 */
class CaptureToolbarClickListener implements View.OnClickListener {

	/**
	 * Called when a view has been clicked.
	 * 
	 * @param v
	 *            The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn1) {
			// 返回按钮
			this.owner.finish();

		} else if (id == R.id.btn2) {

			// 浏览图片按钮
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);

			innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
			innerIntent.setType("image/jpeg");
			// Request code 0; the chosen image comes back through the activity's result callback.
			this.owner.startActivityForResult(innerIntent, 0);

		} else if (id == R.id.btn3) {

			try {
				// 闪光灯按钮
				if (this.owner.camera != null) {
					Camera.Parameters param = this.owner.camera.getParameters();

					// While torchOn is true the torch is on, so this tap turns it off and sets the
					// flash icon.
					if (this.owner.torchOn) {
						this.owner.thirdButton
								.setImageResource(R.drawable.qr_btn_flash);
						param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

					} else {
						this.owner.thirdButton
								.setImageResource(R.drawable.qr_btn_noflash);
						param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);

					}

					// If getParameters or setParameters throws, the exception is swallowed and
					// torchOn is not flipped.
					this.owner.camera.setParameters(param);
					this.owner.torchOn = !this.owner.torchOn;
				}

			} catch (Exception e) {
			}
		}
	}

	final WalletCaptureActivity owner;

	CaptureToolbarClickListener(WalletCaptureActivity walletCaptureActivity) {
		this.owner = walletCaptureActivity;
	}
}
