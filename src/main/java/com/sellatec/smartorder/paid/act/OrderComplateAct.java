/*
 * Shows the details of one order. On creation it reads the order number from the launching
 * intent's extras and asks ApiClient to fetch that order, with this activity as the callback. When
 * the reply reaches onResult, the JSON is parsed into orderDetail. bindOrderData then fills the
 * header views and the meal list, and initHeader writes the footer totals. Category keys and meal
 * beans share one items list, which the adapter displays.
 */
package com.sellatec.smartorder.paid.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.OrderMealAdapter;
import com.sellatec.smartorder.paid.bean.OrderDetailInfoBean;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *         订单详情界面
 */
public class OrderComplateAct extends AppBaseAct implements ResultCallback{

	/**
	 * Null until onResult parses a reply. bindOrderData checks it for null before it or initHeader
	 * reads any field.
	 */
	private OrderDetailInfoBean orderDetail;
	
	private LinearLayout topLayout, payAwayRealMoneyLayout, tableCapacityLayout;
	private TextView sourceTypeView, orderTimeView, orderAmountView,
			postAmountView, orderCodeView, payAwayView, realAmountView, orderStatusView, tableCodeView, tableCapacityView;
	private ListView menuList;
	/**
	 * Service fee parsed in bindOrderData and kept so the shown order amount can add it to the
	 * goods amount. It is 0 when the fee is missing or empty.
	 */
	private double postAmount;
	private View footerView;
	private TextView buyerRemarkView;
	private TextView totalNumView;
	private TextView totalAmountView;
	private String orderSn = "";
	
	private ApiClient presenter;
	private  OrderMealAdapter mealAdapter;
	/**
	 * Backing list for mealAdapter. It holds each category key as a String, followed by that
	 * category's OrderMealInfoBean entries.
	 */
	List<Object> items = new ArrayList<Object>();
	LayoutInflater inflater = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.orderdetail_complate_layout, false);
		// Replies to requests made through this client are delivered to onResult.
		presenter = new ApiClient(this, this);
		initViews();
		// orderDetail is set only in onResult, so this call binds data only if a reply already
		// arrived during initViews. Otherwise it returns without changing anything.
		bindOrderData();
	}

	private void initViews() {
        setUserName(SharedPrefsUtil.getDecodedString(this, "username"));
		initBackButton();
		hideBooksButton();
		hideFreshButton();
		
		inflater = LayoutInflater.from(this);
		
		/*########### 初始化footer layout ###########*/
		footerView = inflater.inflate(R.layout.order_detail_footer, null);
		
		totalNumView = (TextView)footerView.findViewById(R.id.total_num);
		
		totalAmountView = (TextView)footerView.findViewById(R.id.total_amount);
		buyerRemarkView = (TextView)footerView.findViewById(R.id.desk_meal_request);
		
		
		/*########### 初始化header layout ###########*/
		topLayout = (LinearLayout)findViewById(R.id.meal_top_layout);
		sourceTypeView = (TextView)topLayout.findViewById(R.id.order_source_type);
		orderTimeView = (TextView)topLayout.findViewById(R.id.order_time);
		orderAmountView = (TextView) topLayout
				.findViewById(R.id.order_amount);
		postAmountView = (TextView)topLayout.findViewById(R.id.post_amount);
		orderCodeView = (TextView)topLayout.findViewById(R.id.order_code);
		payAwayView = (TextView)topLayout.findViewById(R.id.order_pay_away);
		realAmountView = (TextView)topLayout.findViewById(R.id.order_real_amount);
		orderStatusView = (TextView)topLayout.findViewById(R.id.order_status);
		payAwayRealMoneyLayout = (LinearLayout)topLayout.findViewById(R.id.payaway_realmoney);
		tableCapacityLayout = (LinearLayout)topLayout.findViewById(R.id.table_capcity_layout);
		tableCodeView = (TextView)topLayout.findViewById(R.id.table_code);
		tableCapacityView = (TextView)topLayout.findViewById(R.id.order_capcity);
		
		
		menuList = (ListView)findViewById(R.id.order_menu_list);
		menuList.setOnItemClickListener(new OrderItemExpandListener(this));
		footerView.setOnClickListener(null);
		
		//footerview必须在setAdapter前加入，否则不会显示。
		menuList.addFooterView(footerView);
		
		buyerRemarkView = (TextView)findViewById(R.id.desk_meal_request);
		totalNumView = (TextView)findViewById(R.id.total_num);
		totalAmountView = (TextView)findViewById(R.id.total_amount);
		
		// Without extras or an order_sn key no request is sent, so the screen keeps its layout
		// defaults.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			if (bundle.containsKey("order_sn")){
				orderSn = bundle.getString("order_sn");
				presenter.viewOrder(orderSn, null);
			}
		}
	}

	private void bindOrderData() {
		if (orderDetail != null) {
			Map<String,List<OrderMealInfoBean>> mealInfoMap = orderDetail.getOrderMealInfo();
			if (mealInfoMap != null) {
				Set<String> set = mealInfoMap.keySet();    
		    	// Keys are flattened in the map's iteration order, so {A:[m1,m2]} becomes items
		    	// [A, m1, m2]. This puts each category row before its meals.
		    	for (String key : set) {
		    		items.add(key);
		    		items.addAll(mealInfoMap.get(key));
		    	}
			}
			
			if (items != null){
				// The adapter is built only once. Later binds just notify it, because it reads the
				// same items list.
				if (menuList.getAdapter() == null){
					mealAdapter = new OrderMealAdapter(this,
							R.layout.order_detail_discount_list_item,
							items);
					
					menuList.setAdapter(mealAdapter);
					menuList.setAdapter(mealAdapter);
				}else{
					mealAdapter.notifyDataSetChanged();
				}
			}
			
			// Dine-in orders (堂食) show the table capacity row and takeout orders (外卖) hide it. Any
			// other type leaves its visibility as it was.
			if (orderDetail.getOrder_type() != null){
				if (orderDetail.getOrder_type().equals("堂食")){
					tableCapacityLayout.setVisibility(View.VISIBLE);
				}else if (orderDetail.getOrder_type().equals("外卖")){
					tableCapacityLayout.setVisibility(View.GONE);
				}
			}
			// A null or empty status counts as 0, which hides the payment-method and real-amount
			// row. For example, status "5" parses to 5 and shows the row.
			int status = 0;
			
			if (orderDetail.getStatus() != null && !orderDetail.getStatus().equals("")){
				status = Integer.parseInt(orderDetail.getStatus());
			}
			if (status <= 3){
				payAwayRealMoneyLayout.setVisibility(View.GONE);
			}else{
				payAwayRealMoneyLayout.setVisibility(View.VISIBLE);
			}
			
			if (orderDetail.getOperator_type() != null){
				sourceTypeView.setText(orderDetail.getOperator_type());
			}
			// The real table name wins. Only when it is null is the pre-assigned name shown, in
			// the pre_desk_orangered color.
			if (orderDetail.getTable_name() != null){
				tableCodeView.setText(orderDetail.getTable_name());
			}else if(orderDetail.getTable_name_pre() != null){
				tableCodeView.setText(orderDetail.getTable_name_pre());
				tableCodeView.setTextColor(getResources().getColor(R.color.pre_desk_orangered));
			}
			if (orderDetail.getTable_capacity() != null)
				tableCapacityView.setText(orderDetail.getTable_capacity());
			
			if (orderDetail.getCreate_time() != null)
				orderTimeView.setText(orderDetail.getCreate_time());
			
			if (orderDetail.getPost_amount() != null && !orderDetail.getPost_amount().equals("")) {
				postAmount = Double.parseDouble(orderDetail.getPost_amount());
				postAmountView.setText("包含服务费（￥ "
						+ orderDetail.getPost_amount() + "）");
			} else{
				postAmountView.setVisibility(View.GONE);
				postAmount = 0;
			}
			
			// Shows goods amount plus service fee. For example, "20.5" and "2" give 22.5, which
			// PriceUtils.formatPrice turns into the displayed text.
			if (orderDetail.getGoods_amount() != null) {
				double goodAmount = Double.parseDouble(orderDetail.getGoods_amount());
				orderAmountView.setText(PriceUtils.formatPrice(goodAmount+postAmount));
			}
			if(orderDetail.getBuyer_remark() != null){
				buyerRemarkView.setText(orderDetail.getBuyer_remark());
			}
			if (orderDetail.getOrder_sn() != null)
				orderCodeView.setText(orderDetail.getOrder_sn());
			
			// A null or empty payment name shows 未选择 instead.
			if (orderDetail.getPayment_name() != null && !orderDetail.getPayment_name().equals("")) {
				payAwayView.setText(orderDetail.getPayment_name());
			} else {
				payAwayView.setText("未选择");
			}
			if (orderDetail.getReal_amount() != null)
				realAmountView.setText("￥" + orderDetail.getReal_amount());
			
			if (orderDetail.getStatus_desc() != null)
				orderStatusView.setText(orderDetail.getStatus_desc());
			
			initHeader();
		}
	}
	
	/**
	 * Counts meals by summing the quantity of each OrderMealInfoBean in items, skipping the String
	 * category keys; quantities "2" and "1" give 3. Each quantity must be an integer string, or
	 * parseInt throws. It reads orderDetail without a null check, so it relies on bindOrderData
	 * having checked it first.
	 */
	public void initHeader() {
		int mealTotalNum = 0;
		if (items != null) {
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i) instanceof OrderMealInfoBean){
						mealTotalNum += Integer.parseInt(((OrderMealInfoBean)items.get(i)).getQuantity());
					}
				}
		}
		totalNumView.setText(String.valueOf(mealTotalNum));
		
		if (orderDetail.getAmount() != null){
			totalAmountView.setText(orderDetail.getAmount());
		}

	}
	
	/**
	 * The action argument is ignored and every reply is parsed as an order detail. A null parse
	 * result leaves the screen unchanged.
	 */
	@Override
	public void onResult(String action, String result) {
		orderDetail = JsonParser.parseOrderDetail(result);
		if (orderDetail != null)
			bindOrderData();
	}

}
