/*
 * Receives the result of uploading a signature image from the meal-detail screen. Both outcomes
 * dismiss the loading dialog. On success the returned path is appended to a fixed host, and the
 * full image URL is sent with the activity's orderSn to the order controller.
 */
package com.sellatec.smartorder.paid.act;

import android.widget.Toast;

import com.sellatec.smartorder.paid.control.Logger;
import com.sellatec.upyun.UploadTask;

class MealSignUploadCallback implements UploadTask.UploadCallBack {
    final OrderMealDetailSignListener parent;

    MealSignUploadCallback(OrderMealDetailSignListener parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String retVal) {
        // retVal路径
        parent.activity.loadingDialog.dismiss();
        // 上传成功以后请求签名
        String imgUrl = "http://uploads.example" + retVal;
        Logger.debug("upyunpic", imgUrl);
        parent.activity.orderController.uploadSignature(parent.activity.orderSn, imgUrl);
    }

    @Override
    public void onFailed() {
        parent.activity.loadingDialog.dismiss();
        Toast.makeText(parent.activity, "图片上传失败", Toast.LENGTH_SHORT).show();
    }
}
