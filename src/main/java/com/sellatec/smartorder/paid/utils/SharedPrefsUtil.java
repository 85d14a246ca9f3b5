/*
 * Reads and writes one private preferences file. Strings go through Base64 on the way in and out,
 * while booleans are stored as they are. Each save uses commit, so the value is written before the
 * method returns.
 */
package com.sellatec.smartorder.paid.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The app's settings, all in one preferences file. Strings are stored as Base64 of their UTF-8
 * bytes; a key that was never saved reads as "".
 */
public class SharedPrefsUtil {

    private static final String PREFS_NAME = "SmartOrder_Paid";
    private static final String KEY_SESSION_ID = "sessionid";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveEncodedString(Context context, String key, String value) {
        // A null value is kept as "", the same as a key never saved.
        if (value == null) {
            value = "";
        }
        String encoded = Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        getPrefs(context).edit().putString(key, encoded).commit();
    }

    public static String getDecodedString(Context context, String key) {
        String encoded = getPrefs(context).getString(key, "");
        try {
            // A stored value that is not valid Base64 makes decode throw, and it is then returned
            // raw instead of decoded.
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }

    /**
     * The session id is stored encoded under "sessionid", so it must be read with getSessionId or
     * getDecodedString, not with a raw preferences read.
     */
    public static void saveSessionId(Context context, String sessionId) {
        saveEncodedString(context, KEY_SESSION_ID, sessionId);
    }

    public static String getSessionId(Context context) {
        return getDecodedString(context, KEY_SESSION_ID);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        // Booleans are not encoded, so a key must hold only booleans or only strings; reading one
        // kind as the other fails.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /** A key never saved reads as false. */
    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }
}
