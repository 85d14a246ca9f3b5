/*
 * Exercises the bill and payment screens: reaching OrderPayAct from a table, the order list and
 * the order detail, attaching a member from a list or a scanned QR code, and paying by cash, free
 * order or scanned code. The scanner is driven without hardware: a camera feature and camera info
 * are registered, then NV21 preview frames or JPEG files holding ZXing-encoded QR codes are fed
 * in. Each activity is built from the intent its predecessor started, and results of
 * started-for-result activities are handed back manually with back. Server state is checked
 * afterwards by direct API posts.
 */
package com.sellatec.smartorder.paid.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Jobs 37-39: the bill, member discounts with the QR scanner, and payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PayJobsTest extends AppTestSupport {
    /**
     * Two of goods 101 and one of 103. The tests bill this as 38.00 × 2 + 18.00 = 94.00 when no
     * member discount applies.
     */
    static final String DISHES = "[{\"goods_id\":\"101\",\"quantity\":2},{\"goods_id\":\"103\",\"quantity\":1}]";

    /** A form POST to the stand-in's API with the app's session, for setup and for reading the server state. */
    /** Opens an order on the table through order.save and returns its number. */
    static String openOrder(PlatformServer server, Activity a, String table) {
        // The regex pulls the order_sn digits out of the raw reply. If the reply has none, the
        // whole reply text is returned unchanged.
        return post(server, a, "method", "order.save", "table_id", table, "capacity", "2", "goods_status", "1",
                "goods_ids", DISHES).replaceAll(".*\"order_sn\":\"(\\d+)\".*", "$1");
    }

    /** Lets frames, layout and posted work run for half a second. */
    static void settle() {
        // Ten rounds of 50 ms make half a second of main-looper time. The short real sleep between
        // rounds gives background threads time to post their work before the next idle.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static <T extends View> T find(View v, Class<T> type, String text) {
        // The search is depth-first and returns the view itself if it matches, else the first
        // match among its descendants in child order. A null text matches any view of the type. A
        // non-null text assumes the type is a TextView or a subclass, else the cast throws.
        if (type.isInstance(v) && (text == null || ((TextView) v).getText().toString().equals(text))) {
            return type.cast(v);
        }
        // The ViewGroup test is part of the loop condition, so a leaf view skips the loop and
        // returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    static OrderPayAct awaitBill(OrderPayAct pay) {
        // Both strings must appear: the dish name shows the order has loaded, and the button label
        // shows the pay area is set up.
        waitUntil("the bill", () -> screenText(pay).contains("宫保鸡丁") && screenText(pay).contains("确认支付"));
        return pay;
    }

    /** Table screen (job 16): tap the table, then 结账 in its menu. A gesture pattern is already set, so no lock. */
    static OrderPayAct billOfTable(Main_Login_Act main, String table) {
        SharedPrefsUtil.saveEncodedString(main, "offline_password", AppUtil.md5("01258"));
        main.findViewById(R.id.make_order).performClick();
        TableUseSituationAct tables = next(main, TableUseSituationAct.class);
        waitUntil("tables", () -> screenText(tables).contains(table));
        View cell = find(tables.getWindow().getDecorView(), TextView.class, table);
        // Climbs from the label to the direct child of the GridView, because performItemClick
        // needs that child and its position.
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        GridView grid = (GridView) cell.getParent();
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        tables.findViewById(R.id.use_pay_tv).performClick();
        return awaitBill(next(tables, OrderPayAct.class));
    }

    static OrderManagerAct orderList(Main_Login_Act main) {
        main.findViewById(R.id.orders_manager).performClick();
        OrderManagerAct list = next(main, OrderManagerAct.class);
        // Waits until a settle button is visible, which needs at least one pending row to be laid
        // out.
        waitUntil("order list", () -> list.findViewById(R.id.settle_account) != null
                && list.findViewById(R.id.settle_account).isShown());
        return list;
    }

    static void choose(OrderPayAct pay, String way) {
        // Matches the radio button by its exact label inside the pay-way group. An unknown label
        // gives a NullPointerException.
        find(pay.findViewById(R.id.pay_away_group), RadioButton.class, way).performClick();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void cameraOn(Activity a) {
        // Registers both the camera system feature and a camera with id 0, so the scanner finds a
        // camera to open.
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    /** A preview frame (NV21, Y800 first) showing a QR code of the text, made with ZXing's encoder. */
    static byte[] qrFrame(String text, int w, int h) throws Exception {
        // The NV21 size is w × h × 3/2: the luma plane of w × h bytes, then the chroma bytes.
        // Filling everything with 128 leaves the chroma neutral, and only the luma plane is
        // overwritten below. A 640 × 480 preview gives 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        // A null text produces no matrix, so the whole luma plane comes out white.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Centres the 300 × 300 code in the frame. For 640 × 480 the offsets are 170 and
                // 90. The frame must be at least 300 × 300 for the whole code to fit.
                int qx = x - (w - 300) / 2, qy = y - (h - 300) / 2;
                boolean dark = m != null && qx >= 0 && qx < 300 && qy >= 0 && qy < 300 && m.get(qx, qy);
                frame[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** A JPEG file with a QR code of the text (or a plain picture for null), for the image picker. */
    static Uri qrJpeg(Activity a, String text) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        // A null text leaves a plain white picture with no code.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; m != null && y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // nanoTime makes each picked file's name distinct, so a second pick does not overwrite the
        // first.
        File f = new File(a.getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    /** Starts the scanner that the pay screen asked for; returns its controller. */
    static ActivityController<WalletCaptureActivity> scanner(OrderPayAct pay, IntentForResult asked) {
        // as on a device, an activity finished in onCreate is not started or resumed
        ActivityController<WalletCaptureActivity> c = Robolectric.buildActivity(WalletCaptureActivity.class, asked.intent).create();
        // When the scanner finished during create, it is returned as is so the caller can read its
        // result code.
        return c.get().isFinishing() ? c : c.start().postCreate(null).resume().visible();
    }

    /** Hands the scanner's result back to the pay screen, as the system does when it finishes. */
    static void back(OrderPayAct pay, IntentForResult asked, Activity done) {
        assertTrue(done.isFinishing());
        // Routes the result through the original request intent, so the pay screen gets it with
        // the requestCode it used.
        shadowOf(pay).receiveResult(asked.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    // job 37: the bill from a table, from the order list and from the order detail
    @Test
    public void billOpensFromTableOrderListAndDetail() {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "1");
        // The second save on the same table adds goods 105 to the open order. The bill then has 2
        // + 1 + 1 = 4 items and 94.00 + 12.00 = 106.00.
        post(server, main, "method", "order.save", "table_id", "1", "capacity", "2", "goods_ids",
                "[{\"goods_id\":\"105\",\"quantity\":1}]");

        OrderPayAct pay = billOfTable(main, "大厅A01");
        String bill = screenText(pay);
        assertTrue(bill, bill.contains("商户 | 大厅A01 | 2 | "));
        assertTrue(bill, bill.contains("宫保鸡丁 | ￥38.00 | 2 | ￥38.00 | ￥76.00 | 麻婆豆腐 | ￥18.00 | 1 | ￥18.00 | ￥18.00"));
        assertTrue(bill, bill.contains("拍黄瓜 | ￥12.00 | 1 | ￥12.00 | ￥12.00 | 4 | 106.00"));
        assertEquals("106.00", text(pay, R.id.real_amount));
        RadioGroup ways = pay.findViewById(R.id.pay_away_group);
        // Six pay ways are offered, with cash first and preselected.
        assertEquals(6, ways.getChildCount());
        assertTrue(((RadioButton) ways.getChildAt(0)).isChecked());
        assertEquals("现金", ((RadioButton) ways.getChildAt(0)).getText().toString());

        OrderManagerAct list = orderList(main);
        // The order list's settle button opens the same order's bill with the same total.
        list.findViewById(R.id.settle_account).performClick();
        OrderPayAct fromList = awaitBill(next(list, OrderPayAct.class));
        assertEquals(sn, fromList.orderSn);
        assertEquals("106.00", text(fromList, R.id.real_amount));

        ListView rows = list.findViewById(R.id.order_manager_listview);
        View row = find(rows, TextView.class, sn);
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        // The row is clicked at its own adapter position, found after climbing to the ListView's
        // direct child.
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        OrderMealDetailAct detail = next(list, OrderMealDetailAct.class);
        waitUntil("order detail", () -> screenText(detail).contains("拍黄瓜"));
        detail.findViewById(R.id.meal_invoicing).performClick();
        // The invoicing button finishes the detail screen as it starts the bill.
        assertTrue(detail.isFinishing());
        OrderPayAct fromDetail = awaitBill(next(detail, OrderPayAct.class));
        assertTrue(screenText(fromDetail).contains("大厅A01"));
    }

    // job 38: pick a member from the list (search, refresh, load-more), then clear it
    @Test
    public void memberFromListDiscountsBillAndClearingRemovesIt() {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "2");
        OrderPayAct pay = billOfTable(main, "大厅A02");
        pay.findViewById(R.id.select_vipuser).performClick();
        IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        // The member list is requested with code 0, the QR scanner with 1 and the payment-code
        // scanner with 2.
        assertEquals(0, asked.requestCode);
        SelectVipUserAct vip = Robolectric.buildActivity(SelectVipUserAct.class, asked.intent).setup().get();
        waitUntil("first page", () -> "1/2页".equals(ShadowToast.getTextOfLatestToast()));
        // Scrolling to the end makes the list bind its footer row, which holds the load-more
        // label.
        vip.designerList.setSelection(vip.designerList.getCount() - 1);
        waitUntil("list end", () -> find(vip.designerList, TextView.class, "查看更多") != null);
        assertEquals(10, vip.allUsers.size());

        ((View) find(vip.designerList, TextView.class, "查看更多").getParent()).performClick();
        waitUntil("second page", () -> "2/2页".equals(ShadowToast.getTextOfLatestToast()));
        vip.designerList.setSelection(vip.designerList.getCount() - 1);
        waitUntil("list end", () -> find(vip.designerList, TextView.class, "查看更多") != null);
        // Index 11 is the twelfth member, the one brought by the second page.
        assertEquals("880012", vip.allUsers.get(11).getUsercode());
        assertEquals(12, vip.allUsers.size());
        ((View) find(vip.designerList, TextView.class, "查看更多").getParent()).performClick();
        waitUntil("no more", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, vip.allUsers.size());

        // Reset so that the earlier no-more toast cannot satisfy the next wait.
        ShadowToast.reset();
        ((EditText) vip.findViewById(R.id.search_keys)).setText("无此人");
        vip.findViewById(R.id.search_img).performClick();
        waitUntil("nobody found", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())
                && !screenText(vip).contains("880"));
        ((EditText) vip.findViewById(R.id.search_keys)).setText(" 李 ");
        vip.findViewById(R.id.search_img).performClick();
        waitUntil("search", () -> screenText(vip).contains("李四") && !screenText(vip).contains("张三"));
        ((EditText) vip.findViewById(R.id.search_keys)).setText("");
        // With the keyword cleared, this pull-down drag moves in 50 px steps from 100 to 400 and
        // reloads the first page of ten members.
        long t = SystemClock.uptimeMillis();
        vip.designerList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int y = 150; y <= 400; y += 50) {
            vip.designerList.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        vip.designerList.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 300, 400, 0));
        waitUntil("refreshed", () -> screenText(vip).contains("张三") && vip.allUsers.size() == 10);
        assertFalse(vip.isFinishing());

        ListView list = vip.designerList;
        View li = find(list, TextView.class, "李四");
        while (li.getParent() != list) {
            li = (View) li.getParent();
        }
        list.performItemClick(li, list.getPositionForView(li), 0);
        assertEquals(1, shadowOf(vip).getResultCode());
        back(pay, asked, vip);
        // A 90% discount makes 38.00 into 34.20 and two of them 68.40. The whole bill becomes
        // 94.00 × 0.9 = 84.60.
        waitUntil("discounted bill", () -> screenText(pay).contains("￥34.20 | ￥68.40"));
        assertEquals("84.60", text(pay, R.id.real_amount));
        assertEquals("姓名：李四, 电话：13900000002, 会员等级：金卡会员, 折扣：90%", text(pay, R.id.vip_info));

        // Clearing restores the full price, and the server's order keeps an empty user_info.
        pay.findViewById(R.id.clear_userinfo).performClick();
        waitUntil("full price", () -> screenText(pay).contains("￥38.00 | ￥76.00"));
        assertEquals("94.00", text(pay, R.id.real_amount));
        assertEquals("", text(pay, R.id.vip_info));
        assertTrue(post(server, main, "method", "order.view", "order_sn", sn).contains("\"user_info\":{}"));
    }

    // job 38: the member's QR code seen by the camera (ZBar stand-in) discounts the bill
    @Test
    public void scannedMemberCodeDiscountsBill() throws Exception {
        Main_Login_Act main = loginAndDownload();
        openOrder(server, main, "3");
        OrderPayAct pay = billOfTable(main, "大厅A03");
        cameraOn(pay);
        pay.findViewById(R.id.qcode_iv).performClick();
        IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        ActivityController<WalletCaptureActivity> controller = scanner(pay, asked);
        WalletCaptureActivity scan = controller.get();
        ShadowCamera camera = shadowOf(scan.camera);
        assertTrue(camera.isPreviewing());
        // btn3 switches the flash to torch mode.
        scan.findViewById(R.id.btn3).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, scan.camera.getParameters().getFlashMode());

        Camera.Size size = scan.camera.getParameters().getPreviewSize();
        // The blank frame is decoded first. frameSubmitted drops back to false when decoding ends
        // without a code, and the scanner stays open.
        camera.invokePreviewCallback(qrFrame(null, size.width, size.height));
        waitUntil("blank frame decoded", () -> !scan.frameSubmitted);
        assertFalse(scan.isFinishing());
        // A frame with a code finishes the scanner, with the code in the "id" extra.
        camera.invokePreviewCallback(qrFrame("880001", size.width, size.height));
        waitUntil("code found", scan::isFinishing);
        assertEquals("880001", shadowOf(scan).getResultIntent().getStringExtra("id"));
        // Taking the scanner down through its lifecycle releases the camera.
        controller.pause().stop().destroy();
        assertTrue(camera.isReleased());

        back(pay, asked, scan);
        // A 95% discount makes 38.00 into 36.10 and two of them 72.20. The whole bill becomes
        // 94.00 × 0.95 = 89.30.
        waitUntil("discounted bill", () -> screenText(pay).contains("￥36.10 | ￥72.20"));
        assertEquals("89.30", text(pay, R.id.real_amount));
        assertTrue(text(pay, R.id.vip_info).startsWith("姓名：张三"));
    }

    // job 38: without a camera the scanner returns its error and the bill says so
    @Test
    public void scannerWithoutCameraReportsIt() {
        Main_Login_Act main = loginAndDownload();
        openOrder(server, main, "4");
        OrderPayAct pay = billOfTable(main, "大厅A04");
        pay.findViewById(R.id.qcode_iv).performClick();
        IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        // cameraOn is not called here, so the scanner finishes during create with RESULT_CANCELED.
        // The pay screen answers that result with its camera toast.
        WalletCaptureActivity scan = scanner(pay, asked).get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        back(pay, asked, scan);
        assertEquals("请确保您的照相机可用", ShadowToast.getTextOfLatestToast());
    }

    // job 39: a plain pay way from the table closes the order and frees the table
    @Test
    public void cashPaymentClosesOrderAndFreesTable() {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "5");
        OrderPayAct pay = billOfTable(main, "大厅A05");
        // Picking another way and then cash again leaves cash selected before the amount is typed.
        choose(pay, "银行卡");
        choose(pay, "现金");
        ((EditText) pay.findViewById(R.id.real_amount)).setText("90");
        pay.findViewById(R.id.confirm_pay).performClick();
        waitUntil("paid", pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        OrderComplateAct done = next(pay, OrderComplateAct.class);
        waitUntil("closed order", () -> screenText(done).contains("已结账"));
        assertTrue(screenText(done), screenText(done).contains(sn) && screenText(done).contains("现金 | ￥90.00"));
        // the dine-in total 94.00 less the 90 taken is sent as the change
        assertTrue(post(server, main, "method", "order.view", "order_sn", sn).contains("\"order_maling\":\"4.00\""));
        // The table list is filtered by keyword to the one table, to read its status after
        // payment.
        String table = post(server, main, "method", "table.list", "tag_id", "", "key_word", "A05", "page_size", "10", "page", "1");
        assertTrue(table, table.contains("\"status\":\"0\""));
    }

    // job 39: no pay way yet (the bill could not load) gives its toast
    @Test
    public void payWithoutPayWayIsRefused() throws Exception {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "1");
        // The order exists on the server, but after this the bill cannot load, so no pay way is
        // ever set.
        pointAtClosedPort();
        Intent open = new Intent(main, OrderPayAct.class).putExtra("order_sn", sn);
        OrderPayAct pay = Robolectric.buildActivity(OrderPayAct.class, open).setup().get();
        settle();
        pay.findViewById(R.id.confirm_pay).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(pay).peekNextStartedActivity() == null);

        // a takeout order whose service fee comes back empty still shows its bill
        String away = OrderManagerJobsTest.takeout(server, main, "[{\"goods_id\":\"105\",\"quantity\":1}]");
        // The server is unreachable, so the order.view reply is fetched directly and passed to
        // onResult, with post_amount emptied.
        pay.onResult(ApiConstants.methodOrderView, post(server, main, "method", "order.view", "order_sn", away)
                .replace("\"post_amount\":\"0.00\"", "\"post_amount\":\"\""));
        // With an empty service fee the order amount and the discounted amount both show 12.00.
        assertEquals("12.00 12.00", text(pay, R.id.order_amount_out) + " " + text(pay, R.id.discounted_amount));
    }

    // job 39: 免单 asks first, then closes the order at 0
    @Test
    public void freeOrderAsksThenPaysNothing() {
        Main_Login_Act main = loginAndDownload();
        String sn = openOrder(server, main, "6");
        OrderPayAct pay = billOfTable(main, "包间B01");
        choose(pay, "免单");
        // Choosing 免单 sets the real amount to 0 at once.
        assertEquals("0", text(pay, R.id.real_amount));
        pay.findViewById(R.id.confirm_pay).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定为该订单免单吗？免单后订单金额不再收取。", ((TextView) ask.findViewById(R.id.result_message)).getText().toString());
        // Only confirming the dialog sends the payment; the activity then finishes and opens the
        // closed order.
        ask.findViewById(R.id.desk_dialog_ok).performClick();
        waitUntil("paid", pay::isFinishing);
        assertEquals(sn, shadowOf(pay).getNextStartedActivity().getStringExtra("order_sn"));
        String order = post(server, main, "method", "order.view", "order_sn", sn);
        assertTrue(order, order.contains("\"status\":\"20\"") && order.contains("\"payment_name\":\"免单\"")
                && order.contains("\"real_amount\":\"0.00\""));
    }

    // job 39: 钱包 scans the code from the camera, 会员卡 from a picked picture (ZXing); then order.qrcode
    @Test
    public void walletAndMemberCardPayByScannedCode() throws Exception {
        Main_Login_Act main = loginAndDownload();
        String[] sns = { openOrder(server, main, "7"), openOrder(server, main, "8") };
        String[][] cases = { { "包间B02", "钱包", "880002" }, { "包间B03", "会员卡", "880003" } };
        // The first case reads the code from a camera frame, the second from a picked picture.
        for (int k = 0; k < 2; k++) {
            OrderPayAct pay = billOfTable(main, cases[k][0]);
            cameraOn(pay);
            choose(pay, cases[k][1]);
            pay.findViewById(R.id.confirm_pay).performClick();
            IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
            assertEquals(2, asked.requestCode);
            WalletCaptureActivity scan = scanner(pay, asked).get();
            if (k == 0) {
                Camera.Size size = scan.camera.getParameters().getPreviewSize();
                shadowOf(scan.camera).invokePreviewCallback(qrFrame(cases[k][2], size.width, size.height));
            } else {
                // btn2 asks for a JPEG picture through ACTION_GET_CONTENT.
                scan.findViewById(R.id.btn2).performClick();
                IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
                assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
                assertEquals("image/jpeg", pick.intent.getType());
                // A picture without a code gives a toast and keeps the scanner open. The picture
                // with the code then finishes it.
                shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(qrJpeg(scan, null)));
                waitUntil("nothing found", () -> "没有检测出二维码".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(scan.isFinishing());
                shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(qrJpeg(scan, cases[k][2])));
            }
            waitUntil("code read", scan::isFinishing);
            back(pay, asked, scan);
            waitUntil("paid", pay::isFinishing);
            // After the scanned code is accepted, the bill finishes and opens the closed order.
            assertEquals(OrderComplateAct.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
            String order = post(server, main, "method", "order.view", "order_sn", sns[k]);
            assertTrue(order, order.contains("\"status\":\"20\"") && order.contains("\"buyer_usercode\":\"" + cases[k][2] + "\""));
        }
    }
}
