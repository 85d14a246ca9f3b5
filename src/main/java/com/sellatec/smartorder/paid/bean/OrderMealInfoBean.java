/*
 * Holds one ordered dish as plain serializable state: every value, including price, discount_price
 * and quantity, is a String, so any arithmetic needs the caller to parse it and to handle null or
 * non-numeric text. The class adds no checks or defaults, and each getter returns exactly what its
 * setter last stored, or null if it was never set.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中的菜品
 */
public class OrderMealInfoBean implements Serializable {
	/**
	 * Fixed so the serialized form does not depend on the compiler-computed class hash; old
	 * streams stay readable only within Java's compatible-change rules.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String price;
	private String name;
	private String img;
	private String status_desc;
	private String status;
	/**
	 * Flag fields such as is_discount and is_finalprice are kept as raw strings; nothing here
	 * decides which price applies.
	 */
	private String is_discount;
	private String discount_price;
	private String quantity;
	private String is_finalprice;
	private String taste;
	private String order_goods_type;
	private String goods_type;
	private String rec_id;
	/**
	 * Starts null, not empty; serializing the bean also serializes this list, so the list and its
	 * elements must be serializable.
	 */
	private List<MealCollocationBean> mealCollocationBeans;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getStatus_desc() {
		return status_desc;
	}
	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getIs_discount() {
		return is_discount;
	}
	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}
	public String getDiscount_price() {
		return discount_price;
	}
	public void setDiscount_price(String discount_price) {
		this.discount_price = discount_price;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getIs_finalprice() {
		return is_finalprice;
	}
	public void setIs_finalprice(String is_finalprice) {
		this.is_finalprice = is_finalprice;
	}
	public String getTaste() {
		return taste;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public String getOrder_goods_type() {
		return order_goods_type;
	}
	public void setOrder_goods_type(String order_goods_type) {
		this.order_goods_type = order_goods_type;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getRec_id() {
		return rec_id;
	}
	public void setRec_id(String rec_id) {
		this.rec_id = rec_id;
	}
	public List<MealCollocationBean> getMealCollocationBeans() {
		return mealCollocationBeans;
	}
	public void setMealCollocationBeans(List<MealCollocationBean> mealCollocationBeans) {
		this.mealCollocationBeans = mealCollocationBeans;
	}
}
