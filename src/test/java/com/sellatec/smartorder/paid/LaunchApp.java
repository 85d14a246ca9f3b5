/*
 * Starts a single activity under Robolectric with native graphics against the PlatformServer that
 * AppTestSupport provides, by default the login screen or else the class given in -Dactivity. It
 * lets the activity settle, then prints the visible screen text and the next started activity, and
 * saves a PNG of the window. The extras property adds string extras to the launching intent.
 */
package com.sellatec.smartorder.paid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sellatec.smartorder.paid.act.Main_Login_Act;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The run command (README): the host starts the launcher activity under Robolectric against the
 * stand-in server, prints what the screen shows and saves a screenshot under target/. With
 * -Dactivity=<class name> (and -Dextras=key=value,...) it starts that screen instead.
 * Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LaunchApp extends AppTestSupport {

    @Test
    public void launch() throws Exception {
        // The property must be a fully qualified activity class name; Class.forName throws
        // ClassNotFoundException otherwise.
        String name = System.getProperty("activity", Main_Login_Act.class.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
        // Each entry is split at its first '=', so "a=1,b=x=y" gives a="1" and b="x=y"; entries
        // without '=', including the empty default, are skipped, and every value is passed as a
        // String.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
        // The condition is always true, so this only idles the main looper once.
        waitUntil("the first request", () -> true);
        // Forty rounds move the clock 4 s and give about 2 s of real time for the first requests
        // and frames to complete.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ": " + screenText(activity));
        // peekNextStartedActivity leaves the intent in the queue and prints null when nothing was
        // started.
        System.out.println("NEXT ACTIVITY: " + shadowOf(activity).peekNextStartedActivity());
        System.out.println("SCREENSHOT " + save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName()));
    }

    static String save(View view, String name) throws IOException {
        // The view must already have a width and height; Bitmap.createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The file is named after the activity's simple class name, so a second run of the same
        // screen overwrites the earlier screenshot.
        File file = new File(System.getProperty("screenshot.dir", "target"), name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
