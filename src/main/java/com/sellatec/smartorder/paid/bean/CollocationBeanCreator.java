/*
 * Rebuilds a CollocationBean from a Parcel, reading fields in the order writeToParcel wrote them,
 * and assigns the bean's package-private fields directly.
 */
package com.sellatec.smartorder.paid.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

class CollocationBeanCreator implements Parcelable.Creator<CollocationBean> {
    @Override
    public CollocationBean[] newArray(int size) {
        return new CollocationBean[size];
    }

	@Override
	public CollocationBean createFromParcel(Parcel in) {
		CollocationBean collocationBean=new CollocationBean();
		collocationBean.goods_id=in.readString();
		collocationBean.tag_name=in.readString();
		collocationBean.is_duplicate=in.readString();
		collocationBean.is_required=in.readString();
		collocationBean.choose_num=in.readInt();
		// readList fills an existing list, so detail is a new ArrayList here rather than null.
		collocationBean.detail=new ArrayList<MealCollocationBean>();
		in.readList(collocationBean.detail, getClass().getClassLoader());
		return collocationBean;
	}
}
