/*
 * Renders an order list in which String items are date labels and OrderInfoBean items are the
 * orders under the nearest label above them. A label row sums the counted orders below it, up to
 * the next label. An order row shows table, code, time, amount, type and status, and shows the pay
 * and sign buttons only for status codes 10 to 15. The package-private fields context, apiClient,
 * loadingDialog, imagePath and signature are shared with the pay and signing listener classes,
 * which reach this adapter through their owner fields.
 */
package com.sellatec.smartorder.paid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.view.LoadingDialog;

import java.util.List;

/**
 * 订单列表适配器
 * 
 */
public class OrderListAdapter extends BaseAdapter {

	/**
	 * Label Strings mixed with orders; any item that is not a String is cast to OrderInfoBean.
	 */
	private List<Object> orders;
	private LayoutInflater inflater;
	private double total;
	Context context;
	ApiClient apiClient;
	/**
	 * Set by SignDialogListener when a signature upload starts and dismissed by UploadCallback
	 * when it ends; a later signing overwrites it.
	 */
	LoadingDialog loadingDialog;
	private String label;
	private String note;
	private int itemLayout;
	/**
	 * Path and bitmap of the last saved signature, written by SignDialogListener.
	 */
	String imagePath = null;
	Bitmap signature;
	public OrderListAdapter(Context context, int itemLayout, ApiClient apiClient,
			List<Object> orders) {
		this.context = context;
		this.itemLayout = itemLayout;
		this.orders = orders;
		this.apiClient = apiClient;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Label rows are inflated each time and never tagged, so when one comes back as
		// convertView for an order, its null tag sends it down the fresh-inflate path below.
		if (getItem(position) instanceof String) {
			String label = getItem(position).toString();
			convertView = inflater.inflate(R.layout.order_manager_date_total,
					null);
			// 设置日期标签
			TextView view = (TextView) convertView
					.findViewById(R.id.date_str);
			view.setText(label);
			// 设置对应日期的账单金额总计
			view = (TextView) convertView.findViewById(R.id.total_amount);

			// 累加该日期标签下的订单，直到遇到下一个String标签为止
			double total = 0.0;
			// For example, a label followed by orders with amounts "30" and "12.5" and counted
			// statuses shows formatPrice(42.5). A null status counts as 0, a null amount is
			// skipped, and a non-numeric status or amount throws.
			for (int i = position + 1; i < orders.size(); i++) {
				if (this.getItem(i) instanceof String) {
					break;
				}
				OrderInfoBean op = (OrderInfoBean) this.getItem(i);
				int status = 0;
				if (op.getStatus() != null) {
					status = Integer.parseInt(op.getStatus());
				}
				if (PriceUtils.isCountedStatus(status) && op.getAmount() != null) {
					total += Double.parseDouble(op.getAmount());
				}
			}
			view.setText(PriceUtils.formatPrice(total));
			return convertView;
		}

		OrderViewHolder vh = null;
		if (convertView != null && convertView.getTag() != null) {
			vh = (OrderViewHolder) convertView.getTag();
		} else {
			vh = new OrderViewHolder();
			convertView = inflater.inflate(R.layout.order_manager_listview_item,
					null);
			vh.typeView = (TextView) convertView
					.findViewById(R.id.order_type);
			vh.codeView = (TextView) convertView
					.findViewById(R.id.order_code);
			vh.timeView = (TextView) convertView
					.findViewById(R.id.order_time);
			vh.countView = (TextView) convertView
					.findViewById(R.id.order_count);
			vh.stateView = (TextView) convertView
					.findViewById(R.id.order_state);
			vh.tableView = (TextView) convertView
					.findViewById(R.id.table_id);

			vh.settleView = (TextView) convertView
					.findViewById(R.id.settle_account);
			vh.signerView = (TextView) convertView
					.findViewById(R.id.sign_operater);

			vh.operateLayout = (LinearLayout) convertView
					.findViewById(R.id.operate_layout);

			convertView.setTag(vh);
		}

		OrderInfoBean order = (OrderInfoBean) getItem(position);

		// 设置桌台信息
		String confirm_status = order.getConfirm_status();
		// Every branch sets the text colour itself because holders are recycled and an earlier
		// order may have left the orangered colour used for table_name_pre; confirm_status "0" or
		// "2" never falls back to table_name_pre.
		if (confirm_status.equals("0") || confirm_status.equals("2")) {
			vh.tableView.setTextColor(context.getResources().getColor(R.color.black));
			if (order.getTable_name() != null && (!order.getTable_name().equals(""))) {
				vh.tableView.setText(order.getTable_name());
			} else {
				vh.tableView.setText("未绑定");
			}
		} else {
			if (order.getTable_name() != null && (!order.getTable_name().equals(""))) {
				vh.tableView.setText(order.getTable_name());
				vh.tableView.setTextColor(context.getResources().getColor(
						R.color.black));
			} else if (!order.getTable_name_pre().equals("")) {
				vh.tableView.setText(order.getTable_name_pre());
				vh.tableView.setTextColor(context.getResources().getColor(
						R.color.pre_desk_orangered));
			} else {
				vh.tableView.setText("未绑定");
				vh.tableView.setTextColor(context.getResources().getColor(
						R.color.black));
			}
		}

		// 订单状态码
		int state = 0;
		// A null status is treated as 0, which hides the buttons below; a non-numeric status
		// throws NumberFormatException.
		if (order.getStatus() != null) {
			state = Integer.parseInt(order.getStatus());
		}
		// 订单编号
		if (order.getOrder_sn() != null) {
			vh.codeView.setText(order.getOrder_sn());
		}
		// 订单创建时间
		if (order.getCreate_time() != null) {
			vh.timeView.setText(order.getCreate_time());
		}

		// 设置订单金额
		vh.countView.setText("￥" + order.getAmount());

		// 设置订单类型
		if (order.getOperator_type().equals("用户")) {
			if (order.getOrder_type().equals("堂食")) {
				vh.typeView.setText("用户堂食"); // 用户堂食订单
			} else {
				vh.typeView.setText("用户外卖"); // 用户外卖订单
			}
		} else if (order.getOperator_type().equals("商户")) {
			if (order.getOrder_type().equals("堂食")) {
				vh.typeView.setText("商户堂食"); // 商户堂食订单
			} else {
				vh.typeView.setText("商户外卖"); // 商户外卖订单
			}
		}
		// 订单状态
		if (!order.getStatus_desc().equals("")) {
			vh.stateView.setText(order.getStatus_desc());
		}

		// 设置操作按钮是否可见，订单状态 >=10 && <=15的情况下按钮可见，其他情况按钮不可见
		if (state >= 10 && state <= 15) {
			vh.operateLayout.setVisibility(View.VISIBLE);
			// Listeners are rebound on every call, so the position they capture follows the order
			// now shown in this recycled row.
			bindActionButtons(convertView, position);
		} else {
			// INVISIBLE keeps the buttons' space in the layout, so order rows keep the same
			// height.
			vh.operateLayout.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 赋予账单操作按钮事件
	 * 
	 * @param view
	 * @param position
	 *            对应订单在订单列表中的位置
	 */
	public void bindActionButtons(View view, int position) {
		// 发起结账点击事件跳转
		TextView openPay = (TextView) view
				.findViewById(R.id.settle_account);
		// Each button gets a new listener holding position, which the listener resolves through
		// getItem only when tapped.
		openPay.setOnClickListener(new OpenPayClickListener(OrderListAdapter.this,
				position));
		// 签名账单点击事件跳转
		TextView sign = (TextView) view.findViewById(R.id.sign_operater);
		sign.setOnClickListener(new SignClickListener(OrderListAdapter.this,
				position));
	}

	class OrderViewHolder {
		TextView typeView;
		TextView codeView;
		TextView timeView;
		TextView countView;
		TextView stateView;
		TextView tableView;
		TextView settleView;
		TextView signerView;
		LinearLayout operateLayout;
	}

}
