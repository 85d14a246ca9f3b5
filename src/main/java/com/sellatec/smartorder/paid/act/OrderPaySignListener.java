/*
 * Handles a finished signature on the pay screen. It shows a loading dialog, keeps the bitmap on
 * the activity, saves it as a PNG named from orderSn plus the current milliseconds, and uploads
 * the file; OrderPaySignUploadCallback handles the outcome.
 */
package com.sellatec.smartorder.paid.act;

import android.graphics.Bitmap;

import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.view.LoadingDialog;
import com.sellatec.smartorder.paid.view.WritePadDialog;
import com.sellatec.upyun.UploadTask;

import java.io.File;

class OrderPaySignListener implements WritePadDialog.DialogListener {

    final OrderPayAct activity;

    OrderPaySignListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void reflashListener(Object o) {
        // 开始上传
        activity.loadingDialog = new LoadingDialog(activity, "处理中...");
        activity.loadingDialog.show();
        // 以订单号和时间戳命名
        String filename = activity.orderSn + System.currentTimeMillis() + ".png";
        // The signature pad must pass a Bitmap here, or the cast throws ClassCastException.
        activity.signBitmap = (Bitmap) o;
        // The saved local path is kept in signPath and read back at once for the upload.
        activity.signPath = PriceUtils.saveBitmap(filename, activity.signBitmap);
        new UploadTask(new OrderPaySignUploadCallback(this)).execute(new File(
                activity.signPath), filename);
    }
}
