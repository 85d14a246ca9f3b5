/*
 * Dispatches messages for the order list screen by comparing msg.obj with ApiConstants values
 * using ==. The sender must therefore pass those same instances. A what of 0 on the order-list
 * method shows the list, and a what of 1 on the order-signature method shows a success toast.
 */
package com.sellatec.smartorder.paid.act;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellatec.smartorder.paid.utils.ApiConstants;

class OrderManagerHandler extends Handler {

    final OrderManagerAct activity;

    OrderManagerHandler(OrderManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj == ApiConstants.methodOrderList) {
            // 处理请求订单列表
            if (msg.what == 0) {
                activity.showOrderList();
            }
        } else if (msg.obj == ApiConstants.methodOrderSign) {
            // 处理订单签名
            if (msg.what == 1) {
                Toast.makeText(activity, "签名成功", Toast.LENGTH_SHORT).show();
            }
        }
        super.handleMessage(msg);
    }
}
