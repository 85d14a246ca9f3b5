/*
 * Shows today's orders in a pull-to-refresh list, filtered by a type tab, a status and a search
 * keyword. onCreate, every later onResume and every click request page 1 with a page size of 10
 * through ApiClient. onResult parses the reply's orders and paging numbers into fields and posts a
 * Message to orderHandler. showOrderList then appends the new orders to loadedOrders and rebuilds
 * displayItems, the adapter's mixed list of date-header strings and orders. The offset and
 * firstLoad fields decide whether a load extends the shown list or replaces the adapter.
 */
package com.sellatec.smartorder.paid.act;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.OrderListAdapter;
import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.DesignerXListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the tabs and the search icon, and as the ApiClient
 * callback: onCreate passes it as both ApiClient arguments.
 */
public class OrderManagerAct extends AppBaseAct implements View.OnClickListener,ResultCallback {
	
	private TextView allOrdersTab,mealOrdersTab,takeoutOrdersTab;
	private ImageView searchImg;
	private TextView searchText;
	private RadioGroup statusGroup;
	DesignerXListView listView;
	private OrderListAdapter orderAdapter;
	
	ApiClient orderRequest ;
	private DataBaseOperater dataBase;
	
	/**
	 * Set by initHeader and sent as the date filter of every query.
	 */
	String currentDate;//yyyy-MM-dd
	String orderStatus = "1";
	String orderType = "";//"":all;"meal";"takeout"
	String keyword = "";//搜索条件
	public int pageSize = 10;
	public int totalCount = 10;
    public int pageTotal = 1;
	public int currentPage = 1;
	public boolean searching = false;
	/**
	 * Count of leading entries in pageOrders that showOrderList drops before appending the rest to
	 * loadedOrders.
	 */
	int offset = 0;
	/**
	 * When true, showOrderList builds a new adapter over displayItems instead of notifying the
	 * existing one.
	 */
	boolean firstLoad = true;
	List<OrderInfoBean> pageOrders = new ArrayList<OrderInfoBean>();
	List<OrderInfoBean> loadedOrders = new ArrayList<OrderInfoBean>();
	/**
	 * Adapter data: each date header is a String placed before the orders that share it.
	 */
	List<Object> displayItems = new ArrayList<Object>();
	private OrderInfoBean orderBean = new OrderInfoBean();
	
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onResume() {
		// onCreate has already queried, so the first resume after it only clears the flag. Later
		// resumes, such as returning from another screen, reset paging and query page 1 again.
		if (skipResume) {
			skipResume = false;
		}else{
			pageOrders.clear();
			loadedOrders.clear();
			offset = 0;
			firstLoad = true;
			initHeader();
			orderRequest.searchOrderRecords(keyword,orderStatus, orderType, "", "", currentDate, "10", "1");
		}
		
		super.onResume();
	}
	private boolean skipResume = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skipResume = true;
		inflateContent(R.layout.activity_order_manager, false);
		initViews();
		
		
		orderRequest = new ApiClient(this,this);
		dataBase = new DataBaseOperater(OrderManagerAct.this);
		initHeader();
		
		//init order data
		orderRequest.searchOrderRecords(keyword,orderStatus, orderType, "", "", currentDate, "10", "1");
	}

	private void initViews() {
		allOrdersTab = ((TextView)findViewById(R.id.all_orders));
		allOrdersTab.setOnClickListener(this);
		mealOrdersTab = ((TextView)findViewById(R.id.meal_orders));
		mealOrdersTab.setOnClickListener(this);
		takeoutOrdersTab = ((TextView)findViewById(R.id.takeout_orders));
		takeoutOrdersTab.setOnClickListener(this);
		searchText = ((TextView)findViewById(R.id.search_keys));
		searchImg = (ImageView)findViewById(R.id.search_img);
		searchImg.setOnClickListener(this);
		
		statusGroup = (RadioGroup) findViewById(R.id.status_select);

		// setCompoundDrawables uses the drawable's own bounds, so setting them first draws the
		// left icon at 25 by 25 pixels. The top, right and bottom drawables are cleared.
		RadioButton pendingRadio = (RadioButton) findViewById(R.id.peding_radio);
		Drawable[] pendingDrawables = pendingRadio.getCompoundDrawables();  
		pendingDrawables[0].setBounds(0, 0, 25, 25);  
		pendingRadio.setCompoundDrawables(pendingDrawables[0], null, null, null);
		
		RadioButton completeRadio = (RadioButton) findViewById(R.id.complate_radio);
		Drawable[] completeDrawables = completeRadio.getCompoundDrawables();  
		completeDrawables[0].setBounds(0, 0, 25, 25);  
		completeRadio.setCompoundDrawables(completeDrawables[0], null, null, null);
		
		statusGroup.setOnCheckedChangeListener(new OrderTypeCheckedListener(this));
		
		listView = (DesignerXListView) findViewById(R.id.order_manager_listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new OrderManagerRefreshListener(this));
		setUserName(SharedPrefsUtil.getDecodedString(this,"username"));
        hideBooksButton();
	    setFreshClickListener(new OrderManagerSearchClickListener(this));
	    initBackButton();
	}
	
	
	
	public void initHeader(){
		// Formats the current time as yyyy-MM-dd in the device's default time zone. java.sql.Date
		// is used here only as a java.util.Date.
		long currentTime = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");     
        currentDate = formatter.format(new Date(currentTime));  
	}
	
	/**
	 * Receives the Message built in onResult. Its obj holds the request tag and its what holds the
	 * result code.
	 */
	private Handler orderHandler = new OrderManagerHandler(this); 

	public void showOrderList() {
		
		// No orders beyond offset. A load-more leaves the list as it is; a fresh query (firstLoad)
		// goes on, so the list shows what it found, even nothing.
		if (pageOrders == null || pageOrders.size() <= offset) {
			//刷新空数据
			if (searching) {
				Toast.makeText(this, getResources().getString(R.string.str_designer_load_none_tips), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this,getResources().getString(R.string.str_designer_load_tips), Toast.LENGTH_SHORT).show();
			}
			if (orderAdapter != null && !firstLoad) {
				return;
			}
		}
		
		if(offset > 0){
			pageOrders = pageOrders.subList(offset, pageOrders.size());
		}
		
		if (pageOrders != null) {
			loadedOrders.addAll(pageOrders);
		}
		
		if (displayItems.size() != 0) {
			displayItems.clear();
		}
		// group orders under a date header (yyyy-MM-dd part of create_time)
		String group = "";
		// Example: times "A 10:00", "A 11:00", "B 09:00" give [A, o1, o2, B, o3]. A header is
		// added only when the date differs from the previous order's date, so a date that comes
		// back later gets a second header. Each order with an empty date gets its own "" header,
		// because group stays "".
		for (int i = 0 ; i < loadedOrders.size() ; i++) {
			String temp = loadedOrders.get(i).getCreate_time();
			if (temp == null) {
				// A missing time groups under an empty header.
				temp = "";
			} else if (temp.contains(" ")) {
				// Keeps the text before the first space, the date part of create_time. A time
				// without a space is kept whole.
				temp = temp.substring(0, temp.indexOf(" "));
			}
			if (group.equals("") || !group.equals(temp)) {
				group = temp;
				displayItems.add(group);
				displayItems.add(loadedOrders.get(i));
				
			}else{
				displayItems.add(loadedOrders.get(i));
			}
		}

		// The first load after a reset binds the new adapter and the item click listener. Later
		// loads only refresh, since displayItems is the same list object the adapter holds.
		if (firstLoad) {
			orderAdapter = new OrderListAdapter(this, R.layout.order_manager_listview_item,
					orderRequest,displayItems);
			listView.setAdapter(orderAdapter);
			listView.setOnItemClickListener(new OrderManagerItemClickListener(this));
		}else{
			orderAdapter.notifyDataSetChanged();
		}
		
		// Shows paging from the last reply, for example "2/5页" for page 2 of 5.
		Toast.makeText(this, currentPage + "/" +pageTotal+"页", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_orders:
			orderType = "";
			keyword = "";
			allOrdersTab.setTextColor(getResources().getColor(R.color.order_manager_state));
			mealOrdersTab.setTextColor(getResources().getColor(R.color.tv_light_black));
			takeoutOrdersTab.setTextColor(getResources().getColor(R.color.tv_light_black));
			break;
		case R.id.meal_orders:
			orderType = "meal";
			keyword = "";
			allOrdersTab.setTextColor(getResources().getColor(R.color.tv_light_black));
			mealOrdersTab.setTextColor(getResources().getColor(R.color.order_manager_state));
			takeoutOrdersTab.setTextColor(getResources().getColor(R.color.tv_light_black));
			break;
		case R.id.takeout_orders:
			orderType = "takeout";
			keyword = "";
			allOrdersTab.setTextColor(getResources().getColor(R.color.tv_light_black));
			mealOrdersTab.setTextColor(getResources().getColor(R.color.tv_light_black));
			takeoutOrdersTab.setTextColor(getResources().getColor(R.color.order_manager_state));
			break;
		case R.id.search_img:
			// A search keeps the current orderType, while the type tabs clear keyword.
			keyword = searchText.getText().toString();
			searching = true;
			break;

		default:
			break;
		}
		// Every click, including unmatched ids, resets paging and empties the list before a fresh
		// query. orderAdapter is created by the first showOrderList, so before that there is no
		// list to notify.
		offset = 0;
		firstLoad = true;
		pageOrders.clear();
		loadedOrders.clear();
		displayItems.clear();
		if (orderAdapter != null) orderAdapter.notifyDataSetChanged();
		orderRequest.searchOrderRecords(keyword, orderStatus, orderType, "", "", currentDate, "10", "1");
	}
	
	@Override
	public void onResult(String tag,String result) {
		
		Message msg = new Message();
		msg.obj = tag;
		// The tag is compared by reference with the ApiConstants value, so ApiClient must pass
		// that same String object back.
		if (tag == ApiConstants.methodOrderList) {
			pageOrders = JsonParser.parseOrders(result);
			JSONObject json = JsonParser.getPageInfo(result);
			try {
				JSONObject data = json.getJSONObject("data");
				// A key that is missing or null keeps the value from the previous reply, which
				// starts as pageTotal 1 and currentPage 1.
				if (!data.isNull("page_total")) {
					pageTotal = data.getInt("page_total");
				}
				if (!data.isNull("current_page")) {
					currentPage = data.getInt("current_page");
				}
				if (!data.isNull("total")) {
					totalCount = data.getInt("total");
				}
			} catch (JSONException e) {
				// Paging fields stay as they were, and the message still goes out with what 0, so
				// the parsed orders are still delivered.
				Log.e("getPageInfo", "getPageInfo+>httpCallBack===>获取当前页信息失败");
			}
			msg.what = 0;
		}else if(tag == ApiConstants.methodOrderSign){
			// what becomes 1 only for return code "0". Otherwise it keeps Message's default of 0,
			// and obj still carries the sign tag.
			if (JsonParser.getReturnCode(result).equals("0")) {
				msg.what = 1;
			}
		}
		// Sent for every tag, including tags that matched neither branch.
		orderHandler.sendMessage(msg);
	}
	
	
}
