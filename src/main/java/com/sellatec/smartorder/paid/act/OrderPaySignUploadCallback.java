/*
 * Finishes a signature upload started from the pay screen. Both outcomes dismiss the loading
 * dialog. On success the returned path is appended to a fixed host, and the URL goes to the
 * presenter with the order number from orderDetail. On failure a toast is shown.
 */
package com.sellatec.smartorder.paid.act;

import android.widget.Toast;

import com.sellatec.smartorder.paid.control.Logger;
import com.sellatec.upyun.UploadTask;

class OrderPaySignUploadCallback implements UploadTask.UploadCallBack {

    final OrderPaySignListener parent;

    OrderPaySignUploadCallback(OrderPaySignListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String retVal) {
        // retVal路径
        parent.activity.loadingDialog.dismiss();
        // 上传成功以后请求签名
        String imgUrl = "http://uploads.example" + retVal;
        Logger.debug("upyunpic", imgUrl);
        parent.activity.presenter.uploadSignature(parent.activity.orderDetail.getOrder_sn(), imgUrl);
    }

    @Override
    public void onFailed() {
        parent.activity.loadingDialog.dismiss();
        Toast.makeText(parent.activity, "图片上传失败", Toast.LENGTH_SHORT).show();
    }
}
