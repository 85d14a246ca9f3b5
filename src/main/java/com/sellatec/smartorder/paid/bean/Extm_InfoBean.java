/*
 * A Serializable holder for the extra contact details on an order: phone, address, contact name,
 * invoice info and content, an invoiced flag, and a signature image string. Each value is a plain
 * string with a getter and setter, and nothing is checked or converted. OrderDetailInfoBean keeps
 * one of these as extm_info, so this class must stay Serializable for that bean to serialize.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 外卖信息表
 */
public class Extm_InfoBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	private String link_tel;
	private String address;
	private String invoice_info;
	private String invoice_content;	
	/**
	 * The flag is kept as text; no code here interprets its value.
	 */
	private String is_invoiced;	
	private String sign_image;	
	private String contact;
	public String getLink_tel() {
		return link_tel;
	}
	public void setLink_tel(String link_tel) {
		this.link_tel = link_tel;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getInvoice_info() {
		return invoice_info;
	}
	public void setInvoice_info(String invoice_info) {
		this.invoice_info = invoice_info;
	}
	public String getInvoice_content() {
		return invoice_content;
	}
	public void setInvoice_content(String invoice_content) {
		this.invoice_content = invoice_content;
	}
	public String getIs_invoiced() {
		return is_invoiced;
	}
	public void setIs_invoiced(String is_invoiced) {
		this.is_invoiced = is_invoiced;
	}
	
	public String getSign_image() {
		return sign_image;
	}
	public void setSign_image(String sign_image) {
		this.sign_image = sign_image;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
}
