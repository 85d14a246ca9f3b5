/*
 * Drives the login activity under Robolectric on a landscape tablet screen. It judges each step by
 * the fragment in main_operate_layout, the latest toast, the latest result dialog and values read
 * back from SharedPrefsUtil. The helpers fill the three login fields and press login, wait for a
 * showing dialog that holds a result_message view, and read that message. The stored session id
 * links the activities built within one test: a non-empty id makes a new login activity open the
 * home panel, and an empty one leaves it on the login panel. Each test catches the intent a click
 * starts through the shadow and builds the next activity from it by hand, so it follows the app
 * one screen at a time.
 */
package com.sellatec.smartorder.paid.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.act.ApplyCooperationAct;
import com.sellatec.smartorder.paid.act.Main_Login_Act;
import com.sellatec.smartorder.paid.act.OrderManagerAct;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-5: merchant and demo logins, the vendor's contact controls, logging out and the forced re-login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class LoginJobsTest extends AppTestSupport {

    /**
     * Gives whatever fragment now fills main_operate_layout; callers only test its type to tell
     * whether the login, free experience or home panel is showing.
     */
    private static Object panel(Main_Login_Act activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_operate_layout);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * All three fields are set on every call, empty strings included, so one attempt's input never
     * carries into the next; the click on login_btn submits them.
     */
    private static void type(Activity activity, String merchant, String account, String password) {
        ((EditText) activity.findViewById(R.id.merchants_num)).setText(merchant);
        ((EditText) activity.findViewById(R.id.user_account)).setText(account);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
    }

    /**
     * A dialog ends the wait only when it is showing and contains result_message, so an earlier
     * dialog without that view is not taken.
     */
    private static Dialog waitForDialog(String what) {
        waitUntil(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.result_message) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.result_message)).getText().toString();
    }

    @Test
    public void emptyFieldsAreRefusedAndAWrongPasswordShowsTheServersMessage() {
        Main_Login_Act activity = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        // Each call leaves exactly one field empty, so the toast must name that field: merchant
        // number, then account, then password is required.
        type(activity, "", "manager", "123456");
        assertEquals("商户号为必填项", ShadowToast.getTextOfLatestToast());
        type(activity, "1001", "", "123456");
        assertEquals("账号为必填项", ShadowToast.getTextOfLatestToast());
        type(activity, "1001", "manager", "");
        assertEquals("密码为必填项", ShadowToast.getTextOfLatestToast());

        // With every field filled but a wrong password, the server's refusal appears in a result
        // dialog; no session id is saved and the login panel stays.
        type(activity, "1001", "manager", "654321");
        assertEquals("商户号、用户名或密码错误", message(waitForDialog("the server's refusal")));
        assertEquals("", SharedPrefsUtil.getSessionId(activity));
        assertTrue(panel(activity) instanceof LoginFrag);
    }

    @Test
    public void loginStoresTheMerchantSettingsAndTheStoredSessionOpensTheHomePanelOnTheNextStart() {
        // loginAndDownload returns an activity already logged in; the merchant settings from the
        // login answer are read back decoded, with taste as one space-separated string.
        Main_Login_Act first = loginAndDownload();
        assertEquals("示例餐厅", SharedPrefsUtil.getDecodedString(first, "merchant_name"));
        assertEquals("总店", SharedPrefsUtil.getDecodedString(first, "branch"));
        assertEquals("true", SharedPrefsUtil.getDecodedString(first, "is_takeout"));
        assertEquals("不辣 微辣 中辣 少盐", SharedPrefsUtil.getDecodedString(first, "taste"));
        assertEquals("http://cafe.vendor.example/xd/media/merchant/home.png",
                SharedPrefsUtil.getDecodedString(first, "image_home"));

        // A second activity built in the same test finds the saved session and shows
        // Paid_Main_Frag at once, with make_order visible.
        Main_Login_Act next = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        assertTrue(panel(next) instanceof Paid_Main_Frag);
        assertTrue(next.findViewById(R.id.make_order).isShown());
    }

    @Test
    public void bothDemoButtonsLogInAndReachTheHomePanel() {
        Main_Login_Act activity = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        // The demo button needs no typed fields; the home panel is awaited before preferences are
        // read because login completes only after the click returns.
        activity.findViewById(R.id.free_login_btn).performClick();
        waitUntil("the demo home panel", () -> panel(activity) instanceof Paid_Main_Frag);
        assertEquals("demo_user", SharedPrefsUtil.getDecodedString(activity, "username"));
        assertEquals("http://cafe.vendor.example/xd/media/merchant/nav.png",
                SharedPrefsUtil.getDecodedString(activity, "image_nav"));
        waitUntil("the download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));

        // Emptying the session id lets the next activity start on the login panel, and resetting
        // toasts stops the first 下载成功 (download succeeded) from satisfying the second wait.
        SharedPrefsUtil.saveSessionId(activity, "");
        ShadowToast.reset();
        Main_Login_Act again = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        // The second demo route goes through the free experience page and its own button and lands
        // on a different merchant, 1023 with demo_manager.
        again.findViewById(R.id.experience_tv).performClick();
        waitUntil("the free experience page", () -> panel(again) instanceof FreeLoginFrag);
        again.findViewById(R.id.free_experence_btn).performClick();
        waitUntil("the second demo home panel", () -> panel(again) instanceof Paid_Main_Frag);
        assertEquals("1023", SharedPrefsUtil.getDecodedString(again, "merchant_id"));
        assertEquals("demo_manager", SharedPrefsUtil.getDecodedString(again, "username"));
        assertEquals("体验餐厅", SharedPrefsUtil.getDecodedString(again, "merchant_name"));
        waitUntil("the second download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void freeExperiencePageDialsOpensQqAndLinksAndTheApplicationForm() {
        Main_Login_Act activity = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        activity.findViewById(R.id.experience_tv).performClick();
        waitUntil("the free experience page", () -> panel(activity) instanceof FreeLoginFrag);

        // The dial intent must carry tel: plus the shown number with spaces removed, so a label
        // reading 400 800 1234 gives tel:4008001234.
        activity.findViewById(R.id.cooperation_tel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(activity, R.id.cooperation_tel).replace(" ", ""), dial.getDataString());
        activity.findViewById(R.id.cooperation_qq).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + text(activity, R.id.cooperation_qq),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The ipad_load_address link is matched in full, while the cashier link is checked only
        // for the VIEW action and the /xd path.
        activity.findViewById(R.id.ipad_load_address).performClick();
        assertEquals("http://cafe.vendor.example/d/", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.cashier_load_address).performClick();
        Intent cashier = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, cashier.getAction());
        assertEquals("/xd", cashier.getData().getPath());

        activity.findViewById(R.id.free_experence_apply_tv).performClick();
        Intent apply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyCooperationAct.class.getName(), apply.getComponent().getClassName());
        // Building the form from the captured intent with create alone is enough for its WebView
        // to have loaded the application URL.
        ApplyCooperationAct form = Robolectric.buildActivity(ApplyCooperationAct.class, apply).create().get();
        assertEquals("http://cafe.example/xd/a",
                shadowOf((WebView) form.findViewById(R.id.content_webview)).getLastLoadedUrl());

        activity.findViewById(R.id.home_back).performClick();
        waitUntil("the login page", () -> panel(activity) instanceof LoginFrag);
    }

    @Test
    public void headerUserButtonLogsOutAndTheBackButtonCloses() {
        Main_Login_Act home = loginAndDownload();
        home.findViewById(R.id.orders_manager).performClick();
        Intent orders = shadowOf(home).getNextStartedActivity();
        OrderManagerAct manager = Robolectric.buildActivity(OrderManagerAct.class, orders).setup().get();
        manager.findViewById(R.id.header_left_back).performClick();
        assertTrue(manager.isFinishing());

        OrderManagerAct again = Robolectric.buildActivity(OrderManagerAct.class, orders).setup().get();
        again.findViewById(R.id.header_left_user).performClick();
        // The header user button opens a dialog asking whether to log out of the current account;
        // pressing OK clears the session and starts the login activity.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出当前账号吗？", message(confirm));
        confirm.findViewById(R.id.desk_dialog_ok).performClick();
        assertEquals("", SharedPrefsUtil.getSessionId(again));
        Intent login = shadowOf(again).getNextStartedActivity();
        Main_Login_Act loginScreen = Robolectric.buildActivity(Main_Login_Act.class, login).setup().get();
        assertTrue(panel(loginScreen) instanceof LoginFrag);
        // The merchant number and account come back prefilled, so logging out clears only the
        // session, not the saved credentials.
        assertEquals("1001", text(loginScreen, R.id.merchants_num));
        assertEquals("manager", text(loginScreen, R.id.user_account));
    }

    @Test
    public void anExpiredSessionForcesANewLogin() {
        Main_Login_Act home = loginAndDownload();
        // A session id the server does not accept makes the first request of OrderManagerAct fail
        // with 登录已失效，请重新登录 (login expired, please log in again).
        SharedPrefsUtil.saveSessionId(home, "expired-session");
        home.findViewById(R.id.orders_manager).performClick();
        OrderManagerAct orders = Robolectric.buildActivity(OrderManagerAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Dialog expired = waitForDialog("the session-expired message");
        assertEquals("登录已失效，请重新登录", message(expired));

        expired.findViewById(R.id.result_message_ok).performClick();
        assertEquals("", SharedPrefsUtil.getSessionId(orders));
        Intent relogin = shadowOf(orders).getNextStartedActivity();
        assertEquals(Main_Login_Act.class.getName(), relogin.getComponent().getClassName());
        // Masking the flags checks the CLEAR_TOP bit alone, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, relogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Main_Login_Act login = Robolectric.buildActivity(Main_Login_Act.class, relogin).setup().get();
        // Logging in again with the right password 123456 saves a new, non-empty session id and
        // returns to the home panel.
        type(login, "1001", "manager", "123456");
        waitUntil("the home panel again", () -> panel(login) instanceof Paid_Main_Frag);
        assertTrue(SharedPrefsUtil.getSessionId(login).length() > 0);
    }
}
