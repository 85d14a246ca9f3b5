/*
 * Small shared helpers used by the screens: three ways to open another activity from the current
 * one, a hex MD5 of text, the page count of a paged list reply, and a readable SIM state for
 * logging. The methods keep no state and do not call one another, so each can be used alone.
 */
package com.sellatec.smartorder.paid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Screen switching, hashing and paging helpers.
 */
public class AppUtil {

    public static void startActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public static void startActivityWithExtras(Activity activity, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        // Every key of extras is copied into the intent, so the started screen reads them back
        // under the same keys.
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * Opens cls above the screens it clears, e.g. the login screen after a forced logout, with
     * flag (such as "Relogin") in the extra "flag".
     */
    public static void startActivityWithFlag(Activity activity, Class<?> cls, String flag) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("flag", flag);
        // With FLAG_ACTIVITY_CLEAR_TOP, if cls is already in the task, the activities above it are
        // finished and cls comes to the top instead of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes, 32 characters. */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 prints as "ff" and not as
                // a negative value. %02x pads 0x0a to "0a", which keeps every byte at two
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.e("md5", "md5-->" + e.toString());
            // If the algorithm is missing, callers get an empty string and not an exception.
            return "";
        }
    }

    /**
     * Total pages of a list reply: data.page_total, else data.total split into pages of
     * pageSize. Without either the old count stays, raised to the page just loaded.
     */
    public static int parsePageTotal(Context context, int pageIndex, int pageCount, int pageSize,
            String json) {
        JSONObject page = JsonParser.getPageInfo(json);
        if (page != null) {
            // Any JSONException below, such as a reply with no data object, falls through to the
            // fallback at the end.
            try {
                JSONObject data = page.getJSONObject("data");
                if (!data.isNull("page_total")) {
                    return data.getInt("page_total");
                }
                if (!data.isNull("total") && pageSize > 0) {
                    // Ceiling division: total 45 with pageSize 10 gives (45 + 9) / 10 = 5 pages,
                    // and total 0 gives 0. The pageSize > 0 check keeps this from dividing by
                    // zero.
                    return (data.getInt("total") + pageSize - 1) / pageSize;
                }
            } catch (JSONException e) {
                Log.e("getPageInfo", "getPageInfo===>获取当前页信息失败");
            }
        }
        // Fallback: pageCount 3 with pageIndex 4 gives 4, so the count never drops below the page
        // that was just loaded.
        return Math.max(pageCount, pageIndex);
    }

    /** The SIM card state in words, for the log when a call cannot be placed. */
    public static String getSimStateDescription(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "无法获取SIM卡状态";
        }
        // Any state not listed here, such as not ready, maps to the unknown text.
        switch (manager.getSimState()) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return "无SIM卡";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return "SIM卡已锁定，需要PIN码解锁";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return "SIM卡已锁定，需要PUK码解锁";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return "SIM卡已被网络锁定";
            case TelephonyManager.SIM_STATE_READY:
                return "SIM卡就绪";
            default:
                return "SIM卡状态未知";
        }
    }
}
