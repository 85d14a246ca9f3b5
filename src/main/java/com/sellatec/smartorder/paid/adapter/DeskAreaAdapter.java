/*
 * Shows dining tables grouped by area. Each outer row is one area, and a ScrollGridView inside it
 * lists that area's tables through the inner DeskGridAdapter. A tap on a cell goes through
 * DeskItemClickListener, which reads this adapter's listener field and passes the table and the
 * area's list_desk group to OnDeskClickListener.
 */
package com.sellatec.smartorder.paid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.view.ScrollGridView;

import java.util.HashMap;
import java.util.List;

public class DeskAreaAdapter extends BaseAdapter {

	/**
	 * Each map holds one area's tables under that area's own index as a string key, so the map at
	 * index 2 must hold key "2".
	 */
	private List<HashMap<String,List<TableInfoBean>>> areas;//区域list
	private LayoutInflater inflater;
	private int layoutRes;
	private Context context;
	OnDeskClickListener listener;


	public DeskAreaAdapter(Context context,List<HashMap<String,List<TableInfoBean>>> areas,int layoutRes ,OnDeskClickListener listener) {
		this.context = context;
		this.layoutRes=layoutRes;
		this.areas = areas;
		this.listener = listener;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return getArea(position);
	}

	public HashMap<String,List<TableInfoBean>> getArea(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		
			// A new row is inflated on every call instead of reusing convertView, so each area
			// gets a fresh grid adapter and click listener.
			convertView = inflater.inflate(layoutRes, null);
		
		final ViewGroup group = (ViewGroup) convertView.findViewById(R.id.list_desk);
		ScrollGridView gridView=(ScrollGridView) convertView.findViewById(R.id.show_desk);
		// 每个区域的桌台列表以区域位置为键
		final List<TableInfoBean> tables = getArea(position).get(""+position);
		gridView.setAdapter(new DeskGridAdapter(tables));

		// group is passed so the callback gets this row's list_desk container along with the
		// tapped table.
		gridView.setOnItemClickListener(new DeskItemClickListener(this, group, tables));

		return convertView;
	}

	public class DeskGridAdapter extends BaseAdapter {
		private List<TableInfoBean> tables;

		@Override
		public Object getItem(int position) {
			return getTable(position);
		}
		public DeskGridAdapter(List<TableInfoBean> tables) {
			this.tables = tables;
		}

		@Override
		public int getCount() {
			return tables.size();
		}

		public TableInfoBean getTable(int position) {
			return tables.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View cview, ViewGroup parent) {
			ViewHolder holder;
			final TableInfoBean tableInfo = getTable(position);
			
			// Grid cells are recycled: a ViewHolder is built once per inflated cell and kept as
			// its tag.
			if (cview == null) {
				holder = new ViewHolder();

				cview = inflater.inflate(R.layout.show_desk_gridview_item,null);
				holder.capacityText = (TextView) cview
						.findViewById(R.id.customstatus);
				holder.nameText = (TextView) cview
						.findViewById(R.id.desk_num);			
				holder.statusIcon = (ImageView) cview
						.findViewById(R.id.desk_item_icon);	
				holder.operatorIcon=(ImageView) cview
						.findViewById(R.id.desk_order_operater);
				
				cview.setTag(holder);				
			}else{
				holder =(ViewHolder) cview.getTag();
			}

			// Capacity is shown as two fields joined by a slash, e.g. capacity 2 and capacity_max
			// 4 give "2/4".
			holder.capacityText.setText(tableInfo.capacity+"/"+tableInfo.capacity_max);
			// The operator icon is made visible first and hidden only for status "0". Statuses
			// "10" and "20" take the pad or phone drawable from operator_type, and any other
			// status or operator type sets no image.
			holder.operatorIcon.setVisibility(View.VISIBLE);
			if(tableInfo.status.equals("10")){
				holder.statusIcon.setImageResource(R.drawable.meal_use);				
				if(tableInfo.operator_type.equals("merchant")){
					holder.operatorIcon.setImageResource(R.drawable.order_pad);
				}else if(tableInfo.operator_type.equals("user")){
					holder.operatorIcon.setImageResource(R.drawable.order_iphone);
				}
			}else if(tableInfo.status.equals("0")){
				holder.statusIcon.setImageResource(R.drawable.meal_none);	
				holder.operatorIcon.setVisibility(View.GONE);
			}else if(tableInfo.status.equals("20")){
				holder.statusIcon.setImageResource(R.drawable.meal_book);
				if(tableInfo.operator_type.equals("merchant")){
					holder.operatorIcon.setImageResource(R.drawable.order_pad);
				}else if(tableInfo.operator_type.equals("user")){
					holder.operatorIcon.setImageResource(R.drawable.order_iphone);
				}
			}
			
			holder.nameText.setText(tableInfo.getName());
			
			return cview;
		}

		class ViewHolder {	
			TextView capacityText;
			ImageView statusIcon;
			ImageView operatorIcon;
			TextView nameText;
			
		}

	}

	/**
	 * view is the tapped grid cell and group is the area row's list_desk container.
	 */
	public interface OnDeskClickListener {
		public void onDeskClick(View view, ViewGroup group, TableInfoBean tablesBean);
	}


}
