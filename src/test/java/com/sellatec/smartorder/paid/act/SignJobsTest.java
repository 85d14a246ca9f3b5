/*
 * Robolectric tests with native graphics check the signature pad opened from the order list, the
 * order detail and the bill, including 签单 payment. sign() draws a stroke with synthetic touch
 * events and confirms it. signImage() reads the order's sign_image from the server, and
 * assertUploadedSignature() decodes the uploaded PNG to check its size, white background and drawn
 * stroke. A final test points the app at a closed port to check that a failed upload leaves the
 * order unsigned.
 */
package com.sellatec.smartorder.paid.act;

import static com.sellatec.smartorder.paid.act.PayJobsTest.find;
import static com.sellatec.smartorder.paid.act.PayJobsTest.next;
import static com.sellatec.smartorder.paid.act.PayJobsTest.openOrder;
import static com.sellatec.smartorder.paid.act.PayJobsTest.orderList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.view.ImageLoadDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;


/** Job 40: signatures from the order list, the order detail and the bill; 签单 payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class SignJobsTest extends AppTestSupport {
    /** Draws a zigzag stroke on the pad with touch events and confirms it. */
    static void sign(Dialog pad) {
        // Settling first gives the pad its laid-out size, and without that the height used for y
        // would be zero. The drawing view is taken as the last child of tablet_view.
        PayJobsTest.settle();
        ViewGroup tablet = pad.findViewById(R.id.tablet_view);
        View paint = tablet.getChildAt(tablet.getChildCount() - 1);
        float y = paint.getHeight() * 0.5f;
        long t = SystemClock.uptimeMillis();
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 20; i++) {
            // Twenty moves 10 ms apart step x from 120 to 500 and offset y by (i % 5) * 15, which
            // is 15, 30, 45, 60, 0 and so on, giving a zigzag.
            paint.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100 + i * 20, y + (i % 5) * 15, 0));
        }
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 500, y, 0));
        pad.findViewById(R.id.tablet_ok).performClick();
    }

    /**
     * Returns null when the order JSON carries a null sign_image; otherwise the regex replaces the
     * whole response with the quoted URL.
     */
    String signImage(Activity a, String sn) {
        String order = post(server, a, "method", "order.view", "order_sn", sn);
        return order.contains("\"sign_image\":null") ? null : order.replaceAll(".*\"sign_image\":\"([^\"]*)\".*", "$1");
    }

    /** The PNG the pad uploaded: the pad's size, white, with the order header and the dark stroke. */
    void assertUploadedSignature(String url) {
        // The server indexes uploads by path, so the scheme and host are stripped from the URL.
        byte[] png = server.uploaded(url.replaceFirst("^http://[^/]+", ""));
        assertNotNull(url, png);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(1024, b.getWidth());
        assertEquals(640, b.getHeight());
        // The pixel near the bottom-right corner, away from the header and the stroke, must be
        // white.
        assertEquals(Color.WHITE, b.getPixel(b.getWidth() - 5, b.getHeight() - 5));
        int dark = 0;
        // Counts pixels with red below 80 in the 400x200 region from x 100 to 499 and y 200 to
        // 399, where the stroke drawn at mid-height lands. More than 500 of those 80000 pixels
        // must be dark.
        for (int x = 100; x < 500; x++) {
            for (int y = 200; y < 400; y++) {
                dark += Color.red(b.getPixel(x, y)) < 80 ? 1 : 0;
            }
        }
        assertTrue("stroke pixels " + dark, dark > 500);
    }

    @Test
    public void signaturesFromOrderListRowAndOrderDetail() {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "1");
        OrderManagerAct list = orderList(main);
        list.findViewById(R.id.sign_operater).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        // The pad header shows the order number and table name of the order being signed.
        assertEquals(sn, ((TextView) pad.findViewById(R.id.order_sn)).getText().toString());
        assertEquals("大厅A01", ((TextView) pad.findViewById(R.id.order_table_code)).getText().toString());
        sign(pad);
        // The pad closes as soon as OK is pressed, before the upload's toast arrives.
        assertFalse(pad.isShowing());
        waitUntil("signed", () -> "签名成功".equals(ShadowToast.getTextOfLatestToast()));
        String fromList = signImage(main, sn);
        assertTrue(fromList, fromList.startsWith("http://signpics.example/sign/" + sn));
        assertUploadedSignature(fromList);

        ListView rows = list.findViewById(R.id.order_manager_listview);
        View row = find(rows, TextView.class, sn);
        // Climbs from the matched TextView to the ListView's direct child, since performItemClick
        // and getPositionForView need the row itself.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        OrderMealDetailAct detail = next(list, OrderMealDetailAct.class);
        waitUntil("order detail", () -> screenText(detail).contains("宫保鸡丁"));
        String before = screenText(detail);
        detail.findViewById(R.id.meal_sign).performClick();
        sign(ShadowDialog.getLatestDialog());
        // The wait checks for a URL prefix that differs from the first upload's, so it ends only
        // when the order points at the new signature.
        waitUntil("signed again", () -> signImage(main, sn).startsWith("http://uploads.example/sign/" + sn));
        assertUploadedSignature(signImage(main, sn));
        PayJobsTest.settle();
        // Signing from the detail screen must leave its visible text unchanged.
        assertEquals(before, screenText(detail));
    }

    // 签单: the bill shows the signature, and the payment needs a member
    @Test
    public void signedBillShowsSignatureAndPaysWithMember() {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "2");
        OrderPayAct pay = PayJobsTest.billOfTable(main, "大厅A02");
        // The signature button stays hidden until 签单 is chosen as the payment method.
        assertEquals(View.GONE, pay.findViewById(R.id.sign_pay).getVisibility());
        PayJobsTest.choose(pay, "签单");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.sign_pay).getVisibility());
        pay.findViewById(R.id.confirm_pay).performClick();
        // Confirming 签单 without a member is refused with this toast.
        assertEquals("签单和预存支付时必须选择会员", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.sign_pay).performClick();
        sign(ShadowDialog.getLatestDialog());
        waitUntil("signed", () -> "签名成功".equals(ShadowToast.getTextOfLatestToast()));
        // 1024/640 is 1.6, while the placeholder's 160/120 is about 1.33. A width within 2 px of
        // 1.6 times the height therefore identifies the real signature.
        ImageView image = pay.findViewById(R.id.detail_sign_iv);
        // the pad's 1024x640 picture, not the 160x120 placeholder shown while loading
        waitUntil("signature shown", () -> image.getDrawable() instanceof BitmapDrawable
                && Math.abs(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth()
                - 1.6 * ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight()) < 2);
        assertTrue(image.isShown());
        assertTrue(signImage(main, sn).startsWith("http://uploads.example/sign/" + sn));
        // Tapping the shown signature opens it in an ImageLoadDialog.
        image.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImageLoadDialog);
        ShadowDialog.getLatestDialog().dismiss();

        pay.findViewById(R.id.select_vipuser).performClick();
        // The member picker is started for a result, so it is built from that intent and its
        // result is returned to the bill through PayJobsTest.back.
        IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        SelectVipUserAct vip = Robolectric.buildActivity(SelectVipUserAct.class, asked.intent).setup().get();
        waitUntil("members", () -> screenText(vip).contains("张三"));
        // Climbs from the 张三 text to the member list's direct row before clicking it.
        View first = find(vip.designerList, TextView.class, "张三");
        while (first.getParent() != vip.designerList) {
            first = (View) first.getParent();
        }
        vip.designerList.performItemClick(first, vip.designerList.getPositionForView(first), 0);
        PayJobsTest.back(pay, asked, vip);
        // The member's discount appears on the bill before 签单 is chosen again.
        waitUntil("discounted bill", () -> screenText(pay).contains("￥36.10 | ￥72.20"));
        PayJobsTest.choose(pay, "签单");
        pay.findViewById(R.id.confirm_pay).performClick();
        waitUntil("paid", pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The paid order records 签单, member 880001 and a real amount of 89.30.
        String order = post(server, main, "method", "order.view", "order_sn", sn);
        assertTrue(order, order.contains("\"payment_name\":\"签单\"") && order.contains("\"buyer_usercode\":\"880001\"")
                && order.contains("\"real_amount\":\"89.30\""));
    }

    @Test
    public void failedUploadIsReportedAndNothingSigned() throws Exception {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "3");
        OrderManagerAct list = orderList(main);
        list.findViewById(R.id.sign_operater).performClick();
        // Points the app at a closed port after the pad is open, so only the upload fails.
        pointAtClosedPort();
        sign(ShadowDialog.getLatestDialog());
        waitUntil("upload failed", () -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // The server address is restored before signImage queries the order, since that query
        // would otherwise also go to the closed port.
        System.setProperty("smartorder.server", server.baseUrl());
        assertEquals(null, signImage(main, sn));
    }
}
