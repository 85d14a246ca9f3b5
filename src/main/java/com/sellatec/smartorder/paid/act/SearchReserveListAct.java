/*
 * Lists the reservations for one date, page by page from the server, and lets a row's button mark
 * the guest as dining. onCreate builds the views, which sets date to today, and only then asks
 * ApiClient for the first page, so the query carries that date. Each response comes back through
 * onResult, which parses the page and the page total and hands them to refreshReserveList to
 * append into allReserves, the list that ReserveAdapter reads. The date, search, refresh and
 * list-pull listeners are given this activity and share its paging fields, date and keyword. A
 * successful dining reply rewrites the row at currentIndex.
 */
package com.sellatec.smartorder.paid.act;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.ReserveInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.DesignerXListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SearchReserveListAct extends AppBaseAct implements ResultCallback{

	TextView dateView;
	ApiClient requester;
	
	DesignerXListView designerList;
	EditText keywordInput;
	private ImageView searchImage;
	
	/**
	 * Holds only the most recently parsed page and is replaced on every list response.
	 */
	List<ReserveInfoBean> pageReserves = new ArrayList<ReserveInfoBean>();
	/**
	 * Every row shown so far; the adapter reads it directly, so any change must be followed by
	 * notifyDataSetChanged or setAdapter.
	 */
	List<ReserveInfoBean> allReserves = new ArrayList<ReserveInfoBean>();
	/**
	 * Count of leading entries in a new page that repeat the previous one; with pageStart 3 and a
	 * 10-entry page, entries 3 to 9 are appended.
	 */
	int pageStart = 0;
	/**
	 * When true, refreshReserveList builds and attaches a new adapter instead of notifying the
	 * current one.
	 */
	boolean initialLoad = true;
	String keyword = "";
	
	//分页相关标记
	public int pageSize = 10;//每页显示条数
	public int pageCount = 1;//总页数
	public int pageIndex = 1;//当前页码
	
	/**
	 * The query date in yyyy-MM-dd form, also shown in dateView.
	 */
	public String date = "";
	int currentIndex = 1;//用于点击了“就餐”按钮后判断是哪一行被点击
	
	private ReserveAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflateContent(R.layout.search_reserve_list_layout, false);
		
		// The activity is both context and callback, so every reply of this client arrives in
		// onResult.
		requester = new ApiClient(this, this);
		
		initViews();
		
		// The last two arguments match the defaults of pageSize and pageIndex.
		requester.searchReservesByDate(date, "", "", "10", "1");
		
	}

	/**
	 * 刷新列表，处理了是否是第一次加载数据和数据是否获取成功
	 * */
	private void refreshReserveList() {
		// A page with no new entries shows the tip. A load-more leaves the list as it is; a fresh
		// query (initialLoad) goes on, so the list shows what it found, even nothing.
		if(pageReserves == null || pageReserves.size() <= pageStart) {
			Toast.makeText(SearchReserveListAct.this, getResources().getString(R.string.str_designer_load_tips), Toast.LENGTH_SHORT).show();
			if(adapter != null && !initialLoad) return;
		}
		
		//跳过与上一页重复的条目
		if(pageStart > 0)
			pageReserves = pageReserves.subList(pageStart, pageReserves.size());
		// On a first load with no data, pageReserves may still be null here, so the append is
		// guarded.
		if(pageReserves != null)
			allReserves.addAll(pageReserves);
		
		// A new adapter makes the list redraw everything from allReserves.
		if(initialLoad) {
			adapter = new ReserveAdapter(this);
			designerList.setAdapter(adapter);
		}else 
			adapter.notifyDataSetChanged();
		
		// Shows the current page over the total, such as "2/5页".
		Toast.makeText(SearchReserveListAct.this, String.valueOf(pageIndex)+ "/" + pageCount + "页", Toast.LENGTH_SHORT).show();
	}

	
	private void initViews() {
		//设置用户名称
		setUserName(SharedPrefsUtil.getDecodedString(SearchReserveListAct.this, "username"));
		hideBooksButton();
		initBackButton();
		//设置刷新按钮的点击处理
		setFreshClickListener(new SearchReserveSearchClickListener(SearchReserveListAct.this));
		
		dateView = (TextView) findViewById(R.id.search_date);
		dateView.setOnClickListener(new SearchReserveDatePickListener(this));
		
		keywordInput = (EditText) findViewById(R.id.search_keys);
		searchImage = (ImageView) findViewById(R.id.search_img);
		searchImage.setOnClickListener(new SearchReserveClickListener(this));
		
		designerList = (DesignerXListView) findViewById(R.id.select_vipuser_list);
		//允许上拉加载，下拉刷新
		designerList.setPullLoadEnable(true);
		designerList.setPullRefreshEnable(true);
		designerList.setXListViewListener(new SearchReserveListListener(this));
		
		// Set after the listeners are attached but before onCreate sends the first query, which
		// reads this field.
		date = todayDate();
		dateView.setText(date);
	}

	
	/**
	 * 显示以今天为初始日期的日期选择对话框，选中的日期写入 textView
	 * */
	public void showDatePicker(TextView textView) {
		long dateTicks = System.currentTimeMillis();
		
		Calendar calendar = Calendar.getInstance();
		// Calendar months count from zero, as DatePickerDialog expects, so the values pass through
		// unchanged.
		calendar.setTimeInMillis(dateTicks);
		
		new DatePickerDialog(SearchReserveListAct.this, new SearchReserveDateSetListener(this, textView), 
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
		
	}

	/**
	 * Formats the device's current day in the default time zone as a four-digit year, then month
	 * and day, separated by hyphens.
	 */
	public String todayDate() {
		long datetime = System.currentTimeMillis();
		Date today = new Date(datetime);
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		return dateFormat.format(today);
	}
	
	class ReserveAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		/**
		 * Gives code holding the adapter, such as ReserveItemClickListener, a way back to the
		 * activity.
		 */
		final SearchReserveListAct activity = SearchReserveListAct.this;

		public ReserveAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads allReserves live, so appends show up after a notify without copying.
			return allReserves.size();
		}

		@Override
		public Object getItem(int position) {
			return getReserve(position);
		}

		public ReserveInfoBean getReserve(int position) {
			return allReserves.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so position is the only identity a row has.
			return 0;
		}

		class ReserveViewHolder {
			TextView nameView;
			TextView telView;
			TextView tableCodeView;
			TextView capacityView;
			TextView reserveDateView;
			TextView statusView;
			TextView changeStatusView;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ReserveViewHolder holder = null;
			
			if(convertView == null) {
				holder = new ReserveViewHolder();
				convertView = inflater.inflate(R.layout.search_reserve_list_item, null);
				
				holder.nameView = (TextView) convertView.findViewById(R.id.user_name);
				holder.telView = (TextView) convertView.findViewById(R.id.user_tel);
				holder.tableCodeView = (TextView) convertView.findViewById(R.id.table_code);
				holder.capacityView = (TextView) convertView.findViewById(R.id.table_capcity);
				holder.reserveDateView = (TextView) convertView.findViewById(R.id.reserve_date);
				holder.statusView = (TextView) convertView.findViewById(R.id.reserve_status);
				holder.changeStatusView = (TextView) convertView.findViewById(R.id.change_reserve_status);
				// The holder rides on the row view so a recycled row skips the findViewById
				// lookups.
				convertView.setTag(holder);				
			}else
				holder = (ReserveViewHolder) convertView.getTag();
			// A recycled row shows another position, so its button is bound on every call.
			holder.changeStatusView.setOnClickListener(new ReserveItemClickListener(this, position));
			
			ReserveInfoBean reserveBean = getReserve(position);
			
			if(reserveBean.getName() != null)
				holder.nameView.setText(reserveBean.getName());
			
			if(reserveBean.getPhone() != null)
				holder.telView.setText(reserveBean.getPhone());
			
			if(reserveBean.getTable_name() != null)
				holder.tableCodeView.setText(reserveBean.getTable_name());
			
			if(reserveBean.getCapacity() != null)
				holder.capacityView.setText(reserveBean.getCapacity());
			
			if(reserveBean.getReserve_time() != null)
				holder.reserveDateView.setText(reserveBean.getReserve_time());
			
			// Status "1" shows the button and hides the status text; "2" does the reverse.
			if(reserveBean.getStatus() != null) {
				if(reserveBean.getStatus().equals("1")) {// 1 = 未确认就餐，显示“就餐”按钮
					holder.statusView.setVisibility(View.GONE);
					holder.changeStatusView.setVisibility(View.VISIBLE);
				}else if(reserveBean.getStatus().equals("2")) {//确认就餐后不再显示“就餐”按钮
					holder.statusView.setVisibility(View.VISIBLE);
					holder.changeStatusView.setVisibility(View.GONE);
				}
			}
			
			if(reserveBean.getStatus_desc() != null)
				holder.statusView.setText(reserveBean.getStatus_desc());
				
			return convertView;
		}
	}
	
	@Override
	public void onResult(String tag, String msg) {
		if(tag == ApiConstants.methodTableRervlist) { //根据预约日期查询预约列表的返回结果
			
			pageReserves = JsonParser.parseReservations(msg);
			
			// The previous page index, count and size are passed in along with the response to
			// produce the new total.
			pageCount = AppUtil.parsePageTotal(SearchReserveListAct.this, pageIndex, pageCount, pageSize, msg);
			
			refreshReserveList();
		}else if(tag == ApiConstants.methodTableAttend) {//点击“就餐”按钮，确认就餐的请求返回
			String retCode = JsonParser.getReturnCode(msg);
			// Only return code "0" changes the row; setting status "2" makes getView hide the
			// button on the next redraw.
			if(retCode.equals("0")) {
				allReserves.get(currentIndex).setStatus("2");
				allReserves.get(currentIndex).setStatus_desc("已就餐");
				adapter.notifyDataSetChanged();
			}
		}
	}
}
