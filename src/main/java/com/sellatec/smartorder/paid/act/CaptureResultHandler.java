/*
 * Handles decode messages for the capture activity. A decoded frame, or a picked image with
 * non-empty text, is returned to the caller under the extra "id" with result code 1, and the
 * activity then finishes. A failed frame clears frameSubmitted. An empty image result dismisses
 * the progress dialog and shows a toast instead.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;

class CaptureResultHandler extends Handler {

	final WalletCaptureActivity owner;

	CaptureResultHandler(WalletCaptureActivity walletCaptureActivity) {
		this.owner = walletCaptureActivity;
	}
	
	
	@Override
	public void dispatchMessage(Message msg) {
		// The base dispatch runs first, so a posted callback or handleMessage runs before the id
		// checks below, which are applied to every message.
		super.dispatchMessage(msg);
		if (msg.what == R.id.decode_succeeded) {
			Log.i("test", "txm: " + msg.obj);
			Intent intent = new Intent();
			intent.putExtra("id", (String) msg.obj);
			this.owner.setResult(1, intent);
			this.owner.finish();

		} else if (msg.what == R.id.decode_failed) {
			// 解码失败，当前帧不可识别
			this.owner.frameSubmitted = false;

		} else if (msg.what == R.id.decode_image) {
			// 关闭进度框
			if (this.owner.progressDialog != null) {
				this.owner.progressDialog.dismiss();
			}

			String obj = (String) msg.obj;

			if (!TextUtils.isEmpty(obj)) {
				Log.i("test", "txm: " + obj);
				Intent intent = new Intent();
				intent.putExtra("id", obj);
				this.owner.setResult(1, intent);
				this.owner.finish();
			} else {
				Toast.makeText(this.owner, "没有检测出二维码", 500).show();
			}
		}
	}
}
