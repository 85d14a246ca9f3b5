/*
 * Checks the version check run when the login activity starts, with server.setUpdate choosing the
 * update type and its note. startWithUpdate builds Main_Login_Act, takes the intent it starts and
 * builds AppUpdateAct from it. It keeps both in fields so a test can later hand the update
 * screen's result code back to main through receiveResult. External storage is marked mounted
 * before each test, while free space is registered per test, and that space decides whether a
 * download may start.
 */
package com.sellatec.smartorder.paid.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.act.Main_Login_Act;
import com.sellatec.smartorder.paid.view.ResultMessageDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/** Job 1: the version check on start and the update screen it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class AppUpdateJobsTest extends AppTestSupport {

    /**
     * Set by startWithUpdate or by a test itself; kept so the update screen's result can be
     * delivered and main's finishing state checked.
     */
    private Main_Login_Act main;
    private Intent updateIntent;

    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the app with the given answer of sys.check_version and opens the update screen it asks for. */
    private AppUpdateAct startWithUpdate(String type) {
        server.setUpdate(type, "新版本：修复若干问题");
        main = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        waitUntil("the update screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        updateIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppUpdateAct.class.getName(), updateIntent.getComponent().getClassName());
        return Robolectric.buildActivity(AppUpdateAct.class, updateIntent).setup().get();
    }

    @Test
    public void optionalUpdateDownloadsTheApkWithProgressAndHandsItToTheInstaller() throws Exception {
        // Registers 50000 free and available blocks for the storage root, so the 4KB APK fits.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppUpdateAct update = startWithUpdate("1");
        assertTrue(screenText(update).contains("新版本：修复若干问题 | 0% | 取消 | 立即更新"));

        update.findViewById(R.id.app_update_btn_update).performClick();
        waitUntil("the installer", () -> shadowOf(update).peekNextStartedActivity() != null);

        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must get the file SellaTec/APK/app.apk under external storage, and its
        // length must equal the bytes served at the url extra.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SellaTec/APK/app.apk"), apk);
        try (InputStream in = new URL(updateIntent.getStringExtra("url")).openStream()) {
            assertEquals(in.readAllBytes().length, apk.length());
        }
        assertEquals("100%", ((TextView) update.findViewById(R.id.app_update_tv_progress)).getText().toString());
        assertEquals("4KB/4KB", ((TextView) update.findViewById(R.id.app_update_tv_file_size)).getText().toString());
        assertTrue(update.isFinishing());

        // Type 1 is optional: passing the update screen's result code back leaves main running.
        shadowOf(main).receiveResult(updateIntent, shadowOf(update).getResultCode(), null);
        assertFalse("an optional update leaves the app open", main.isFinishing());
    }

    @Test
    public void apkLargerThanTheFreeSpaceIsRefused() {
        // No stats are registered in this test, so the free space check refuses the download with
        // a toast saying the SD card lacks space, and nothing starts.
        AppUpdateAct update = startWithUpdate("1");
        update.findViewById(R.id.app_update_btn_update).performClick();
        waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("SD卡空间不足，请清理之后再升级！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(update).getNextStartedActivity());
        assertFalse(update.isFinishing());
    }

    @Test
    public void cancellingAForcedUpdateClosesTheApp() {
        // Type 2 is forced: cancel reads 退出 (exit), and its result finishes main.
        AppUpdateAct update = startWithUpdate("2");
        TextView cancel = (TextView) update.findViewById(R.id.app_update_btn_cancel);
        assertEquals("退出", cancel.getText().toString());
        cancel.performClick();
        assertTrue(update.isFinishing());
        shadowOf(main).receiveResult(updateIntent, shadowOf(update).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aCheckWithNoServerAddressYetEndsInAMessageOnTheLoginScreen() {
        // Clearing smartorder.server leaves no server address, so the check fails and its message
        // dialog shows over a login screen that stays usable.
        System.clearProperty("smartorder.server");
        main = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        waitUntil("the failed check", () -> ShadowDialog.getLatestDialog() instanceof ResultMessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.findViewById(R.id.login_btn).isShown());
        assertFalse(main.isFinishing());
    }

    @Test
    public void messageOnlyAnswerShowsTheMessageAndClosesTheApp() {
        // Type 3 shows only the note in a result dialog and starts no activity, and pressing OK
        // finishes main.
        server.setUpdate("3", "此版本已停用，请联系管理员");
        main = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        waitUntil("the message", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("此版本已停用，请联系管理员",
                ((TextView) dialog.findViewById(R.id.result_message)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.findViewById(R.id.result_message_ok).performClick();
        assertTrue(main.isFinishing());
    }
}
