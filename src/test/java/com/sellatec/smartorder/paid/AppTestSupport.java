/*
 * Each test gets its own PlatformServer, and the smartorder.server system property holds its base
 * URL from before the test body until after it, so every request the app makes goes to that
 * server. The helpers build on this setup. loginAndDownload drives the login screen until the
 * master-data download reports success. waitUntil pumps the paused main looper while the app's
 * background requests complete. post calls the server directly with the session the app stored.
 * screenText flattens the visible text of a window for assertions. Activities must be built only
 * after startServer has run, because the property is read when requests are made.
 */
package com.sellatec.smartorder.paid;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatec.smartorder.paid.act.Main_Login_Act;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import com.sellatec.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in platform server on a free loopback port for each test and points the app's
 * requests at it through the smartorder.server setting.
 */
public abstract class AppTestSupport {
    /**
     * Replaced by a new server in every test and stopped in stopServer, so no test sees data
     * written by another.
     */
    protected PlatformServer server;

    @Before
    public void startServer() {
        // The loading dialog's rotations restart each other; frames then run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Because the choreographer is paused, a frame runs only when the clock moves 16 ms; one
        // 50 ms idle therefore runs about three frames.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        server = PlatformServer.start(0);
        // This must be set before any activity is built, since that is when the app starts sending
        // requests.
        System.setProperty("smartorder.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so a later test can never pick up this
        // test's URL.
        System.clearProperty("smartorder.server");
        server.stop();
    }

    /**
     * Logs in as merchant 1001 / manager through the login screen and waits until the home panel's
     * master-data download has finished, as a user would before any other job.
     */
    protected Main_Login_Act loginAndDownload() {
        // setup() takes the activity through create, start and resume, so the login fields exist
        // and can be filled.
        Main_Login_Act activity = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        ((EditText) activity.findViewById(R.id.merchants_num)).setText("1001");
        ((EditText) activity.findViewById(R.id.user_account)).setText("manager");
        ((EditText) activity.findViewById(R.id.login_password)).setText("123456");
        // The login and download requests run off the main thread, so the result appears only
        // while waitUntil pumps the looper.
        activity.findViewById(R.id.login_btn).performClick();
        // The download counts as finished only when this toast has been shown; if it never
        // appears, the test fails after waitUntil's 20 s deadline.
        waitUntil("master data download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    /** Points the app at a loopback port that nothing listens on, so its requests fail. */
    protected static void pointAtClosedPort() throws IOException {
        // The socket binds a free port and closes at the end of the try block, so the URL names a
        // port with nothing listening on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("smartorder.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Calls the stand-in server directly with the app's stored session (test setup, checks of its state). */
    public static String post(PlatformServer server, Context app, String... pairs) {
        try {
            // The body always starts with the stored session id, and pairs alternate key and
            // value; for example "method","table.create","table_id","3" gives
            // sessionid=<id>&method=table.create&table_id=3. Only the values are URL-encoded, and
            // an odd count of pairs throws ArrayIndexOutOfBoundsException.
            StringBuilder body = new StringBuilder("sessionid=" + SharedPrefsUtil.getSessionId(app));
            for (int i = 0; i < pairs.length; i += 2) {
                body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException for an error status, so callers only ever
            // receive a body from a successful response.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapping the exception as unchecked lets callers use post inside assertions and
            // lambdas without declaring IOException.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; the app's requests finish on other threads. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper is idled before the check, so a condition that queued main-thread work
            // already makes true returns without waiting.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // fail throws AssertionError, and that is the only way the loop ends other than the
            // condition becoming true.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Moving the clock 50 ms runs paused choreographer frames and delayed posts, and the
            // short sleep gives background request threads real time to finish.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling continues until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The texts of the shown text views under the activity's window, in layout order. */
    public static String screenText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text takes precedence over hint, and a hint appears only on an empty view; an empty
            // EditText with hint "Name" adds "[Name] | ".
            if (shown.length() > 0) {
                text.append(shown).append(" | ");
            } else if (hint != null && hint.length() > 0) {
                text.append('[').append(hint).append("] | ");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
