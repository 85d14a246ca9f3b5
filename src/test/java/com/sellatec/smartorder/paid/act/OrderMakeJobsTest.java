/*
 * Drives the menu and cart screens from first tap to submitted order. `login` resets the static
 * cart held in `AppConstants.mealInfoList`, and can pre-store the gesture pattern. `menu` opens
 * the menu for an order type. `tapDish`/`tapSetMeal` fill the cart by tapping grids. `toCart`
 * opens the cart screen that reads that static list. Submitting goes through a diners dialog for
 * dine-in, then the gesture lock dialog, which `draw` feeds with touch events. `detailAfter`
 * follows the reply to the order detail screen. `frames` advances the main looper between steps,
 * because the screens update through posted work.
 */
package com.sellatec.smartorder.paid.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Jobs 23-27: the cart screen (OrderMakeDetailAct), submitting dine-in, takeout and add/give orders, calling service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class OrderMakeJobsTest extends AppTestSupport {

    /** The gesture ┐: top row left to right, then down the right column. */
    private static final int[] PATTERN = { 0, 1, 2, 5, 8 };

    /**
     * Set by `login` and used as the context for intents, prefs and server calls in the same test.
     */
    private Main_Login_Act login;
    /**
     * Kept so a test can pause and resume the menu after returning from the cart, which makes it
     * redraw its cart strip.
     */
    private ActivityController<MenuMealAct> menuController;

    /** Logs in; with a pattern the gesture lock already holds it (pref offline_password = md5 of the point string). */
    private void login(boolean withPattern) {
        login = loginAndDownload();
        AppConstants.mealInfoList.clear(); // the static cart outlives the previous test's activities
        if (withPattern) {
            // "01258" is `PATTERN` with its points written as digits in order, so `draw(lock,
            // PATTERN)` unlocks without first setting a pattern.
            SharedPrefsUtil.saveEncodedString(login, "offline_password", AppUtil.md5("01258"));
        }
    }

    /**
     * Each step idles the main looper for 50 ms, so `frames(10)` lets 500 ms of posted work and
     * delays run.
     */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * With a table id the menu is for dine-in at that table. The capacity is left empty, so the
     * cart later asks for the diner count.
     */
    private MenuMealAct menu(String orderType, String tableId) {
        Intent intent = new Intent(login, MenuMealAct.class);
        intent.putExtra("order_type", orderType);
        if (tableId != null) {
            intent.putExtra("tableId", tableId);
            intent.putExtra("capacity", "");
        }
        menuController = Robolectric.buildActivity(MenuMealAct.class, intent).setup();
        frames(10);
        return menuController.get();
    }

    private static <T extends Activity> T started(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        frames(10);
        return activity;
    }

    /** Taps a dish in the menu's grids, after scrolling to its category with the category bar. */
    private static void tapDish(MenuMealAct menu, String category, String dish) {
        GridView bar = menu.findViewById(R.id.category_title);
        // Clicks every category whose name matches, scrolling the menu to it. A null category
        // skips the scroll when the dish is already on screen.
        for (int i = 0; category != null && i < bar.getCount(); i++) {
            if (category.equals(((CategoryInfoBean) bar.getItemAtPosition(i)).getName())) {
                bar.performItemClick(bar.getChildAt(i), i, i);
                frames(10);
            }
        }
        // The menu holds one grid per category, so the grid that has the dish is searched for
        // first. Only the first matching item is clicked, and nothing happens if there is none.
        GridView grid = grid(menu.findViewById(R.id.order_meal_listview), dish);
        for (int i = 0; i < grid.getCount(); i++) {
            if (dish.equals(((MealInfoBean) grid.getItemAtPosition(i)).getName())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                frames(20);
                return;
            }
        }
    }

    /**
     * Depth-first search that returns the first `GridView` whose adapter holds a `MealInfoBean`
     * with this name, or null when no descendant does.
     */
    private static GridView grid(View view, String dish) {
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getCount(); i++) {
                Object item = grid.getItemAtPosition(i);
                if (item instanceof MealInfoBean && dish.equals(((MealInfoBean) item).getName())) {
                    return grid;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = grid(((ViewGroup) view).getChildAt(i), dish);
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** The set meal 双人套餐: its dialog (goods.details) with 凉菜任选一 chosen as the given dish, then OK. */
    private static void tapSetMeal(MenuMealAct menu, String cold) {
        tapDish(menu, "主食套餐", "双人套餐");
        waitUntil("set meal dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        frames(5);
        // The count label "<dish> x1" sits two levels below the option's row, so its grandparent
        // is the row with the add button.
        View item = (View) find(dialog.findViewById(R.id.collocation_content), cold + " x1").getParent().getParent();
        item.findViewById(R.id.collocation_add_meal).performClick();
        dialog.findViewById(R.id.ok_tv).performClick();
        frames(20);
    }

    /** The shown text view with exactly this text under root. */
    private static TextView find(View root, String text) {
        // Depth-first: the first `TextView` whose whole text matches, checking the root before its
        // children.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows this text. */
    private static View row(ViewGroup list, String text) {
        // Only direct children are searched, so only rows that are currently laid out can be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The cart icon opens the cart screen with the cart in AppConstants.mealInfoList. */
    private static OrderMakeDetailAct toCart(MenuMealAct menu) {
        menu.findViewById(R.id.shoping_cart).performClick();
        // The cart screen is built from the intent the menu started.
        return started(OrderMakeDetailAct.class, shadowOf(menu).getNextStartedActivity());
    }

    /** Draws the pattern on the gesture dialog's lock view point by point, as a finger does. */
    private static void draw(Dialog dialog, int... points) {
        frames(2);
        View lock = dialog.findViewById(R.id.lock_pattern_lpwv);
        // The lock view is treated as a 3 × 3 grid of square cells, centred within its longer
        // side.
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int k = 0; k < points.length; k++) {
            // Point p sits at column p % 3 and row p / 3. For example, point 5 lands at 2.5 cells
            // across and 1.5 cells down from the grid's corner.
            x = (lock.getWidth() - cell * 3) / 2 + cell * (points[k] % 3 + 0.5f);
            y = (lock.getHeight() - cell * 3) / 2 + cell * (points[k] / 3 + 0.5f);
            // The first point is a down event and the rest are moves. All events share one
            // timestamp.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The up event at the last point ends the gesture, which is when the lock checks it.
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        frames(2);
    }

    /** Waits for the order detail screen that the reply opens, and starts it. */
    private static OrderMealDetailAct detailAfter(Activity cart) {
        // `peek` waits without taking the intent, so `getNextStartedActivity` below still returns
        // it.
        waitUntil("order detail screen", () -> shadowOf(cart).peekNextStartedActivity() != null);
        OrderMealDetailAct detail = started(OrderMealDetailAct.class, shadowOf(cart).getNextStartedActivity());
        // An empty order number means the detail screen's order fetch has not answered yet.
        waitUntil("order.view", () -> ((TextView) detail.findViewById(R.id.order_code)).length() > 0);
        frames(5);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void job23EditsTheCartOnTheCartScreen() {
        login(false);
        MenuMealAct menu = menu("堂食", "2");
        tapDish(menu, null, "宫保鸡丁");
        tapDish(menu, null, "宫保鸡丁");
        tapDish(menu, "凉菜", "拍黄瓜");
        tapSetMeal(menu, "凉拌木耳");
        // The cart screen reads the static cart the menu filled.
        OrderMakeDetailAct cart = toCart(menu);
        String screen = screenText(cart);
        assertTrue(screen, screen.contains("堂食 | [新订单] | 大厅A02 | [人数] | 修改人数 | 未下单"));
        // 2 × 38.00 = 76.00, plus 12.00, plus 88.00, gives 4 items and 176.00.
        assertTrue(screen, screen.contains("宫保鸡丁 | 38.00 | - | 2 | + | 76.00 | 拍黄瓜 | 12.00 | - | 1 | + | 12.00 | "
                + "双人套餐 | 88.00 | - | 1 | + | 88.00 | 4 | 176.00"));

        // one more, then two less: at count 1 the minus takes the row away
        ListView list = cart.findViewById(R.id.order_menu_list);
        row(list, "拍黄瓜").findViewById(R.id.add_meal).performClick();
        frames(2);
        // A third cucumber is added: 5 items, 176.00 + 12.00 = 188.00.
        assertEquals("5 188.00", text(cart, R.id.total_num) + " " + text(cart, R.id.total_amount));
        row(list, "拍黄瓜").findViewById(R.id.cut_meal).performClick();
        frames(2);
        // The second minus at count 1 removes the row: 3 items, 188.00 − 2 × 12.00 = 164.00.
        row(list, "拍黄瓜").findViewById(R.id.cut_meal).performClick();
        frames(2);
        assertTrue(screenText(cart).contains("宫保鸡丁 | 38.00 | - | 2 | + | 76.00 | 双人套餐 | 88.00 | - | 1 | + | 88.00 | 3 | 164.00"));

        // back to the menu and in again: the menu's cart strip and the cart keep the edits
        cart.findViewById(R.id.order_menu_go).performClick();
        assertTrue(cart.isFinishing());
        // Pausing and resuming the menu makes it reread the cart, and its strip then shows 3.
        menuController.pause().resume();
        assertEquals("3", text(menu, R.id.my_shoping_num));
        cart = toCart(menu);
        list = cart.findViewById(R.id.order_menu_list);
        assertTrue(screenText(cart).contains("宫保鸡丁 | 38.00 | - | 2 | + | 76.00 | 双人套餐 | 88.00 | - | 1 | + | 88.00 | 3 | 164.00"));

        // The wait button sets every cart line to "2" and serve-now sets them back to "1". Both
        // change the static list directly.
        cart.findViewById(R.id.all_wait).performClick();
        assertEquals("2 2", AppConstants.mealInfoList.get(0).getStatus() + " " + AppConstants.mealInfoList.get(1).getStatus());
        cart.findViewById(R.id.all_noweat).performClick();
        assertEquals("1 1", AppConstants.mealInfoList.get(0).getStatus() + " " + AppConstants.mealInfoList.get(1).getStatus());
        frames(2);

        // the remark dialog offers the merchant's tastes (pref taste) plus free text
        cart.findViewById(R.id.order_menu_require).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((CheckBox) find(remark.findViewById(R.id.view_group), "微辣")).setChecked(true);
        ((EditText) remark.findViewById(R.id.filter_desc)).setText("多放香菜");
        remark.findViewById(R.id.filter_ok).performClick();
        // The ticked taste and the free text are joined with a comma, taste first.
        assertEquals("微辣,多放香菜", text(cart, R.id.desk_meal_request));

        cart.findViewById(R.id.modified_capacity).performClick();
        Dialog diners = ShadowDialog.getLatestDialog();
        ((EditText) diners.findViewById(R.id.desk_meal_num)).setText("4");
        diners.findViewById(R.id.desk_dialog_ok).performClick();
        assertEquals("4", text(cart, R.id.table_capacity));

        // tapping the set meal's row opens its parts, tapping again folds them
        list.performItemClick(row(list, "双人套餐"), 1, 0);
        frames(2);
        assertTrue(screenText(cart), screenText(cart).contains("双人套餐 | 88.00 | - | 1 | + | 88.00 | 宫保鸡丁 | x1 | 麻婆豆腐 | x1 | 凉拌木耳 | x1 | 3 | 164.00"));
        list.performItemClick(row(list, "双人套餐"), 1, 0);
        frames(2);
        assertFalse(screenText(cart).contains("麻婆豆腐"));

        cart.findViewById(R.id.all_delete).performClick();
        frames(2);
        // Delete-all empties the list and zeroes the totals, but the remark stays.
        assertTrue(screenText(cart).contains("用餐要求 | 0 | 0.00 | 微辣,多放香菜"));
        assertEquals(0, AppConstants.mealInfoList.size());
        // an emptied cart is not submitted: a warning, and no diners dialog
        cart.findViewById(R.id.order_menu_ok).performClick();
        assertEquals("菜单不能为空", ShadowToast.getTextOfLatestToast());
        // No new dialog was shown, so the last one is still the diners dialog from earlier.
        assertTrue(ShadowDialog.getLatestDialog() == diners);
    }

    @Test
    public void job24SubmitsADineInOrderAfterDinersAndGestureLock() throws Exception {
        login(false);
        MenuMealAct menu = menu("堂食", "2");
        tapDish(menu, null, "宫保鸡丁");
        tapDish(menu, null, "宫保鸡丁");
        tapDish(menu, "凉菜", "拍黄瓜");
        OrderMakeDetailAct cart = toCart(menu);
        cart.findViewById(R.id.all_wait).performClick();
        cart.findViewById(R.id.order_menu_require).performClick();
        Dialog remark = ShadowDialog.getLatestDialog();
        ((CheckBox) find(remark.findViewById(R.id.view_group), "少盐")).setChecked(true);
        remark.findViewById(R.id.filter_ok).performClick();

        // no diner count yet: asked for, an empty one refused
        cart.findViewById(R.id.order_menu_ok).performClick();
        Dialog diners = ShadowDialog.getLatestDialog();
        assertTrue(screenTextOf(diners.getWindow().getDecorView()).startsWith("请输入就餐人数 | 桌台号： | 大厅A02 | "));
        diners.findViewById(R.id.desk_dialog_ok).performClick();
        // An empty count is refused, and the dialog stays open for another try.
        assertEquals("人数和桌台必填项", ShadowToast.getTextOfLatestToast());
        assertTrue(diners.isShowing());
        ((EditText) diners.findViewById(R.id.desk_meal_num)).setText("3");
        diners.findViewById(R.id.desk_dialog_ok).performClick();

        // no pattern yet: the lock sets one (drawn twice alike) and then lets the order through
        Dialog lock = ShadowDialog.getLatestDialog();
        frames(2);
        assertEquals("请设置手势密码", text(lock, R.id.error_msg));
        // With no stored pattern, the first drawing is taken as the new pattern.
        draw(lock, PATTERN);
        // A second drawing that differs is refused. The next drawing starts the setup over.
        draw(lock, 0, 4, 8, 5);
        assertEquals("密码不一致，请重试！", text(lock, R.id.error_msg));
        draw(lock, PATTERN);
        assertEquals("请再次确认手势密码", text(lock, R.id.error_msg));
        draw(lock, PATTERN);
        // Only two matching drawings store the pattern, as the md5 of its point digits.
        assertEquals(AppUtil.md5("01258"), SharedPrefsUtil.getDecodedString(login, "offline_password"));

        // The stored pattern lets the order through. The reply opens the detail screen, and the
        // menu and cart both finish with the cart cleared.
        OrderMealDetailAct detail = detailAfter(cart);
        String sn = text(detail, R.id.order_code);
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("堂食 | " + sn + " | 大厅A02 | 3 | "));
        // 2 × 38.00 + 12.00 = 88.00 over 3 items, with the chosen taste as the remark.
        assertTrue(screen, screen.contains("宫保鸡丁 | ￥38.00 | ") && screen.contains("| ￥76.00 | 拍黄瓜 | ￥12.00 | ")
                && screen.contains("| 3 | 88.00 | 少盐 | "));
        assertTrue(menu.isFinishing() && cart.isFinishing());
        assertEquals(0, AppConstants.mealInfoList.size());
        String order = post(server, login, "method", "order.view", "order_sn", sn);
        // The server holds the lines as waiting (叫起) because of `all_wait`. No line is serve-now.
        assertTrue(order, order.contains("\"table_id\":\"2\"") && order.contains("\"status_desc\":\"叫起\"") && !order.contains("即起"));
    }

    @Test
    public void job25SubmitsATakeoutOrderWithContactAndInvoice() throws Exception {
        login(true);
        MenuMealAct menu = menu("外卖", null);
        tapDish(menu, null, "宫保鸡丁");
        tapDish(menu, "主食套餐", "米饭");
        OrderMakeDetailAct cart = toCart(menu);
        assertTrue(screenText(cart).contains("外卖 | [新订单] | 未下单"));
        assertFalse(cart.findViewById(R.id.header_right_auto).isShown());

        // each missing or malformed field stops the order with its own toast
        String[][] steps = { { "", "", "", "联系人为必填项" }, { "王先生", "", "", "联系电话为必填项" },
                { "王先生", "12345", "", "联系电话不符合格式" }, { "王先生", "13812345678", "", "地址为必填项" } };
        // Each step fills one more field. The toasts show the checks run in order: name, phone
        // present, phone format, then address.
        for (String[] step : steps) {
            ((EditText) cart.findViewById(R.id.contact_name)).setText(step[0]);
            ((EditText) cart.findViewById(R.id.contact_tel)).setText(step[1]);
            ((EditText) cart.findViewById(R.id.contact_address)).setText(step[2]);
            cart.findViewById(R.id.order_menu_ok).performClick();
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) cart.findViewById(R.id.contact_address)).setText("人民路1号");
        // Ticking the invoice box shows its fields, which must then be filled, title before
        // content.
        cart.findViewById(R.id.need_invoice).performClick();
        assertTrue(cart.findViewById(R.id.invoice_info_layout).isShown());
        cart.findViewById(R.id.order_menu_ok).performClick();
        assertEquals("选择要发票则发票抬头必填", ShadowToast.getTextOfLatestToast());
        ((EditText) cart.findViewById(R.id.takeout_invoice_title)).setText("某某科技有限公司");
        cart.findViewById(R.id.order_menu_ok).performClick();
        assertEquals("选择要发票则发票内容必填", ShadowToast.getTextOfLatestToast());
        ((EditText) cart.findViewById(R.id.invoice_content)).setText("餐费");
        cart.findViewById(R.id.order_menu_ok).performClick();

        // a wrong pattern is refused and sends nothing; the right one submits
        Dialog lock = ShadowDialog.getLatestDialog();
        frames(2);
        assertEquals("请输入手势密码", text(lock, R.id.error_msg));
        // A wrong drawing is refused, its toast counts the attempts left, and the dialog stays
        // open with no order sent.
        draw(lock, 0, 3, 6, 7);
        assertEquals("手势密码错误，还可以输入4次", text(lock, R.id.error_msg));
        assertTrue(lock.isShowing());
        draw(lock, PATTERN);
        OrderMealDetailAct detail = detailAfter(cart);
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("外卖 | " + text(detail, R.id.order_code) + " | "));
        // 38.00 + 2.00 = 40.00 over 2 items.
        assertTrue(screen, screen.contains("宫保鸡丁 | ￥38.00 | ") && screen.contains("| ￥38.00 | 米饭 | ￥2.00 | ")
                && screen.contains("| 2 | 40.00 | "));
        assertTrue(screen, screen.contains("王先生 | 13812345678 | 人民路1号 | 不需要发票 | 需要发票 | 某某科技有限公司 | 餐费"));
    }

    @Test
    public void job26AddsAndGivesDishesOnAnExistingOrder() throws Exception {
        login(true);
        // The raw reply string is cut down to the digits of `order_sn` by the regex.
        String sn = post(server, login, "method", "order.save", "table_id", "4", "capacity", "2", "goods_status", "1",
                "goods_ids", "[{\"goods_id\":\"101\",\"quantity\":1}]").replaceAll(".*\"order_sn\":\"([0-9]+)\".*", "$1");
        OrderMealDetailAct detail = started(OrderMealDetailAct.class, new Intent(login, OrderMealDetailAct.class).putExtra("order_sn", sn));
        waitUntil("order.view", () -> ((TextView) detail.findViewById(R.id.order_code)).length() > 0);

        detail.findViewById(R.id.meal_add).performClick();
        MenuMealAct menu = started(MenuMealAct.class, shadowOf(detail).getNextStartedActivity());
        tapDish(menu, null, "水煮鱼");
        OrderMakeDetailAct cart = toCart(menu);
        // Adding to the existing order takes its table and diner count, so no diners dialog is
        // shown before the lock.
        assertTrue(screenText(cart).contains("大厅A04 | 2 | 修改人数"));
        cart.findViewById(R.id.order_menu_ok).performClick();
        draw(ShadowDialog.getLatestDialog(), PATTERN);
        OrderMealDetailAct added = detailAfter(cart);
        String screen = screenText(added);
        // The existing 38.00 dish plus the 68.00 fish gives 2 items and 106.00.
        assertTrue(screen, screen.contains("水煮鱼 | ￥68.00 | ") && screen.contains("| 2 | 106.00 | "));

        added.findViewById(R.id.meal_giving).performClick();
        menu = started(MenuMealAct.class, shadowOf(added).getNextStartedActivity());
        tapDish(menu, "主食套餐", "米饭");
        cart = toCart(menu);
        cart.findViewById(R.id.order_menu_ok).performClick();
        draw(ShadowDialog.getLatestDialog(), PATTERN);
        screen = screenText(detailAfter(cart));
        assertTrue(screen, screen.contains(sn + " | 大厅A04 | 2 | "));
        // A given dish keeps its 2.00 list price but is charged 0.00, so the count rises to 3
        // while the total stays 106.00.
        assertTrue(screen, screen.contains("米饭 | ￥2.00 | ") && screen.contains("| ￥0.00 | ￥0.00 | ")
                && screen.contains("| 3 | 106.00 | "));
    }

    @Test
    public void job26RefusesAddingOrGivingOnAClosedOrder() throws Exception {
        login(true);
        String sn = post(server, login, "method", "order.save", "table_id", "6", "capacity", "2",
                "goods_ids", "[{\"goods_id\":\"103\",\"quantity\":1}]").replaceAll(".*\"order_sn\":\"([0-9]+)\".*", "$1");
        post(server, login, "method", "order.cancel", "order_sn", sn);
        OrderMealDetailAct detail = started(OrderMealDetailAct.class, new Intent(login, OrderMealDetailAct.class).putExtra("order_sn", sn));
        waitUntil("order.view", () -> ((TextView) detail.findViewById(R.id.order_code)).length() > 0);
        for (int button : new int[] { R.id.meal_add, R.id.meal_giving }) {
            // Cleared each pass so the second button must raise its own toast.
            ShadowToast.reset();
            detail.findViewById(button).performClick();
            assertEquals("当前订单状态为：已撤单。无法进行该操作", ShadowToast.getTextOfLatestToast());
            // The refused action starts no activity.
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        }
    }

    @Test
    public void job27CallsServiceFromTheHeader() {
        login(true);
        MenuMealAct menu = menu("堂食", "5");
        tapDish(menu, null, "水煮鱼");
        OrderMakeDetailAct cart = toCart(menu);
        TextView auto = cart.findViewById(R.id.header_right_auto);
        assertEquals("呼叫服务", auto.getText().toString());
        auto.performClick();
        // The header button shows a popup window, found through the application's shadow, not
        // through a dialog.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = popup.getContentView().findViewById(R.id.popupwindow_listview);
        frames(2);
        assertEquals("加水 | 催菜 | 买单 | 加餐具 | 打包 | ", screenTextOf(items));
        // Picks the second option. The popup closes at once, and the success toast comes after the
        // server answers.
        items.performItemClick(row(items, "催菜"), 1, 1);
        assertFalse(popup.isShowing());
        waitUntil("service.call", () -> "呼叫成功,请您稍等~~~".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first: every non-empty `TextView`, `EditText` included, followed by " | ". The
     * resulting string always ends with the separator, as the expected strings do.
     */
    private static String screenTextOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            text.append(((TextView) view).getText()).append(" | ");
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(screenTextOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
