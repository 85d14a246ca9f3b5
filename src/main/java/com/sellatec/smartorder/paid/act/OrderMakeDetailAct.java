/*
 * Screen for reviewing and submitting a new order. It takes its dishes from the shared
 * AppConstants.mealInfoList, shows them in a list with a footer for totals, remark, contact and
 * invoice inputs, and lets the user change dish statuses, the people count and the invoice choice.
 * On confirm, buildGoodsJson serialises the dishes into goodsIdString, and submitOrder picks a
 * dialog path based on goodsType, tableId and peopleCount. ApiClient replies arrive in onResult; a
 * reply carrying an order_sn clears the shared list and opens OrderMealDetailAct. onCreate must
 * run initViews before initData, because initData writes into the views.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CollocationBean;
import com.sellatec.smartorder.paid.bean.Extm_InfoBean;
import com.sellatec.smartorder.paid.bean.MealCollocationBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.CustomCreateTextView;
import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;
import com.sellatec.smartorder.paid.view.InputCapaticyDialog;
import com.sellatec.smartorder.paid.view.OpenDeskDialog;
import com.sellatec.smartorder.paid.view.OrderFilterDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单创建详情Activity
 */
public class OrderMakeDetailAct extends AppBaseAct implements OnClickListener,
		ResultCallback {
	private TextView orderCodeText, orderStatusText;
	private TextView allDeleteButton, allNoWeatButton, allWaitButton;
	private TextView orderMenuRequireButton, modifiedCapacityButton;
	private TextView orderMenuGoButton, orderMenuOkButton;
	private TextView totalNumText, totalAmountText;
	/**
	 * Footer text that the remark dialog reads as the current order remark.
	 */
	TextView desMealRequest;
	
	private ListView orderMenuList;
	/**
	 * Created on the first showPopupWindow call and reused after that, so its size is fixed by the
	 * first anchor.
	 */
	PopupWindow popupWindow;
	private ListView popupListView;
	private View popupView;
	private View anchorView;
	private View footerView;
	LayoutInflater inflater;
	private LinearLayout outInfoLayout, notNeedInvoiceLayout,
			needInvoiceLayout, invoiceInfoLayout, tableCodeCapacityLayout;
	private EditText contactNameInput, contactTelInput, contactAddressInput,
			takeoutInvoiceTitleInput, invoiceContentInput;
	private TextView orderTypeText, tableCodeText;
	TextView tableCapacityText;

	// 数据列表
	private MealListAdapter mealAdapter;
	/**
	 * initData may replace this with the AppConstants.mealInfoList instance itself, so edits and
	 * clears here can change the shared list too.
	 */
	List<MealInfoBean> mealList = new ArrayList<MealInfoBean>();
	/**
	 * Collects contact and invoice data, filled by the invoice toggles in onClick and by
	 * checkAndSubmitContact.
	 */
	Extm_InfoBean extmInfo = new Extm_InfoBean();
	// 订单状态标识,默认为1
	String orderStatusFlag = "1";
	String orderRemark = "";
	private String orderTypeValue = "";
	/**
	 * Stays empty when no table was passed; submitOrder then takes the takeout or add/give path,
	 * and initData hides the capacity button.
	 */
	String tableId = "";
	private String amount = "";
	private String count = "";
	/**
	 * An empty value makes submitOrder ask for the diner count through OpenDeskDialog before
	 * unlocking.
	 */
	String peopleCount = "";
	String orderSn = "";
	/**
	 * "add" or "give" hides the contact section; any non-empty value sends submitOrder straight to
	 * OrderPayUnlockListener.
	 */
	String goodsType = "";
	/**
	 * Serialized dish list, rebuilt just before submission by buildGoodsJson (JSON array) or
	 * buildGoodsIdString (delimited text).
	 */
	String goodsIdString;


	private DataBaseOperater dataBaseOperater;
	private TableInfoBean tableInfo;
	ApiClient presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The database helper and ApiClient are created before initData, which queries the table
		// through dataBaseOperater; this activity is passed as the ResultCallback, so replies come
		// back to onResult.
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.order_make_detail, false);
		dataBaseOperater = new DataBaseOperater(this);
		presenter = new ApiClient(this, this);
		initViews();
		initData();
	}

	private void initViews() {
		setUserName(SharedPrefsUtil.getDecodedString(this, "username"));
		initBackButton();
		hideBooksButton();
		hideFreshButton();
		inflater = LayoutInflater.from(this);
		// The footer is inflated separately and later added to the dish list, so totals, remark,
		// contact and invoice inputs scroll with the dishes.
		footerView = inflater.inflate(R.layout.order_detail_footer, null);
		// 底部
		totalNumText = (TextView) footerView.findViewById(R.id.total_num);
		totalAmountText = (TextView) footerView.findViewById(R.id.total_amount);
		desMealRequest = (TextView) footerView
				.findViewById(R.id.desk_meal_request);
		outInfoLayout = (LinearLayout) footerView
				.findViewById(R.id.out_info_layout);
		contactNameInput = (EditText) footerView
				.findViewById(R.id.contact_name);
		contactTelInput = (EditText) footerView.findViewById(R.id.contact_tel);
		contactAddressInput = (EditText) footerView
				.findViewById(R.id.contact_address);
		needInvoiceLayout = (LinearLayout) footerView
				.findViewById(R.id.need_invoice);
		needInvoiceLayout.setOnClickListener(this);
		notNeedInvoiceLayout = (LinearLayout) footerView
				.findViewById(R.id.not_need_invoice);
		// "No invoice" starts selected and the invoice inputs start hidden, which matches the
		// check in checkAndSubmitContact.
		notNeedInvoiceLayout.setSelected(true);
		notNeedInvoiceLayout.setOnClickListener(this);
		invoiceInfoLayout = (LinearLayout) footerView
				.findViewById(R.id.invoice_info_layout);
		takeoutInvoiceTitleInput = (EditText) footerView
				.findViewById(R.id.takeout_invoice_title);
		invoiceInfoLayout.setVisibility(View.GONE);
		invoiceContentInput = (EditText) footerView
				.findViewById(R.id.invoice_content);

		orderTypeText = (TextView) findViewById(R.id.order_type);
		tableCodeText = (TextView) findViewById(R.id.table_code);
		tableCapacityText = (TextView) findViewById(R.id.table_capacity);
		// 顶部按钮
		allDeleteButton = (TextView) findViewById(R.id.all_delete);
		allDeleteButton.setOnClickListener(this);
		allNoWeatButton = (TextView) findViewById(R.id.all_noweat);
		allNoWeatButton.setOnClickListener(this);
		allWaitButton = (TextView) findViewById(R.id.all_wait);
		allWaitButton.setOnClickListener(this);

		orderStatusText = (TextView) findViewById(R.id.order_status);
		orderMenuRequireButton = (TextView) findViewById(R.id.order_menu_require);
		orderMenuRequireButton.setOnClickListener(this);
		modifiedCapacityButton = (TextView) findViewById(R.id.modified_capacity);
		modifiedCapacityButton.setOnClickListener(this);

		// 菜单列表
		orderMenuList = (ListView) findViewById(R.id.order_menu_list);
		orderMenuList
				.setOnItemClickListener(new OrderDetailExpandListener(this));
		// setOnClickListener(null) still makes the footer clickable, so taps on it stay in the
		// footer instead of reaching the list's item click listener.
		footerView.setOnClickListener(null);
		// The footer is added before initHeader attaches an adapter; older ListView versions
		// accept footers only before setAdapter.
		orderMenuList.addFooterView(footerView);

		
		// 底部按钮
		tableCodeCapacityLayout = (LinearLayout) findViewById(R.id.tablecode_capcity);
		orderCodeText = (TextView) findViewById(R.id.order_code);

		orderMenuGoButton = (TextView) findViewById(R.id.order_menu_go);
		orderMenuGoButton.setOnClickListener(this);
		orderMenuOkButton = (TextView) findViewById(R.id.order_menu_ok);
		orderMenuOkButton.setOnClickListener(this);
	}

	private void initData() {
		// Each extra is optional; a missing key leaves that field at its empty-string default.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("tableId")) {
				tableId = bundle.getString("tableId");
				// May return null when the table is not in local data; submitOrder checks for this
				// before opening OpenDeskDialog.
				tableInfo = dataBaseOperater.getTableInfo(this, this.tableId);
			}
			if (bundle.containsKey("amount")) {
				amount = bundle.getString("amount");
			}
			if (bundle.containsKey("order_type")) {
				orderTypeValue = bundle.getString("order_type");
			}
			if (bundle.containsKey("count")) {
				count = bundle.getString("count");
			}
			if (bundle.containsKey("goods_type")) {
				this.goodsType = bundle.getString("goods_type");
			}
			if (bundle.containsKey("order_sn")) {
				this.orderSn = bundle.getString("order_sn");
			}
			if (bundle.containsKey("people_count")) {
				this.peopleCount = bundle.getString("people_count");
			}
			// 获取订单菜列表
			if (AppConstants.mealInfoList.size() > 0) {
				this.mealList = AppConstants.mealInfoList;
			}
		}
		// Only "堂食" counts as dine-in; any other value, including an empty one, is shown as
		// takeout with the contact section visible.
		if (orderTypeValue.equals("堂食")) {
			this.tableCodeCapacityLayout.setVisibility(View.VISIBLE);
			if (tableInfo != null) {
				this.tableCodeText.setText(tableInfo.getName());
			}
			orderTypeText.setText("堂食");
		} else {
			// 隐藏桌码和人数
			this.tableCodeCapacityLayout.setVisibility(View.GONE);
			// 显示外卖信息
			outInfoLayout.setVisibility(View.VISIBLE);
			orderTypeText.setText("外卖");
		}
		if (PriceUtils.isNotEmpty(peopleCount)) {
			tableCapacityText.setText(peopleCount);
		}

		// The call-service button appears only for dine-in orders.
		if (orderTypeValue.equals("堂食")) {
			setAutoButton("呼叫服务", R.drawable.call, new CallServiceClickListener(
					this));
		}
		if (tableId.equals("")) {
			modifiedCapacityButton.setVisibility(View.GONE);
		}
		// Add and give orders hide the contact section even when the type is takeout.
		if ( goodsType.equals("add") || goodsType.equals("give")) {
			outInfoLayout.setVisibility(View.GONE);
		}
		initHeader();
		updateTotals();
	}

	public  void initHeader() {
	
		// An adapter is created only once, and only when there are dishes; later calls just
		// refresh it. With an empty list, no adapter is attached.
		if (mealList.size() != 0) {
			if (orderMenuList.getAdapter() == null) {
				mealAdapter = new MealListAdapter();
				orderMenuList.setAdapter(mealAdapter);
			} else {
				mealAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Each dish's price string must parse as a double. Example: dishes at "12.5" ×2 and "8" ×1
	 * give count 3 and amount 33.0, which PriceUtils formats for display.
	 */
	public void updateTotals() {
		int totalCount = 0;
		double totalAmount = 0;
		if (mealList.size() != 0) {
			for (int i = 0; i < mealList.size(); i++) {
			
					MealInfoBean g = mealList.get(i);
					totalCount += g.getMeal_num();
					double lineAmount = Double.parseDouble(g.getPrice())
							* g.getMeal_num();
					totalAmount += lineAmount;
				}

			 
		}
		totalNumText.setText(String.valueOf(totalCount));
		totalAmountText.setText(PriceUtils.formatPrice(totalAmount));
	}

	/**
	 * 检查并提交配送信息
	 */
	public void checkAndSubmitContact() {
		// Fields are checked in a fixed order (name, phone, address, invoice title, invoice
		// content); the first failure shows a toast and stops. Values already copied into extmInfo
		// stay there.
		if (!TextUtils.isEmpty(this.contactNameInput.getText())) {
			this.extmInfo.setContact(contactNameInput.getText().toString());
		} else {
			Toast.makeText(this, "联系人为必填项", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(contactTelInput.getText())) {
			// The phone number is stored before its format is checked, so a rejected number still
			// sits in extmInfo until the next attempt.
			this.extmInfo.setLink_tel(contactTelInput.getText().toString());
			if (!PriceUtils.isPhoneNumber(contactTelInput.getText().toString())) {
				Toast.makeText(this, "联系电话不符合格式", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(this, "联系电话为必填项", Toast.LENGTH_SHORT).show();
			return;
		}

		if (!TextUtils.isEmpty(contactAddressInput.getText())) {
			this.extmInfo
					.setAddress(contactAddressInput.getText().toString());
		} else {
			Toast.makeText(this, "地址为必填项", Toast.LENGTH_SHORT).show();
			return;
		}

		// The title input fills invoice_info and the content input fills invoice_content, as
		// OrderMealDetailAct shows and edits them. Both are required only when an invoice is selected.
		if (!TextUtils.isEmpty(takeoutInvoiceTitleInput.getText())) {
			this.extmInfo.setInvoice_info(takeoutInvoiceTitleInput.getText()
					.toString());
		} else {
			if (this.needInvoiceLayout.isSelected()) {
				Toast.makeText(this, "选择要发票则发票抬头必填", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		if (!TextUtils.isEmpty(invoiceContentInput.getText())) {
			this.extmInfo
					.setInvoice_content(invoiceContentInput.getText().toString());
		} else {
			if (this.needInvoiceLayout.isSelected()) {
				Toast.makeText(this, "选择要发票则发票内容必填", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		// Once validation passes, submission continues only after the gesture unlock dialog,
		// through OrderSaveUnlockListener.
		new GesturesUnlockDialog(this, new OrderSaveUnlockListener(this))
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_menu_go:
			
			// Writes the current list back to the shared holder before closing, so the previous
			// screen sees the edits.
			AppConstants.mealInfoList = mealList;
			finish();
			break;
		// Builds goodsIdString first, so it is current before any dialog opened by submitOrder
		// appears. An empty menu gets buildGoodsJson's warning and is not submitted.
		case R.id.order_menu_ok:
			buildGoodsJson();
			if (mealList.size() > 0) submitOrder();
			break;
		case R.id.all_delete:
			// 清空订单集合
			mealList.clear();
			// Both lists are cleared because they may be different objects; when they are the same
			// instance, the second clear does nothing.
			AppConstants.mealInfoList.clear();
			if (mealAdapter != null) {
				mealAdapter.notifyDataSetChanged();
			}
			updateTotals();
			break;
		case R.id.order_menu_require:
			if (!TextUtils.isEmpty(desMealRequest.getText())) {

				orderRemark = desMealRequest.getText().toString();
			}

			// Taste options come from preferences as one space-separated string; when the
			// preference is absent, no dialog opens.
			String orderTaste = SharedPrefsUtil.getDecodedString(OrderMakeDetailAct.this,
					"taste");
			if (orderTaste != null) {
				new OrderFilterDialog(this, orderRemark,
						orderTaste.split(" "), new FilterDialogListener(
								OrderMakeDetailAct.this)).show();
			}

			break;
		case R.id.modified_capacity:
			String tablecode = tableCodeText.getText().toString();
			// Opens the people-count dialog with the current table code; DeskNumberDialogListener
			// receives the result.
			new InputCapaticyDialog(this, "修改人数", tablecode, 12,
					new DeskNumberDialogListener(OrderMakeDetailAct.this))
					.show();
			break;
		case R.id.all_noweat:
			// Sets every dish to status 1; the adapter then draws order_status1 on each row.
			orderStatusFlag = "1";
			if (mealList.size() != 0) {
				for (int i = 0; i < mealList.size(); i++) {
					
						mealList.get(i).setStatus(1);
				

				}
			}
			if (mealAdapter != null) {
				mealAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.all_wait:
			// Sets every dish to status 2; the adapter then draws order_status2.
			orderStatusFlag = "2";
			if (mealList.size() != 0) {
				for (int i = 0; i < mealList.size(); i++) {
				
						mealList.get(i).setStatus(2);
				

				}
			}
			if (mealAdapter != null) {
				mealAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.need_invoice:
			notNeedInvoiceLayout.setSelected(false);
			needInvoiceLayout.setSelected(true);
			extmInfo.setIs_invoiced("true");
			invoiceInfoLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.not_need_invoice:
			notNeedInvoiceLayout.setSelected(true);
			needInvoiceLayout.setSelected(false);
			extmInfo.setIs_invoiced("false");
			invoiceInfoLayout.setVisibility(View.GONE);
			// Clears the invoice inputs, because checkAndSubmitContact copies any non-empty
			// invoice text into extmInfo whether or not an invoice is selected.
			invoiceContentInput.setText("");
			takeoutInvoiceTitleInput.setText("");
			break;
		}

	}
	/**
	 * 构建菜品的JSON参数
	 */

	public void buildGoodsJson() {
		// Builds one JSON object per dish. A set meal (goods_type "2") carries goods_id, quantity
		// and a details array; other dishes carry goods_id, quantity and remark only when meal_num
		// is above 0.
		goodsIdString = "";
		JSONArray goodsidarray = new JSONArray();
		for (int i = 0; i < mealList.size(); i++) {
			JSONObject goodsidobject = new JSONObject();
			MealInfoBean mealinfo = mealList.get(i);

			if (mealinfo.getGoods_type().equals("2")) {

				try {
					goodsidobject.put("goods_id", mealinfo.getId());
					goodsidobject.put("quantity", mealinfo.getMeal_num());
				} catch (JSONException e1) {
					Log.e("MAKE_GOODSID", "套餐ID组成出现异常1：" + e1.toString());
				}
				JSONArray detailarray = new JSONArray();
				List<CollocationBean> collocationBeans = mealinfo
						.getmCollocationBeans();
				for (int j = 0; j < collocationBeans.size(); j++) {
					List<MealCollocationBean> mMealCollocationBeans = collocationBeans
							.get(j).getDetail();
					for (int k = 0; k < mMealCollocationBeans.size(); k++) {
						// Only selected components (num > 0) are sent. The quantity sent is num
						// times the component's own quantity string; for example, num 3 with
						// quantity "2" gives 6.
						if (mMealCollocationBeans.get(k).getNum() > 0) {
							JSONObject detailJSONObject = new JSONObject();
							try {
								int quantity = mMealCollocationBeans.get(k)
										.getNum()
										* Integer
												.parseInt(mMealCollocationBeans
														.get(k).getQuantity());
								detailJSONObject.put("goods_id",
										mMealCollocationBeans.get(k).getId());
								detailJSONObject.put("quantity", quantity);
								detailJSONObject.put("remark",
										mMealCollocationBeans.get(k)
												.getRemark());
							} catch (JSONException e) {
								Log.e("MAKE_GOODSID",
										"套餐ID组成出现异常2：" + e.toString());
							}
							detailarray.put(detailJSONObject);
						}

					}

				}
				try {
					goodsidobject.put("details", detailarray);
				} catch (JSONException e) {
					Log.e("MAKE_GOODSID", "套餐ID组成出现异常3：" + e.toString());
				}

			} else {
				if (mealinfo.getMeal_num() > 0) {
					try {
						goodsidobject.put("goods_id", mealinfo.getId());
						goodsidobject.put("quantity", mealinfo.getMeal_num());
						// The dish's taste text is sent as its remark.
						goodsidobject.put("remark", mealinfo.getTastes());
					} catch (JSONException e) {
						Log.e("MAKE_GOODSID", "普通菜ID组成出现异常4：" + e.toString());
					}
				}
			}

			// The object is appended even when no fields were put into it.
			goodsidarray.put(goodsidobject);
		}

		goodsIdString = goodsidarray.toString();
		Log.i("goods_id", "goods_id=" + goodsIdString);
		// The warning does not stop the caller; goodsIdString is already set when the toast shows.
		if (goodsidarray.length() <= 0) {
			Toast.makeText(this, "菜单不能为空", Toast.LENGTH_SHORT).show();
		} 	

	}
	/**
	 * 构建上传服务器的参数
	 */
	public void buildGoodsIdString() {
		// Builds the text format "id_num_cid-qty&…" for each set meal and "id_num," for each other
		// dish with num > 0, then drops the final separator.
		goodsIdString = "";
		for (int i = 0; i < mealList.size(); i++) {
			MealInfoBean mealinfo = mealList.get(i);

			if (mealinfo.getGoods_type().equals("2")) {
				int mealnum = mealinfo.getMeal_num();
				goodsIdString += mealinfo.getId() + "_" + mealnum + "_";

				List<CollocationBean> collocationBeans = mealinfo
						.getmCollocationBeans();
				for (int j = 0; j < collocationBeans.size(); j++) {
					List<MealCollocationBean> mMealCollocationBeans = collocationBeans
							.get(j).getDetail();
					for (int k = 0; k < mMealCollocationBeans.size(); k++) {
						if (mMealCollocationBeans.get(k).getNum() > 0) {

							goodsIdString += mMealCollocationBeans.get(k)
									.getId()
									+ "-"
									+ (Integer.parseInt(mMealCollocationBeans
											.get(k).getQuantity()) * mMealCollocationBeans
											.get(k).getNum())
									+ "&";

						}

					}
					// After the last component group, the trailing separator is dropped and a
					// comma ends this set meal. Example: meal 5 ×1 with components 7 ("2"×1) and 8
					// ("1"×3) becomes "5_1_7-2&8-3,".
					if (j == (collocationBeans.size() - 1)) {
						goodsIdString = goodsIdString.substring(0,
								goodsIdString.length() - 1);
						goodsIdString += ",";
					}
				}

			} else {
				if (mealinfo.getMeal_num() > 0) {
					goodsIdString += mealinfo.getId() + "_"
							+ mealinfo.getMeal_num();
					goodsIdString += ",";
				}
			}

		}
		Log.i("goods_id", "goods_id=" + goodsIdString);
		if (goodsIdString.length() <= 0) {
			Toast.makeText(this, "菜单不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Removes the last comma. Example: "5_1_7-2&8-3,9_2," becomes "5_1_7-2&8-3,9_2".
			goodsIdString = goodsIdString.substring(0,
					goodsIdString.length() - 1);
		}
	}
	/**
	 * 第一步验证
	 * 再提交订单到服务器去
	 */
	public void submitOrder() {
		// Three paths: a non-empty goodsType goes straight to pay unlock; no table means takeout
		// and needs contact checks; a dine-in table needs a people count before the desk unlock.
		if (tableId.equals("") || tableId == null || !goodsType.equals("")) {
			if (!goodsType.equals("")) {
				new GesturesUnlockDialog(this, new OrderPayUnlockListener(
						OrderMakeDetailAct.this)).show();
			} else {
				checkAndSubmitContact();
			}
		} else {
			if (peopleCount.equals("")) {
				// The diner dialog needs the table's name and maximum capacity, so a table missing
				// from local data ends here with a hint to re-download.
				if(tableInfo==null){
					Toast.makeText(OrderMakeDetailAct.this, "本地数据不包含该桌位，您可以尝试重新下载数据。",
							Toast.LENGTH_LONG).show();
					return ;
				}
				// OpenDeskListener receives the entered count; the desk unlock runs only when
				// peopleCount is already set.
				new OpenDeskDialog(this, "请输入就餐人数",
						tableInfo.getName(),
						tableInfo.getCapacity_max(), new OpenDeskListener(
								OrderMakeDetailAct.this)).show();
			} else {
				new GesturesUnlockDialog(this, new OrderDeskUnlockListener(
						OrderMakeDetailAct.this)).show();
			}
		}
	}

	@Override
	public void onResult(String taskName, String resultStr) {
		// Task names are compared with the ApiConstants constants; any unmatched task is treated
		// as an order submission reply.
		if (taskName == ApiConstants.methodRecommendRemark) {
			String[] remarks = JsonParser.parseStringArray(resultStr);
			if (remarks != null) {
				new OrderFilterDialog(this, orderRemark, remarks,
						new FilterTextListener(OrderMakeDetailAct.this))
						.show();
			}
		} else if (taskName == ApiConstants.methodServiceCall) {
			// A success toast appears only for return code "0"; other codes are ignored silently.
			if (JsonParser.getReturnCode(resultStr).equals("0")) {
				Toast.makeText(this, "呼叫成功,请您稍等~~~", Toast.LENGTH_SHORT).show();
			}
		}

		else {
			if (resultStr != null) {
				String resultOrderSn = JsonParser.getDataString(resultStr, "order_sn");
				// With an empty order_sn nothing happens, and the user stays on this screen.
				if (!resultOrderSn.equals("")) {
					AppConstants.mealInfoList.clear();
					// Closes the menu screen as well, and CLEAR_TOP together with this activity's
					// own finish leaves the new order's detail screen on top.
					MenuMealAct.instance.finish();

					Intent intent = new Intent(this, OrderMealDetailAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("order_sn", resultOrderSn);
					startActivity(intent);
					finish();
				}

			}
		}

	}
	
	public void showPopupWindow(View v) {
		anchorView = v;
		// The width and left edge of the anchor set the layout. Example: width 100 and left 40
		// give a popup 200 wide (on first creation only) with an x offset of -10.
		final int width = anchorView.getWidth();
		int left = anchorView.getLeft();
		if (popupWindow == null) {
			popupView = LayoutInflater.from(this).inflate(
					R.layout.detail_popwindow, null);
			popupListView = (ListView) popupView
					.findViewById(R.id.popupwindow_listview);
			String[] operation = getResources().getStringArray(
					R.array.str_detail_operation);
			List<Map<String, String>> listItems = new ArrayList<Map<String, String>>();
			for (int i = 0; i < operation.length; i++) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("operation", operation[i]);
				listItems.add(map);
			}
			SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
					R.layout.popwindow_listitem,
					new String[] { "operation" },
					new int[] { R.id.opration_menu });

			popupListView.setAdapter(simpleAdapter);
			popupWindow = new PopupWindow(popupView, width * 2,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so the focusable, outside-touchable popup can be dismissed
		// by touches outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int xPos = left - width / 2;

		popupWindow.showAsDropDown(anchorView, xPos, 0);
		// The item click and dismiss listeners are bound again with new instances on every show.
		popupListView
				.setOnItemClickListener(new OperationMenuItemClickListener(this));
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
	 

	}

	class MealListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * Exposes the outer activity to code that holds the adapter.
		 */
		final OrderMakeDetailAct activity = OrderMakeDetailAct.this;

		public MealListAdapter() {
			inflater = LayoutInflater.from(OrderMakeDetailAct.this);
		}

		@Override
		public int getCount() {
			// Reads mealList live, so clears and edits appear after notifyDataSetChanged.
			return mealList.size();
		}

		@Override
		public Object getItem(int position) {
			return getMealInfo(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; rows are reached by position through getMealInfo.
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final MealInfoBean meal = getMealInfo(position);
			// A new row is inflated on every call and the recycled view is ignored, so each row's
			// listeners always belong to its current dish.
			view = inflater.inflate(R.layout.order_detail_list_item, null);
			ImageView mealImg = (ImageView) view.findViewById(R.id.meal_image);
			TextView mealName = (TextView) view.findViewById(R.id.meal_name);
			TextView mealDesc = (TextView) view.findViewById(R.id.meal_desc);
			TextView mealPrice = (TextView) view.findViewById(R.id.meal_price);
			TextView mealNum = (TextView) view.findViewById(R.id.meal_num);
			TextView mealCount = (TextView) view.findViewById(R.id.meal_count);
			CustomCreateTextView cutMeal = (CustomCreateTextView) view
					.findViewById(R.id.cut_meal);
			CustomCreateTextView addMeal = (CustomCreateTextView) view
					.findViewById(R.id.add_meal);
			addMeal.setVisibility(View.VISIBLE);
			ImageView mealStatus = (ImageView) view
					.findViewById(R.id.meal_status);
			ImageView mealRemide = (ImageView) view
					.findViewById(R.id.reminder_meal_item);
			mealRemide.setVisibility(View.INVISIBLE);
			imageLoader.displayImage(imageUrl + meal.getImg(), mealImg,
					displayOptions);
			mealName.setText(meal.getName());
			if (meal.getTastes() != null) {
				mealDesc.setText(meal.getTastes());
			}
			mealPrice.setText(meal.getPrice());
			mealNum.setText(meal.getMeal_num() + "");
			if (meal.getPrice() != null) {
				// Row total is count times price; for example, 3 × "9.5" gives 28.5 after
				// formatting.
				mealCount.setText(PriceUtils.formatPrice(meal.getMeal_num()
						* Double.parseDouble(meal.getPrice())));
			}
			// Status 1 and 2 have their own icons; any other status falls through to the third
			// icon plus the reminder image.
			if (meal.getStatus() == 1) {
				mealStatus.setImageResource(R.drawable.order_status1);
			} else if (meal.getStatus() == 2) {
				mealStatus.setImageResource(R.drawable.order_status2);
			} else {
				mealStatus.setImageResource(R.drawable.order_status3);
				mealRemide.setImageResource(R.drawable.cuicai_select);
			}
			// The minus listener also gets the count view and position so it can update that row;
			// the plus listener gets only the dish.
			cutMeal.setOnClickListener(new MealMinusClickListener(this, meal, mealNum, position));
			addMeal.setOnClickListener(new MealPlusClickListener(this, meal));
			return view;
		}

		public MealInfoBean getMealInfo(int position) {
			return mealList.get(position);
		}
	}

}
