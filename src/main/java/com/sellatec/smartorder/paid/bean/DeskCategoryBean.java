/*
 * Holds a table-area id and name, with a no-arg constructor and one that sets both; it has the
 * same shape as CategoryInfoBean.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 桌台区域分类
 */
public class DeskCategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * Leaves id and name null until the setters run.
	 */
	public DeskCategoryBean() {
	}
	/**
	 * For the extra entries the screens put in front of the stored ones, e.g. ("", "全部").
	 */
	public DeskCategoryBean(String id, String name) {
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
