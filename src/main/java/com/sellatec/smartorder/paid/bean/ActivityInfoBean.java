/*
 * Holds one activity record: text fields, an image, a list of image paths and the taking-part
 * merchants. Every property is a plain getter and setter pair with no checks or copying. The lists
 * are therefore shared with whoever set them, and they stay null until set.
 */
package com.sellatec.smartorder.paid.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 活动信息
 */
public class ActivityInfoBean implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable after compatible field changes; renaming or
	 * retyping a field still breaks that.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String title;
	/**
	 * begin_time and finish_time are kept as strings; no parsing happens here.
	 */
	private String begin_time;
	private String finish_time;
	private String img;
	private String content;
	private List<String> img_list;
	private List<MerchantInfoBean> merchanList;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}
	public String getFinish_time() {
		return finish_time;
	}
	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public List<String> getImg_list() {
		return img_list;
	}
	public void setImg_list(List<String> img_list) {
		this.img_list = img_list;
	}
	public List<MerchantInfoBean> getMerchanList() {
		return merchanList;
	}
	public void setMerchanList(List<MerchantInfoBean> merchanList) {
		this.merchanList = merchanList;
	}
}
