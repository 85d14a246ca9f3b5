/*
 * Drives the table overview screen, TableUseSituationAct, through the gesture lock, the area tabs,
 * refresh and every item of the per-table menu. Each test logs in and downloads through
 * loginAndDownload, then works the views directly. It also calls the server's API through api,
 * both to set up orders or opened tables and to read back the server's state after a screen
 * action. The static helpers find views by their text, draw lock patterns with touch events, pick
 * rows from table lists and wait for dialogs, toasts and started screens. They all poll with
 * waitUntil or settle, because results arrive on the main looper after the click that causes them.
 */
package com.sellatec.smartorder.paid.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.lockpattern.LocusPassWordView;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ResultMessageDialog;
import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;
import com.sellatec.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 7, 8 and 11-16: the gesture lock, the table overview and its table menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class TableOverviewJobsTest extends AppTestSupport {

    /**
     * Dots are numbered 0-8 row by row on a 3x3 grid, so this pattern runs across the top row and
     * then down the right column; enter stores its md5 as the kept pattern.
     */
    static final String PATTERN = "01258";

    // ---- helpers shared with ReserveJobsTest ----

    /** Lets posted work (prompts, dialog button messages) run. */
    static void settle() {
        // Each pass moves the main looper's clock on 50 ms and runs whatever has come due; three
        // passes also run work posted by that work, such as a prompt update posted from a dialog's
        // message.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    TableUseSituationAct openTables() {
        // Because enter stores the pattern first, these tests skip the set-pattern dialog and go
        // straight to the tables.
        return enter(loginAndDownload());
    }

    /** With the gesture pattern already kept, opens the table overview from the home panel. */
    static TableUseSituationAct enter(Main_Login_Act home) {
        // With a kept pattern, make_order starts the table screen instead of showing the lock
        // dialog to set one, as the first test shows by doing without this step.
        SharedPrefsUtil.saveEncodedString(home, "offline_password", AppUtil.md5(PATTERN));
        home.findViewById(R.id.make_order).performClick();
        return showTables(home);
    }

    static TableUseSituationAct showTables(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call will not
        // see this start again.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(TableUseSituationAct.class.getName(), next.getComponent().getClassName());
        TableUseSituationAct act = Robolectric.buildActivity(TableUseSituationAct.class, next).setup().get();
        // The wait for a table name is the sign that the table list has loaded; later calls to
        // find rely on the cells being present.
        waitUntil("tables", () -> screenText(act).contains("包间B03"));
        return act;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text, or null when there is none; with duplicate names the earliest one in the tree wins.
     */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the table's cell in the overview grid, which opens its menu, then taps the menu item. */
    static void menu(TableUseSituationAct act, String table, int item) {
        View list = act.findViewById(R.id.table_list);
        settle();
        waitUntil("cell " + table, () -> find(list, table) != null);
        // The name's TextView is a direct child of the grid cell and the cell a direct child of
        // the AdapterView, so this relies on that two-level cell layout.
        View cell = (View) find(list, table).getParent();
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        // The position passed is the cell's child index, which equals its adapter position only
        // while the grid's first visible position is 0.
        grid.performItemClick(cell, grid.indexOfChild(cell), 0);
        // This fails when the menu did not open, or when the menu for the table's current state
        // lacks the item, for example an in-use item on a free table.
        assertTrue(act.findViewById(item).isShown());
        act.findViewById(item).performClick();
    }

    static void refreshUntil(TableUseSituationAct act, String shown) {
        // Clicking refresh gives no completion callback, so the expected text acts as the signal
        // and must be something only the reloaded list can show.
        act.findViewById(R.id.header_right_fresh).performClick();
        waitUntil(shown, () -> screenText(act).contains(shown));
    }

    static Dialog latestDialog(Class<? extends Dialog> type) {
        // Right after a click the latest dialog may still be an earlier one, so this waits until
        // it has the requested type and is showing.
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static void waitToast(String text) {
        // Only the newest toast's full text is compared.
        waitUntil(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent started(Activity act, Class<?> screen) {
        // The wait uses peek so that it does not consume the intent; getNextStartedActivity then
        // takes it and its target class is checked.
        waitUntil(screen.getSimpleName(), () -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    String api(Activity act, String method, String... pairs) throws Exception {
        return api(server, act, method, pairs);
    }

    /** Calls the stand-in server directly (test setup and checks of its state). */
    static String api(PlatformServer server, Activity act, String method, String... pairs) throws Exception {
        // Puts "method" and its name in front of the caller's arguments, so api(act, "order.view",
        // "order_sn", "7") posts method, order.view, order_sn, 7 in that order.
        String[] all = new String[pairs.length + 2];
        all[0] = "method";
        all[1] = method;
        System.arraycopy(pairs, 0, all, 2, pairs.length);
        return post(server, act, all);
    }

    String order(Activity act, String tableId, String capacity, String goodsId) throws Exception {
        // Saves a server order at tableId for capacity guests, with two of one good. It returns
        // the raw answer, from which the tests pull order_sn with a regex.
        return api(act, "order.save", "table_id", tableId, "capacity", capacity,
                "goods_ids", "[{\"goods_id\":\"" + goodsId + "\",\"quantity\":2}]");
    }

    /** Draws a pattern (dot indexes 0-8) on the dialog's lock view with touch events. */
    static void draw(Dialog dialog, String dots) {
        LocusPassWordView view = dialog.findViewById(R.id.lock_pattern_lpwv);
        waitUntil("lock view laid out", () -> view.getWidth() > 0);
        // The grid is taken as a square of three cells on the shorter side, centred in the view.
        // On a 600x900 view, cell is 200, left is 0 and top is 150, so dot 5 (column 5%3=2, row
        // 5/3=1) is touched at x=500, y=450.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - cell * 3) / 2, top = (view.getHeight() - cell * 3) / 2;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length(); i++) {
            int dot = dots.charAt(i) - '0';
            float x = left + cell * (dot % 3 + 0.5f), y = top + cell * (dot / 3 + 0.5f);
            // The first dot is sent as ACTION_DOWN and the rest as ACTION_MOVE, with event times 1
            // ms apart, all belonging to the same gesture that started at t.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            // ACTION_UP at the last dot ends the gesture, and the lock view then judges the drawn
            // pattern.
            if (i == dots.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // The dialog posts its verdict prompt, so callers can read prompt only after this.
        settle();
    }

    /** Touches the dialog's table field, which shows the table list, and taps the row showing the name. */
    static void pick(Dialog dialog, TextView field, String name) {
        // Only an ACTION_DOWN at (1,1) is sent; the wait below is what confirms that the table
        // list then appears.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ListView picker = dialog.findViewById(R.id.select_table_lv);
        int position = 0;
        // Rows are matched by String.valueOf of each adapter item, so the items must print as
        // their names; when nothing matches, position stops at getCount and the assertion names
        // the missing row.
        while (position < picker.getCount() && !name.equals(String.valueOf(picker.getAdapter().getItem(position)))) {
            position++;
        }
        assertTrue("no row " + name, position < picker.getCount());
        // A ListView only has child views for rows on screen, so the row is scrolled into view
        // before find looks for its view.
        picker.setSelection(position);
        waitUntil("row " + name, () -> picker.isShown() && find(picker, name) != null);
        picker.performItemClick(find(picker, name), position, 0);
        // The click must have copied the row's name into the field; otherwise the following OK
        // would be sent with no table.
        assertEquals(name, field.getText().toString());
    }

    static String prompt(Dialog dialog) {
        // error_msg is the lock dialog's prompt line, which shows both instructions and the count
        // of tries left.
        return ((TextView) dialog.findViewById(R.id.error_msg)).getText().toString();
    }

    // ---- job 7 ----

    @Test
    public void firstEntryKeepsTheGesturePatternThenShowsTablesByAreaAndRefreshes() throws Exception {
        // No pattern is stored here, so make_order opens the lock dialog in set mode.
        Main_Login_Act home = loginAndDownload();
        home.findViewById(R.id.make_order).performClick();
        Dialog lock = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("请设置手势密码", prompt(lock));
        draw(lock, PATTERN);
        assertEquals("请再次确认手势密码", prompt(lock));
        // A different second drawing rejects the confirmation and starts setting over; the two
        // PATTERN draws after it set and then confirm it.
        draw(lock, "03678");
        assertEquals("密码不一致，请重试！", prompt(lock));
        draw(lock, PATTERN);
        draw(lock, PATTERN);
        assertFalse(lock.isShowing());
        // The kept value is the md5 of the dot string, which is the same value enter writes.
        assertEquals(AppUtil.md5(PATTERN), SharedPrefsUtil.getDecodedString(home, "offline_password"));

        TableUseSituationAct act = showTables(home);
        assertTrue(screenText(act).startsWith("manager | 预订列表 | 刷新 | 全部 | 大厅 | 包间 |"));
        assertTrue(screenText(act).contains("大厅A01 | 0/4 | 大厅A02 | 0/4"));
        ((View) find(act.findViewById(R.id.view_group), "包间")).performClick();
        waitUntil("private rooms only", () -> !screenText(act).contains("大厅A01"));
        assertTrue(screenText(act).contains("包间B01 | 0/8 | 包间B02 | 0/8 | 包间B03 | 0/10"));

        // Table id 6 for 5 guests shows up as 5/8 on the first private room, so the count shown is
        // guests over capacity.
        order(act, "6", "5", "101");
        refreshUntil(act, "包间B01 | 5/8");
        // The area filter stays in force across a refresh.
        assertFalse(screenText(act).contains("大厅A01"));

        // The table is now kept: make_order goes straight to the tables.
        home.findViewById(R.id.make_order).performClick();
        showTables(home);
    }

    // ---- jobs 8 and 7 (asking for the kept pattern) ----

    @Test
    public void openingAFreeTableReachesItsMenuAndLeavingItAsksForThePattern() {
        TableUseSituationAct act = openTables();
        // unuse_create_desk is the menu item for a free table; it opens the seat dialog naming
        // that table.
        menu(act, "大厅A01", R.id.unuse_create_desk);
        Dialog seats = ShadowDialog.getLatestDialog();
        assertTrue(find(seats.getWindow().getDecorView(), "大厅A01") != null);
        // OK with no guest count only shows a toast, and the dialog stays open for the retry
        // below.
        seats.findViewById(R.id.desk_dialog_ok).performClick();
        assertEquals("人数和桌台必填项", ShadowToast.getTextOfLatestToast());
        ((EditText) seats.findViewById(R.id.desk_meal_num)).setText("3");
        seats.findViewById(R.id.desk_dialog_ok).performClick();

        Intent next = started(act, MenuMealAct.class);
        // The first hall table has id "1", and the guest count entered is passed on as capacity.
        assertEquals("1", next.getStringExtra("tableId"));
        assertEquals("3", next.getStringExtra("capacity"));
        assertEquals("堂食", next.getStringExtra("order_type"));
        MenuMealAct meal = Robolectric.buildActivity(MenuMealAct.class, next).setup().get();
        waitUntil("menu", () -> screenText(meal).contains("宫保鸡丁"));

        // Leaving the menu screen asks for the kept pattern before the screen is allowed to
        // finish.
        meal.onBackPressed();
        Dialog lock = ShadowDialog.getLatestDialog();
        settle();
        assertEquals("请输入手势密码", prompt(lock));
        draw(lock, "0124");
        // One wrong drawing leaves four tries, so five wrong drawings in all lead to the re-login
        // shown in the next test.
        assertEquals("手势密码错误，还可以输入4次", prompt(lock));
        draw(lock, PATTERN);
        assertFalse(lock.isShowing());
        assertTrue(meal.isFinishing());
    }

    @Test
    public void theFifthWrongPatternLeadsToTheRelogin() {
        TableUseSituationAct act = openTables();
        menu(act, "包间B01", R.id.unuse_create_desk);
        Dialog seats = ShadowDialog.getLatestDialog();
        ((EditText) seats.findViewById(R.id.desk_meal_num)).setText("6");
        seats.findViewById(R.id.desk_dialog_ok).performClick();
        MenuMealAct meal = Robolectric.buildActivity(MenuMealAct.class, started(act, MenuMealAct.class))
                .setup().get();
        meal.onBackPressed();
        Dialog lock = ShadowDialog.getLatestDialog();
        // Each round costs exactly one try even though two patterns are drawn: the count goes 4,
        // 3, 2, 1 over four rounds, so the three-dot drawing does not count against the tries.
        for (int left = 4; left >= 1; left--) {
            draw(lock, "678");
            draw(lock, "6785");
            assertEquals("手势密码错误，还可以输入" + left + "次", prompt(lock));
        }
        // This is the fifth counted wrong drawing, which gives the re-login dialog instead of a
        // prompt.
        draw(lock, "6785");
        Dialog relogin = latestDialog(ResultMessageDialog.class);
        assertTrue(find(relogin.getWindow().getDecorView(), "请重新登录设置手势密码") != null);
        relogin.findViewById(R.id.result_message_ok).performClick();

        // Confirming re-login starts the login screen with the Relogin flag, and both the session
        // id and the kept pattern are left empty.
        Intent next = started(meal, Main_Login_Act.class);
        assertEquals("Relogin", next.getStringExtra("flag"));
        assertEquals("", SharedPrefsUtil.getSessionId(meal));
        assertEquals("", SharedPrefsUtil.getDecodedString(meal, "offline_password"));
    }

    // ---- jobs 11 and 12 ----

    @Test
    public void transferringATableMovesItsOrder() throws Exception {
        TableUseSituationAct act = openTables();
        // The regex keeps only the digits of order_sn from the raw JSON; if the field were absent,
        // replaceAll would return the whole answer unchanged.
        String sn = order(act, "2", "2", "101").replaceAll(".*\"order_sn\":\"(\\d+)\".*", "$1");
        refreshUntil(act, "大厅A02 | 2/4");
        menu(act, "大厅A02", R.id.use_change_desk);
        Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.desk_meal_num)).setText("5");
        change.findViewById(R.id.desk_dialog_ok).performClick();
        // A guest count alone is refused until a target table is picked.
        assertEquals("人数和桌台为必填项", ShadowToast.getTextOfLatestToast());
        TextView field = change.findViewById(R.id.new_change_table);
        pick(change, field, "大厅A04");
        change.findViewById(R.id.desk_dialog_ok).performClick();

        waitToast("转台成功");
        // The new table shows 5/6 because the count entered in the dialog replaces the original 2
        // guests, while both the source table and its neighbour read 0/4.
        waitUntil("reloaded", () -> screenText(act).contains("大厅A02 | 0/4 | 大厅A03 | 0/4 | 大厅A04 | 5/6"));
        // The server's order itself has moved, not just the grid cell.
        assertTrue(api(act, "order.view", "order_sn", sn).contains("\"table_name\":\"大厅A04\""));
    }

    @Test
    public void mergingATableJoinsItsOrderIntoThePickedOne() throws Exception {
        TableUseSituationAct act = openTables();
        order(act, "4", "2", "101");
        // Two orders, for 2 and 3 guests, on the tables with ids 4 and 5, which appear as the
        // fourth and fifth hall tables.
        order(act, "5", "3", "103");
        refreshUntil(act, "大厅A05 | 3/6");
        menu(act, "大厅A05", R.id.use_merge_desk);
        Dialog merge = ShadowDialog.getLatestDialog();
        // In the merge dialog the table picker hangs off the desk_meal_num field rather than
        // new_change_table.
        pick(merge, merge.findViewById(R.id.desk_meal_num), "大厅A04");
        merge.findViewById(R.id.desk_dialog_ok).performClick();

        waitToast("并台成功");
        // The picked table shows 5/6, which is 2 + 3 guests, and the merged-away table is freed.
        waitUntil("reloaded", () -> screenText(act).contains("大厅A04 | 5/6 | 大厅A05 | 0/6"));
        // With an empty order_sn, the lookup is by table id 4, and the merged order must hold the
        // goods of both orders.
        String merged = api(act, "order.view", "order_sn", "", "table_id", "4");
        assertTrue(merged.contains("宫保鸡丁") && merged.contains("麻婆豆腐"));
    }

    // ---- job 13 ----

    @Test
    public void releasingATableFreesItUnlessItHasAnOrder() throws Exception {
        TableUseSituationAct act = openTables();
        // table.create opens table 7 without an order, while table 8 gets an order.
        api(act, "table.create", "table_id", "7");
        order(act, "8", "4", "102");
        refreshUntil(act, "包间B03 | 4/10");
        // act.tables holds the tables by position, so indexes 6 and 7 are table ids 7 and 8; "10"
        // marks a table in use and "0" a free one.
        assertEquals("10", act.tables.get(6).getStatus());
        menu(act, "包间B02", R.id.use_cancel_desk);
        // A table opened without an order is freed by release, and only its status changes.
        waitUntil("freed", () -> "0".equals(act.tables.get(6).getStatus()));

        menu(act, "包间B03", R.id.use_cancel_desk);
        Dialog refused = latestDialog(ResultMessageDialog.class);
        assertTrue(find(refused.getWindow().getDecorView(), "该桌台有未结订单，请先结账或撤单") != null);
        // Release is refused for a table with an unpaid order, and its status stays in use.
        assertEquals("10", act.tables.get(7).getStatus());
    }

    // ---- job 14 ----

    @Test
    public void urgingTheKitchenRemindsEveryDishOrOffersToStartOrdering() throws Exception {
        TableUseSituationAct act = openTables();
        String sn = order(act, "2", "2", "101").replaceAll(".*\"order_sn\":\"(\\d+)\".*", "$1");
        // Table 3 is opened with no order, so the menu items below take their no-order branch
        // there.
        api(act, "table.create", "table_id", "3");
        refreshUntil(act, "大厅A02 | 2/4");
        // 查看菜单 on a table without an order only prompts; the next 催菜 still urges
        menu(act, "大厅A03", R.id.use_view_menu);
        // Cancelling the prompt must leave the menu ready for the next table.
        latestDialog(ShowMessageViewMenu.class).findViewById(R.id.desk_dialog_cancel).performClick();
        menu(act, "大厅A02", R.id.use_urge_meal);
        waitToast("催菜成功");
        // Urging a table with an order shows a toast, starts no screen, and moves the server order
        // to status "3".
        assertNull(shadowOf(act).peekNextStartedActivity());
        assertTrue(api(act, "order.view", "order_sn", sn).contains("\"status\":\"3\""));

        menu(act, "大厅A03", R.id.use_urge_meal);
        Dialog offer = latestDialog(ShowMessageViewMenu.class);
        assertTrue(find(offer.getWindow().getDecorView(), "该桌台还没有订单，是否开始点餐？") != null);
        // Accepting the offer starts the menu screen for table 3 as a dine-in order.
        offer.findViewById(R.id.desk_dialog_ok).performClick();
        Intent next = started(act, MenuMealAct.class);
        assertEquals("3", next.getStringExtra("tableId"));
        assertEquals("堂食", next.getStringExtra("order_type"));
    }

    // ---- jobs 15 and 16 ----

    @Test
    public void theTableMenuShowsTheCurrentOrderAndOpensItsBill() throws Exception {
        TableUseSituationAct act = openTables();
        // The name of good 109 is the text that both the detail screen and the bill below wait
        // for.
        String sn = order(act, "2", "2", "109").replaceAll(".*\"order_sn\":\"(\\d+)\".*", "$1");
        api(act, "table.create", "table_id", "3");
        refreshUntil(act, "大厅A02 | 2/4");
        menu(act, "大厅A02", R.id.use_view_menu);
        // Viewing the menu of a table with an order opens that order's detail, keyed by its
        // order_sn.
        Intent detail = started(act, OrderMealDetailAct.class);
        assertEquals(sn, detail.getStringExtra("order_sn"));
        Activity shown = Robolectric.buildActivity(OrderMealDetailAct.class, detail).setup().get();
        waitUntil("order detail", () -> screenText(shown).contains("扬州炒饭"));

        menu(act, "大厅A02", R.id.use_urge_meal);
        waitToast("催菜成功");
        assertNull("urging after viewing opens no screen", shadowOf(act).peekNextStartedActivity());

        menu(act, "大厅A02", R.id.use_pay_tv);
        // The bill screen is given the table id, not the order number, and finds the order from
        // it.
        Intent pay = started(act, OrderPayAct.class);
        assertEquals("2", pay.getStringExtra("table_id"));
        Activity bill = Robolectric.buildActivity(OrderPayAct.class, pay).setup().get();
        waitUntil("bill", () -> screenText(bill).contains("扬州炒饭"));

        // A table opened without an order has no operator: checking out offers to order first.
        menu(act, "大厅A03", R.id.use_pay_tv);
        // The checkout offer dialog's OK starts ordering for the table that has no order.
        latestDialog(ShowMessageViewMenu.class).findViewById(R.id.desk_dialog_ok).performClick();
        assertEquals("3", started(act, MenuMealAct.class).getStringExtra("tableId"));
    }
}
