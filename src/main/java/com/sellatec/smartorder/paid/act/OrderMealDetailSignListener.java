/*
 * Handles a finished signature on the meal-detail screen. It shows a loading dialog, keeps the
 * bitmap on the activity, saves it as a PNG named from orderSn plus the current milliseconds, and
 * uploads that file; MealSignUploadCallback handles the result.
 */
package com.sellatec.smartorder.paid.act;

import android.graphics.Bitmap;

import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.view.LoadingDialog;
import com.sellatec.smartorder.paid.view.WritePadDialog;
import com.sellatec.upyun.UploadTask;

import java.io.File;

class OrderMealDetailSignListener implements WritePadDialog.DialogListener {

    final OrderMealDetailAct activity;

    OrderMealDetailSignListener(OrderMealDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void reflashListener(Object o) {
        // 开始上传
        activity.loadingDialog = new LoadingDialog(activity, "处理中...");
        activity.loadingDialog.show();
        // 以订单号和时间戳命名
        String filename = activity.orderSn + System.currentTimeMillis() + ".png";
        // The pad must pass a Bitmap, or this cast throws ClassCastException.
        activity.bitmap = (Bitmap) o;
        activity.signPath = PriceUtils.saveBitmap(filename, activity.bitmap);
        new UploadTask(new MealSignUploadCallback(this)).execute(new File(
                activity.signPath), filename);
    }
}
