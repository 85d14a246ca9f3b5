/*
 * Lists member users from the server page by page and lets a row be picked through
 * VipUserItemClickListener. onCreate builds the views, then asks ApiClient for the first page with
 * an empty keyword. The reply arrives in onResult, which parses the page and the page total and
 * calls showUserList to append the page into allUsers, the list VipUserAdapter reads. The search
 * button and the pull listeners share the paging fields and keyword with this activity. The
 * refresh button is hidden here.
 */
package com.sellatec.smartorder.paid.act;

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
import com.sellatec.smartorder.paid.bean.VipUserInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.DesignerXListView;

import java.util.ArrayList;
import java.util.List;

public class SelectVipUserAct extends AppBaseAct implements ResultCallback{
	
	DesignerXListView designerList;
	EditText keywordInput;
	private ImageView searchImage;
	
	ApiClient requester;
	
	/**
	 * Replaced by every parsed response; only the newest page is kept.
	 */
	List<VipUserInfoBean> pageUsers = new ArrayList<VipUserInfoBean>();
	/**
	 * All rows shown so far, read live by the adapter.
	 */
	List<VipUserInfoBean> allUsers = new ArrayList<VipUserInfoBean>();
	/**
	 * Number of leading entries of a new page skipped as repeats of the previous page.
	 */
	int pageStart = 0;
	/**
	 * True makes showUserList attach a new adapter and item listener rather than notify.
	 */
	boolean initialLoad = true;
	String keyword = "";
	
	//分页相关标记
	public int pageSize = 10;//每页显示条数
	public int pageCount = 1;//总页数
	public int pageIndex = 1;//当前页码
	
	private VipUserAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflateContent(R.layout.select_vipuser_layout, false);
		
		requester = new ApiClient(this, this);
		
		initViews();
		
		// The last two arguments match the defaults of pageSize and pageIndex.
		requester.searchUsers(keyword, "common", "10", "1");
	}

	/**
	 * Merges a received page into the list and updates the adapter.
	 */
	private void showUserList() {
		// A page with no new entries shows the tip. It stops only if an adapter already exists, so
		// the first load still attaches one; a search or refresh that found nobody empties the list.
		if(pageUsers == null || pageUsers.size() <= pageStart) {
			Toast.makeText(SelectVipUserAct.this, getResources().getString(R.string.str_designer_load_tips), Toast.LENGTH_SHORT).show();
			// The notify redraws from whatever allUsers holds at this point.
			if(adapter != null) { adapter.notifyDataSetChanged(); return; }
		}
		
		//跳过与上一页重复的条目
		if(pageStart > 0)
			pageUsers = pageUsers.subList(pageStart, pageUsers.size());
		// A first load with no data can reach here with a null page, hence the guard.
		if(pageUsers != null)
			allUsers.addAll(pageUsers);
		
		if(initialLoad) {
			adapter = new VipUserAdapter(this);
			designerList.setAdapter(adapter);
			// The item listener is bound together with each new adapter, so row taps work from the
			// first load.
			designerList.setOnItemClickListener(new VipUserItemClickListener(this));
		}else 
			adapter.notifyDataSetChanged();
		
		// Reports the page over the total, such as "1/3页".
		Toast.makeText(SelectVipUserAct.this, String.valueOf(pageIndex)+ "/" + pageCount + "页", Toast.LENGTH_SHORT).show();
	}
	
	private void initViews() {
		//设置用户名称
		setUserName(SharedPrefsUtil.getDecodedString(SelectVipUserAct.this, "username"));
		hideBooksButton();
		hideFreshButton();
		initBackButton();
		
		keywordInput = (EditText) findViewById(R.id.search_keys);
		searchImage = (ImageView) findViewById(R.id.search_img);
		searchImage.setOnClickListener(new VipSearchClickListener(this));
		
		designerList = (DesignerXListView) findViewById(R.id.select_vipuser_list);
		//允许上拉加载，下拉刷新
		designerList.setPullLoadEnable(true);
		designerList.setPullRefreshEnable(true);
		designerList.setXListViewListener(new VipListRefreshListener(this));
	}
	
	class VipUserAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public VipUserAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Counts allUsers directly, so a notify reflects appended pages.
			return allUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return getUser(position);
		}

		public VipUserInfoBean getUser(int position) {
			return allUsers.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so position identifies the row.
			return 0;
		}

		class VipUserViewHolder {
			TextView codeView;
			TextView nameView;
			TextView phoneView;
			TextView emailView;
			TextView levelView;
			TextView discountView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			VipUserViewHolder holder = null;
			
			if(convertView == null) {
				holder = new VipUserViewHolder();
				convertView = inflater.inflate(R.layout.select_vipuser_list_item, null);
				
				holder.codeView = (TextView) convertView.findViewById(R.id.usercode);
				holder.nameView = (TextView) convertView.findViewById(R.id.username);
				holder.phoneView = (TextView) convertView.findViewById(R.id.tel_phone);
				holder.emailView = (TextView) convertView.findViewById(R.id.user_email);
				holder.levelView = (TextView) convertView.findViewById(R.id.vip_level);
				holder.discountView = (TextView) convertView.findViewById(R.id.discount_level);
				// The holder is kept on the row view so recycled rows reuse the looked-up views.
				convertView.setTag(holder);				
			}else
				holder = (VipUserViewHolder) convertView.getTag();
			
			VipUserInfoBean userBean = getUser(position);
			
			if(userBean.getUsercode() != null)
				holder.codeView.setText(userBean.getUsercode());
			
			if(userBean.getUsername() != null)
				holder.nameView.setText(userBean.getUsername());
			
			if(userBean.getLevel_desc() != null)
				holder.levelView.setText(userBean.getLevel_desc());
			
			if(userBean.getDiscount() != null)
				holder.discountView.setText(userBean.getDiscount());
			
			if(userBean.getPhone() != null)
				holder.phoneView.setText(userBean.getPhone());
				
			if(userBean.getEmail() != null)
				holder.emailView.setText(userBean.getEmail());
				
			return convertView;
		}
	}
	
	@Override
	public void onResult(String tag, String msg) {
		if(tag == ApiConstants.methodOrderUser) {
			
			// The page total is worked out from the same response using the previous index, count
			// and size.
			pageUsers = JsonParser.parseVipUsers(msg);
			
			pageCount = AppUtil.parsePageTotal(SelectVipUserAct.this, pageIndex, pageCount, pageSize, msg);
			
			// Replies with any other tag are ignored.
			showUserList();
		}
	}
}
