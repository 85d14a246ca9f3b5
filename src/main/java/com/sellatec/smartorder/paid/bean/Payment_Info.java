/*
 * A Serializable record of a single payment within an order: code, name, description, source code,
 * creation time, amount and operator. All fields are strings with no defaults, checks or parsing,
 * and the getters and setters store and return them unchanged. OrderDetailInfoBean carries a list
 * of these, so the class must stay Serializable for that list to serialize.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 支付信息Payment_Info
 */
public class Payment_Info implements Serializable {
	private static final long serialVersionUID = 1L;
	private String payment_code;
	private String payment_name;
	private String payment_desc;
	private String source_code;
	/**
	 * The creation time is kept as raw text; nothing here parses or orders it.
	 */
	private String created_at;	
	/**
	 * Unlike the amounts in OrderDetailInfoBean, this one has no "0.00" default and is null until
	 * set.
	 */
	private String payment_amount;	
	private String operator;	
	
	public String getPayment_code() {
		return payment_code;
	}
	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}
	public String getPayment_name() {
		return payment_name;
	}
	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}
	public String getCreated_at() {
		return created_at;
	}
	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}
	public String getPayment_amount() {
		return payment_amount;
	}
	public void setPayment_amount(String payment_amount) {
		this.payment_amount = payment_amount;
	}
	public String getPayment_desc() {
		return payment_desc;
	}
	public void setPayment_desc(String payment_desc) {
		this.payment_desc = payment_desc;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getSource_code() {
		return source_code;
	}
	public void setSource_code(String source_code) {
		this.source_code = source_code;
	}
}
