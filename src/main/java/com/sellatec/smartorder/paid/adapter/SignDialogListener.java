/*
 * Receives the signature drawn in WritePadDialog, saves it as a PNG and uploads it, keeping the
 * shared state on the OrderListAdapter reached through owner.owner. The loading dialog is shown
 * first and stored on the adapter so UploadCallback can dismiss it when the upload ends.
 */
package com.sellatec.smartorder.paid.adapter;

import android.graphics.Bitmap;

import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.view.LoadingDialog;
import com.sellatec.smartorder.paid.view.WritePadDialog;
import com.sellatec.upyun.UploadTask;

import java.io.File;

class SignDialogListener implements WritePadDialog.DialogListener {
	final SignClickListener owner;
	private final int position;
	
	SignDialogListener(SignClickListener clickListener, int position) {
		owner = clickListener;
		this.position = position;
	}

	@Override
	public void reflashListener(Object signature) {
		owner.owner.loadingDialog = new LoadingDialog(owner.owner.context, "处理中...");
		owner.owner.loadingDialog.show();
		// Adding the current millisecond time keeps repeated signings of one order apart; for
		// example, order_sn "A1" at 12345 ms gives "A112345.png".
		String fileName = ((OrderInfoBean) owner.owner.getItem(position)).getOrder_sn()
				+ System.currentTimeMillis() + ".png";
		owner.owner.signature = ((Bitmap) signature);
		owner.owner.imagePath = PriceUtils.saveBitmap(fileName, owner.owner.signature);
		new UploadTask(new UploadCallback(SignDialogListener.this, position))
				.execute(new File(owner.owner.imagePath), fileName);
	}
}
