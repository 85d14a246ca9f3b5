/*
 * Holds a member's profile as strings, including discount and level, with no parsing, ranges or
 * validation; level and level_desc are set independently and can disagree.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;

/**
 * 会员信息
 */
public class VipUserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * No equals or hashCode uses usercode, so two beans with the same usercode are distinct
	 * objects to collections.
	 */
	private String usercode;
	private String email;
	private String username;
	private String avatar;
	/**
	 * A String, so any arithmetic with it needs a parse and a plan for null or non-numeric text.
	 */
	private String discount;
	private String level;
	private String level_desc;
	/**
	 * phone and email are stored as given, with no format check.
	 */
	private String phone;
	private String nickname;
	public String getUsercode() {
		return usercode;
	}
	public void setUsercode(String usercode) {
		this.usercode = usercode;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getLevel_desc() {
		return level_desc;
	}
	public void setLevel_desc(String level_desc) {
		this.level_desc = level_desc;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
