/*
 * Covers the menu screen through shared helpers that the split-view test reuses as well. openMenu
 * logs in, builds MenuMealAct for a table or for takeout, and waits for the carousel. listed turns
 * a sectioned adapter into a single comparable string. gridOf, tapDish and tapDetail find the dish
 * grid holding a named dish, scrolling to it first because only on-screen rows have views. dialog
 * waits for the latest dialog of a type, while badge and shown read the cart count and visible
 * text. frames must follow each UI change, since the paused choreographer lays out only as the
 * clock moves.
 */
package com.sellatec.smartorder.paid.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.MealCollocationBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;
import com.sellatec.smartorder.paid.view.MealDetailTasteDialog;
import com.sellatec.smartorder.paid.view.OrderFilterDialog;
import com.sellatec.smartorder.paid.view.ShowCollocationDetailDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Jobs 19-22: the menu (MenuMealAct), its cart strip, set-meal and taste dialogs, and the carousel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MenuMealJobsTest extends AppTestSupport {

    @Before
    public void emptyCart() {
        // AppConstants.mealInfoList is static and survives between tests in the same JVM, so the
        // shared cart is emptied before every test.
        AppConstants.mealInfoList.clear();
    }

    /** Dine-in: table 3 opened on the stand-in, then the intent TableUseHandler builds; takeout: the home panel's button. */
    private MenuMealAct openMenu(boolean takeout) throws Exception {
        return openMenu(loginAndDownload(), takeout);
    }

    private MenuMealAct openMenu(Main_Login_Act home, boolean takeout) throws Exception {
        Intent intent;
        if (takeout) {
            // The takeout button starts MenuMealAct itself, and getNextStartedActivity takes that
            // intent out of the queue.
            home.findViewById(R.id.take_out).performClick();
            intent = shadowOf(home).getNextStartedActivity();
        } else {
            // The table is opened on the server first, and the response must contain its id before
            // a menu is opened for it.
            assertTrue(post(server, home, "method", "table.create", "table_id", "3").contains("\"id\":\"3\""));
            intent = new Intent(home, MenuMealAct.class).putExtra("order_type", "堂食").putExtra("capacity", "2").putExtra("tableId", "3");
        }
        MenuMealAct menu = Robolectric.buildActivity(MenuMealAct.class, intent).setup().get();
        // pointImages stays null until the carousel has loaded, which makes it the signal that the
        // menu's first requests have completed.
        waitUntil("activity carousel", () -> menu.pointImages != null);
        return menu;
    }

    /**
     * Twelve 50 ms steps move the clock 600 ms, which is about 37 frames at the 16 ms frame delay.
     */
    static void frames() {
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The menu list as "[title] dish,dish " in list order. */
    static String listed(ListAdapter a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            if (o instanceof CategoryInfoBean) {
                b.append('[').append(((CategoryInfoBean) o).getName()).append("] ");
            } else if (o instanceof Map) {
                // Every map value must be a List of MealInfoBean; anything else throws
                // ClassCastException.
                for (Object l : ((Map<?, ?>) o).values()) {
                    for (Object m : (List<?>) l) {
                        b.append(((MealInfoBean) m).getName()).append(',');
                    }
                }
                b.append(' ');
            }
        }
        return b.toString().trim();
    }

    /**
     * The depth-first walk collects views in layout order, and the tests index the results
     * (plus.get(2), checks_box get(1)) by that order.
     */
    static List<View> byId(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                byId(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out;
    }

    /** Scrolls the menu to the first section holding the dish and returns that section's grid. */
    static GridView gridOf(MenuMealAct menu, String dish) {
        for (int i = 0; i < menu.orderListView.getCount(); i++) {
            Object o = menu.orderListView.getItemAtPosition(i);
            // Wrapping the single row in an ArrayAdapter reuses listed's format. contains matches
            // substrings, and a dish listed in several sections is found in the first of them.
            if (o instanceof Map && listed(new android.widget.ArrayAdapter<Object>(menu, 0, new Object[] { o })).contains(dish)) {
                // Only rows on screen have views, so the list scrolls to the row and lays it out
                // before its grids are searched.
                menu.orderListView.setSelection(i);
                frames();
                for (View g : byId(menu.orderListView, R.id.menu_list_item, new ArrayList<View>())) {
                    // Grids without an adapter are skipped, and a grid qualifies only if the
                    // dish's name matches an item exactly.
                    if (((GridView) g).getAdapter() != null && indexOf((GridView) g, dish) >= 0) {
                        return (GridView) g;
                    }
                }
            }
        }
        throw new AssertionError(dish + " not on the menu");
    }

    static int indexOf(GridView g, String dish) {
        for (int k = 0; k < g.getAdapter().getCount(); k++) {
            if (((MealInfoBean) g.getAdapter().getItem(k)).getName().equals(dish)) {
                return k;
            }
        }
        return -1;
    }

    static void tapDish(MenuMealAct menu, String dish) {
        GridView g = gridOf(menu, dish);
        int k = indexOf(g, dish);
        // This assumes every cell of the grid is laid out, so child k is the view for item k.
        g.performItemClick(g.getChildAt(k), k, 0);
        frames();
    }

    static void tapDetail(MenuMealAct menu, String dish) {
        GridView g = gridOf(menu, dish);
        View cell = g.getChildAt(indexOf(g, dish));
        // Dish cells use either detail_tv or meal_detail_tv depending on their layout, so
        // whichever exists is clicked.
        View detail = cell.findViewById(R.id.detail_tv) != null ? cell.findViewById(R.id.detail_tv) : cell.findViewById(R.id.meal_detail_tv);
        detail.performClick();
    }

    static <T extends Dialog> T dialog(Class<T> type) {
        // The wait holds until the latest dialog has the requested type and is showing; frames
        // then lays out its content before it is returned.
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        frames();
        return type.cast(ShadowDialog.getLatestDialog());
    }

    static String badge(MenuMealAct menu) {
        // The badge shows the total quantity across cart lines, not the number of lines.
        return ((TextView) menu.findViewById(R.id.my_shoping_num)).getText().toString();
    }

    /**
     * Unlike screenText, this ignores hints and returns an empty string for an invisible subtree,
     * so tabs hidden by a switch drop out of the text.
     */
    static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(shown(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void job19_dineInMenuShowsSectionsCategoriesCarouselAndActivity() throws Exception {
        MenuMealAct menu = openMenu(false);
        assertEquals("[主厨推荐] 宫保鸡丁,水煮鱼, [新推菜品] 水煮鱼,鱼香肉丝, [热菜] 宫保鸡丁,水煮鱼,麻婆豆腐,鱼香肉丝, "
                + "[凉菜] 拍黄瓜,凉拌木耳,夫妻肺片, [主食套餐] 米饭,扬州炒饭,酸梅汤,双人套餐,家庭套餐,", listed(menu.orderListView.getAdapter()));
        assertTrue(screenText(menu).contains("热菜 | 凉菜 | 主食套餐 | 主厨推荐 | 宫保鸡丁 | Dish 101 | ￥38.00 | 详情 | 水煮鱼"));
        // Two carousel images must be loaded for this table's menu.
        assertEquals(2, menu.pointImages.length);

        // a category title scrolls the list to its section (+1 for the carousel header)
        GridView titles = (GridView) menu.findViewById(R.id.category_title);
        // Title 1 is the second category, and its section should become the first visible row.
        titles.performItemClick(titles.getChildAt(1), 1, 1);
        frames();
        assertEquals("凉菜", ((CategoryInfoBean) menu.orderListView.getItemAtPosition(menu.orderListView.getFirstVisiblePosition())).getName());
        // taps in the bar keep the title grid inside its column
        for (int tap = 0; tap < 4; tap++) {
            // Taps cycle through positions 0, 1, 2, 0, repeating the first title.
            titles.performItemClick(titles.getChildAt(tap % 3), tap % 3, tap % 3);
            frames();
        }
        // The message reports both widths if the title grid grows wider than its parent.
        assertTrue(titles.getWidth() + " px in " + ((View) titles.getParent()).getWidth(), titles.getWidth() <= ((View) titles.getParent()).getWidth());

        menu.orderListView.setSelection(0);
        frames();
        for (View image : byId(menu.orderListView, R.id.detail_viewpager_item, new ArrayList<View>())) {
            // Only the carousel image tagged 0 is clicked, and it opens activity 1.
            if (Integer.valueOf(0).equals(image.getTag())) {
                image.performClick();
            }
        }
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("activity_id"));
        ActivityDetailAct detail = Robolectric.buildActivity(ActivityDetailAct.class, next).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.activity_detail);
        // The page is loaded asynchronously, so the wait holds until the WebView has received
        // data.
        waitUntil("activity page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("活动期间全场菜品<b>八八折</b>"));

        // leaving a table's menu asks for the gesture lock
        menu.onBackPressed();
        // The dialog appears and the activity stays open; the lock is not solved here.
        assertTrue(ShadowDialog.getLatestDialog() instanceof GesturesUnlockDialog);
        assertFalse(menu.isFinishing());
    }

    @Test
    public void job19_takeoutMenuListsOnlyTakeoutDishesAndBackLeaves() throws Exception {
        MenuMealAct menu = openMenu(true);
        assertEquals("[主厨推荐] 宫保鸡丁,水煮鱼, [新推菜品] 水煮鱼, [热菜] 宫保鸡丁,水煮鱼,麻婆豆腐, [凉菜] 拍黄瓜, [主食套餐] 米饭,扬州炒饭,",
                listed(menu.orderListView.getAdapter()));
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        // a cart handed in as order_menu stays while the shared cart is empty
        ArrayList<MealInfoBean> cart = new ArrayList<MealInfoBean>(menu.recommendMeals.subList(0, 1));
        cart.get(0).setMeal_num(2);
        MenuMealAct again = Robolectric.buildActivity(MenuMealAct.class,
                new Intent(menu.getIntent()).putExtra("order_menu", cart)).setup().get();
        assertEquals("2", badge(again));
    }

    @Test
    public void job20_dishesAndSetMealGoIntoCartAndStripAddsAndCuts() throws Exception {
        MenuMealAct menu = openMenu(false);
        tapDish(menu, "宫保鸡丁");
        tapDish(menu, "拍黄瓜");
        tapDish(menu, "宫保鸡丁");
        // Tapping the same dish twice merges into one line, so the badge counts 2 + 1 = 3 while
        // orderMeals holds only two lines.
        waitUntil("badge", () -> badge(menu).equals("3"));
        assertEquals(2, menu.orderMeals.size());
        assertEquals(2, menu.orderMeals.get(0).getMeal_num());
        // the flown copies are gone and the screen still draws
        View root = menu.getWindow().getDecorView();
        // The full window is drawn into a bitmap after the fly-to-cart animations, which must
        // complete without an exception.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

        tapDish(menu, "双人套餐");
        ShowCollocationDetailDialog set = dialog(ShowCollocationDetailDialog.class);
        View window = set.getWindow().getDecorView();
        assertTrue(shown(window).startsWith("双人套餐 | ￥ | 88.00 | 主菜 | 宫保鸡丁 x1 | 1 | 麻婆豆腐 x1 | 1 | 凉菜任选一 | 拍黄瓜 x1 | - | 0 | +"));
        // Confirming before a cold dish is chosen is rejected with the rule's toast.
        set.findViewById(R.id.ok_tv).performClick();
        assertEquals("凉菜任选一,选择搭配不符合要求", ShadowToast.getTextOfLatestToast());
        List<View> plus = byId(window, R.id.collocation_add_meal, new ArrayList<View>());
        // The plus buttons follow layout order; entry 2 adds the first cold option, and entry 3
        // would exceed the limit of one.
        plus.get(2).performClick();
        plus.get(3).performClick();
        assertEquals("凉菜任选一,只能选择1份", ShadowToast.getTextOfLatestToast());
        // Tapping the first set item opens OrderFilterDialog, and taste box 1 is the one the set
        // item shows after confirming.
        byId(window, R.id.collocation_item, new ArrayList<View>()).get(0).performClick();
        OrderFilterDialog taste = dialog(OrderFilterDialog.class);
        byId(taste.getWindow().getDecorView(), R.id.checks_box, new ArrayList<View>()).get(1).performClick();
        taste.findViewById(R.id.filter_ok).performClick();
        assertTrue(shown(window).contains("宫保鸡丁 x1 | 微辣 | 1"));
        set.findViewById(R.id.ok_tv).performClick();
        // The set adds one to the earlier three.
        waitUntil("badge", () -> badge(menu).equals("4"));
        MealInfoBean meal = menu.orderMeals.get(2);
        assertEquals("双人套餐", meal.getName());
        MealCollocationBean main = meal.getmCollocationBeans().get(0).getDetail().get(0);
        assertEquals("微辣", main.getRemark());
        assertEquals(1, meal.getmCollocationBeans().get(1).getDetail().get(0).getNum());

        // the cart strip: tap 拍黄瓜, add one, then cut two
        GridView strip = (GridView) menu.findViewById(R.id.select_meals);
        frames();
        // Strip position 1 is the second cart line; add raises the badge from 4 to 5, and two cuts
        // bring it to 3 and remove that line, which closes the popup.
        strip.performItemClick(strip.getChildAt(1), 1, 1);
        assertTrue(menu.popupWindow.isShowing());
        menu.popupWindow.getContentView().findViewById(R.id.add).performClick();
        assertEquals("5", badge(menu));
        menu.popupWindow.getContentView().findViewById(R.id.cut).performClick();
        menu.popupWindow.getContentView().findViewById(R.id.cut).performClick();
        frames();
        assertEquals("3", badge(menu));
        assertFalse(menu.popupWindow.isShowing());
        assertEquals("2 | 宫保鸡丁 | 1 | 双人套餐 | ", shown(strip));
    }

    @Test
    public void job20_setMealChoiceRulesDuplicateAndTaste() throws Exception {
        MenuMealAct menu = openMenu(false);
        tapDish(menu, "家庭套餐");
        ShowCollocationDetailDialog set = dialog(ShowCollocationDetailDialog.class);
        View window = set.getWindow().getDecorView();
        List<View> plus = byId(window, R.id.collocation_add_meal, new ArrayList<View>());
        // 主食任选二 may repeat a dish
        plus.get(0).performClick();
        // Two taps on the first staple give a count of 2 for the same dish, which this group
        // allows.
        plus.get(0).performClick();
        assertTrue(shown(window).contains("米饭 x1 | - | 2 | +"));
        // 凉菜任选二 may not
        plus.get(2).performClick();
        // The second tap on the same cold dish is refused, entry 3 adds a different one, and entry
        // 4 would be a third in a group of two.
        plus.get(2).performClick();
        assertEquals("该类别下菜品不可复选", ShadowToast.getTextOfLatestToast());
        plus.get(3).performClick();
        plus.get(4).performClick();
        assertEquals("凉菜任选二,只能选择2份", ShadowToast.getTextOfLatestToast());
        // Cutting entry 3 leaves only one cold dish, so confirming is refused.
        byId(window, R.id.collocation_cut_meal, new ArrayList<View>()).get(3).performClick();
        set.findViewById(R.id.ok_tv).performClick();
        assertEquals("凉菜任选二,选择搭配不符合要求", ShadowToast.getTextOfLatestToast());
        // this set takes no tastes
        byId(window, R.id.collocation_item, new ArrayList<View>()).get(0).performClick();
        assertEquals("改套餐不支持口味设置", ShadowToast.getTextOfLatestToast());
        // Adding entry 4 brings the group back to two, so confirming now closes the dialog and
        // puts the set in the cart.
        plus.get(4).performClick();
        set.findViewById(R.id.ok_tv).performClick();
        assertFalse(set.isShowing());
        assertEquals("家庭套餐", menu.orderMeals.get(0).getName());
        assertEquals(2, menu.orderMeals.get(0).getmCollocationBeans().get(0).getDetail().get(0).getNum());
    }

    @Test
    public void job21_dishDetailFromServerAndTastesFromLocalTable() throws Exception {
        MenuMealAct menu = openMenu(false);
        // is_show 1: goods.view, detail and taste tabs
        tapDetail(menu, "水煮鱼");
        MealDetailTasteDialog detail = dialog(MealDetailTasteDialog.class);
        View window = detail.getWindow().getDecorView();
        // A dish whose is_show is 1 gets the detail and taste tabs; the description comes from the
        // server into the WebView.
        assertEquals("菜品详情 | 口味要求 | 关闭 | 水煮鱼 | Dish 102 | ￥68.00 | 加入菜单 | ", shown(window));
        WebView description = (WebView) detail.findViewById(R.id.meal_content);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("鲜嫩草鱼片"));
        detail.findViewById(R.id.taste).performClick();
        assertEquals("菜品详情 | 口味要求 | 关闭 | 不辣 | 微辣 | 中辣 | 少盐 | 取消 | 确定 | ", shown(window));
        byId(window, R.id.checks_box, new ArrayList<View>()).get(1).performClick();
        ((EditText) detail.findViewById(R.id.filter_desc)).setText("少放花椒");
        detail.findViewById(R.id.filter_ok).performClick();
        waitUntil("cart", () -> badge(menu).equals("1"));
        // The checked taste and the typed text are joined with a comma.
        assertEquals("微辣,少放花椒", menu.orderMeals.get(0).getTastes());

        // is_show 0: the local dish, tastes only
        tapDetail(menu, "麻婆豆腐");
        MealDetailTasteDialog local = dialog(MealDetailTasteDialog.class);
        assertEquals("菜品要求 | 关闭 | 不辣 | 微辣 | 中辣 | 少盐 | 取消 | 确定 | ", shown(local.getWindow().getDecorView()));
        // Confirming with nothing checked adds a plain line, then a second add with taste 0
        // checked makes the badge 1 + 1 + 1 = 3.
        local.findViewById(R.id.filter_ok).performClick();
        tapDetail(menu, "麻婆豆腐");
        local = dialog(MealDetailTasteDialog.class);
        byId(local.getWindow().getDecorView(), R.id.checks_box, new ArrayList<View>()).get(0).performClick();
        local.findViewById(R.id.filter_ok).performClick();
        waitUntil("cart", () -> badge(menu).equals("3"));
        // a dish without tastes merges with the plain one; one with tastes stays its own line
        tapDetail(menu, "麻婆豆腐");
        // Another plain add merges into the existing plain line (count 2), while the tasted line
        // stays separate, giving three lines.
        dialog(MealDetailTasteDialog.class).findViewById(R.id.filter_ok).performClick();
        waitUntil("cart", () -> badge(menu).equals("4"));
        assertEquals(3, menu.orderMeals.size());
        assertEquals(2, menu.orderMeals.get(1).getMeal_num());
        assertEquals("不辣", menu.orderMeals.get(2).getTastes());
    }

    @Test
    public void job22_headerRefreshReloadsRecommendedAndNewDishes() throws Exception {
        // takeout, with nothing recommended at download: only 新推菜品 heads the menu
        Main_Login_Act home = loginAndDownload();
        // The recommended table is emptied after the download but before the menu opens, so the
        // first section is missing from the start.
        new DataBaseOperater(home).deleteFromTable("RecommendMealInfoBean");
        MenuMealAct menu = openMenu(home, true);
        assertTrue(listed(menu.orderListView.getAdapter()).startsWith("[新推菜品] 水煮鱼, [热菜] 宫保鸡丁,"));
        // Emptying the new-dish table as well shows that refresh reloads both tables from the
        // server.
        menu.database.deleteFromTable("NewMealInfoBean");
        menu.findViewById(R.id.header_right_fresh).performClick();
        waitUntil("refresh", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).equals("这里只更新了厨师推荐和新推菜品，更新所有菜品，请到-->数据下载"));
        // Both tables are reloaded with two rows each, but the takeout menu lists only the dishes
        // it reads as takeout.
        assertEquals(2, menu.database.getMealList(menu, "RecommendMealInfoBean", null).size());
        assertEquals(2, menu.database.getMealList(menu, "NewMealInfoBean", null).size());
        // both sections as the takeout menu reads them, every category kept
        assertEquals("[主厨推荐] 宫保鸡丁,水煮鱼, [新推菜品] 水煮鱼, [热菜] 宫保鸡丁,水煮鱼,麻婆豆腐, [凉菜] 拍黄瓜, [主食套餐] 米饭,扬州炒饭,",
                listed(menu.orderListView.getAdapter()));
    }
}
