/*
 * Shows one order's details, loaded by the order number in the launching intent, and lets staff
 * change that order. initViews asks ApiClient for the order. Every server reply comes back through
 * onResult, keyed by an ApiConstants method. Those replies parse the order, rebind the header
 * fields and rebuild mealItems, the mixed list of category headers and meal rows that the adapter,
 * the totals and the confirm-change step all share. Buttons send more API calls, open dialogs
 * whose listeners call back into this activity, or start the pay, menu and completion screens.
 * Nothing in onClick acts until the first order reply has set orderDetail.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.MealAdjustAdapter;
import com.sellatec.smartorder.paid.bean.Extm_InfoBean;
import com.sellatec.smartorder.paid.bean.OrderDetailInfoBean;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ConfirmBindDeskDialog;
import com.sellatec.smartorder.paid.view.InputCapaticyDialog;
import com.sellatec.smartorder.paid.view.LoadingDialog;
import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;
import com.sellatec.smartorder.paid.view.WritePadDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener and as the ResultCallback given to ApiClient, so every API
 * reply for this screen arrives in onResult on this instance.
 */
public class OrderMealDetailAct extends AppBaseAct implements View.OnClickListener,ResultCallback{
	private TextView orderCodeView;
	private TextView tableCodeView;
	private TextView tableCapacityView;
	private TextView orderTimeView;
	private TextView orderTypeView;
	private TextView statusView;
	private TextView allNoweatView;
	private TextView allReminderMealView;
	private TextView modifiedCapacityView;
	private TextView bindTableView;
	private TextView totalNumView;
	private TextView totalAmountView;
	private TextView buyerRemarkView;
	private TextView orderAmountView;
	
	private TextView invoicingButton;
	private TextView signButton;
	private TextView undoOrderButton;
	private TextView givingButton;
	private TextView addButton;
	private TextView confirmModifiedButton;
	
	private EditText contactNameInput;
	private EditText contactTelInput;
	private EditText contactAddressInput;
	private EditText takeoutInvoiceTitleInput;
	private EditText invoiceContentInput;
	
	private ListView menuListView;
	private View footerView;
	private LinearLayout tableCodeCapacityLayout;
	private LinearLayout outInfoLayout;
	private LinearLayout invoiceInfoLayout;
	private LinearLayout notNeedInvoiceLayout;
	private LinearLayout needInvoiceLayout;
	ApiClient orderController;
	OrderDetailInfoBean orderDetail;
	/**
	 * Flattened rows for the list adapter: each category key as a String, followed by that
	 * category's OrderMealInfoBean rows. Code that walks it must skip the String entries. It must
	 * be cleared before the order is rebound, because refreshMealList only appends.
	 */
	List<Object> mealItems = new ArrayList<Object>();
	MealAdjustAdapter mealAdapter;
	LayoutInflater inflater;
	LoadingDialog loadingDialog;
	String orderSn;
	private Extm_InfoBean extmInfo;
	Bitmap bitmap;
	String signPath;
	private DataBaseOperater dbOperater;
	private String goodsType;
	/**
	 * 已确认的菜品构成的动态字符串，格式为： recid_num,recid_num
	 */
	private String confirmedMealIds;
	private String capacity;
	private String tableId;
	private String extraInfo;
	/**
	 * Text for the new table capacity; onResult copies it into orderDetail and the capacity view
	 * only when the capacity reply returns code "0".
	 */
	String tableCapacityText;
	/**
	 * Row index used when a reminder reply arrives while singleMeal is true; that row is updated
	 * only if it holds an OrderMealInfoBean.
	 */
	int selectedIndex = 0;
	String pendingOrderSn = null;
	/**
	 * Cleared by both all-items buttons; only the reminder branch of onResult reads it, to choose
	 * between marking every meal and marking only the row at selectedIndex.
	 */
	boolean singleMeal = true;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_order_detail,false);
        // Passing this twice makes the activity both the context and the receiver of every reply.
        orderController = new ApiClient(this, this);
        
        dbOperater = new DataBaseOperater(OrderMealDetailAct.this);
        
        initViews();
    }
	
	private void initViews() {		
		this.setUserName(SharedPrefsUtil.getDecodedString(this, "username"));
		initBackButton();
		hideBooksButton();
		hideFreshButton();
		
		inflater = LayoutInflater.from(this);
		
		// Inflated without a parent so it can be added as the list footer. The totals, the remark
		// and the takeout contact and invoice inputs all live inside it, so they scroll below the
		// meal rows.
		footerView = inflater.inflate(R.layout.order_detail_footer, null);
		totalNumView = (TextView) footerView.findViewById(R.id.total_num);
		totalAmountView = (TextView) footerView.findViewById(R.id.total_amount);
		buyerRemarkView = (TextView) footerView.findViewById(R.id.desk_meal_request);
		
		/****** 发票信息 start********/
		outInfoLayout = (LinearLayout) footerView.findViewById(R.id.out_info_layout);
		contactNameInput = (EditText) footerView.findViewById(R.id.contact_name);
		contactTelInput = (EditText) footerView.findViewById(R.id.contact_tel);
		contactAddressInput = (EditText) footerView.findViewById(R.id.contact_address);
		invoiceInfoLayout = (LinearLayout) footerView.findViewById(R.id.invoice_info_layout);
		needInvoiceLayout = (LinearLayout) footerView.findViewById(R.id.need_invoice);
		needInvoiceLayout.setOnClickListener(this);
		notNeedInvoiceLayout = (LinearLayout) footerView.findViewById(R.id.not_need_invoice);
		notNeedInvoiceLayout.setOnClickListener(this);
		takeoutInvoiceTitleInput = (EditText) footerView.findViewById(R.id.takeout_invoice_title);
		invoiceContentInput = (EditText) footerView.findViewById(R.id.invoice_content);
		/****** 发票信息 end********/
		
		orderTypeView = (TextView) findViewById(R.id.order_type);
		tableCodeView = (TextView) findViewById(R.id.table_code);
		tableCapacityView = (TextView) findViewById(R.id.table_capacity);
		orderTimeView = (TextView) findViewById(R.id.order_time);
		allNoweatView = (TextView) findViewById(R.id.all_noweat);
		allNoweatView.setOnClickListener(this);
		statusView = (TextView) findViewById(R.id.order_status);
		allReminderMealView = (TextView) findViewById(R.id.all_reminder_meal);
		allReminderMealView.setOnClickListener(this);
		modifiedCapacityView = (TextView) findViewById(R.id.modified_capacity);
		modifiedCapacityView.setOnClickListener(this);
		bindTableView = (TextView) findViewById(R.id.bind_table);
		bindTableView.setOnClickListener(this);
		menuListView = (ListView) findViewById(R.id.order_menu_list);
		menuListView.setOnItemClickListener(new OrderMealDetailItemClickListener(this));
		footerView.setOnClickListener(null);
		menuListView.addFooterView(footerView);

		tableCodeCapacityLayout = (LinearLayout) findViewById(R.id.tablecode_capcity);
		orderCodeView = (TextView) findViewById(R.id.order_code);
		
		invoicingButton = (TextView) findViewById(R.id.meal_invoicing);
		invoicingButton.setOnClickListener(this);
		signButton = (TextView) findViewById(R.id.meal_sign);
		signButton.setOnClickListener(this);
		undoOrderButton = (TextView) findViewById(R.id.meal_undo_order);
		undoOrderButton.setOnClickListener(this);
		givingButton = (TextView) findViewById(R.id.meal_giving);
		givingButton.setOnClickListener(this);
		addButton = (TextView) findViewById(R.id.meal_add);
		addButton.setOnClickListener(this);
		confirmModifiedButton = (TextView) findViewById(R.id.meal_confirm_modified);
		confirmModifiedButton.setOnClickListener(this);
		
		Bundle extras = getIntent().getExtras();
		// The order is requested only when an order_sn extra is present; without one, orderDetail
		// stays null and onClick ignores every tap.
		if((extras != null)&&extras.containsKey("order_sn")){
			orderSn = extras.getString("order_sn");
			orderController.viewOrder(orderSn, "");
		}
        
	}
	
	/**
	 * Needs orderDetail to be set. Refills the list first, then fills the header fields; where a
	 * field is empty, the view keeps its previous text.
	 */
	private void bindOrderDetail(){
		//refresh order menu list
		refreshMealList();
		
		//bind the outer view contents
		if(PriceUtils.isNotEmpty(orderDetail.getOrder_type())){
			orderTypeView.setText(orderDetail.getOrder_type());
			// Dine-in orders show the table and capacity row, and the bind-table button appears
			// only while confirm_status is "1". Any other order type hides that row, shows the
			// takeout contact and invoice section, and fills it when extm info is present.
			if(orderDetail.getOrder_type().equals("堂食")){
				tableCodeCapacityLayout.setVisibility(View.VISIBLE);
				if(orderDetail.getConfirm_status().equals("1")){
					bindTableView.setVisibility(View.VISIBLE);
				}else{
					bindTableView.setVisibility(View.GONE);
				}
			}else{
				tableCodeCapacityLayout.setVisibility(View.GONE);
				outInfoLayout.setVisibility(View.VISIBLE);
				if(orderDetail.getExtm_info() != null){
					extmInfo = orderDetail.getExtm_info();
					bindExtmInfo(extmInfo);
				}
			}
		}
		
		// A bound table name takes priority; otherwise a reserved table name is shown in the
		// pre-booking color.
		if(PriceUtils.isNotEmpty(orderDetail.getTable_name())){
			tableCodeView.setText(orderDetail.getTable_name());
		}else{
			/*预订桌桌号*/
			if(PriceUtils.isNotEmpty(orderDetail.getTable_name_pre())){
				tableCodeView.setText(orderDetail.getTable_name_pre());
				tableCodeView.setTextColor(getResources().getColor(R.color.pre_desk_orangered));
			}
		}

		if(PriceUtils.isNotEmpty(orderDetail.getTable_capacity())){
			tableCapacityView.setText(orderDetail.getTable_capacity());
		}
		
		if(PriceUtils.isNotEmpty(orderDetail.getCreate_time())){
			orderTimeView.setText(orderDetail.getCreate_time());
		}
		if(PriceUtils.isNotEmpty(orderDetail.getOrder_sn())){
			orderCodeView.setText(orderDetail.getOrder_sn());
		}
		if(PriceUtils.isNotEmpty(orderDetail.getStatus_desc())){
			statusView.setText(orderDetail.getStatus_desc());
		}
		
		if(PriceUtils.isNotEmpty(orderDetail.getBuyer_remark())){
			buyerRemarkView.setText(orderDetail.getBuyer_remark());
		}
		
		// Runs after refreshMealList, so the count reflects the rows just appended.
		updateTotals();
	}

	
	public void initHeader() {
	}

	/**
	 * Appends every map key as a header row followed by its meals; it never clears mealItems. The
	 * adapter is created once over this same list object, and later calls only notify it, so
	 * in-place changes to mealItems show up without a new adapter.
	 */
	public void refreshMealList(){
		if(orderDetail != null){
			Map<String, List<OrderMealInfoBean>> mealInfoMap = orderDetail.getOrderMealInfo();
			if(mealInfoMap != null){
				// Header order follows the map's key iteration order.
				Iterator<String> iterator = mealInfoMap.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					mealItems.add(key);
					mealItems.addAll(mealInfoMap.get(key));
				}
			}
			if(mealItems != null){
				if(menuListView.getAdapter() == null){
					mealAdapter = new MealAdjustAdapter(this, R.layout.order_detail_list_item, mealItems,new OrderMealDetailAdjustListener(this));
					menuListView.setAdapter(mealAdapter);
				}else{
					mealAdapter.notifyDataSetChanged();
				}
			}
		}

	}
	
	/**
	 * Counts items, not rows: header strings are skipped and each meal's quantity string is parsed
	 * and summed. For example, rows with quantities "2" and "3" give 5. A non-numeric quantity
	 * makes parseInt throw. The amount shown is the server's order amount, not a sum computed
	 * here.
	 */
	public void updateTotals() {
		int totalNum = 0;
		if(mealItems != null){
			OrderMealInfoBean mealInfo;
			for(int i=0 ; i<mealItems.size();i++){
				if(mealItems.get(i) instanceof OrderMealInfoBean){
					mealInfo = (OrderMealInfoBean) mealItems.get(i);
					totalNum += Integer.parseInt(mealInfo.getQuantity());
				}
			}
		}
		totalNumView.setText(String.valueOf(totalNum));
		if(PriceUtils.isNotEmpty(orderDetail.getAmount())){
			totalAmountView.setText(orderDetail.getAmount());
		}
	}
	

	/**
	 * Copies each non-null takeout field into its input and sets the invoice toggle. An
	 * is_invoiced of "1" selects need-invoice and shows the invoice fields; any other non-null
	 * value selects not-needed. When is_invoiced is null, need-invoice is chosen only if both the
	 * invoice content and the invoice info (shown as the title) are present.
	 */
	public void bindExtmInfo(Extm_InfoBean extmInfo){
		if(extmInfo.getContact() != null){
			contactNameInput.setText(extmInfo.getContact());
		}
		if(extmInfo.getLink_tel() != null){
			contactTelInput.setText(extmInfo.getLink_tel());
		}
		if(extmInfo.getAddress() != null){
			contactAddressInput.setText(extmInfo.getAddress());
		}
		if(extmInfo.getInvoice_content() != null){
			invoiceContentInput.setText(extmInfo.getInvoice_content());
		}
		if(extmInfo.getInvoice_info() != null){
			takeoutInvoiceTitleInput.setText(extmInfo.getInvoice_info());
		}
		if(extmInfo.getIs_invoiced() != null){
			if(extmInfo.getIs_invoiced().equals("1")){
				notNeedInvoiceLayout.setSelected(false);
				needInvoiceLayout.setSelected(true);
				invoiceInfoLayout.setVisibility(View.VISIBLE);
			}else{
				notNeedInvoiceLayout.setSelected(true);
				needInvoiceLayout.setSelected(false);
				invoiceInfoLayout.setVisibility(View.GONE);
			}
		}else{
			if(extmInfo.getInvoice_content() != null && extmInfo.getInvoice_info() != null){
				notNeedInvoiceLayout.setSelected(false);
				needInvoiceLayout.setSelected(true);
				invoiceInfoLayout.setVisibility(View.VISIBLE);
			} else {
				notNeedInvoiceLayout.setSelected(true);
				needInvoiceLayout.setSelected(false);
				invoiceInfoLayout.setVisibility(View.GONE);
			}
		} 
		
		
	}

	@Override
	public void onClick(View v) {
		// Every action below reads orderDetail, so taps before the first order reply do nothing.
		if(orderDetail != null){
			switch (v.getId()) {
			case R.id.all_noweat:
				// The reply is handled in the begin branch of onResult, which marks every meal row
				// with status "1".
				singleMeal = false;
				orderController.beginOrderItems(orderSn, null);
				break;
			// 全部催菜
			case R.id.all_reminder_meal:
				// With singleMeal false, the reminder reply marks every meal row instead of only
				// one.
				singleMeal = false;
				orderController.remindOrderItems(orderSn, null);
				break;
			case R.id.modified_capacity:
				String tableCode =  tableCodeView.getText().toString();
				// The capacity reply applies tableCapacityText on success, so the value chosen in
				// this dialog must be stored in that field before the reply arrives.
				InputCapaticyDialog capacityDialog = new InputCapaticyDialog(this,"修改人数", tableCode,12,new OrderMealDetailDeskListener(OrderMealDetailAct.this));
				capacityDialog.show();
				break;
			case R.id.bind_table:
				// Binding is refused for dine-in orders that are already confirmed ("2") or
				// refused ("0"). Any other case loads the stored table list and preselects the
				// table currently shown.
				if(orderDetail.getOrder_type().equals("堂食") && orderDetail.getConfirm_status().equals("2")){
					Toast.makeText(this, "当前订单已确认无需重复操作", Toast.LENGTH_SHORT).show();
					break;
				}else if(orderDetail.getOrder_type().equals("堂食") && orderDetail.getConfirm_status().equals("0")){
					Toast.makeText(this, "当前订单已拒绝无需重复操作", Toast.LENGTH_SHORT).show();
					break;
				}else{
					List<TableInfoBean> tableList = dbOperater.getTableList(this, null, null);
					String selectedDesk = tableCodeView.getText().toString();
					if(selectedDesk.equals("") || selectedDesk == null ){
						selectedDesk = "";
					}
					ConfirmBindDeskDialog confirmBindDeskDialog = new ConfirmBindDeskDialog(this, tableList, selectedDesk, new OrderMealDetailConfirmDeskListener(this));
					confirmBindDeskDialog.show();
				}

				break;
			// 结账
			case R.id.meal_invoicing:
				Intent payIntent = new Intent(OrderMealDetailAct.this, OrderPayAct.class);
				// The pay screen takes the same order number, and this screen is finished so that
				// it does not stay beneath the pay screen.
				payIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				payIntent.putExtra("order_sn", orderDetail.getOrder_sn());
				startActivity(payIntent);
				finish();
				break;
			// 签字
			case R.id.meal_sign:
				WritePadDialog writePadDialog = new WritePadDialog(this,orderDetail,new OrderMealDetailSignListener(this));
				writePadDialog.show();
				break;
			// 撤销订单
			case R.id.meal_undo_order:
				ShowMessageViewMenu cancelOrderDialog = new ShowMessageViewMenu(
						this, "您真的要撤销订单吗？",
						new OrderMealDetailCancelDeskListener(OrderMealDetailAct.this));
				cancelOrderDialog.show();
				break;
			// 赠送菜品
			case R.id.meal_giving:
				// Giving is allowed only in the statuses that isOrderModifiable accepts.
				if(!isOrderModifiable()){
					Toast.makeText(this, "当前订单状态为："+orderDetail.getStatus_desc()+"。无法进行该操作", Toast.LENGTH_LONG).show();
					break;
				}
				if(orderDetail != null){
					// Opens the menu screen in give mode with the order number, table id and
					// capacity. Any order type other than dine-in is sent as "外卖", and the shared
					// AppConstants.mealInfoList is emptied first.
					Intent givingIntent = new Intent(OrderMealDetailAct.this, MenuMealAct.class);
					givingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					AppConstants.mealInfoList.clear();
					if(orderDetail.getOrder_type().equals("堂食")){
						givingIntent.putExtra("order_type", "堂食");
					}else{
						givingIntent.putExtra("order_type", "外卖");
					}
					givingIntent.putExtra("goods_type","give");
					givingIntent.putExtra("order_sn", orderDetail.getOrder_sn());
					givingIntent.putExtra("tableId", orderDetail.getTable_id());
					givingIntent.putExtra("capacity", orderDetail.getTable_capacity());
					startActivity(givingIntent);
				}
				
				
				break;
			// 加菜
			case R.id.meal_add:
				// Adding uses the same status gate as giving.
				if(!isOrderModifiable()){
					Toast.makeText(this, "当前订单状态为："+orderDetail.getStatus_desc()+"。无法进行该操作", Toast.LENGTH_LONG).show();
					break;
				}
				if(orderDetail != null){
					// Same hand-off as giving, but with goods_type "add".
					Intent addIntent = new Intent(OrderMealDetailAct.this, MenuMealAct.class);
					addIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					AppConstants.mealInfoList.clear();
					if(orderDetail.getOrder_type().equals("堂食")){
						addIntent.putExtra("order_type", "堂食");
					}else{
						addIntent.putExtra("order_type", "外卖");
					}
					addIntent.putExtra("goods_type","add");
					addIntent.putExtra("order_sn", orderDetail.getOrder_sn());
					addIntent.putExtra("tableId", orderDetail.getTable_id());
					addIntent.putExtra("capacity", orderDetail.getTable_capacity());
					startActivity(addIntent);
				}

				break;
			// 确认更改
			case R.id.meal_confirm_modified:
				// Builds rec-id/quantity pairs from the meal rows, skipping headers and rows set
				// to zero. For rec ids 5, 8 and 9 with quantities 2, 0 and 1, the string becomes
				// "5_2,9_1" once the trailing comma is cut.
				confirmedMealIds = "";
				for(int i = 0;i<mealItems.size();i++){
					if(mealItems.get(i) instanceof String){
						continue;
					}
					OrderMealInfoBean tmpBean = (OrderMealInfoBean) mealItems.get(i);
					if(tmpBean.getQuantity().equals("0")){
						continue;
					}
					confirmedMealIds += tmpBean.getRec_id()+"_"+tmpBean.getQuantity();
					confirmedMealIds += ",";
				}
				Log.i("goods_id", "goods_id="+confirmedMealIds);

				// An empty string means no row has a non-zero quantity, so the change is blocked
				// with a message instead of being sent.
				if(confirmedMealIds.length()> 0){
					confirmedMealIds = confirmedMealIds.substring(0, confirmedMealIds.length() - 1);
				}else{
					Toast.makeText(OrderMealDetailAct.this, "菜单不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// For non-dine-in orders, choosing need-invoice requires both a title and content,
				// and the contact and invoice inputs are sent as typed. Dine-in orders send only
				// the meal string and the order number, with nulls for the rest.
				if(!orderDetail.getOrder_type().equals("堂食")){
					if(needInvoiceLayout.isSelected()){
						if(TextUtils.isEmpty(takeoutInvoiceTitleInput.getText())){
							Toast.makeText(OrderMealDetailAct.this, "选择要发票则发票抬头必填", Toast.LENGTH_SHORT).show();
							break;
						}
						if(TextUtils.isEmpty(invoiceContentInput.getText())){
							Toast.makeText(OrderMealDetailAct.this, "选择要发票则发票内容必填", Toast.LENGTH_SHORT).show();
							break;
						}
					}
					orderController.updateOrderDelivery(confirmedMealIds, orderSn,
							contactNameInput.getText().toString(), contactTelInput.getText().toString(), 
							contactAddressInput.getText().toString(), takeoutInvoiceTitleInput.getText().toString() ,invoiceContentInput.getText().toString(),null);
				}else{
					orderController.updateOrderDelivery(confirmedMealIds, orderSn,
							null, null, null, null ,null, null);
				}

				break;
			// These two rows act as a pair: each tap selects one, clears the other, and shows the
			// invoice fields only for need-invoice.
			case R.id.need_invoice:
				notNeedInvoiceLayout.setSelected(false);
				needInvoiceLayout.setSelected(true);
				invoiceInfoLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.not_need_invoice:
				notNeedInvoiceLayout.setSelected(true);
				needInvoiceLayout.setSelected(false);
				invoiceInfoLayout.setVisibility(View.GONE);
				break;
			}
		
		}
	}

	/**
	 * 当前订单是否可修改。
	 */
	public boolean isOrderModifiable(){
		// Only statuses 10, 11, 12 and 15 allow changes; for example, status 13 returns false. The
		// status must be a numeric string, or parseInt throws.
		switch (Integer.parseInt(orderDetail.getStatus())) {
		case 10:
		case 11:
		case 12:
		case 15:
			return true;
		}
		return false;
	}
	
	
	@Override
	public void onResult(String method, String jsonResult) {
		// Replies are matched by reference with ==, so the callback must receive the same
		// ApiConstants constant, not merely an equal string.
		if(method == ApiConstants.methodOrderView){
			// On first load the order is parsed and bound, and its rows are appended to mealItems.
			orderDetail = JsonParser.parseOrderDetail(jsonResult);
			bindOrderDetail();
		}else if(method == ApiConstants.methodOrderDelete){
			String codeString = JsonParser.getReturnCode(jsonResult);
			// Only code "0" shows a success message; other codes leave the screen unchanged.
			if(codeString.equals("0")){
				//成功
				Toast.makeText(this, "修改成功！", Toast.LENGTH_SHORT).show();
			}
		}else if(method == ApiConstants.methodOgoodsReminder){
			String codeString = JsonParser.getReturnCode(jsonResult);
			if(codeString.equals("0")){
				//成功
				if(!singleMeal){
					// singleMeal is false after the all-items remind button, so every meal row is
					// marked with status "3".
					for(int i = 0;i<mealItems.size();i++){
						if(mealItems.get(i) instanceof OrderMealInfoBean){
							((OrderMealInfoBean) mealItems.get(i)).setStatus("3");;
						}
					}
					mealAdapter.notifyDataSetChanged();
					return;
				}
				// When singleMeal is true, only the row at selectedIndex is marked; that row must
				// be a meal, not a header.
				if(mealItems.get(selectedIndex) instanceof OrderMealInfoBean){
					((OrderMealInfoBean) mealItems.get(selectedIndex)).setStatus("3");;
					mealAdapter.notifyDataSetChanged();
				}
			}
		}else if(method == ApiConstants.methodOrderCapacity){
			String codeString = JsonParser.getReturnCode(jsonResult);
			// On success the new capacity is written into both the order bean and the header view,
			// so the giving and adding screens later receive it through getTable_capacity.
			if(codeString.equals("0")){
				//成功
				orderDetail.setTable_capacity(tableCapacityText);
				tableCapacityView.setText(tableCapacityText);
			}
		}else if(method == ApiConstants.methodOrderConfirm){
			String codeString = JsonParser.getReturnCode(jsonResult);
			if(codeString.equals("0")){
				//成功
				/*刷新已点菜菜品信息*/
				mealItems.clear();
				bindTableView.setVisibility(View.GONE);
				orderController.viewOrder(orderDetail.getOrder_sn(), "");
			}
		}else if(method == ApiConstants.methodOgoodsModify){
			// This reply carries the whole updated order, so the list is cleared and rebuilt from
			// it; no return code is checked here.
			mealItems.clear();
			//成功
			orderDetail = JsonParser.parseOrderDetail(jsonResult);
			bindOrderDetail();
		}else if(method == ApiConstants.methodOrderCancel){
			String codeString = JsonParser.getReturnCode(jsonResult);
			if(codeString.equals("0")){
				//成功，重定向到订单完成页面
				Intent orderCompleteIntent = new Intent(this, OrderComplateAct.class);
				orderCompleteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				orderCompleteIntent.putExtra("order_sn", orderSn);
				startActivity(orderCompleteIntent);
				finish();
			}
		}else if(method == ApiConstants.methodOgoodsBegin){
			String codeString = JsonParser.getReturnCode(jsonResult);
			if(codeString.equals("0")){
				//成功
				for(int i = 0;i<mealItems.size();i++){
					if(mealItems.get(i) instanceof OrderMealInfoBean){
						((OrderMealInfoBean) mealItems.get(i)).setStatus("1");;
					}
				}
				mealAdapter.notifyDataSetChanged();
				return;
			}
		}
		
		
	}

	
}
