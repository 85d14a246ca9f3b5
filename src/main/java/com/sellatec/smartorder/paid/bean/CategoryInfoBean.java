/*
 * Holds a category id and name, with a no-arg constructor and one that sets both fields.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 商品分类
 */
public class CategoryInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Leaves both fields null until the setters run.
	 */
	public CategoryInfoBean() {
	}
	/**
	 * For the extra entries the screens put in front of the stored ones, e.g. ("", "主厨推荐").
	 */
	public CategoryInfoBean(String id, String name) {
		this.id = id;
		this.name = name;
	}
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
}
