/*
 * Copies the fields of parsed table and meal beans into ContentValues rows, one row per bean and
 * in list order, ready for the caller to insert into the local tables. Both meal converters go
 * through toMealValue, so both kinds of meal row carry the same columns; the recommended variant
 * only adds is_recommend. Nothing is written to the database here.
 */
package com.sellatec.smartorder.paid.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns parsed beans into rows for the local tables (columns as in DataBaseHelper).
 */
public class BeanConverter {

    /** Rows of TableInfoBean. */
    public static List<ContentValues> toTableValues(List<TableInfoBean> tables) {
        // An empty input list gives an empty list, not null.
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (int i = 0; i < tables.size(); i++) {
            TableInfoBean table = tables.get(i);
            ContentValues values = new ContentValues();
            values.put("id", table.getId());
            values.put("name", table.getName());
            values.put("code", table.getCode());
            values.put("alias", table.getAlias());
            values.put("capacity", table.getCapacity());
            values.put("capacity_max", table.getCapacity_max());
            values.put("tag_id", table.getTag_id());
            values.put("tag_name", table.getTag_name());
            values.put("status", table.getStatus());
            values.put("status_desc", table.getStatus_desc());
            list.add(values);
        }
        return list;
    }

    /** Rows of MealInfoBean and NewMealInfoBean. */
    public static List<ContentValues> toMealValues(List<MealInfoBean> meals) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (int i = 0; i < meals.size(); i++) {
            // Rows from here carry no is_recommend column; only toRecommendedMealValues adds it.
            list.add(toMealValue(meals.get(i)));
        }
        return list;
    }

    /** Rows of RecommendMealInfoBean: the meal columns, marked as recommended. */
    public static List<ContentValues> toRecommendedMealValues(List<MealInfoBean> meals) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        for (int i = 0; i < meals.size(); i++) {
            ContentValues values = toMealValue(meals.get(i));
            // It is set after toMealValue, so this flag is the only difference from a plain meal
            // row.
            values.put("is_recommend", 1);
            list.add(values);
        }
        return list;
    }

    /**
     * ContentValues keys become column names on insert, so every key here must match a column of
     * the meal tables.
     */
    private static ContentValues toMealValue(MealInfoBean meal) {
        ContentValues values = new ContentValues();
        values.put("id", meal.getId());
        values.put("name", meal.getName());
        values.put("meal_num", meal.getMeal_num());
        values.put("code", meal.getCode());
        values.put("is_takeout", meal.getIs_takeout());
        values.put("is_new", meal.getIs_new());
        values.put("b_img", meal.getB_img());
        values.put("g_img", meal.getG_img());
        values.put("img", meal.getImg());
        values.put("is_hot", meal.getIs_hot());
        values.put("hot_star", meal.getHot_star());
        values.put("price", meal.getPrice());
        values.put("original_price", meal.getOriginal_price());
        values.put("name_en", meal.getName_en());
        values.put("tag_id", meal.getTag_id());
        // Read back by splitting on ",".
        if (meal.getImg_list() != null) {
            values.put("img_list", TextUtils.join(",", meal.getImg_list()));
        }
        values.put("goods_no", meal.getGoods_no());
        values.put("find_code", meal.getFind_code());
        values.put("goods_type", meal.getGoods_type());
        values.put("is_show", meal.getIs_show());
        values.put("support_taste", meal.getSupport_taste());
        values.put("desc", meal.getDesc());
        return values;
    }
}
