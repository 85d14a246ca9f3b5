/*
 * Checks the local database through DataBaseOperater on the Robolectric application context. The
 * helpers build rows as ContentValues, saveTable writes a list of them into a named table, and the
 * typed getters read them back as beans. setUp makes a new operater before every test, and the
 * last test expects that no database file exists before its first write. That test raises the
 * static DataBaseHelper.databaseVersion to rebuild the tables and must put it back to 1 in
 * finally, so that later tests open the normal version.
 */
package com.sellatec.smartorder.paid.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The local copy of the downloaded menu, tables and pay ways, stored and read through DataBaseOperater.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBaseOperaterTest {

    private Context context;
    private DataBaseOperater db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = new DataBaseOperater(context);
    }

    /**
     * Reads kv as alternating column names and string values; with an odd length, kv[i + 1] throws
     * ArrayIndexOutOfBoundsException.
     */
    private static ContentValues row(String... kv) {
        ContentValues cv = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            cv.put(kv[i], kv[i + 1]);
        }
        return cv;
    }

    /**
     * The name is derived as id plus a fixed suffix, capacity_max is always 6, and capacity is
     * stored as an int so that getCapacity reads a number.
     */
    private static ContentValues table(String id, String tag, String status, int capacity) {
        ContentValues cv = row("id", id, "name", id + "桌", "code", id, "tag_id", tag, "tag_name", "大厅",
                "status", status);
        cv.put("capacity", capacity);
        cv.put("capacity_max", 6);
        return cv;
    }

    /**
     * img_list is stored as one comma-joined string, and getImg_list gives it back split into a
     * list.
     */
    private static ContentValues meal(String id, String tag, int takeout) {
        ContentValues cv = row("id", id, "name", "菜" + id, "code", id, "tag_id", tag, "price", "18.00",
                "goods_type", "1", "is_show", "1", "support_taste", "0", "img_list", "a.jpg,b.jpg");
        cv.put("is_takeout", takeout);
        cv.put("hot_star", 2);
        return cv;
    }

    @Test
    public void tablesAreSavedAndQueried() {
        assertTrue(db.saveTable(context, "TableInfoBean",
                Arrays.asList(table("A1", "a", "0", 0), table("B1", "b", "10", 3))));
        assertEquals(2, db.getTableList(context, null, null).size());
        // The selection and its arguments are passed through to the query, so "tag_id=?" with "b"
        // keeps only B1.
        List<TableInfoBean> inB = db.getTableList(context, "tag_id=?", new String[]{"b"});
        assertEquals(1, inB.size());
        TableInfoBean t = db.getTableInfo(context, "B1");
        assertEquals("B1桌", t.getName());
        assertEquals(3, t.getCapacity());
        assertEquals(6, t.getCapacity_max());
        assertEquals("10", t.getStatus());
        // An unknown id returns an empty bean whose id is null, not a null bean.
        assertNull(db.getTableInfo(context, "none").getId());
    }

    @Test
    public void saveTableKeepsNothingWhenOneRowBreaksNotNull() {
        ContentValues noShow = meal("m2", "c1", 0);
        noShow.remove("is_show");
        // Dropping is_show breaks a NOT NULL column in MealInfoBean, and the whole batch fails: m1
        // is not kept either, so saveTable writes all rows or none.
        assertFalse(db.saveTable(context, "MealInfoBean", Arrays.asList(meal("m1", "c1", 0), noShow)));
        assertTrue(db.getMealList(context, "MealInfoBean", null).isEmpty());
        // NewMealInfoBean lets is_show be null.
        assertTrue(db.saveTable(context, "NewMealInfoBean", Arrays.asList(noShow)));
    }

    @Test
    public void mealsAreReadByTagTypeAndId() {
        assertTrue(db.saveTable(context, "MealInfoBean",
                Arrays.asList(meal("m1", "c1", 1), meal("m2", "c2", 0))));
        assertEquals(1, db.getMealList(context, "MealInfoBean", "tag_id='c2'").size());
        // Only m1 has is_takeout 1 and it is the single match for this type, while the other type
        // below returns both meals.
        List<MealInfoBean> takeout = db.getMealListByType(context, "MealInfoBean", "外卖");
        assertEquals(1, takeout.size());
        assertEquals("m1", takeout.get(0).getId());
        assertEquals(2, db.getMealListByType(context, "MealInfoBean", "堂食").size());
        MealInfoBean m = db.getMealBySelection(context, "MealInfoBean", "id='m2'");
        assertEquals("菜m2", m.getName());
        assertEquals("18.00", m.getPrice());
        assertEquals(2, m.getHot_star());
        assertEquals(Arrays.asList("a.jpg", "b.jpg"), m.getImg_list());
        // As with tables, a selection that matches nothing gives a bean with a null id.
        assertNull(db.getMealBySelection(context, "MealInfoBean", "id='x'").getId());

        ContentValues rec = meal("m3", "c1", 0);
        rec.put("is_recommend", 1);
        assertTrue(db.saveTable(context, "RecommendMealInfoBean", Arrays.asList(rec)));
        assertEquals(1, db.getMealList(context, "RecommendMealInfoBean", null).get(0).getIs_recommend());
    }

    @Test
    public void categoriesPayWaysAndAreasRoundTripAndReset() {
        // Desk categories read back as null, not an empty list, when none are stored.
        assertNull(db.getDeskCategoryList());
        db.saveTable(context, "CategoryInfoBean", Arrays.asList(row("id", "c1", "name", "热菜")));
        db.saveTable(context, "PayAwayBean", Arrays.asList(row("code", "CASH", "name", "现金"),
                row("code", "SIGN", "name", "签单")));
        db.saveTable(context, "DeskCategoryBean", Arrays.asList(row("id", "a", "name", "大厅")));
        assertEquals("热菜", db.getCategoryList(context).get(0).getName());
        assertEquals("签单", db.getPayAwayList(context).get(1).getName());
        // Pay ways come back in the order they were inserted.
        assertEquals("CASH", db.getPayAwayList(context).get(0).getCode());
        assertEquals("大厅", db.getDeskCategoryList().get(0).getName());

        db.deleteFromTable("PayAwayBean");
        assertTrue(db.getPayAwayList(context).isEmpty());
        // resetTables empties the other tables too, and desk categories read as null again
        // afterwards.
        db.resetTables();
        assertTrue(db.getCategoryList(context).isEmpty());
        assertNull(db.getDeskCategoryList());
    }

    @Test
    public void theFileIsFoundOnceCreatedAndARaisedVersionRebuildsTheTables() {
        // The file only appears on the first write, not when the operater is built.
        assertFalse(db.isDatabaseFileExists());
        db.saveTable(context, "CategoryInfoBean", Arrays.asList(row("id", "c1", "name", "热菜")));
        assertTrue(db.isDatabaseFileExists());
        // Raising the version makes the next operater drop the old rows and rebuild the tables,
        // which is why c1 is gone and c2 can still be saved.
        DataBaseHelper.databaseVersion = 2;
        try {
            DataBaseOperater upgraded = new DataBaseOperater(context);
            assertTrue(upgraded.getCategoryList(context).isEmpty());
            assertTrue(upgraded.saveTable(context, "CategoryInfoBean", Arrays.asList(row("id", "c2", "name", "凉菜"))));
        } finally {
            DataBaseHelper.databaseVersion = 1;
        }
    }
}
