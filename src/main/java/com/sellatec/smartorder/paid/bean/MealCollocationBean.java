/*
 * Holds one dish inside a set-meal collocation as plain properties, with no checks between them.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 套餐搭配中的单个菜品
 */
public class MealCollocationBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String b_img;
	private String img;
	/**
	 * quantity is a string while num is an int; the two are separate fields, and nothing here
	 * keeps them in step.
	 */
	private String quantity;
	private String support_taste;
	private String remark;
	/**
	 * num starts at 0 for a new bean.
	 */
	private int num;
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
	public String getB_img() {
		return b_img;
	}
	public void setB_img(String b_img) {
		this.b_img = b_img;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getSupport_taste() {
		return support_taste;
	}
	public void setSupport_taste(String support_taste) {
		this.support_taste = support_taste;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
}
