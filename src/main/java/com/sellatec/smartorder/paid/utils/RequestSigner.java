/*
 * Stamps a request's parameter map in place with the method name and a timestamp, then signs the
 * whole map; the caller posts the same map afterwards. Because method and timestamp are added
 * before signing, the signature covers them too. The caller's map must therefore be mutable.
 */
package com.sellatec.smartorder.paid.utils;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every request goes to the one url_api address, so the method name travels in the body. Adds
 * "method", "timestamp" and "sign" to the params that are then posted.
 */
public class RequestSigner {

    /**
     * sign is the upper-case hex MD5 of key+value of every non-null param except "sign", in key
     * order.
     */
    public static void buildSignedParams(Activity activity, String url, String method, Map<String, String> params) {
        params.put("method", method);
        // Local time to the second, in the device's default time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        StringBuilder text = new StringBuilder();
        // The TreeMap copy orders keys in String order, upper case before lower case, without
        // reordering params itself. For example, a=1 and b=2 contribute "a1b2" ahead of the method
        // and timestamp pairs, with no separators.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // A sign left in the map from an earlier call is skipped here and then overwritten
            // below.
            if (entry.getValue() != null && !entry.getKey().equals("sign")) {
                text.append(entry.getKey()).append(entry.getValue());
            }
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02X on a byte prints two upper-case hex digits, because Formatter treats
                // negative byte arguments as unsigned for %X.
                sign.append(String.format("%02X", b));
            }
            params.put("sign", sign.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
