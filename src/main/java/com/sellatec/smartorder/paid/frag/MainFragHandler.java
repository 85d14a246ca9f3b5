/*
 * Handles replies on the fragment's handler: only a message tagged with the goods-tag constant
 * acts, turning each category into an id/name row.
 */
package com.sellatec.smartorder.paid.frag;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.sellatec.smartorder.paid.utils.ApiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Goes on with the download chain after the menu categories: they are stored in the
 * CategoryInfoBean table, then the table areas are requested.
 */
class MainFragHandler extends Handler {
    final Paid_Main_Frag fragment;

    MainFragHandler(Paid_Main_Frag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // An identity test: it matches only when obj is the interned constant itself, not an equal
        // string built at runtime.
        if (msg.obj == ApiConstants.methodGoodsTag) {
            List<ContentValues> cvList = new ArrayList<>();
            for (int i = 0; i < fragment.categories.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("id", fragment.categories.get(i).getId());
                values.put("name", fragment.categories.get(i).getName());
                cvList.add(values);
            }
            // The next request runs only if the save succeeds, so a failed save stops the chain
            // here.
            if (fragment.database.saveTable(fragment.getActivity(), "CategoryInfoBean", cvList)) {
                fragment.dispatchDataRequest(ApiConstants.methodTableTag);
            }
        }
    }
}
