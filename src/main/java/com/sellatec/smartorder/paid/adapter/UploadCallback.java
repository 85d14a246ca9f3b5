/*
 * Finishes a signature upload started by SignDialogListener; both outcomes dismiss the loading
 * dialog stored on the OrderListAdapter three owner links up, which SignDialogListener sets before
 * the upload begins. On success, the returned save path is appended to a fixed URL prefix, logged,
 * and sent to the adapter's ApiClient with the order's order_sn. On failure, a short toast is
 * shown.
 */
package com.sellatec.smartorder.paid.adapter;

import android.widget.Toast;

import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.control.Logger;
import com.sellatec.upyun.UploadTask;

class UploadCallback implements UploadTask.UploadCallBack {
	final SignDialogListener owner;
	private final int position;
	
	UploadCallback(SignDialogListener dialogListener, int position) {
			owner = dialogListener;
			this.position = position;
		}

	@Override
	public void onSuccess(String savePath) {
		owner.owner.owner.loadingDialog.dismiss();
		String imgUrl = "http://signpics.example" + savePath;
		Logger.debug("upyunpic", imgUrl);
		owner.owner.owner.apiClient.uploadSignature(((OrderInfoBean) owner.owner.owner
				.getItem(position)).getOrder_sn(), imgUrl);
	}

	@Override
	public void onFailed() {
		owner.owner.owner.loadingDialog.dismiss();
		Toast.makeText(owner.owner.owner.context, "图片上传失败", Toast.LENGTH_SHORT)
				.show();
	}
}
