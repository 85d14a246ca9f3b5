/*
 * Holds one reservation as unparsed strings: reserve_time, create_at and capacity keep whatever
 * text was set, so date or number handling belongs to the code that reads them. The table is
 * stored twice, as table_id and table_name, and nothing keeps the two in step.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 预约信息
 */
public class ReserveInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String reserve_id;
	private String name;
	private String reserve_time;
	private String phone;
	/**
	 * Kept as a String, unlike the int capacity of TableInfoBean, so comparing the two needs a
	 * parse.
	 */
	private String capacity;
	private String table_id;
	private String table_name;
	/**
	 * status and status_desc are set separately; a new status does not update its description.
	 */
	private String status_desc;
	private String status;
	private String create_at;
	public String getReserve_id() {
		return reserve_id;
	}
	public void setReserve_id(String reserve_id) {
		this.reserve_id = reserve_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getReserve_time() {
		return reserve_time;
	}
	public void setReserve_time(String reserve_time) {
		this.reserve_time = reserve_time;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCapacity() {
		return capacity;
	}
	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	public String getTable_id() {
		return table_id;
	}
	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}
	public String getTable_name() {
		return table_name;
	}
	public void setTable_name(String table_name) {
		this.table_name = table_name;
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
	public String getCreate_at() {
		return create_at;
	}
	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}
}
