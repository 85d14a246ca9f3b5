/*
 * Holds one province's id and name as strings exactly as set, with no parsing or checks; both stay
 * null until their setters run.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 省份
 */
public class ProvinceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String province_id;
	private String province_name;
	public String getProvince_id() {
		return province_id;
	}
	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	public String getProvince_name() {
		return province_name;
	}
	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}
}
