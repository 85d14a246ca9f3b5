/*
 * Gives the app one place to open its local SQLite database, create, empty and reset tables, write
 * rows as ContentValues, and read the category, desk-category, payment, table and meal tables into
 * bean objects. Nearly every public method follows the same cycle: call open() to get a writable
 * database from DataBaseHelper into the shared database field, run its SQL, then close it, usually
 * in a finally block. The exceptions are execSql() and insert(), which use the field as it stands,
 * so a caller must call open() first and close() afterwards, as saveTable() does around its own
 * inserts. Readers copy each cursor row into a new bean by column name and return a list or a
 * single bean.
 */
package com.sellatec.smartorder.paid.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.sellatec.smartorder.paid.control.Logger;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.DeskCategoryBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.bean.PayAwayBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The instance is not thread-safe: all methods share one database field, and each open() replaces
 * it, so two overlapping calls can close each other's handle.
 */
public class DataBaseOperater {

    /**
     * The handle currently in use. It is set by open(), released by close(), and stays non-null
     * after close(), so a call made in the wrong order reaches a closed database rather than a
     * null one.
     */
    private SQLiteDatabase database;
    /**
     * Kept only so isDatabaseFileExists() can resolve the database file path; the getters that
     * take their own Context parameter do not use it.
     */
    private Context context;
    /**
     * Supplies the writable database to open() and the schema statements that resetTables() runs.
     */
    DataBaseHelper dataBaseHelper;

    /**
     * 构造
     */
    public DataBaseOperater(Context context) {
        this.context = context;
        dataBaseHelper = new DataBaseHelper(context);
    }

    /**
     * 打开数据库
     */
    public void open() {
        // Each call asks the helper again, so open() may be called before every operation; the
        // helper may create or upgrade the schema on this call.
        database = dataBaseHelper.getWritableDatabase();
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // Throws a NullPointerException if open() has never been called.
        database.close();
    }

    /**
     * 判断本地数据库文件是否存在
     */
    public boolean isDatabaseFileExists() {
        boolean exists;
        try {
            // Existence is tested by opening, then closing, the file at the helper's database
            // path. An IOException counts as absent.
            new FileInputStream(context.getDatabasePath(DataBaseHelper.databaseName)).close();
            exists = true;
        } catch (IOException e) {
            exists = false;
        }
        return exists;
    }

    /**
     * Removes the table if present. The name is concatenated into the SQL, so it must be a bare
     * table name. Any failure is logged and not rethrown.
     */
    public void dropTable(String tableName) {
        open();
        String sql = "drop table IF EXISTS " + tableName;
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            Logger.error("dropTable", "dropTable-->" + e.toString());
        } finally {
            close();
        }
    }

    /**
     * 执行创建数据表操作
     *
     * @param sql 定义的SQL语句
     */
    public void createTable(String sql) {
        open();
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            Logger.error("createTable", "createTable-->" + e.toString());
        } finally {
            close();
        }
    }

    /**
     * Runs on the current handle without opening or closing it, so it must sit between open() and
     * close(); SQL errors are thrown to the caller.
     */
    public void execSql(String sql) {
        database.execSQL(sql);
    }

    /**
     * 插入一条数据
     *
     * @param value ContentValues类型的数据
     */
    public long insert(String tableName, ContentValues value) {
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails, since that method
        // reports errors through the return value rather than by throwing. Like execSql, it needs
        // the database already open.
        return database.insert(tableName, null, value);
    }

    /**
     * 插入ContentValues类型的List
     *
     * @param list 保存ContentValues数据的List
     */
    public boolean insertAll(String tableName, List<ContentValues> list) {
        // The whole list is written in one transaction, so either every insert is committed or,
        // after an exception, none are.
        open();
        database.beginTransaction();
        try {
            // The return value of each insert is not checked here, so true means only that no
            // exception was thrown; saveTable counts successful inserts instead.
            for (int i = 0; i < list.size(); i++) {
                database.insert(tableName, null, list.get(i));
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Logger.error("insertContentValue", "insertContentValue-->" + e.toString());
            return false;
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; after an exception it
            // rolls back. The finally block then closes the handle directly instead of through
            // close().
            database.endTransaction();
            database.close();
        }
    }



    /**
     * 删除所有表并重新创建
     */
    public void resetTables() {
        // Drops every table listed by the helper and lets the helper's onCreate rebuild them on
        // the same open handle, so all data is lost. The steps are not wrapped in a transaction,
        // so an exception midway leaves the tables dropped so far missing until the next reset.
        open();
        try {
            List<String> list = DataBaseHelper.dropTableStatements();
            for (int i = 0; i < list.size(); i++) {
                database.execSQL(list.get(i));
            }
            // Calling onCreate directly reuses the helper's table definitions, so this code does
            // not repeat the schema.
            dataBaseHelper.onCreate(database);

        } catch (Exception e) {
            Logger.error("deleteTable", "deleteTable-->" + e.toString());
        } finally {
            close();
        }
    }


    public void deleteFromTable(String tableName) {
        open();
        // Deletes all rows but keeps the table and its schema, unlike dropTable. The table name is
        // concatenated into the SQL.
        String sql = "delete from " + tableName;
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            Logger.error("deleteTable", "deleteTable-->" + e.toString());
        } finally {
            close();
        }
    }



    /**
     * Reads every row of CategoryInfoBean in table order. An empty table gives an empty list,
     * never null.
     */
    public List<CategoryInfoBean> getCategoryList(Context context) {
        open();
        List<CategoryInfoBean> list = new ArrayList<>();
        Cursor cursor = database.query("CategoryInfoBean", null, null, null,
                null, null, null);
        // moveToFirst returns false for an empty result, so the do-while loop runs only when there
        // is at least one row and reads each row exactly once.
        if (cursor.moveToFirst()) {
            do {
                CategoryInfoBean bean = new CategoryInfoBean();
                bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return list;
    }

    /**
     * Same pattern as getCategoryList, for the PayAwayBean table, mapping code and name.
     */
    public List<PayAwayBean> getPayAwayList(Context context) {
        open();
        List<PayAwayBean> list = new ArrayList<>();
        Cursor cursor = database.query("PayAwayBean", null, null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                PayAwayBean bean = new PayAwayBean();
                bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return list;
    }

    /*
    * 获取台位分类列表
    */
    public List<DeskCategoryBean> getDeskCategoryList() {
        // Unlike the other list readers, this returns null both when the table is empty and when
        // the query or a column read throws, so callers must check for null.
        open();
        List<DeskCategoryBean> list = new ArrayList<>();
        try {
            Cursor cursor = database.query("DeskCategoryBean", null, null, null,
                    null, null, null);
            // The early return still reaches the finally block, so the database is closed even on
            // this path.
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            do {
                DeskCategoryBean bean = new DeskCategoryBean();
                bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                list.add(bean);
            } while (cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            Logger.debug("getTableTags", "getTableTags-->" + e.toString());
            return null;
        } finally {
            close();
        }
        return list;
    }



    /**
     * Looks up one table by id with a bound argument. When no row matches, the bean is still
     * returned with all fields at their defaults, so callers check its id rather than null.
     */
    public TableInfoBean getTableInfo(Context context, String tab_id) {
        open();
        TableInfoBean bean = new TableInfoBean();
        Cursor cursor = database.query("TableInfoBean", null, "id=?", new String[]{tab_id},
                null, null, null);
        // Only the first matching row is read. If ids were duplicated, the other rows would be
        // ignored.
        if (cursor.moveToFirst()) {
            bean.setId(cursor.getString(cursor.getColumnIndex("id")));
            bean.setName(cursor.getString(cursor.getColumnIndex("name")));
            bean.setCapacity_max(cursor.getInt(cursor.getColumnIndex("capacity_max")));
            bean.setCapacity(cursor.getInt(cursor.getColumnIndex("capacity")));
            bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
            bean.setStatus_desc(cursor.getString(cursor.getColumnIndex("status_desc")));
            bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
            bean.setTag_id(cursor.getString(cursor.getColumnIndex("tag_id")));
            bean.setTag_name(cursor.getString(cursor.getColumnIndex("tag_name")));
            bean.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
        }
        cursor.close();
        close();
        return bean;
    }


    /*
        * 获取桌台列表
        */
    public List<TableInfoBean> getTableList(Context context, String sql, String[] bindArgs) {
        // The selection string and its bindArgs are passed straight to query, so each ? in sql
        // needs a matching entry in bindArgs. A null sql returns every row.
        open();
        List<TableInfoBean> list = new ArrayList<>();
        Cursor cursor = database.query("TableInfoBean", null, sql, bindArgs,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                TableInfoBean bean = new TableInfoBean();
                bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                bean.setAlias(cursor.getString(cursor.getColumnIndex("alias")));
                bean.setCapacity(cursor.getInt(cursor.getColumnIndex("capacity")));
                bean.setCapacity_max(cursor.getInt(cursor.getColumnIndex("capacity_max")));
                bean.setTag_id(cursor.getString(cursor.getColumnIndex("tag_id")));
                bean.setTag_name(cursor.getString(cursor.getColumnIndex("tag_name")));
                bean.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                bean.setStatus_desc(cursor.getString(cursor.getColumnIndex("status_desc")));
                list.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        close();
        return list;
    }

    /*
        * 获取菜品数据
        */
    public List<MealInfoBean> getMealList(Context context, String table, String sql) {
        // The selection is used as raw SQL with no bind arguments, so any values must already be
        // quoted inside it. A null selection reads the whole table.
        open();
        List<MealInfoBean> list = new ArrayList<>();
        Cursor cursor = database.query(table, null, sql, null,
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    MealInfoBean bean = new MealInfoBean();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    bean.setIs_takeout(cursor.getInt(cursor.getColumnIndex("is_takeout")));
                    bean.setIs_new(cursor.getInt(cursor.getColumnIndex("is_new")));
                    bean.setIs_hot(cursor.getInt(cursor.getColumnIndex("is_hot")));
                    // getColumnIndex returns -1 for an absent column. With the > 0 test,
                    // is_recommend is read only when the column exists at a positive index;
                    // otherwise the bean keeps its default.
                    int recommendIndex = cursor.getColumnIndex("is_recommend");
                    if(recommendIndex > 0){
                        bean.setIs_recommend(cursor.getInt(cursor.getColumnIndex("is_recommend")));
                    }
                    bean.setTag_id(cursor.getString(cursor.getColumnIndex("tag_id")));
                    bean.setHot_star(cursor.getInt(cursor.getColumnIndex("hot_star")));
                    bean.setB_img(cursor.getString(cursor.getColumnIndex("b_img")));
                    bean.setOriginal_price(cursor.getString(cursor.getColumnIndex("original_price")));
                    bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    bean.setG_img(cursor.getString(cursor.getColumnIndex("g_img")));
                    String imgList = cursor.getString(cursor.getColumnIndex("img_list"));
                    // A stored value such as "a.jpg,b.jpg" becomes the list [a.jpg, b.jpg]. A null
                    // or empty value leaves img_list unset rather than producing [""].
                    // Arrays.asList returns a fixed-size list, so callers cannot add to it.
                    if (imgList != null && !imgList.equals("")) {
                        bean.setImg_list(Arrays.asList(imgList.split(",")));
                    }
                    bean.setName_en(cursor.getString(cursor.getColumnIndex("name_en")));
                    bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    bean.setMeal_num(cursor.getInt(cursor.getColumnIndex("meal_num")));
                    bean.setGoods_type(cursor.getString(cursor.getColumnIndex("goods_type")));
                    bean.setIs_show(cursor.getString(cursor.getColumnIndex("is_show")));
                    bean.setSupport_taste(cursor.getString(cursor.getColumnIndex("support_taste")));
                    bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                    list.add(bean);
                } while (cursor.moveToNext());
            }

            // On an exception the rows read so far are still returned, and the cursor and the
            // database are still closed in finally.
        } catch (Exception e) {
            Log.e("getGoodList", "getGoodList为空");
        } finally {
            cursor.close();
            close();
        }
        return list;
    }

    /*
    * 获取菜品数据
    */
    public List<MealInfoBean> getMealListByType(Context context, String table, String type) {
        // Same row mapping as getMealList, but the filter is chosen from type instead of being
        // passed in.
        open();
        List<MealInfoBean> list = new ArrayList<>();
        String sql = null;
        // Only the exact string "外卖" narrows the query to rows with is_takeout=1; any other type
        // leaves the selection null and returns all rows. A null type throws before the database
        // is queried, leaving it open.
        if (type.equals("外卖")) {
            sql = "is_takeout=1";
        }
        Cursor cursor = database.query(table, null, sql, null,
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                do {
                    MealInfoBean bean = new MealInfoBean();
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    bean.setIs_takeout(cursor.getInt(cursor.getColumnIndex("is_takeout")));
                    bean.setIs_new(cursor.getInt(cursor.getColumnIndex("is_new")));
                    bean.setIs_hot(cursor.getInt(cursor.getColumnIndex("is_hot")));
                    int recommendIndex = cursor.getColumnIndex("is_recommend");
                    if(recommendIndex > 0){
                        bean.setIs_recommend(cursor.getInt(cursor.getColumnIndex("is_recommend")));
                    }
                    bean.setTag_id(cursor.getString(cursor.getColumnIndex("tag_id")));
                    bean.setHot_star(cursor.getInt(cursor.getColumnIndex("hot_star")));
                    bean.setB_img(cursor.getString(cursor.getColumnIndex("b_img")));
                    bean.setOriginal_price(cursor.getString(cursor.getColumnIndex("original_price")));
                    bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    bean.setG_img(cursor.getString(cursor.getColumnIndex("g_img")));
                    String imgList = cursor.getString(cursor.getColumnIndex("img_list"));
                    if (imgList != null && !imgList.equals("")) {
                        bean.setImg_list(Arrays.asList(imgList.split(",")));
                    }
                    bean.setName_en(cursor.getString(cursor.getColumnIndex("name_en")));
                    bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    bean.setMeal_num(cursor.getInt(cursor.getColumnIndex("meal_num")));
                    bean.setGoods_type(cursor.getString(cursor.getColumnIndex("goods_type")));
                    bean.setIs_show(cursor.getString(cursor.getColumnIndex("is_show")));
                    bean.setSupport_taste(cursor.getString(cursor.getColumnIndex("support_taste")));
                    bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                    list.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getGoodList", "getGoodList为空");
        } finally {
            cursor.close();
            close();
        }
        return list;
    }

    /*
    * 获取某一条菜品数据
    */
    public MealInfoBean getMealBySelection(Context context, String table, String sql) {
        // Reads the rows that match sql into a single bean. An empty result returns a bean with
        // default fields, not null.
        open();
        MealInfoBean bean = new MealInfoBean();
        Cursor cursor = database.query(table, null, sql, null,
                null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // The same bean is overwritten for each row, so with several matches the last
                // row's values are returned. Fields left unset on that row, such as img_list when
                // it is empty, may still hold values from an earlier row.
                do {
                    bean.setId(cursor.getString(cursor.getColumnIndex("id")));
                    bean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                    bean.setIs_takeout(cursor.getInt(cursor.getColumnIndex("is_takeout")));
                    bean.setIs_new(cursor.getInt(cursor.getColumnIndex("is_new")));
                    bean.setIs_hot(cursor.getInt(cursor.getColumnIndex("is_hot")));
                    int recommendIndex = cursor.getColumnIndex("is_recommend");
                    if(recommendIndex > 0){
                        bean.setIs_recommend(cursor.getInt(cursor.getColumnIndex("is_recommend")));
                    }
                    bean.setTag_id(cursor.getString(cursor.getColumnIndex("tag_id")));
                    bean.setHot_star(cursor.getInt(cursor.getColumnIndex("hot_star")));
                    bean.setB_img(cursor.getString(cursor.getColumnIndex("b_img")));
                    bean.setOriginal_price(cursor.getString(cursor.getColumnIndex("original_price")));
                    bean.setImg(cursor.getString(cursor.getColumnIndex("img")));
                    String imgList = cursor.getString(cursor.getColumnIndex("img_list"));
                    if (imgList != null && !imgList.equals("")) {
                        bean.setImg_list(Arrays.asList(imgList.split(",")));
                    }
                    bean.setG_img(cursor.getString(cursor.getColumnIndex("g_img")));
                    bean.setName_en(cursor.getString(cursor.getColumnIndex("name_en")));
                    bean.setPrice(cursor.getString(cursor.getColumnIndex("price")));
                    bean.setMeal_num(cursor.getInt(cursor.getColumnIndex("meal_num")));
                    bean.setGoods_type(cursor.getString(cursor.getColumnIndex("goods_type")));
                    bean.setIs_show(cursor.getString(cursor.getColumnIndex("is_show")));
                    bean.setSupport_taste(cursor.getString(cursor.getColumnIndex("support_taste")));
                    bean.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getGoodBySelection", "getGoodBySelection为空");
        } finally {
            cursor.close();
            close();
        }
        return bean;
    }


    /*
    * 保存table表格数据
    */
    public boolean saveTable(Context mContext, String tableName, List<ContentValues> list) {

        // Unlike insertAll, this commits only when every single insert reports a new row, so any
        // failed row rolls back the whole batch.
        try {
            open();
            database.beginTransaction();
            // Counts inserts that returned a row id greater than 0; a failed insert returns -1 and
            // is not counted.
            long len = 0;
            for (int i = 0; i < list.size(); i++) {
                if (insert(tableName, list.get(i)) > 0) {
                    len++;
                }
            }

            // Example: three rows with one failed insert give len 2, which does not equal 3, so
            // the batch is not marked successful and endTransaction rolls it back. An empty list
            // gives 0 == 0, so it commits nothing and returns true.
            if (len == list.size()) {
                database.setTransactionSuccessful();
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            Log.e("TableSave", "table" + tableName + "数据保存失败");
        } finally {
            // Runs after either return above, so the transaction is always ended and the database
            // closed. If open() or beginTransaction itself threw, endTransaction runs with no
            // active transaction.
            database.endTransaction();
            close();
        }

        // Reached only through the catch block, after an exception during the inserts.
        return false;
    }


}
