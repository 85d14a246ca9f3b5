/*
 * A Serializable snapshot of one order: merchant and table identity, status text, money amounts,
 * buyer details, the ordered meals grouped by a string key, the payment records, and the nested
 * contact and user objects. Every member is a plain getter and setter with no checks, and no
 * getter makes a copy. Amounts, status, buyer fields, branch and payment name start with non-null
 * defaults, while ids, names, times and the nested objects stay null until they are set.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OrderDetailInfoBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps old serialized copies readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String order_sn;
	private String merchant_id;	
	private String merchant_tel;
	private String merchant_code;
	private String merchant_name;	
	private String payment_time;	
	/**
	 * Amounts are text that defaults to "0.00", so an unset amount reads as "0.00" rather than
	 * null; any arithmetic needs parsing first.
	 */
	private String post_amount = "0.00";
	private String goods_amount = "0.00";
	private String amount = "0.00";
	private String real_amount = "0.00";	
	/**
	 * These default to the empty string, so callers can use them without a null check until a
	 * setter stores null.
	 */
	private String buyer_phone = "";
	private String status_desc = "";
	private String status = "";	
	/**
	 * Unlike the defaulted fields above, table_id and table_name are null until they are set.
	 */
	private String table_id;
	private String table_name;		
	private String buyer_remark = "";
	private String operator_type = "";
	private String payment_name="";
	private String create_time;
	/**
	 * The getter returns this map itself, so changes made through it change the bean; it is null
	 * until setOrderMealInfo is called.
	 */
	private Map<String,List<OrderMealInfoBean>> orderMealInfo;
	/**
	 * Java serialization needs every non-transient field to be Serializable, so VipUserInfoBean,
	 * Extm_InfoBean and the map and list contents must be Serializable too.
	 */
	private VipUserInfoBean user_info;
	private Extm_InfoBean extm_info; 
	/**
	 * A list of individual Payment_Info records, kept apart from the single payment_name string
	 * below.
	 */
	private List<Payment_Info> payment_info;
	private String branch = "";//分店
	private String table_capacity;
	private String buyer_usercode;
	
	/**
	 * The order type and confirmation fields have no defaults and are stored exactly as given.
	 */
	private String order_type;
	private String confirm_status;
	private String confirm_status_desc;//确认描述
	/**
	 * The two _pre table fields sit alongside table_name and table_id, with no default and no link
	 * between them in this class.
	 */
	private String table_code_pre;
	private String table_name_pre;
	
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
	public String getConfirm_status_desc() {
		return confirm_status_desc;
	}
	public void setConfirm_status_desc(String confirm_status_desc) {
		this.confirm_status_desc = confirm_status_desc;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getMerchant_id() {
		return merchant_id;
	}
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	public String getMerchant_code() {
		return merchant_code;
	}
	public void setMerchant_code(String merchant_code) {
		this.merchant_code = merchant_code;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getMerchant_tel() {
		return merchant_tel;
	}
	public void setMerchant_tel(String merchant_tel) {
		this.merchant_tel = merchant_tel;
	}	
	public String getPayment_time() {
		return payment_time;
	}
	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}
	public String getPost_amount() {
		return post_amount;
	}
	public void setPost_amount(String post_amount) {
		this.post_amount = post_amount;
	}
	public String getGoods_amount() {
		return goods_amount;
	}
	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	public String getAmount() {
		return amount;
	}
	/**
	 * Any string is accepted, null included, and it replaces the "0.00" default.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getReal_amount() {
		return real_amount;
	}
	public void setReal_amount(String real_amount) {
		this.real_amount = real_amount;
	}
	public String getBuyer_phone() {
		return buyer_phone;
	}
	public void setBuyer_phone(String buyer_phone) {
		this.buyer_phone = buyer_phone;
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
	public String getBuyer_remark() {
		return buyer_remark;
	}
	public void setBuyer_remark(String buyer_remark) {
		this.buyer_remark = buyer_remark;
	}
	public String getOperator_type() {
		return operator_type;
	}
	public void setOperator_type(String operator_type) {
		this.operator_type = operator_type;
	}
	public Extm_InfoBean getExtm_info() {
		return extm_info;
	}
	public void setExtm_info(Extm_InfoBean extm_info) {
		this.extm_info = extm_info;
	}
	public Map<String, List<OrderMealInfoBean>> getOrderMealInfo() {
		return orderMealInfo;
	}
	public void setOrderMealInfo(Map<String, List<OrderMealInfoBean>> orderMealInfo) {
		this.orderMealInfo = orderMealInfo;
	}
	public VipUserInfoBean getUser_info() {
		return user_info;
	}
	public void setUser_info(VipUserInfoBean user_info) {
		this.user_info = user_info;
	}
	public List<Payment_Info> getPayment_info() {
		// This returns null until setPayment_info is called; it does not fall back to an empty
		// list.
		return payment_info;
	}
	public void setPayment_info(List<Payment_Info> payment_info) {
		this.payment_info = payment_info;
	}
	public String getPayment_name() {
		return payment_name;
	}
	public void setPayment_name(String payment_name) {
		this.payment_name = payment_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getBranch() {
		return branch;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public String getTable_capacity() {
		return table_capacity;
	}
	public void setTable_capacity(String table_capacity) {
		this.table_capacity = table_capacity;
	}
	public String getBuyer_usercode() {
		return buyer_usercode;
	}
	public void setBuyer_usercode(String buyer_usercode) {
		this.buyer_usercode = buyer_usercode;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}	
}
