/*
 * Applies the chosen payment method when a radio button is checked. It reads the code and name
 * from payAways using the checked button's id, so every button id must resolve to an entry there.
 */
package com.sellatec.smartorder.paid.act;

import android.view.View;
import android.widget.RadioGroup;

class PayAwayCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final OrderPayAct activity;

    PayAwayCheckedListener(OrderPayAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.payAwayId = activity.payAways.get(checkedId).getCode();
        activity.payType = activity.payAways.get(checkedId).getName();
        // The sign-bill method shows the signature controls and any saved signature image, which
        // requires getExtm_info to be non-null. A free order sets the real amount to "0". Every
        // other method restores paidAmount, and both of these branches hide the signature
        // controls.
        if (activity.payType.equals("签单")) {
            activity.signPay.setVisibility(View.VISIBLE);
            activity.signShowLayout.setVisibility(View.VISIBLE);
            if (activity.orderDetail.getExtm_info().getSign_image() != null) {
                activity.showSignImage(activity.orderDetail.getExtm_info().getSign_image());
            }
        } else {
            if (activity.payType.equals("免单")) {
                activity.realAmount.setText("0");
            } else {
                activity.realAmount.setText(activity.paidAmount);
            }
            activity.signPay.setVisibility(View.GONE);
            activity.signShowLayout.setVisibility(View.GONE);
        }
    }
}
