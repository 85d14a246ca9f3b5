/*
 * Drives the order management screen under Robolectric against a local PlatformServer. Setup
 * helpers post API calls with the logged-in app's session to create, pay or cancel orders.
 * openList and query then run a screen action and block until the next page is shown. The wait
 * relies on toasts: query clears ShadowToast before acting, and waitForPage treats a new toast
 * plus a laid-out list as a finished page, so every action that loads data must go through one of
 * them. rowOf maps an order number to its ListView position, which the tests use for item clicks
 * and row lookups.
 */
package com.sellatec.smartorder.paid.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.stub.PlatformServer;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.utils.ApiConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;



/** Jobs 28-29: find orders in OrderManagerAct and open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderManagerJobsTest extends AppTestSupport {

    /** Test setup through the stand-in's API with the app's session: returns data (or the envelope on failure). */
    static JSONObject data(PlatformServer server, Activity a, String... kv) throws Exception {
        // post returns the raw JSON text. A return_code of "0" means success, and then only the
        // data object is returned, so callers can read fields such as order_sn directly. On
        // failure the whole envelope comes back, and a getString on a data field then throws
        // JSONException.
        JSONObject reply = new JSONObject(post(server, a, kv));
        return "0".equals(reply.getString("return_code")) ? reply.getJSONObject("data") : reply;
    }

    /**
     * Creates a takeout order with fixed contact details and the given goods JSON array, and
     * returns its order number. A rejected order fails here with JSONException, because the
     * envelope has no order_sn.
     */
    static String takeout(PlatformServer server, Activity a, String goods) throws Exception {
        return data(server, a, "method", "order.takeout", "contact", "刘女士", "telephone", "13700000000",
                "address", "中山路 8 号", "goods_ids", goods).getString("order_sn");
    }

    /** Home panel → 订单管理, waiting until the first page is on screen. */
    static OrderManagerAct openList(Main_Login_Act main) {
        // Cleared first so that a toast left by an earlier screen cannot satisfy waitForPage.
        ShadowToast.reset();
        main.findViewById(R.id.orders_manager).performClick();
        // The click only records the intent; the activity is built from that intent and brought up
        // through setup here.
        OrderManagerAct list = Robolectric.buildActivity(OrderManagerAct.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitForPage(list);
        return list;
    }

    static void waitForPage(OrderManagerAct list) {
        // Every loaded page ends in a toast, either the page counter such as "1/1页" or an
        // empty-result message, so a non-null toast means the reply has arrived. The layout check
        // then waits until the new rows have been laid out. This works only if the toast was reset
        // before the action.
        waitUntil("the order list", () -> ShadowToast.getTextOfLatestToast() != null
                && !list.listView.isLayoutRequested());
    }

    static void query(OrderManagerAct list, Runnable action) {
        // Reset before the action, so only a toast produced by this query ends the wait.
        ShadowToast.reset();
        action.run();
        waitForPage(list);
    }

    /** The list position (one past displayItems, behind the pull header) of the order's row. */
    static int rowOf(OrderManagerAct list, String sn) {
        // Date header strings and OrderInfoBean rows share displayItems, so items that are not
        // beans are skipped. The method returns -1 when the order is not shown, and getChildAt(-1)
        // then gives null.
        for (int i = 0; i < list.displayItems.size(); i++) {
            Object item = list.displayItems.get(i);
            if (item instanceof OrderInfoBean && sn.equals(((OrderInfoBean) item).getOrder_sn())) {
                // Shifted by one for the pull header at ListView position 0. For example, an order
                // at displayItems index 1 sits at list position 2.
                return i + 1;
            }
        }
        return -1;
    }

    static void drag(OrderManagerAct list, float fromY, float toY) {
        // Sends a down, move and up at x=300, 50 ms apart. Dragging from 100 to 500 pulls the list
        // down to refresh, while equal start and end points act as a tap.
        long t = SystemClock.uptimeMillis();
        list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, fromY, 0));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, toY, 0));
        list.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, toY, 0));
    }

    /** Taps 查看更多, the list's footer row. */
    static void loadMore(OrderManagerAct list) {
        // The footer is the last adapter position. A fresh view is requested from the adapter, and
        // its first child carries the click listener.
        ViewGroup footer = (ViewGroup) list.listView.getAdapter().getView(list.listView.getCount() - 1, null, list.listView);
        footer.getChildAt(0).performClick();
    }

    @Test
    public void findOrdersByTabKeywordStatusDayRefreshAndMore() throws Exception {
        Main_Login_Act main = loginAndDownload();
        String dineIn = data(server, main, "method", "order.save", "table_id", "1", "capacity", "3", "goods_status", "1",
                "goods_ids", "[{\"goods_id\":\"101\",\"quantity\":2}]").getString("order_sn");
        String away = takeout(server, main, "[{\"goods_id\":\"105\",\"quantity\":1}]");
        OrderManagerAct list = openList(main);
        // all tab, pending: the two customer phone orders (42 + 72) and ours (76 + 12) under today's header
        String text = screenText(list);
        // screenText joins the visible texts with " | ", so each contains checks a run of adjacent
        // fields in one row.
        assertTrue(text, text.contains(list.currentDate + " | 合计：￥ | 202.00 | "));
        assertTrue(text, text.contains("商户堂食 | " + dineIn + " | 大厅A01 | "));
        assertTrue(text, text.contains("商户外卖 | " + away + " | 未绑定 | "));
        assertTrue(text, text.contains("用户堂食 | ") && text.contains(" | 大厅A03 | "));
        assertEquals("1/1页", ShadowToast.getTextOfLatestToast());

        // The takeout tab shows one date header and the takeout row, which makes 2 items. The meal
        // tab shows a header and three dine-in rows, which makes 4.
        query(list, () -> list.findViewById(R.id.takeout_orders).performClick());
        assertEquals(2, list.displayItems.size());
        assertTrue(screenText(list).contains(away));
        query(list, () -> list.findViewById(R.id.meal_orders).performClick());
        assertEquals(4, list.displayItems.size());
        assertFalse(screenText(list).contains(away));

        // done orders: the settled one counts in the day's total, the voided one does not
        data(server, main, "method", "order.payment", "order_sn", dineIn, "payment_code", "CASH", "real_amount", "76.00");
        data(server, main, "method", "order.cancel", "order_sn", away);
        query(list, () -> list.findViewById(R.id.all_orders).performClick());
        // The radio only changes the status filter and loads nothing. Only the refresh click that
        // follows is wrapped in query.
        list.<android.widget.RadioButton>findViewById(R.id.complate_radio).performClick();
        query(list, () -> list.findViewById(R.id.header_right_fresh).performClick());
        text = screenText(list);
        assertTrue(text, text.contains(" | 合计：￥ | 76.00 | ") && text.contains("已结账") && text.contains("已撤单"));

        // pending again with eleven open orders: page one holds ten, pulling down reloads it,
        // load-more appends the eleventh once and then says there is no more
        list.<android.widget.RadioButton>findViewById(R.id.peding_radio).performClick();
        // After dineIn is paid and away is voided, two pending orders remain. Adding eight more
        // makes ten, which fills page one: ten rows plus one date header gives 11 items.
        for (int i = 0; i < 8; i++) {
            takeout(server, main, "[{\"goods_id\":\"108\",\"quantity\":" + (i + 1) + "}]");
        }
        query(list, () -> drag(list, 100, 500));
        assertEquals("1/1页", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.displayItems.size());
        // An eleventh pending order makes two pages. The reload still shows 11 items, and
        // load-more appends the last row under the existing header, giving 12.
        String last = takeout(server, main, "[{\"goods_id\":\"110\",\"quantity\":1}]");
        query(list, () -> drag(list, 100, 500));
        assertEquals("1/2页", ShadowToast.getTextOfLatestToast());
        assertEquals(11, list.displayItems.size());
        query(list, () -> loadMore(list));
        assertEquals("2/2页", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.displayItems.size());
        query(list, () -> loadMore(list));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.displayItems.size());
        // Ten rows from page one plus one from page two are all distinct, so the second load-more
        // added no duplicate.
        assertEquals(11, list.displayItems.stream().filter(o -> o instanceof OrderInfoBean)
                .map(o -> ((OrderInfoBean) o).getOrder_sn()).distinct().count());
        query(list, () -> {
            ((EditText) list.findViewById(R.id.search_keys)).setText(last);
            list.findViewById(R.id.search_img).performClick();
        });
        // The search by order number leaves one header and one row, so the row is at list position
        // 2.
        assertEquals(2, list.displayItems.size());
        assertEquals(2, rowOf(list, last));
        query(list, () -> loadMore(list)); // more of the same search, not of all orders
        assertEquals(2, list.displayItems.size());
        // a fresh query that finds nothing empties the list: the searched order paid, then 刷新
        data(server, main, "method", "order.payment", "order_sn", last, "payment_code", "CASH");
        query(list, () -> list.findViewById(R.id.header_right_fresh).performClick());
        assertTrue(ShadowToast.showedToast("没有找到符合条件的数据"));
        assertNull(TableOverviewJobsTest.find(list.listView, last));
        drag(list, 100, 100); // a tap on the emptied list
        query(list, () -> {
            ((EditText) list.findViewById(R.id.search_keys)).setText("无此订单");
            list.findViewById(R.id.search_img).performClick();
        });
        assertTrue(ShadowToast.showedToast("没有找到符合条件的数据"));
        assertEquals(0, list.displayItems.size());
    }

    @Test
    public void tabBeforeTheFirstPageAndOrdersWithoutTime() throws Exception {
        Main_Login_Act main = loginAndDownload();
        // The raw order.list reply is captured while the server is still reachable. After
        // pointAtClosedPort the activity's own request fails, so the page has to be fed in by hand
        // through onResult.
        String reply = post(server, main, "method", "order.list", "status", "1", "start_date", "", "page_size", "10", "page", "1");
        pointAtClosedPort();
        OrderManagerAct list = Robolectric.buildActivity(OrderManagerAct.class, new Intent(main, OrderManagerAct.class)).setup().get();
        // Lets the failed request and its UI work finish before the tab click.
        PayJobsTest.settle();
        // no page has come: a tab still starts its query
        list.findViewById(R.id.meal_orders).performClick();
        // a page whose first order has no time and the next a date only is grouped under "" and the date
        list.onResult(ApiConstants.methodOrderList, reply.replaceFirst("\"create_time\":\"[^\"]*\",", "")
                .replaceAll("(\"create_time\":\"[-0-9]+) [^\"]*\"", "$1\""));
        PayJobsTest.settle();
        // Index 0 is the "" header for the order without time, index 1 that order, and index 2 the
        // date header taken from the next order's date-only create_time.
        assertEquals("", list.displayItems.get(0));
        assertEquals(list.currentDate, list.displayItems.get(2));
    }

    @Test
    public void openOpenAndClosedOrdersAndSettle() throws Exception {
        Main_Login_Act main = loginAndDownload();
        String open = takeout(server, main, "[{\"goods_id\":\"105\",\"quantity\":1}]");
        String paid = takeout(server, main, "[{\"goods_id\":\"108\",\"quantity\":1}]");
        data(server, main, "method", "order.payment", "order_sn", paid, "payment_code", "CASH");
        OrderManagerAct list = openList(main);

        // The unpaid takeout order sits in the pending list that openList loaded.
        int row = rowOf(list, open);
        list.listView.performItemClick(list.listView.getChildAt(row), row, row);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderMealDetailAct.class.getName(), next.getComponent().getClassName());
        assertEquals(open, next.getStringExtra("order_sn"));

        // The row's settle button opens the bill for that row's order, not the detail screen.
        list.listView.getChildAt(row).findViewById(R.id.settle_account).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderPayAct.class.getName(), next.getComponent().getClassName());
        assertEquals(open, next.getStringExtra("order_sn"));

        // Switching to completed and refreshing shows the paid order, whose row hides the settle
        // button.
        list.<android.widget.RadioButton>findViewById(R.id.complate_radio).performClick();
        query(list, () -> list.findViewById(R.id.header_right_fresh).performClick());
        row = rowOf(list, paid);
        // a closed row has no settle button
        assertFalse(list.listView.getChildAt(row).findViewById(R.id.settle_account).isShown());
        list.listView.performItemClick(list.listView.getChildAt(row), row, row);
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderComplateAct.class.getName(), next.getComponent().getClassName());
        // The activity is started from the captured intent, and the wait holds until its order
        // detail has loaded.
        OrderComplateAct done = Robolectric.buildActivity(OrderComplateAct.class, next).setup().get();
        waitUntil("the closed order", () -> screenText(done).contains("米饭"));
        String text = screenText(done);
        assertTrue(text, text.contains("商户 | " + paid) && text.contains("现金 | ￥2.00") && text.contains("米饭"));
    }
}
