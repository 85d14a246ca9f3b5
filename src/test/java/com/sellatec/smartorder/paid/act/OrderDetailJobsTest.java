/*
 * Drives the order detail screen end to end against the test server. Each test creates an order
 * through the server helper (`dineIn`, `takeout` or `data` directly), then `open` reaches it
 * through the order list and builds the detail activity from the intent the list started. The test
 * then taps the screen, checks the drawn text and the activity's `mealItems`, and checks the same
 * change through `serverOrder`. The fields `main`, `detail` and `rows` are shared state: `open`
 * must run before `click`, `meal` or `settle`.
 */
package com.sellatec.smartorder.paid.act;

import static com.sellatec.smartorder.paid.act.OrderManagerJobsTest.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.view.ConfirmBindDeskDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Jobs 30-36: the order detail (OrderMealDetailAct, OrderComplateAct) and its changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderDetailJobsTest extends AppTestSupport {

    /**
     * The logged-in activity. `dineIn` and `takeout` reuse it, so a test logs in only once however
     * many orders it creates.
     */
    Main_Login_Act main;
    OrderMealDetailAct detail;
    ListView rows;

    /**
     * Saves a dine-in order with 3 diners, `goods_status` "2" and a fixed remark, and returns its
     * order number. Later tests expect the 3 diners and the "2" line status.
     */
    String dineIn(String table, String goods) throws Exception {
        main = main == null ? loginAndDownload() : main;
        return data(server, main, "method", "order.save", "table_id", table, "capacity", "3",
                "goods_status", "2", "remark", "靠窗", "goods_ids", goods).getString("order_sn");
    }

    /**
     * Saves a takeout order with fixed contact, remark and invoice fields and returns the order
     * number; `viewTakeoutDetailWithSetMealParts` asserts those same fields on screen.
     */
    String takeout(String goods) throws Exception {
        main = main == null ? loginAndDownload() : main;
        return data(server, main, "method", "order.takeout", "contact", "刘女士", "telephone", "13700000000",
                "address", "中山路 8 号", "remark", "多放醋", "invoice_info", "某公司", "invoice_content", "餐费",
                "goods_ids", goods).getString("order_sn");
    }

    /** 订单管理 → the order's row → OrderMealDetailAct, drawn. */
    void open(String sn) {
        // Finds the order's row in the order list and clicks it, so the detail activity is started
        // exactly as a user would start it.
        OrderManagerAct list = OrderManagerJobsTest.openList(main);
        int row = OrderManagerJobsTest.rowOf(list, sn);
        list.listView.performItemClick(list.listView.getChildAt(row), row, row);
        // The detail activity is built from the intent the list actually started, so its extras
        // come from the list's click handler.
        detail = Robolectric.buildActivity(OrderMealDetailAct.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        rows = detail.findViewById(R.id.order_menu_list);
        // More than two list children is taken as the dish rows having been drawn, not just the
        // list's leading rows.
        settle("the order detail", () -> detail.orderDetail != null && rows.getChildCount() > 2);
    }

    /** Waits for the condition and the list's next layout. */
    void settle(String what, BooleanSupplier condition) {
        // Also waits until the list has no pending layout, so `screenText` and `getChildAt` see
        // rows built from the new data rather than stale views.
        waitUntil(what, () -> condition.getAsBoolean() && !rows.isLayoutRequested());
    }

    void click(int row, int id) {
        // `getChildAt` indexes only the visible children, so the adapter position is shifted by
        // the first visible one. For example, row 2 with the first visible at 0 is child 2.
        rows.getChildAt(row - rows.getFirstVisiblePosition()).findViewById(id).performClick();
    }

    /**
     * `mealItems` uses the same positions as the list rows. Dishes start at position 1, so server
     * line i is `meal(i + 1)`.
     */
    OrderMealInfoBean meal(int row) {
        return (OrderMealInfoBean) detail.mealItems.get(row);
    }

    JSONObject serverOrder(String sn) throws Exception {
        return data(server, main, "method", "order.view", "order_sn", sn);
    }

    /**
     * Flattens every group under `goods_info` into one array, in the order `keys()` yields them.
     * Callers index the result, and those indexes assume this order matches the screen's.
     */
    static JSONArray lines(JSONObject order) throws Exception {
        JSONObject groups = order.getJSONObject("goods_info");
        JSONArray all = new JSONArray();
        for (java.util.Iterator<String> k = groups.keys(); k.hasNext(); ) {
            JSONArray g = groups.getJSONArray(k.next());
            for (int i = 0; i < g.length(); i++) {
                all.put(g.getJSONObject(i));
            }
        }
        return all;
    }

    @Test
    public void viewTakeoutDetailWithSetMealParts() throws Exception {
        // Builds two lines: dish 105 twice with a line remark, and set meal 201 with two parts
        // given in `details`.
        String sn = takeout("[{\"goods_id\":\"105\",\"quantity\":2,\"remark\":\"微辣\"},{\"goods_id\":\"201\",\"quantity\":1,"
                + "\"details\":[{\"goods_id\":\"101\",\"quantity\":1},{\"goods_id\":\"107\",\"quantity\":1}]}]");
        open(sn);
        String text = screenText(detail);
        // The assertions match text joined with " | ", so neighbouring fields must appear in
        // exactly this order.
        assertTrue(text, text.contains("外卖 | " + sn + " | "));
        assertTrue(text, text.contains(" | 待结账 | 全部即起 | 全部催菜 | "));
        // The first line totals 2 × 12.00 = 24.00. The set meal is 88.00 × 1.
        assertTrue(text, text.contains(" | 拍黄瓜 | 微辣 | ￥12.00 | - | 2 | ￥12.00 | ￥24.00 | 双人套餐 | ￥88.00 | - | 1 | "));
        // The totals are 3 items and 24.00 + 88.00 = 112.00. Both invoice options are drawn, and
        // the title and content follow.
        assertTrue(text, text.contains(" | 3 | 112.00 | 多放醋 | 刘女士 | 13700000000 | 中山路 8 号 | 不需要发票 | 需要发票 | 某公司 | 餐费 | "));
        // A takeout has no table, so the table field is hidden.
        assertFalse(detail.findViewById(R.id.table_code).isShown());

        // List position 2 is the set meal. Clicking it unfolds its parts, and clicking it again
        // folds them, so the parts' names come and go from the screen text.
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        settle("the set meal's parts", () -> true);
        assertTrue(screenText(detail).contains(" | 宫保鸡丁 | x1 | 夫妻肺片 | x1 | "));
        rows.performItemClick(rows.getChildAt(2), 2, 2);
        settle("the parts folded", () -> true);
        assertFalse(screenText(detail).contains("夫妻肺片"));
    }

    @Test
    public void serveNowUrgeAllAndUrgeOneLine() throws Exception {
        // Three lines saved with `goods_status` "2", which is the status every line starts in.
        String sn = dineIn("2", "[{\"goods_id\":\"101\",\"quantity\":1},{\"goods_id\":\"103\",\"quantity\":1},"
                + "{\"goods_id\":\"110\",\"quantity\":2}]");
        open(sn);
        // Urges only the line at row 2, the second dish. Its status becomes "3" while its
        // neighbours keep "2".
        click(2, R.id.reminder_meal_item);
        settle("one line urged", () -> "3".equals(meal(2).getStatus()));
        assertEquals("2", meal(1).getStatus());
        // The server keeps one status per line: only the middle line, server index 1, changed.
        JSONArray lines = lines(serverOrder(sn));
        assertEquals("2 3 2", lines.getJSONObject(0).getString("status") + " " + lines.getJSONObject(1).getString("status")
                + " " + lines.getJSONObject(2).getString("status"));

        // The header's all-serve-now button sets every line to "1", both on screen and on the
        // server.
        detail.findViewById(R.id.all_noweat).performClick();
        settle("all served now", () -> "1".equals(meal(2).getStatus()));
        assertEquals("1 1", meal(1).getStatus() + " " + meal(3).getStatus());
        assertEquals("1", lines(serverOrder(sn)).getJSONObject(1).getString("status"));

        // Urging all sets every line to "3". The loop checks that server line i and screen row i +
        // 1 agree.
        detail.findViewById(R.id.all_reminder_meal).performClick();
        settle("all urged", () -> "3".equals(meal(1).getStatus()));
        lines = lines(serverOrder(sn));
        for (int i = 0; i < 3; i++) {
            assertEquals("3", lines.getJSONObject(i).getString("status"));
            assertEquals("3", meal(i + 1).getStatus());
        }
    }

    @Test
    public void changeQuantitiesRemoveALineEditContactAndInvoiceThenSave() throws Exception {
        main = loginAndDownload();
        // A takeout with dish 105 × 2 at 12.00 and dish 108 × 1 at 2.00 (26.00 total), with no
        // invoice.
        String sn = data(server, main, "method", "order.takeout", "contact", "刘女士", "telephone", "13700000000",
                "address", "中山路 8 号", "goods_ids", "[{\"goods_id\":\"105\",\"quantity\":2},{\"goods_id\":\"108\",\"quantity\":1}]")
                .getString("order_sn");
        open(sn);
        // Minus on a line with quantity 2 lowers it to 1 without asking.
        click(1, R.id.cut_meal);
        settle("one less", () -> screenText(detail).contains(" | 拍黄瓜 | ￥12.00 | - | 1 | "));
        // 1 × 12.00 + 1 × 2.00 gives 2 items and 14.00.
        assertTrue(screenText(detail).contains(" | 2 | 14.00 | "));

        // Minus on a line with quantity 1 asks before deleting the line.
        click(2, R.id.cut_meal);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("要删除该菜品吗？", ((TextView) ask.findViewById(R.id.result_message)).getText().toString());
        // Confirming removes the rice line, leaving 1 item at 12.00.
        ask.findViewById(R.id.desk_dialog_ok).performClick();
        settle("the line removed", () -> !screenText(detail).contains("米饭"));
        assertTrue(screenText(detail).contains(" | 1 | 12.00 | "));
        // the last dish stays
        click(1, R.id.cut_meal);
        // Refused with a toast, and `mealItems` keeps its two entries: the leading one and the
        // dish.
        assertEquals("有效订单至少得有一份菜品", ShadowToast.getTextOfLatestToast());
        assertEquals(2, detail.mealItems.size());

        ((EditText) detail.findViewById(R.id.contact_name)).setText("王先生");
        ((EditText) detail.findViewById(R.id.contact_tel)).setText("13911112222");
        ((EditText) detail.findViewById(R.id.contact_address)).setText("解放路 2 号");
        // Ticking "need invoice" makes title and content required. Saving then stops on the first
        // empty one, title before content.
        detail.findViewById(R.id.need_invoice).performClick();
        detail.findViewById(R.id.meal_confirm_modified).performClick();
        assertEquals("选择要发票则发票抬头必填", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.takeout_invoice_title)).setText("某某公司");
        detail.findViewById(R.id.meal_confirm_modified).performClick();
        assertEquals("选择要发票则发票内容必填", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.invoice_content)).setText("餐费");
        detail.findViewById(R.id.meal_confirm_modified).performClick();
        // Saving replies asynchronously, so the test waits for the success toast rather than
        // checking it at once.
        waitUntil("saved", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject order = serverOrder(sn);
        // The server holds the saved edit: one line, quantity 1, amount 12.00.
        assertEquals(1, lines(order).length());
        assertEquals("1", lines(order).getJSONObject(0).getString("quantity"));
        assertEquals("12.00", order.getString("amount"));
        JSONObject extm = order.getJSONObject("extm_info");
        // The new contact and invoice fields land in `extm_info`, with `is_invoiced` "1" after the
        // invoice box was ticked.
        assertEquals("王先生 13911112222 解放路 2 号 某某公司 餐费 1", extm.getString("contact") + " " + extm.getString("link_tel")
                + " " + extm.getString("address") + " " + extm.getString("invoice_info") + " "
                + extm.getString("invoice_content") + " " + extm.getString("is_invoiced"));
    }

    @Test
    public void changeADishPriceWithinZeroAndItsPrice() throws Exception {
        // Dish 101 (38.00) × 2 and dish 108 (2.00) × 1.
        String sn = dineIn("3", "[{\"goods_id\":\"101\",\"quantity\":2},{\"goods_id\":\"108\",\"quantity\":1}]");
        open(sn);
        // Row 1 is dish 101. Its price button opens a dialog whose allowed range runs from 0 to
        // the dish's list price.
        click(1, R.id.meal_discount_amount);
        Dialog price = ShadowDialog.getLatestDialog();
        assertTrue(price.isShowing());
        ((EditText) price.findViewById(R.id.meal_price)).setText("40");
        price.findViewById(R.id.desk_dialog_ok).performClick();
        // 40 exceeds 38.0, so the dialog refuses it with the range toast.
        assertEquals("该菜品价格只能介于0~38.0之间", ShadowToast.getTextOfLatestToast());
        // "5." with the 5 deleted leaves "."
        click(1, R.id.meal_discount_amount);
        price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.meal_price)).setText("5.");
        ((EditText) price.findViewById(R.id.meal_price)).getText().delete(0, 1);
        // The toast is cleared so the next assertion proves a new toast was raised for the
        // unparsable ".".
        ShadowToast.reset();
        price.findViewById(R.id.desk_dialog_ok).performClick();
        assertEquals("该菜品价格只能介于0~38.0之间", ShadowToast.getTextOfLatestToast());

        click(1, R.id.meal_discount_amount);
        price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.meal_price)).setText("30.5");
        price.findViewById(R.id.desk_dialog_ok).performClick();
        // At 30.50 the line costs 2 × 30.50 = 61.00. The list price 38.00 is still shown.
        settle("the new price", () -> screenText(detail).contains(" | 宫保鸡丁 | ￥38.00 | - | 2 | ￥30.50 | ￥61.00 | "));
        // 61.00 + 2.00 = 63.00 over 3 items.
        assertTrue(screenText(detail).contains(" | 3 | 63.00 | "));
        JSONObject line = lines(serverOrder(sn)).getJSONObject(0);
        // The server stores the new price as `discount_price` and sets `is_finalprice` to "1".
        assertEquals("30.50 1", line.getString("discount_price") + " " + line.getString("is_finalprice"));
        // one less of the repriced dish takes its new price off the total
        click(1, R.id.cut_meal);
        settle("one less", () -> screenText(detail).contains(" | 宫保鸡丁 | ￥38.00 | - | 1 | "));
        // 30.50 + 2.00 = 32.50 over 2 items, so the minus used the changed price, not 38.00.
        assertTrue(screenText(detail).contains(" | 2 | 32.50 | "));
    }

    @Test
    public void changeTheNumberOfDiners() throws Exception {
        String sn = dineIn("2", "[{\"goods_id\":\"101\",\"quantity\":1}]");
        open(sn);
        // Table 2 is shown as 大厅A02, with the 3 diners that `dineIn` saved.
        assertTrue(screenText(detail).contains("堂食 | " + sn + " | 大厅A02 | 3 | 修改人数 | "));
        detail.findViewById(R.id.modified_capacity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("大厅A02", ((TextView) dialog.findViewById(R.id.desk_no)).getText().toString());
        ((EditText) dialog.findViewById(R.id.desk_meal_num)).setText("5");
        // OK sends the new count. The header changes only after the reply, so the test waits for
        // it.
        dialog.findViewById(R.id.desk_dialog_ok).performClick();
        waitUntil("the new count", () -> screenText(detail).contains(" | 大厅A02 | 5 | 修改人数 | "));
        assertEquals("5", serverOrder(sn).getString("table_capacity"));
    }

    @Test
    public void confirmOneCustomerOrderOnAnotherTableAndRefuseTheOther() throws Exception {
        main = loginAndDownload();
        // Lists the orders placed by customers (`operator_type` user). Index 1 is confirmed and
        // index 0 is refused.
        JSONArray phone = data(server, main, "method", "order.list", "operator_type", "user").getJSONArray("order_info");
        String first = phone.getJSONObject(1).getString("order_sn"), second = phone.getJSONObject(0).getString("order_sn");
        open(first);
        TextView table = detail.findViewById(R.id.table_code);
        assertEquals("大厅A03 待确认", table.getText() + " " + ((TextView) detail.findViewById(R.id.order_status)).getText());
        // An order awaiting confirmation draws its table in the orange-red colour.
        assertEquals(detail.getResources().getColor(R.color.pre_desk_orangered), table.getCurrentTextColor());
        detail.findViewById(R.id.bind_table).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        EditText capacity = bind.findViewById(R.id.confirm_dialog_capacity);
        assertEquals("大厅A03 2", ((EditText) bind.findViewById(R.id.new_change_table)).getText() + " " + capacity.getText());
        // The dialog starts filled from the order (table 大厅A03, 2 diners). Clearing the capacity
        // makes OK refuse with the required-fields toast.
        capacity.setText("");
        bind.findViewById(R.id.desk_dialog_ok).performClick();
        assertEquals("人数和桌台为必填项", ShadowToast.getTextOfLatestToast());
        ListView tables = bind.findViewById(R.id.select_table_lv);
        // Picks position 6 of the dialog's table list, which the later assertions expect to be
        // 包间B02.
        tables.performItemClick(null, 6, 6);
        capacity.setText("4");
        ((EditText) bind.findViewById(R.id.confirm_dialog_desc)).setText("七点半到");
        bind.findViewById(R.id.desk_dialog_ok).performClick();
        // After confirming, `confirm_status` becomes "2" and the bind button is hidden. The server
        // also moves the order to status "11" with the new table, count and remark.
        settle("the confirmed order", () -> "2".equals(detail.orderDetail.getConfirm_status()));
        assertEquals(View.GONE, detail.findViewById(R.id.bind_table).getVisibility());
        assertTrue(screenText(detail), screenText(detail).contains(" | 包间B02 | 4 | 修改人数 | "));
        JSONObject order = serverOrder(first);
        assertEquals("2 11 包间B02 4 七点半到", order.getString("confirm_status") + " " + order.getString("status") + " "
                + order.getString("table_name") + " " + order.getString("table_capacity") + " " + order.getString("buyer_remark"));

        open(second);
        detail.findViewById(R.id.bind_table).performClick();
        // Refusing sets `confirm_status` "0`" on screen and order status "0" on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.desk_dialog_refuse).performClick();
        settle("the refused order", () -> "0".equals(detail.orderDetail.getConfirm_status()));
        assertEquals(View.GONE, detail.findViewById(R.id.bind_table).getVisibility());
        assertTrue(screenText(detail).contains(" | 已拒单 | "));
        assertEquals("0", serverOrder(second).getString("status"));
    }

    @Test
    public void bindDialogSendsThePickedTablesCodeAndNeedsATable() {
        TableInfoBean a05 = new TableInfoBean();
        a05.setName("大厅A05");
        a05.setCode("A05");
        String[] sent = new String[1];
        // The dialog is built directly on a bare activity with one table. The callback records
        // only the code it is given.
        ConfirmBindDeskDialog bind = new ConfirmBindDeskDialog(Robolectric.buildActivity(Activity.class).setup().get(),
                Arrays.asList(a05), "", (code, type, capacity, desc) -> sent[0] = code);
        bind.show();
        bind.findViewById(R.id.desk_dialog_ok).performClick();
        // Without a picked table OK shows the toast and never calls back, so `sent[0]` is still
        // null.
        assertEquals("人数和桌台为必填项 null", ShadowToast.getTextOfLatestToast() + " " + sent[0]);
        ((ListView) bind.findViewById(R.id.select_table_lv)).performItemClick(null, 0, 0);
        bind.findViewById(R.id.desk_dialog_ok).performClick();
        // After the pick, OK sends the table's code, not its display name.
        assertEquals("A05", sent[0]);
    }

    @Test
    public void voidAnOrderReachesTheClosedOrderScreen() throws Exception {
        String sn = dineIn("4", "[{\"goods_id\":\"101\",\"quantity\":1},{\"goods_id\":\"110\",\"quantity\":2}]");
        open(sn);
        // Voiding asks first. Cancel keeps the activity open and leaves the server status at "10".
        detail.findViewById(R.id.meal_undo_order).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您真的要撤销订单吗？", ((TextView) ask.findViewById(R.id.result_message)).getText().toString());
        ask.findViewById(R.id.desk_dialog_cancel).performClick();
        assertFalse(detail.isFinishing());
        assertEquals("10", serverOrder(sn).getString("status"));

        detail.findViewById(R.id.meal_undo_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.desk_dialog_ok).performClick();
        // Confirming voids the order and finishes the detail screen. The next screen is started
        // from the intent it left behind.
        waitUntil("the voided order", detail::isFinishing);
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The closed-order screen loads its data itself, so the test waits until a dish name
        // appears.
        OrderComplateAct done = Robolectric.buildActivity(OrderComplateAct.class, next).setup().get();
        waitUntil("the closed order", () -> screenText(done).contains("酸梅汤"));
        String text = screenText(done);
        assertTrue(text, text.contains("商户 | " + sn + " | 大厅A04 | 3 | "));
        // 38.00 + 2 × 8.00 = 54.00 over 3 items. The status reads voided, and the service charge
        // is 0.00.
        assertTrue(text, text.contains(" | 已撤单 | 54.00 | 包含服务费（￥ 0.00） | "));
        assertTrue(text, text.contains(" | 酸梅汤 | ￥8.00 | 2 | ￥8.00 | ￥16.00 | 3 | 54.00 | 靠窗 | "));
        assertFalse(done.findViewById(R.id.order_pay_away).isShown());
        // A voided order shows neither the pay button nor the [合计] line.
        assertFalse(text, text.contains("[合计]"));
        assertEquals("0", serverOrder(sn).getString("status"));
    }
}
