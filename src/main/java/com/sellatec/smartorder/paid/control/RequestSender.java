/*
 * Sends a blocking form POST and turns any outcome into a string: the body on status 200,
 * otherwise an empty string plus a message posted to the main thread. send first rewrites the
 * address through pointAt, encodes the params map as UTF-8 form fields, and runs the request on a
 * fresh ClientOwner client, so no client or cookie state carries over between calls.
 */
package com.sellatec.smartorder.paid.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Posts the form parameters to the platform and returns the body. This call blocks, so run it off
 * the main thread (DataLoadTask does).
 */
public class RequestSender {

    /** Told through MessageCallback, on the main thread, when a request has failed. */
    interface RetryListener {
        void onRetry();
    }

    /**
     * Static and shared by every send; send posts to MessageCallback rather than calling this
     * listener directly.
     */
    static RetryListener retryListener;

    /** Owns the HTTP client of one request; its KeepAliveInterceptor asks to reuse the connection. */
    static class ClientOwner {
        final DefaultHttpClient client = new DefaultHttpClient();

        ClientOwner() {
            client.addRequestInterceptor(new KeepAliveInterceptor(this));
        }
    }

    /**
     * Only status 200 returns the body (UTF-8); any other status or failure returns "" and tells
     * the retry listener. The system property smartorder.server (e.g. http://127.0.0.1:8090), when
     * set, replaces the scheme, host and port of url and keeps its path.
     */
    static String send(Context context, HttpPost httpPost, String url, HashMap params) {
        url = pointAt(url);
        try {
            httpPost.setURI(URI.create(url));
            httpPost.setEntity(new UrlEncodedFormEntity(HttpUtil.toNameValuePairs(params), "UTF-8"));
            HttpResponse response = new ClientOwner().client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (IOException | RuntimeException e) {
            Log.e("RequestSender", "请求失败" + url, e);
        }
        // Reached for non-200 statuses and for caught exceptions alike; the Handler bound to the
        // main Looper makes the failure notice arrive on the UI thread even though send runs in
        // the background.
        new Handler(Looper.getMainLooper(), new MessageCallback()).sendEmptyMessage(0);
        return "";
    }

    /** The address with the scheme, host and port of the smartorder.server setting, when it is set. */
    public static String pointAt(String url) {
        String server = System.getProperty("smartorder.server");
        if (server == null || server.equals("")) {
            return url;
        }
        URI base = URI.create(server);
        URI target = URI.create(url);
        return base.getScheme() + "://" + base.getRawAuthority() + target.getRawPath()
                + (target.getRawQuery() == null ? "" : "?" + target.getRawQuery());
    }
}
