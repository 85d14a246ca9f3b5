/*
 * Holds one order-list entry as eighteen plain string properties, with no checks or conversion.
 * Even the amount, the status codes and the creation time are strings, so callers compare and
 * parse them themselves. All fields stay null until a setter runs.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 订单列表项
 */
public class OrderInfoBean implements Serializable {
	/**
	 * Fixed at 1 so serialized entries stay readable after compatible additions; renaming or
	 * retyping a field loses its value.
	 */
	private static final long serialVersionUID = 1L;
	private String order_sn;
	private String order_type;
	private String operator_type;
	private String merchant_id;
	private String merchant_name;
	private String branch;
	/**
	 * amount is a string, so sums or comparisons need parsing first. For example, "12.50" compared
	 * as text sorts before "9.00".
	 */
	private String amount;
	private String buyer_remark;
	/**
	 * status and status_desc are set independently; nothing here keeps the text in line with the
	 * code.
	 */
	private String status;
	private String status_desc;
	private String create_time;
	/**
	 * table_code and table_name have _pre counterparts further down; each pair is separate state,
	 * set through its own setters.
	 */
	private String table_code;
	private String table_name;
	private String buyer_name;
	private String buyer_phone;
	private String table_code_pre;
	private String table_name_pre;
	/**
	 * confirm_status is another string code next to status, with its own setter and no link to it.
	 */
	private String confirm_status;
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOperator_type() {
		return operator_type;
	}
	public void setOperator_type(String operator_type) {
		this.operator_type = operator_type;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getBranch() {
		return branch;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getBuyer_remark() {
		return buyer_remark;
	}
	public void setBuyer_remark(String buyer_remark) {
		this.buyer_remark = buyer_remark;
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
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getTable_code() {
		return table_code;
	}
	public void setTable_code(String table_code) {
		this.table_code = table_code;
	}
	public String getTable_name() {
		return table_name;
	}
	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}
	public String getBuyer_name() {
		return buyer_name;
	}
	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}
	public String getBuyer_phone() {
		return buyer_phone;
	}
	public void setBuyer_phone(String buyer_phone) {
		this.buyer_phone = buyer_phone;
	}
	public String getTable_code_pre() {
		return table_code_pre;
	}
	public void setTable_code_pre(String table_code_pre) {
		this.table_code_pre = table_code_pre;
	}
	public String getTable_name_pre() {
		return table_name_pre;
	}
	public void setTable_name_pre(String table_name_pre) {
		this.table_name_pre = table_name_pre;
	}
	public String getConfirm_status() {
		return confirm_status;
	}
	public void setConfirm_status(String confirm_status) {
		this.confirm_status = confirm_status;
	}
}
