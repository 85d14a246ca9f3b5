/*
 * Click handler for FreeLoginFrag that stores the API and image base addresses in encoded
 * preferences, then starts a login through the fragment's apiRequester with fixed account values.
 */
package com.sellatec.smartorder.paid.frag;

import android.view.View;

import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

class FreeLoginClickListener implements View.OnClickListener {
    final FreeLoginFrag fragment;

    FreeLoginClickListener(FreeLoginFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both addresses are saved before the login call, so FreeLoginHandler can read image_url
        // once the login result arrives.
        SharedPrefsUtil.saveEncodedString(fragment.getActivity(), "url_api",
                "https://order.example/platform/api");
        SharedPrefsUtil.saveEncodedString(
                fragment.getActivity(), "image_url",
                "http://order.example/xd/media/");
        if ("https://order.example/platform/api".contains("http://203.0.113.36:8080")) {
            fragment.apiRequester.login("1001", "demo_user", "YOUR_PASSWORD");
        } else {
            fragment.apiRequester.login("1023", "demo_manager", "YOUR_PASSWORD");
        }
    }
}
