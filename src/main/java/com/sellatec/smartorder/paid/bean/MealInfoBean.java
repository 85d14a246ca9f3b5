/*
 * Holds one dish as plain properties with no checks. It has its catalogue fields and the cart
 * fields that the ordering screens change: meal_num, status, tastes and the set-meal choices.
 * AddClickListener and CutClickListener raise and lower meal_num on the entries of
 * MenuMealAct.orderMeals in place, and MealTasteListener branches on goods_type. Reference fields
 * start null and int fields start 0, except status.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 菜品信息
 */
public class MealInfoBean implements Serializable {
	/**
	 * Fixed at 1, so serialized dishes stay readable across compatible field additions; a renamed
	 * or retyped field does not carry over.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * price and original_price are strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String price;
	private String desc;
	private String code;
	private String name_en;
	private int hot_star;
	private String original_price;
	/**
	 * The flags is_takeout, is_new, is_hot and is_recommend are ints, but is_show is a string, so
	 * each must be compared in its own type.
	 */
	private int is_takeout;
	private int is_new;
	private int is_hot;
	private String img;
	/**
	 * The list is stored and returned as the same object, so a caller that changes it changes this
	 * bean.
	 */
	private List<String> img_list;
	private String b_img;
	private String g_img;
	private String tag_id;
	/**
	 * Holds the cart count, 0 in a new bean. CutClickListener removes the entry instead of storing
	 * 0, and AddClickListener adds one with no upper bound.
	 */
	private int meal_num;
	private String meal_unit;
	private String meal_category;
	private String goods_no;
	/**
	 * Compared as a string; the value "2" sends the dish through the collocation fetch in
	 * MealTasteListener.
	 */
	private String goods_type;
	private String find_code;
	private String is_show;
	private String support_taste;
	private int is_recommend;
	/**
	 * Serving status of a cart line: 1 即起, 2 叫起. Starts at 1, the same as OrderMakeDetailAct's
	 * orderStatusFlag, so a new line shows the status the order is sent with.
	 */
	private int status = 1;
	private String tastes;
	/**
	 * The set-meal choices made in ShowCollocationDetailDialog (goods_type "2").
	 */
	private List<CollocationBean> mCollocationBeans;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName_en() {
		return name_en;
	}
	public void setName_en(String name_en) {
		this.name_en = name_en;
	}
	public int getHot_star() {
		return hot_star;
	}
	public void setHot_star(int hot_star) {
		this.hot_star = hot_star;
	}
	public String getOriginal_price() {
		return original_price;
	}
	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}
	public int getIs_takeout() {
		return is_takeout;
	}
	public void setIs_takeout(int is_takeout) {
		this.is_takeout = is_takeout;
	}
	public int getIs_new() {
		return is_new;
	}
	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}
	public int getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public List<String> getImg_list() {
		return img_list;
	}
	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}
	public String getB_img() {
		return b_img;
	}
	public void setB_img(String b_img) {
		this.b_img = b_img;
	}
	public String getG_img() {
		return g_img;
	}
	public void setG_img(String g_img) {
		this.g_img = g_img;
	}
	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public int getMeal_num() {
		return meal_num;
	}
	public void setMeal_num(int meal_num) {
		this.meal_num = meal_num;
	}
	public String getMeal_unit() {
		return meal_unit;
	}
	public void setMeal_unit(String meal_unit) {
		this.meal_unit = meal_unit;
	}
	public String getMeal_category() {
		return meal_category;
	}
	public void setMeal_category(String meal_category) {
		this.meal_category = meal_category;
	}
	public String getGoods_no() {
		return goods_no;
	}
	public void setGoods_no(String goods_no) {
		this.goods_no = goods_no;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getFind_code() {
		return find_code;
	}
	public void setFind_code(String find_code) {
		this.find_code = find_code;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	public String getSupport_taste() {
		return support_taste;
	}
	public void setSupport_taste(String support_taste) {
		this.support_taste = support_taste;
	}
	public int getIs_recommend() {
		return is_recommend;
	}
	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTastes() {
		return tastes;
	}
	public void setTastes(String tastes) {
		this.tastes = tastes;
	}
	/**
	 * The getter keeps the field's m prefix in its name, getmCollocationBeans, and returns the
	 * list as stored.
	 */
	public List<CollocationBean> getmCollocationBeans() {
		return mCollocationBeans;
	}
	public void setmCollocationBeans(List<CollocationBean> mCollocationBeans) {
		this.mCollocationBeans = mCollocationBeans;
	}
}
