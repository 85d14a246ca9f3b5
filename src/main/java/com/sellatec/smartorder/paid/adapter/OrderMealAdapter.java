/*
 * Lists an order as a mix of category headers and meal rows. String items become headers, and
 * every other item is cast to OrderMealInfoBean and shown with its image, name, taste, prices,
 * quantity, line total and status icon. Images load through the shared ImageLoader from the
 * image_url prefix in preferences plus each meal's image path. When a MealAdjustListener is
 * supplied, the discount price becomes tappable and leads through MealDiscountClickListener and
 * DiscountConfirmListener to onMealAdjust.
 */
package com.sellatec.smartorder.paid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import java.util.List;

public class OrderMealAdapter extends BaseAdapter{
	
	private List<Object> items;
	private LayoutInflater inflater;
	private int itemLayout;
	
	private String imageUrl;
	
	private ImageLoader imageLoader ;
	private DisplayImageOptions displayOptions;
	
	/**
	 * Null when built with the three-argument constructor, which leaves the discount price not
	 * editable.
	 */
	MealAdjustAdapter.MealAdjustListener clickListener;
	
	/**
	 * Package-visible so the discount listeners can show the dialog and the toast; the dialog code
	 * casts it to Activity.
	 */
	Context context;
	
	public OrderMealAdapter(Context context,int itemLayout ,List<Object> items, MealAdjustAdapter.MealAdjustListener listener){
		this.context=context;
		this.itemLayout=itemLayout;
		this.items=items;
		this.clickListener =listener;
		
		inflater = LayoutInflater.from(context);
		
		
		this.imageUrl=SharedPrefsUtil.getDecodedString(context, "image_url");
		imageLoader = ImageLoader.getInstance();
		
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//按照比例缩小
		.bitmapConfig(Bitmap.Config.RGB_565)//占用内存较少
		.showImageOnFail(R.drawable.null_list)// 设置图片加载/解码过程中错误时候显示的图片
		.showImageOnLoading(R.drawable.null_list)// 设置图片在下载期间显示的图片
		.showStubImage(R.drawable.null_list)// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.null_list)// 设置图片Uri为空的时候显示的图片
		.build();
	}
	
	public OrderMealAdapter(Context context,int itemLayout ,List<Object> items){
		this.context=context;
		this.itemLayout=itemLayout;
		this.items=items;
		
		inflater = LayoutInflater.from(context);
		
		
		this.imageUrl=SharedPrefsUtil.getDecodedString(context, "image_url");
		imageLoader = ImageLoader.getInstance();
		
		displayOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//按照比例缩小
		.bitmapConfig(Bitmap.Config.RGB_565)//占用内存较少
		.showImageOnFail(R.drawable.null_list)// 设置图片加载/解码过程中错误时候显示的图片
		.showImageOnLoading(R.drawable.null_list)// 设置图片在下载期间显示的图片
		.showStubImage(R.drawable.null_list)// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.null_list)// 设置图片Uri为空的时候显示的图片
		.build();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the desk adapters, ids here are the row positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Headers and meal rows use different layouts, and a fresh view is inflated on each call
		// without reusing convertView, so a view of the other type is never reused.
		if(getItem(position)instanceof String){			
			
			convertView = inflater.inflate(R.layout.order_list_category, null);
			TextView orderCategory = (TextView) convertView.findViewById(R.id.order_category);
			orderCategory.setText(getItem(position).toString());
			
		}else{
		
			final OrderMealInfoBean mealInfo = (OrderMealInfoBean)getItem(position);
			
			convertView = inflater.inflate(itemLayout, null);
			
			
			
			
			final ImageView mealImg = (ImageView) convertView.findViewById(R.id.meal_image);//菜品缩略图
			final TextView mealName = (TextView) convertView.findViewById(R.id.meal_name);//菜品名称
			TextView mealDesc = (TextView) convertView.findViewById(R.id.meal_desc);//菜品特色
			TextView mealPrice = (TextView) convertView.findViewById(R.id.meal_price);//菜品单价
			TextView mealNum = (TextView) convertView.findViewById(R.id.meal_num);//菜品数量
			TextView mealCost = (TextView) convertView.findViewById(R.id.meal_count);//总价
			final TextView mealDis = (TextView) convertView.findViewById(R.id.meal_discount_amount);//折价
			
			final ImageView mealStatus = (ImageView) convertView.findViewById(R.id.meal_status);//菜品状态
			
			// The stored prefix and the image path are joined as they are, so any separator must
			// already be part of one of them.
			imageLoader.displayImage(imageUrl+mealInfo.getImg(), mealImg, displayOptions);
			if(clickListener!=null){
				mealDis.setText("￥"+mealInfo.getDiscount_price());
				mealDis.setTextColor(context.getResources().getColor(R.color.order_manager_state));
				// The listener keeps this row's position and meal so the confirm step reports
				// which line changed.
				mealDis.setOnClickListener(new MealDiscountClickListener(this, mealInfo, position));
				
			}else{
				mealDis.setText("￥"+mealInfo.getDiscount_price());
			}
			
			
			mealName.setText(mealInfo.getName());
			// With no taste, the description keeps whatever text the layout defines.
			if(mealInfo.getTaste()!=null){
				mealDesc.setText(mealInfo.getTaste());
			}
			
			mealPrice.setText("￥"+mealInfo.getPrice());
			mealNum.setText(mealInfo.getQuantity());
			// The line total is quantity times the discount price, not the list price, e.g.
			// quantity "2" and discount price "12.5" give 25 before PriceUtils formats it. A
			// quantity or price that is not numeric throws NumberFormatException here.
			mealCost.setText("￥"+PriceUtils.formatPrice(Double.parseDouble(mealInfo.getQuantity())*Double.parseDouble(mealInfo.getDiscount_price())));
			
			// Statuses "1" and "2" have their own icons, and every other value shows
			// order_status3.
			if(mealInfo.getStatus().equals("1")){
				mealStatus.setImageResource(R.drawable.order_status1);				
			}else if(mealInfo.getStatus().equals("2")){
				mealStatus.setImageResource(R.drawable.order_status2);	
			}else{
				mealStatus.setImageResource(R.drawable.order_status3);
			}
		}
		
		return convertView;
		
	}

	
}
