/*
 * Holds one dining table for lists and pickers: capacity and capacity_max are ints that default to
 * 0 when the data never sets them, while ids, names and status codes are strings. The public
 * fields and their getters and setters reach the same storage, so a direct write is seen by the
 * getter too.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 桌台信息
 */
public class TableInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String name;
	private String alias;
	/**
	 * capacity, capacity_max, status and operator_type are public: DeskAreaAdapter reads them
	 * directly.
	 */
	public int capacity;
	/**
	 * Both capacities default to 0; nothing here keeps capacity within capacity_max.
	 */
	public int capacity_max;
	private String tag_id;
	private String tag_name;
	public String status;
	private String status_desc;
	/**
	 * operator_type is a public field but its description operator_type_desc is not, and the two
	 * are set independently.
	 */
	public String operator_type;
	private String operator_type_desc;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public int getCapacity() {
		return capacity;
	}
	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}
	public int getCapacity_max() {
		return capacity_max;
	}
	public void setCapacity_max(int capacity_max) {
		this.capacity_max = capacity_max;
	}
	public String getTag_id() {
		return tag_id;
	}
	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}
	public String getTag_name() {
		return tag_name;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus_desc() {
		return status_desc;
	}
	public void setStatus_desc(String status_desc) {
		this.status_desc = status_desc;
	}
	public String getOperator_type() {
		return operator_type;
	}
	public void setOperator_type(String operator_type) {
		this.operator_type = operator_type;
	}
	public String getOperator_type_desc() {
		return operator_type_desc;
	}
	public void setOperator_type_desc(String operator_type_desc) {
		this.operator_type_desc = operator_type_desc;
	}
	/** The table pickers (ArrayAdapter rows) show the table's name. */
	@Override
	public String toString() {
		// Returns null when no name was set.
		return name;
	}
}
