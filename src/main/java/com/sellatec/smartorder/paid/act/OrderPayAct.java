/*
 * Shows one order and takes payment for it. onCreate inflates the layout and builds an ApiClient
 * that reports back to this activity as its ResultCallback. initViews then builds a list whose
 * header is the payment panel and whose footer holds the totals, and requests the order by number
 * or table id. Each reply reaches onResult, which either parses it into orderDetail and calls
 * bindOrderDetail to refill orderItems and the views, or posts message 0 to OrderPayHandler.
 * payType, payAwayId, vipUser and the entered amount are held in fields and read when confirm pay
 * is tapped. Scans and member picks return through onActivityResult under request codes 0, 1 and
 * 2.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.OrderMealAdapter;
import com.sellatec.smartorder.paid.bean.OrderDetailInfoBean;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.bean.PayAwayBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.bean.VipUserInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ConfirmBindDeskDialog;
import com.sellatec.smartorder.paid.view.FlowRadioGroup;
import com.sellatec.smartorder.paid.view.ImageLoadDialog;
import com.sellatec.smartorder.paid.view.InputCapaticyDialog;
import com.sellatec.smartorder.paid.view.LoadingDialog;
import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;
import com.sellatec.smartorder.paid.view.WritePadDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单支付页面
 * 
 */
public class OrderPayAct extends AppBaseAct implements View.OnClickListener,
		ResultCallback {
	/* 网络请求处理类 */
	ApiClient presenter;
	/* 订单数据 */
	OrderDetailInfoBean orderDetail;
	/**
	 * Mixed rows for OrderMealAdapter: a String time key followed by the OrderMealInfoBean entries
	 * under it. The list object is never replaced, so the adapter made once keeps seeing it.
	 * bindOrderDetail only appends, so callers clear it before each reload.
	 */
	List<Object> orderItems = new ArrayList<Object>();
	private OrderMealAdapter orderAdapter;
	/* 当前订单号 */
	String orderSn;
	/* 绑定桌台 */
	TextView bindTable;
	/* 是否需要发票 */
	private LinearLayout needInvoice, notNeedInvoice, payPartLayout;
	/**
	 * Amount actually paid, limited by PriceUtils.setPriceFilter; its text goes to payOrder and
	 * into the change calculation.
	 */
	EditText realAmount;
	private EditText vipInfo;
	LayoutInflater inflater;
	LinearLayout signShowLayout;
	TextView signPay;
	private View footerView, placeholderView;
	private ListView orderMenuList;
	private TextView deskMealRequest, orderSource, tableCode,
			modifiedCapacity, orderTime, orderAmount, discountedAmount,
			selectVipUser, totalAmount, confirmPay, totalNum, clearUserInfo,
			tableCapacity, orderStatusOut, postMoney, orderSourceOut,
			orderTimeOut, orderAmountOut;
	private ImageView signImage, qcodeView;
	private RelativeLayout mealTopLayout;
	private LinearLayout mealTopOutLayout, payTopLayout;
	List<PayAwayBean> payAways = new ArrayList<PayAwayBean>();
	private FlowRadioGroup payAwayGroup;
	/* 数据库操作 */
	private DataBaseOperater dataBaseOperater;
	/* 选择的会员 */
	private VipUserInfoBean vipUser;
	/**
	 * Parsed from the order's status, 0 when absent; values 10 to 15 make bindOrderDetail show the
	 * order's own member.
	 */
	private int orderStatus;
	private StringBuilder userInfoBuilder;
	// 修改人数成功后显示的桌台容量
	String capacityValue;
	Bitmap signBitmap;
	private String pendingId;
	/* 支付方式Id */
	String payAwayId = "";
	/* 支付类型 */
	String payType = "";
	LoadingDialog loadingDialog;
	String signPath = null;
	private String orderKind = "meal";
	/**
	 * Order total set by bindOrderDetail: the goods amount for "堂食" orders, goods plus service fee
	 * for other types. Confirm pay subtracts the entered amount from it.
	 */
	private String goodsAmount;
	/**
	 * Last URL passed to showSignImage, opened full size when the signature image is tapped.
	 */
	private String signImageUrl;
	/**
	 * Real amount from the latest order reply, "0.0" until one arrives.
	 */
	String paidAmount = "0.0";
	/**
	 * Receives what 0 after a successful table bind or order confirm.
	 */
	Handler messageHandler = new OrderPayHandler(this);

	/**
	 * A touch that reaches the activity hides the keyboard of the amount field and moves focus to
	 * the top panel so the field loses focus; the event still goes on to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 隐藏键盘
		InputMethodManager manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(realAmount.getWindowToken(), 0);
		payTopLayout.setFocusable(true);
		payTopLayout.setFocusableInTouchMode(true);
		payTopLayout.requestFocus();
		return super.onTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be in place before initViews looks up views, and presenter must exist
		// before initViews can call viewOrder.
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.order_pay_layout, false);
		presenter = new ApiClient(this, this);
		dataBaseOperater = new DataBaseOperater(this);
		initViews();
	}

	/**
	 * 初始化页面元素
	 */
	private void initViews() {
		// 用户名
		setUserName(SharedPrefsUtil.getDecodedString(this, "username"));
		initBackButton();
		hideBooksButton();
		hideFreshButton();
		// 数据库中的支付方式
		payAways = dataBaseOperater.getPayAwayList(this);
		// The payment panel and the footer are inflated with no parent and reach the screen only
		// as the list's header and footer, so their views are looked up through them and not
		// through the activity.
		inflater = LayoutInflater.from(this);
		payPartLayout = (LinearLayout) inflater.inflate(
				R.layout.order_pay_part, null);
		footerView = inflater.inflate(R.layout.order_detail_footer, null);
		needInvoice = (LinearLayout) footerView.findViewById(R.id.need_invoice);
		needInvoice.setOnClickListener(this);
		notNeedInvoice = (LinearLayout) footerView
				.findViewById(R.id.not_need_invoice);
		notNeedInvoice.setOnClickListener(this);
		totalNum = (TextView) footerView.findViewById(R.id.total_num);
		totalAmount = (TextView) footerView.findViewById(R.id.total_amount);
		// 用餐要求
		deskMealRequest = (TextView) footerView
				.findViewById(R.id.desk_meal_request);
		// 签单
		signShowLayout = (LinearLayout) footerView
				.findViewById(R.id.sign_show_layout);
		signImage = (ImageView) footerView.findViewById(R.id.detail_sign_iv);
		signImage.setOnClickListener(this);
		// Both top panels, the "堂食" one and the other order types' one, sit inside this layout;
		// bindOrderDetail shows exactly one of them.
		payTopLayout = (LinearLayout) this.findViewById(R.id.pay_top_layout);
		mealTopOutLayout = (LinearLayout) payTopLayout
				.findViewById(R.id.meal_top_out_layout);
		// 订单来源
		orderSourceOut = (TextView) payTopLayout
				.findViewById(R.id.order_source_out);
		// 下单时间 外卖
		orderTimeOut = (TextView) payTopLayout
				.findViewById(R.id.order_time_out);
		// 订单金额外卖
		orderAmountOut = (TextView) payTopLayout
				.findViewById(R.id.order_amount_out);
		// 服务费
		postMoney = (TextView) payTopLayout.findViewById(R.id.post_money);
		// 订单状态
		orderStatusOut = (TextView) payTopLayout
				.findViewById(R.id.order_status_out);
		mealTopLayout = (RelativeLayout) payTopLayout
				.findViewById(R.id.meal_top_layout);
		// 订单来源
		orderSource = (TextView) payTopLayout.findViewById(R.id.order_source);
		// 桌号
		tableCode = (TextView) payTopLayout.findViewById(R.id.table_code);
		// 容量
		tableCapacity = (TextView) payTopLayout
				.findViewById(R.id.table_capacity);
		// 下单时间
		orderTime = (TextView) payTopLayout.findViewById(R.id.order_time);
		// 订单金额
		orderAmount = (TextView) payTopLayout.findViewById(R.id.order_amount);
		// 修改容量
		modifiedCapacity = (TextView) payTopLayout
				.findViewById(R.id.modified_capacity);
		modifiedCapacity.setOnClickListener(this);
		// 绑定桌台
		bindTable = (TextView) payTopLayout.findViewById(R.id.bind_table);
		bindTable.setOnClickListener(this);
		// 菜单列表
		orderMenuList = (ListView) this.findViewById(R.id.order_menu_list);
		// 设置ListView的OnItemClickListener事件
		orderMenuList.setOnItemClickListener(new OrderPayItemClickListener(this));
		// 支付方式按钮组
		payAwayGroup = (FlowRadioGroup) payPartLayout
				.findViewById(R.id.pay_away_group);
		payAwayGroup
				.setOnCheckedChangeListener(new PayAwayCheckedListener(this));
		// 支付方式按钮
		for (int i = 0; i < payAways.size(); i++) {
			inflater.inflate(R.layout.radio_button_item, payAwayGroup, true);
			RadioButton radioButton = (RadioButton) payPartLayout
					.findViewById(R.id.select_radio);
			radioButton.setText(payAways.get(i).getName());
			radioButton.setId(i);
		}
		selectVipUser = (TextView) payPartLayout
				.findViewById(R.id.select_vipuser);
		selectVipUser.setOnClickListener(this);
		qcodeView = (ImageView) payPartLayout.findViewById(R.id.qcode_iv);
		qcodeView.setOnClickListener(this);
		vipInfo = (EditText) payPartLayout.findViewById(R.id.vip_info);
		clearUserInfo = (TextView) payPartLayout
				.findViewById(R.id.clear_userinfo);
		clearUserInfo.setOnClickListener(this);
		discountedAmount = (TextView) payPartLayout
				.findViewById(R.id.discounted_amount);
		realAmount = (EditText) payPartLayout.findViewById(R.id.real_amount);
		PriceUtils.setPriceFilter(realAmount);
		// 签名
		signPay = (TextView) payPartLayout.findViewById(R.id.sign_pay);
		signPay.setOnClickListener(this);
		// 确认支付
		confirmPay = (TextView) payPartLayout.findViewById(R.id.confirm_pay);
		confirmPay.setOnClickListener(this);
		// Setting a null listener still marks the header clickable, so taps on its empty areas are
		// taken by the header itself rather than passed on as list item clicks; the footer gets
		// the same treatment.
		payPartLayout.setOnClickListener(null);
		// Header and footer are added here, before bindOrderDetail first sets the adapter.
		orderMenuList.addHeaderView(payPartLayout);
		footerView.setOnClickListener(null);
		orderMenuList.addFooterView(footerView);
		// The extras may carry order_sn, table_id or both. Each key present starts its own
		// viewOrder call, with the other argument empty.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("order_sn")) {
				orderSn = bundle.getString("order_sn");
				presenter.viewOrder(orderSn, "");
			}
			if (bundle.containsKey("table_id")) {
				presenter.viewOrder("", bundle.getString("table_id"));
			}
		}
	}

	/**
	 * Copies orderDetail into orderItems and the views. order_type "堂食" shows the table, capacity,
	 * time and goods amount; any other non-null type shows the source, time, total with service
	 * fee and status description. A null type leaves both panels as they are. Nothing happens when
	 * orderDetail is null.
	 */
	private void bindOrderDetail() {
		if (orderDetail != null) {
			Map<String, List<OrderMealInfoBean>> mealInfo = orderDetail
					.getOrderMealInfo();
			// 菜品
			if (mealInfo != null) {
				// Each time key becomes a heading row followed by its meals, e.g. {"12:00": [a,
				// b]} gives "12:00", a, b, in the map's own key order.
				for (String time : mealInfo.keySet()) {
					orderItems.add(time);
					orderItems.addAll(mealInfo.get(time));
				}
			}
			if (orderDetail.getOrder_type() != null) {
				if (orderDetail.getOrder_type().equals("堂食")) {
					mealTopOutLayout.setVisibility(View.GONE);
					mealTopLayout.setVisibility(View.VISIBLE);
					// 订单来源
					if (orderDetail.getOperator_type().equals("用户")) {
						orderSource.setText("用户");
					} else if (orderDetail.getOperator_type().equals("商户")) {
						orderSource.setText("商户");
					}
					bindTable.setVisibility(View.VISIBLE);
					// table_name wins. table_name_pre is shown in another colour only when
					// table_name is empty. If both are empty, tableCode keeps its old text.
					if (!orderDetail.getTable_name().equals("")) {
						tableCode.setText(orderDetail.getTable_name());
						tableCode.setTextColor(getResources().getColor(
								R.color.order_manager_state));
					} else if (!orderDetail.getTable_name_pre().equals("")) {
						tableCode.setText(orderDetail.getTable_name_pre());
						tableCode.setTextColor(getResources().getColor(
								R.color.pre_desk_orangered));
					}
					// 容量
					if (orderDetail.getTable_capacity() != null) {
						tableCapacity.setText(orderDetail.getTable_capacity());
					}
					if (orderDetail.getCreate_time() != null) {
						orderTime.setText(orderDetail.getCreate_time());
					}
					if (orderDetail.getGoods_amount() != null) {
						goodsAmount = orderDetail.getGoods_amount();
						orderAmount.setText(orderDetail.getGoods_amount());
					}
				} else {
					mealTopOutLayout.setVisibility(View.VISIBLE);
					mealTopLayout.setVisibility(View.GONE);
					// 订单来源
					if (orderDetail.getOperator_type().equals("用户")) {
						orderSourceOut.setText("用户");
					} else if (orderDetail.getOperator_type().equals("商户")) {
						orderSourceOut.setText("商户");
					}
					if (orderDetail.getCreate_time() != null) {
						orderTimeOut.setText(orderDetail.getCreate_time());
					}
					// The takeaway total includes the service fee, e.g. goods "30" plus post "5"
					// gives formatPrice(35.0). An empty service fee counts as 0.
					if (!orderDetail.getGoods_amount().equals("")) {
						goodsAmount = PriceUtils
								.formatPrice(Double.parseDouble(orderDetail
										.getGoods_amount())
										+ (orderDetail.getPost_amount().equals("") ? 0
												: Double.parseDouble(orderDetail.getPost_amount())));
						orderAmountOut.setText(goodsAmount);
					}
					if (!orderDetail.getPost_amount().equals("")) {
						postMoney.setText("（含服务费￥"
								+ PriceUtils.formatPriceText(orderDetail
										.getPost_amount()) + "）");
					}
					if (!orderDetail.getStatus_desc().equals("")) {
						orderStatusOut.setText(orderDetail.getStatus_desc());
					}
				}
			}
			// 订单列表
			if (orderItems != null) {
				// The adapter is built only on the first bind; later binds just notify it, since
				// it holds the same orderItems list.
				if (orderMenuList.getAdapter() == null) {
					orderAdapter = new OrderMealAdapter(this,
							R.layout.order_detail_discount_list_item,
							orderItems, new OrderPayDiscountListener(this));
					orderMenuList.setAdapter(orderAdapter);
				} else {
					orderAdapter.notifyDataSetChanged();
				}
			}
			// 用餐要求
			if (orderDetail.getBuyer_remark() != null) {
				deskMealRequest.setText(orderDetail.getBuyer_remark());
			}
			// 折扣金额
			if (orderDetail.getPost_amount() != null) {
				// The discounted amount adds the service fee to the amount, e.g. 28.5 + 5 = 33.5.
				// It is only shown when post_amount is non-null; an empty one counts as 0.
				double amount = Double.parseDouble(orderDetail.getAmount());
				double post = orderDetail.getPost_amount().equals("") ? 0
						: Double.parseDouble(orderDetail.getPost_amount());
				discountedAmount.setText(PriceUtils.formatPrice(amount + post));
			}
			// Prefills the amount field with the server's real amount, so a repeated visit shows
			// what was recorded.
			if (orderDetail.getReal_amount() != null) {
				paidAmount = orderDetail.getReal_amount();
				realAmount.setText(paidAmount);
			}
			// initHeader reads orderItems, so it must run after the rows are appended above.
			initHeader();
			if (orderDetail.getStatus() != null) {
				orderStatus = Integer.parseInt(orderDetail.getStatus());
			} else {
				orderStatus = 0;
			}
			// Only statuses 10 to 15 inclusive load the member stored on the order; for other
			// statuses the member already shown stays.
			if (orderStatus >= 10 && orderStatus <= 15) {
				// 选择的用户信息
				vipUser = orderDetail.getUser_info();
				showVipUser(vipUser);
			}
		}
	}

	/**
	 * 初始化订单菜品头部内容
	 */
	public void initHeader() {
		// Adds up quantity over meal rows only, skipping String heading rows, e.g. quantities "2"
		// and "3" give 5. It then checks the first pay-way button, so each reload resets the
		// chosen way to the first stored one.
		int num = 0;
		if (orderItems != null) {
			for (int i = 0; i < orderItems.size(); i++) {
				if (orderItems.get(i) instanceof OrderMealInfoBean) {
					num += Integer
							.parseInt(((OrderMealInfoBean) orderItems.get(i))
									.getQuantity());
				}
			}
		}
		totalNum.setText(String.valueOf(num));
		if (orderDetail.getGoods_amount() != null) {
			totalAmount.setText(orderDetail.getGoods_amount());
		}
		// 设置第一行的radio为选中
		RadioButton firstRadioButton = (RadioButton) payAwayGroup
				.getChildAt(0);
		firstRadioButton.setChecked(true);
	}

	/**
	 * Dispatches on the request kind. The Message built first is only sent by the bind and confirm
	 * branches. Replies whose return code is not "0" are ignored without any notice to the user.
	 */
	@Override
	public void onResult(String kind, String result) {
		Message message = new Message();
		if (kind == ApiConstants.methodOrderView) {
			orderDetail = JsonParser.parseOrderDetail(result);
			// Opened by table_id, the order number is only known from this reply.
			orderSn = orderDetail.getOrder_sn();
			// While payType is "签单", an order reply only reveals the signature row and loads its
			// image, such as the reload started after a signature upload succeeds; lists and
			// totals are not rebound.
			if (payType.equals("签单")) {
				signShowLayout.setVisibility(View.VISIBLE);
				showSignImage(orderDetail.getExtm_info().getSign_image());
			} else {
				bindOrderDetail();
			}
		} else if (kind == ApiConstants.methodOrderBind) {
			// A successful bind or confirm clears the rows and leaves the follow-up to the handler
			// through message 0.
			if (JsonParser.getReturnCode(result).equals("0")) {
				orderItems.clear();
				message.what = 0;
				messageHandler.sendMessage(message);
			}
		} else if (kind == ApiConstants.methodOrderConfirm) {
			if (JsonParser.getReturnCode(result).equals("0")) {
				orderItems.clear();
				message.what = 0;
				messageHandler.sendMessage(message);
			}
		} else if (kind == ApiConstants.methodTableCapacity) {
			if (JsonParser.getReturnCode(result).equals("0")) {
				// Shows capacityValue, which must already hold the entered count when this reply
				// arrives.
				tableCapacity.setText(capacityValue);
			}
		} else if (kind == ApiConstants.methodOrderSign) {
			if (JsonParser.getReturnCode(result).equals("0")) {
				Toast.makeText(this, "签名成功", Toast.LENGTH_SHORT).show();
				presenter.viewOrder(orderSn, null);
			}
		} else if (kind == ApiConstants.methodOrderPayment) {
			// Card payment and QR payment both end by opening OrderComplateAct with the order
			// number, clearing activities above it and finishing this page; only this branch shows
			// a toast.
			if (JsonParser.getReturnCode(result).equals("0")) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, OrderComplateAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("order_sn", orderSn);
				startActivity(intent);
				finish();
			}
		} else if (ApiConstants.methodOrderQrcode == kind) {
			if (JsonParser.getReturnCode(result).equals("0")) {
				Intent intent = new Intent(this, OrderComplateAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("order_sn", orderSn);
				startActivity(intent);
				finish();
			}
		} else if (ApiConstants.methodOrderDiscount == kind) {
			// 折扣返回结果
			orderDetail = JsonParser.parseOrderDetail(result);
			if (orderDetail != null) {
				bindOrderDetail();
			}
		}else if (kind == ApiConstants.methodOgoodsModify) {
			// 菜品修改之后返回结果
			orderItems.clear();
			orderDetail = JsonParser.parseOrderDetail(result);
			if (orderDetail != null) {
				bindOrderDetail();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 要求开发票
		case R.id.need_invoice:
			// The two invoice choices are kept exclusive through their selected state; nothing is
			// sent to the server here.
			notNeedInvoice.setSelected(false);
			needInvoice.setSelected(true);
			break;
		// 不需要发票
		case R.id.not_need_invoice:
			notNeedInvoice.setSelected(true);
			needInvoice.setSelected(false);
			break;
		case R.id.detail_sign_iv:
			new ImageLoadDialog(this, signImageUrl).show();
			break;
		// 选择会员
		case R.id.select_vipuser:
			Intent i = new Intent(this, SelectVipUserAct.class);
			startActivityForResult(i, 0);
			break;
		// 二维码付款
		case R.id.qcode_iv:
			Intent scanIntent = new Intent(this, WalletCaptureActivity.class);
			startActivityForResult(scanIntent, 1);
			break;
		case R.id.clear_userinfo:
			// Clearing the member asks for the discount again with an empty code and an empty
			// user, which returns the order without member pricing.
			vipInfo.setText("");
			vipUser = null;
			orderItems.clear();
			orderAdapter.notifyDataSetChanged();
			presenter.applyMemberDiscount(orderDetail.getOrder_sn(), "", "");
			break;
		case R.id.sign_pay:
			new WritePadDialog(this, orderDetail, new OrderPaySignListener(
					this)).show();
			break;
		// 确认支付
		case R.id.confirm_pay:
			// 找零
			String changeAmount = "0";
			// bindOrderDetail keeps the order total in goodsAmount for both kinds of order. An
			// empty value or an empty entered amount counts as "0".
			String totalPrice = TextUtils.isEmpty(goodsAmount) ? "0"
					: goodsAmount;
			String actPrice = TextUtils.isEmpty(realAmount.getText()) ? "0"
					: realAmount.getText().toString();
			double changePrice = Double.parseDouble(totalPrice)
					- Double.parseDouble(actPrice);
			if (changePrice >= 0) {
				changeAmount = PriceUtils.formatPrice(changePrice);
			}
			// 钱包支付
			if (payType.equals("钱包") || payType.equals("会员卡")) {
				Intent iqr = new Intent(this, WalletCaptureActivity.class);
				startActivityForResult(iqr, 2);
			} else {
				// An empty payAwayId means no pay way has been chosen yet.
				if (payAwayId.equals("")) {
					Toast.makeText(OrderPayAct.this, "请选择支付方式",
							Toast.LENGTH_SHORT).show();
				} else {
					// "签单" needs a member and sends its user code and discount. The other types
					// send null for both.
					if (payType.equals("签单")) {
						if (vipUser == null) {
							Toast.makeText(OrderPayAct.this, "签单和预存支付时必须选择会员",
									Toast.LENGTH_SHORT).show();
						} else {
							presenter.payOrder(orderSn, payAwayId, realAmount
									.getText().toString(), vipUser
									.getUsercode(), null,
									vipUser.getDiscount(), changeAmount, null);
						}
					} else if (payType.equals("免单")) {
						// 显示免单提示框
						String freeOrderMessage = getResources().getString(
								R.string.str_message_free_order);
						// "免单" only asks for confirmation here; OrderPayFreeListener reacts to the
						// answer.
						ShowMessageViewMenu freeOrderDialog = new ShowMessageViewMenu(
								OrderPayAct.this, freeOrderMessage,
								new OrderPayFreeListener(this));
						freeOrderDialog.show();
					} else {
						presenter.payOrder(orderSn, payAwayId, realAmount
								.getText().toString(), null, null, null,
								changeAmount, null);
					}
				}

			}
			break;
		// 修改人数
		case R.id.modified_capacity:
			String tableName = tableCode.getText().toString();
			InputCapaticyDialog inputDialog = new InputCapaticyDialog(
					OrderPayAct.this, "修改人数", tableName, 12,
					new OrderPayDeskListener(this));
			inputDialog.show();
			break;
		// 选择绑定的桌台
		case R.id.bind_table:
			// Only "堂食" orders are blocked, and only when confirm status is "0" or "2"; return
			// leaves onClick without opening the dialog.
			if (orderDetail.getOrder_type().equals("堂食")) {
				if (orderDetail.getConfirm_status().equals("0")) {
					// 0-已拒绝 2-已确认
					Toast.makeText(OrderPayAct.this, "当前订单已拒绝无需重复操作",
							Toast.LENGTH_SHORT).show();
					return;
				} else if (orderDetail.getConfirm_status().equals("2")) {
					Toast.makeText(OrderPayAct.this, "当前订单已确认无需重复操作",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// 获取桌台列表
			List<TableInfoBean> tables = dataBaseOperater
					.getTableList(OrderPayAct.this, null, null);
			String tabCode = tableCode.getText().toString();
			ConfirmBindDeskDialog dialog = new ConfirmBindDeskDialog(
					OrderPayAct.this, tables, tabCode,
					new OrderPayConfirmDeskListener(this));
			dialog.show();
			break;

		default:
			break;
		}
	}

	/**
	 * resultCode is not checked, so any returned intent is handled. An "ERROR_INFO" extra is
	 * reported as a camera problem. Otherwise request 0 applies a picked member, 1 applies a
	 * scanned discount code, and 2 pays by the scanned wallet code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent rIntent) {
		super.onActivityResult(requestCode, resultCode, rIntent);
		if (rIntent != null) {
			Bundle extras = rIntent.getExtras();
			if (extras.containsKey("ERROR_INFO")) {
				Toast.makeText(OrderPayAct.this, "请确保您的照相机可用",
						Toast.LENGTH_SHORT).show();
			} else {
				if (requestCode == 1) {
					// 获取条形码结果
					String codeResult = extras.getString("id");
					if (codeResult != null) {
						// Rows are cleared and the adapter refreshed before the discount request,
						// so the reply's bind does not append onto the old rows.
						orderItems.clear();
						orderAdapter.notifyDataSetChanged();
						presenter.applyMemberDiscount(orderDetail.getOrder_sn(),
								codeResult, "");
					}
				} else if (requestCode == 2) {
					// 钱包付款二维码
					String qrCodeResult = extras.getString("id");
					if (qrCodeResult != null) {
						presenter.payByQrCode(orderDetail.getOrder_sn(),
								qrCodeResult, orderDetail.getMerchant_code());
					}
				} else if (requestCode == 0) {// 选择用户
					// The picked member arrives as a Serializable under "VipUser" and drives both
					// the member text and the discount request.
					vipUser = (VipUserInfoBean) extras
							.getSerializable("VipUser");
					// 选择的用户信息
					showVipUser(vipUser);
					// 清除订单列表数据
					orderItems.clear();
					orderAdapter.notifyDataSetChanged();
					// 获取订单菜品列表及折扣信息
					presenter.applyMemberDiscount(orderDetail.getOrder_sn(), "",
							vipUser.getUsercode());
				}
			}
		}
	}

	/**
	 * 显示会员信息
	 * 
	 * @param vipUser 会员信息
	 */
	public void showVipUser(VipUserInfoBean vipUser) {
		// A null member leaves the text as it was. Otherwise it builds one line of name, phone,
		// level and discount, e.g. a discount of 90 ends with "折扣：90%".
		if (vipUser != null) {
			userInfoBuilder = new StringBuilder();
			userInfoBuilder
					.append("姓名：")
					.append(vipUser.getUsername() + ", ")
					.append("电话：")
					.append(vipUser.getPhone() + ", ")
					.append("会员等级：")
					.append(vipUser.getLevel_desc() + ", ")
					.append("折扣：")
					.append(vipUser.getDiscount() + "%");
			vipInfo.setText(userInfoBuilder.toString());
		}
	}

	/**
	 * Keeps the URL for the full-size view and loads it into the footer's signature image, using
	 * imageLoader and displayOptions from AppBaseAct, since neither is declared here.
	 */
	public void showSignImage(String iamgeUrl) {
		signImageUrl = iamgeUrl;
		imageLoader.displayImage(iamgeUrl, signImage, displayOptions);
	}
}
