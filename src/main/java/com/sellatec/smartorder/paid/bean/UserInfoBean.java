/*
 * Holds the logged-in user's account and merchant details as strings, including sessionid, exactly
 * as set and without checks. Nothing here persists or refreshes the values; whatever holds the
 * instance decides how long the session id stays in use, and every field is null until its setter
 * runs.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfoBean implements Serializable {
	/**
	 * Fixed version id: serialized copies keep loading after compatible field additions, but
	 * changing a field's type makes older copies unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String username;
	private String first_name;
	private String usercode;
	private String last_login;
	/**
	 * Stored as given; no format or expiry is checked here.
	 */
	private String sessionid;
	private String merchant_id;
	private String merchant_name;
	private String branch;
	private String img;
	/**
	 * is_takeout is a string flag; its accepted values are not enforced here.
	 */
	private String is_takeout;
	private String taste;
	/**
	 * image_home and image_nav hold strings only; nothing here loads or validates them as images.
	 */
	private String image_home;
	private String image_nav;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getFirst_name() {
		return first_name;
	}
	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public String getLast_login() {
		return last_login;
	}
	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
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
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getIs_takeout() {
		return is_takeout;
	}
	public void setIs_takeout(String is_takeout) {
		this.is_takeout = is_takeout;
	}
	public String getTaste() {
		return taste;
	}
	public void setTaste(String taste) {
		this.taste = taste;
	}
	public String getImage_home() {
		return image_home;
	}
	public void setImage_home(String image_home) {
		this.image_home = image_home;
	}
	public String getImage_nav() {
		return image_nav;
	}
	public void setImage_nav(String image_nav) {
		this.image_nav = image_nav;
	}
}
