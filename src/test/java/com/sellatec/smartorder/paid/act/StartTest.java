/*
 * Logs in from the launcher screen on a 1280x800 landscape configuration and checks that a
 * merchant login reaches the home panel. It first checks that the merchant-number and password
 * fields are on screen, then fills the merchant number, account and password and clicks login. It
 * waits until Paid_Main_Frag fills main_operate_layout, because login finishes asynchronously. It
 * then checks that make_order is visible and that a non-empty session id has been saved in shared
 * preferences.
 */
package com.sellatec.smartorder.paid.act;

import static com.sellatec.smartorder.paid.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.frag.Paid_Main_Frag;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The qualifiers pick the wide landscape resources, which hold main_operate_layout and the
 * make_order button that the assertions below look up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class StartTest extends AppTestSupport {

    @Test
    public void launcherShowsLoginAndMerchantLoginReachesHomePanel() {
        Main_Login_Act activity = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        assertTrue(activity.findViewById(R.id.merchants_num).isShown());
        assertTrue(activity.findViewById(R.id.login_password).isShown());

        ((EditText) activity.findViewById(R.id.merchants_num)).setText("1001");
        ((EditText) activity.findViewById(R.id.user_account)).setText("manager");
        ((EditText) activity.findViewById(R.id.login_password)).setText("123456");
        activity.findViewById(R.id.login_btn).performClick();

        // An assertion made right after performClick would run before the login answer arrives, so
        // the test polls until the home fragment has been placed.
        waitUntil("home panel", () -> activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_operate_layout) instanceof Paid_Main_Frag);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.make_order).getVisibility());
        // A non-empty session id shows that the login answer was stored and not only that the
        // screen changed.
        assertTrue(SharedPrefsUtil.getSessionId(activity).length() > 0);
    }
}
