/*
 * Holds one merchant taking part in an activity, as seven plain string properties;
 * ActivityInfoBean keeps a list of these in merchanList.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 活动参与商户
 */
public class MerchantInfoBean implements Serializable {
	/**
	 * Fixed at 1 so serialized forms survive compatible changes. The class must stay Serializable
	 * because ActivityInfoBean, also Serializable, holds a list of these.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String activity_desc;
	private String img;
	private String address;
	/**
	 * link_tel is stored as text; no format is checked.
	 */
	private String link_tel;
	private String merchant_desc;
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
	public String getActivity_desc() {
		return activity_desc;
	}
	public void setActivity_desc(String activity_desc) {
		this.activity_desc = activity_desc;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLink_tel() {
		return link_tel;
	}
	public void setLink_tel(String link_tel) {
		this.link_tel = link_tel;
	}
	public String getMerchant_desc() {
		return merchant_desc;
	}
	public void setMerchant_desc(String merchant_desc) {
		this.merchant_desc = merchant_desc;
	}
}
