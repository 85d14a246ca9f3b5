/*
 * Checks the split-view category browser after a real login and download. The left list holds
 * categories and the right ExpendListView holds the sectioned menu, and both are compared through
 * MenuMealJobsTest.listed. The test then covers tapping a dish that has no effect, rebuilding the
 * right pane's fragment view, and the scroll that follows picking a category.
 * MenuMealJobsTest.frames is called after each change because the choreographer is paused and
 * layout happens only as the clock moves.
 */
package com.sellatec.smartorder.paid.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.ListView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.view.ExpendListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 41: the split-view category browser, started by its intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MenuLeftListJobsTest extends AppTestSupport {

    @Test
    public void job41_categoriesOnTheLeftChosenOneShowsItsDishesOnTheRight() {
        Main_Login_Act home = loginAndDownload();
        // The intent is built from the logged-in home activity, and the browser opens only after
        // the download has filled the local data it reads.
        MenuLeftListAct browser = Robolectric.buildActivity(MenuLeftListAct.class, new Intent(home, MenuLeftListAct.class)).setup().get();
        MenuMealJobsTest.frames();
        ListView left = (ListView) browser.findViewById(android.R.id.list);
        ExpendListView right = (ExpendListView) browser.findViewById(R.id.order_meal_listview);
        // Only category names appear here, since the left list holds CategoryInfoBean items only.
        assertEquals("[热菜] [凉菜] [主食套餐]", MenuMealJobsTest.listed(left.getAdapter()));
        // each hot and new dish once
        String menu = MenuMealJobsTest.listed(right.getAdapter());
        // startsWith is used because the remaining categories follow this prefix in the same
        // string.
        assertTrue(menu.startsWith("[主厨推荐] 水煮鱼, [新推菜品] 鱼香肉丝, [热菜] 宫保鸡丁,水煮鱼,麻婆豆腐,鱼香肉丝,"));
        // a tap on the 主厨推荐 dish or its detail text does nothing here
        GridView hot = (GridView) right.getChildAt(1).findViewById(R.id.menu_list_item);
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        hot.getChildAt(0).findViewById(R.id.detail_tv).performClick();
        // The activity stays open, so neither tap started a finishing path.
        assertFalse(browser.isFinishing());
        // the right pane's view built again lists the menu once
        Fragment pane = browser.getSupportFragmentManager().findFragmentById(R.id.left_detail_container);
        // Detaching and then attaching the same fragment tears down its view and creates it again;
        // executePendingTransactions runs the detach before the attach is queued.
        browser.getSupportFragmentManager().beginTransaction().detach(pane).commit();
        browser.getSupportFragmentManager().executePendingTransactions();
        browser.getSupportFragmentManager().beginTransaction().attach(pane).commit();
        browser.getSupportFragmentManager().executePendingTransactions();
        MenuMealJobsTest.frames();
        // The list view is looked up again because detaching discarded the previous view.
        right = (ExpendListView) browser.findViewById(R.id.order_meal_listview);
        assertEquals(menu, MenuMealJobsTest.listed(right.getAdapter()));

        // Position 1 of the left list is the second category, and its section should scroll to the
        // top of the right pane.
        left.performItemClick(left.getChildAt(1), 1, 1);
        MenuMealJobsTest.frames();
        // After the scroll, the first visible right-hand row is the chosen section's
        // CategoryInfoBean title.
        assertEquals("凉菜", ((CategoryInfoBean) right.getItemAtPosition(right.getFirstVisiblePosition())).getName());
        assertTrue(screenText(browser).contains("拍黄瓜 | Dish 105 | ￥12.00 | 凉拌木耳"));

        // The header refresh button only has to show its toast here.
        browser.findViewById(R.id.header_right_fresh).performClick();
        assertEquals("刷新", ShadowToast.getTextOfLatestToast());
    }
}
