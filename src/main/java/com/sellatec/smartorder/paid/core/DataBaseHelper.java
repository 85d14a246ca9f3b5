/*
 * Opens the local SmartOrder_Paid.db through SQLiteOpenHelper and defines its eight tables. On a
 * new database onCreate runs each create statement in list order. When the stored version is lower
 * than databaseVersion, onUpgrade drops all eight tables and calls onCreate, so every row stored
 * before the upgrade is lost. The statement lists are public static, so other code can also call
 * them.
 */
package com.sellatec.smartorder.paid.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper{
	/**
	 * The name is read in the constructor, so changing it afterwards leaves any existing helper on
	 * the old file.
	 */
	public static String databaseName = "SmartOrder_Paid.db";
	/**
	 * This value is read only when a helper is constructed. A schema change reaches installed
	 * databases only when this number rises above the stored version, which makes SQLiteOpenHelper
	 * call onUpgrade, which drops every table and builds them again empty.
	 */
	public static int databaseVersion = 1;
	
	/**
	 * The constructor does not open the file; SQLiteOpenHelper opens it, and runs onCreate or
	 * onUpgrade, on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DataBaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper wraps this callback in a transaction, so one failing statement rolls
		// back every table created before it.
		List<String> sqls = DataBaseHelper.createTableStatements();
		for(int i=0;i<sqls.size();i++){
			db.execSQL(sqls.get(i));
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS lets each drop succeed even for a table that was never created, for example on
		// an upgrade from 1 to 2.
		List<String> dropTableSqls = DataBaseHelper.dropTableStatements();
		for(int i=0;i<dropTableSqls.size();i++){
			db.execSQL(dropTableSqls.get(i));
		}
		// Recreating from the same list means both lists must name the same tables; a table added
		// only to the create list would already exist on the next upgrade, and its create
		// statement would then fail.
		onCreate(db);
	}
	
	public static List<String> createTableStatements(){
		List<String> array = new ArrayList<String>();
		// There is no primary key or unique constraint, so the same key can be stored more than
		// once.
		array.add("create table Flags(key varchar(64) not null,value varchar(64) not null)");
		// SQLite treats declared types such as varchar(32) only as type affinity and does not
		// enforce their lengths.
		array.add("create table MealInfoBean(id varchar(32) not null,name varchar(32) not null,meal_num int,code varchar(32) not null,is_takeout int,is_new int,b_img nvachar(64) null,g_img nvarchar(64) null,img nvarchar(64) null,is_hot int,hot_star int,price varchar(32) null,original_price varchar(32) null,name_en varchar(32) null,tag_id varchar(32) not null,img_list nvarchar(64) null,goods_no nvarchar(32),find_code nvarchar(32),goods_type varchar not null,is_show varchar not null,support_taste varchar not null,desc nvarchar(64) null )");
		array.add("create table CategoryInfoBean(id varchar(32) not null,name varchar(32) not null)");
		array.add("create table DeskCategoryBean(id varchar(32) not null,name varchar(32) not null)");
		array.add("create table TableInfoBean(id varchar(32) not null,name varchar(32) not null,code varchar(32) not null,alias varchar(32) null,capacity int,capacity_max int,tag_id varchar(32) not null,tag_name nvarchar(32) not null,status vachar(32) null,status_desc varchar(32) null)");
		array.add("create table PayAwayBean(name varchar(32) not null,code varchar(32) not null)");
		// RecommendMealInfoBean has the same columns as MealInfoBean plus is_recommend, and its
		// is_show column allows null.
		array.add("create table RecommendMealInfoBean(id varchar(32) not null,name varchar(32) not null,meal_num int,code varchar(32) not null,is_takeout int,is_new int,b_img nvachar(64) null,g_img nvarchar(64) null,img nvarchar(64) null,is_hot int,is_recommend int,hot_star int,price varchar(32) null,original_price varchar(32) null,name_en varchar(32) null,tag_id varchar(32) not null,img_list nvarchar(64) null,goods_no nvarchar(32),find_code nvarchar(32),goods_type varchar not null,is_show varchar null,support_taste varchar not null,desc nvarchar(64) null )");
		// NewMealInfoBean matches MealInfoBean except that its is_show column allows null.
		array.add("create table NewMealInfoBean(id varchar(32) not null,name varchar(32) not null,meal_num int,code varchar(32) not null,is_takeout int,is_new int,b_img nvachar(64) null,g_img nvarchar(64) null,img nvarchar(64) null,is_hot int,hot_star int,price varchar(32) null,original_price varchar(32) null,name_en varchar(32) null,tag_id varchar(32) not null,img_list nvarchar(64) null,goods_no nvarchar(32),find_code nvarchar(32),goods_type varchar not null,is_show varchar null,support_taste varchar not null,desc nvarchar(64) null )");
		return array;
	}
	
	public static List<String> dropTableStatements(){
		List<String> array = new ArrayList<String>();
		array.add("drop table IF EXISTS DeskCategoryBean");
		array.add("drop table IF EXISTS CategoryInfoBean");
		array.add("drop table IF EXISTS TableInfoBean");
		array.add("drop table IF EXISTS Flags");
		array.add("drop table IF EXISTS MealInfoBean");
		array.add("drop table IF EXISTS PayAwayBean");
		array.add("drop table IF EXISTS RecommendMealInfoBean");
		array.add("drop table IF EXISTS NewMealInfoBean");
		return array;
	}
}
