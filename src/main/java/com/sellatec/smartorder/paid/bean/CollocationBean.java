/*
 * A Parcelable holder for one group of add-on choices: a tag name, how many items may be chosen,
 * duplicate and required flags held as strings, and a list of MealCollocationBean details.
 * writeToParcel writes goods_id, tag_name, is_duplicate, is_required, choose_num and then detail,
 * and CollocationBeanCreator reads them back in exactly that order, so the two must change
 * together.
 */
package com.sellatec.smartorder.paid.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CollocationBean implements Parcelable{
	private static final long serialVersionUID = 1L;	
	/**
	 * goods_id has no getter or setter; only CollocationBeanCreator assigns it, through package
	 * access.
	 */
	String goods_id;
	String tag_name;
	int choose_num;
	String is_duplicate;
	String is_required;//是否必选
	
	List<MealCollocationBean> detail;
	
	public String getTag_name() {
		return tag_name;
	}
	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}
	public String getIs_required() {
		return is_required;
	}
	public void setIs_required(String is_required) {
		this.is_required = is_required;
	}
	public int getChoose_num() {
		return choose_num;
	}
	public void setChoose_num(int choose_num) {
		this.choose_num = choose_num;
	}
	
	public String getIs_duplicate() {
		return is_duplicate;
	}
	public void setIs_duplicate(String is_duplicate) {
		this.is_duplicate = is_duplicate;
	}
	public List<MealCollocationBean> getDetail() {
		return detail;
	}
	public void setDetail(List<MealCollocationBean> detail) {
		this.detail = detail;
	}
	
	 @Override
	    public int describeContents() {
	        return 0;
	    }

	    @Override
	    public void writeToParcel(Parcel out, int wtf) {
	        out.writeString(goods_id);
	        out.writeString(tag_name);
	        out.writeString(is_duplicate);
	        out.writeString(is_required);
	        out.writeInt(choose_num);
	        // writeList writes each element with Parcel.writeValue, so every MealCollocationBean
	        // must be a type that Parcel can write.
	        out.writeList(detail);
	       
	    }
	    /**
	     * Android finds this field by the name CREATOR when rebuilding a bean from a Parcel.
	     */
	    public static final Parcelable.Creator<CollocationBean> CREATOR = new CollocationBeanCreator();
}
