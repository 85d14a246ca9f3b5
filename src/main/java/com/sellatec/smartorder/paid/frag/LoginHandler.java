/*
 * Handles login results for LoginFrag. On ApiConstants.methodAuthLogin it saves the session id and
 * merchant details from userInfo into encoded preferences. It then either finishes the activity
 * for a relogin or shows the home panel; other messages are ignored.
 */
package com.sellatec.smartorder.paid.frag;

import android.os.Handler;
import android.os.Message;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

class LoginHandler extends Handler {
    final LoginFrag fragment;

    LoginHandler(LoginFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.obj == ApiConstants.methodAuthLogin) {
            // Read before the saves; it is the base joined to the relative home and nav image
            // paths below.
            String imageUrlPrefix = SharedPrefsUtil.getDecodedString(
                    fragment.getActivity(), "image_url");
            SharedPrefsUtil.saveSessionId(fragment.getActivity(), fragment.userInfo.getSessionid());
            SharedPrefsUtil.saveEncodedString(fragment.getActivity(), "branch",
                    fragment.userInfo.getBranch());
            SharedPrefsUtil.saveEncodedString(fragment.getActivity(), "is_takeout",
                    fragment.userInfo.getIs_takeout());
            // This path stores merchant_id, which FreeLoginHandler does not.
            SharedPrefsUtil.saveEncodedString(fragment.getActivity(), "merchant_id",
                    fragment.userInfo.getMerchant_id());
            SharedPrefsUtil.saveEncodedString(fragment.getActivity(), "merchant_name",
                    fragment.userInfo.getMerchant_name());
            SharedPrefsUtil.saveEncodedString(fragment.getActivity(),
                    "image_home", imageUrlPrefix
                            + fragment.userInfo.getImage_home());
            SharedPrefsUtil.saveEncodedString(fragment.getActivity(),
                    "image_nav", imageUrlPrefix + fragment.userInfo.getImage_nav());
            SharedPrefsUtil.saveEncodedString(fragment.getActivity(), "is_takeout",
                    fragment.userInfo.getIs_takeout());
            if (fragment.userInfo.getTaste() != null)
                SharedPrefsUtil.saveEncodedString(fragment.getActivity(), "taste",
                        fragment.userInfo.getTaste());
            // A lastMerchantId of "Relogin" only finishes the activity, without showing
            // Paid_Main_Frag. Null is checked first so that equals is never called on null.
            if (fragment.lastMerchantId != null && fragment.lastMerchantId.equals("Relogin")) {
                fragment.getActivity().finish();
            } else {
                // The password field is emptied before the panel switch, so the typed password
                // does not stay in it.
                fragment.passwordEdit.setText("");
                Paid_Main_Frag mainFragment = new Paid_Main_Frag();
                fragment.replaceFragment(mainFragment, R.id.main_operate_layout, null);
            }
        }
    }
}
