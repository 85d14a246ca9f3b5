/*
 * Shows reservation records one per page in a ViewPager, with a row of dot indicators below it.
 * The dot whose index matches the current page is highlighted. The window is 40% of the screen
 * wide and as tall as its content. Closing through OK or dismiss first hides the soft keyboard.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.ViewPagerAdapter;
import com.sellatec.smartorder.paid.bean.ReserveInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示预订信息的Dialog
 * 
 */
public class ShowReserveInfoDialog extends Dialog {

	Context mContext;
	private String type = "";
	private List<ReserveInfoBean> reserveInfo = new ArrayList<ReserveInfoBean>();

	private String desknoString;
	/**
	 * The keyboard is hidden only when the input method manager is active and a focused view with
	 * a window token exists; the dialog is dismissed in every case.
	 */
	@Override
	public void dismiss() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}
		super.dismiss();
	}
	/**
	 * reserveInfo must not be null, because initView iterates over it.
	 */
	public ShowReserveInfoDialog(Activity context, List<ReserveInfoBean> reserveInfo) {
		super(context, R.style.desk_dialog);
		this.mContext = context;
		this.reserveInfo = reserveInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_reserve_info_dialog);
		initView();
	}

	private ViewPager reserve_info_viewpager;
	private LinearLayout reserve_info_point;
	ImageView[] imageViews;
	private ViewGroup viewPictures;
	private List<View> pageViews;
	private ImageView imageView;

	private void initView() {
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Window dialogWindow = getWindow();
		dialogWindow.setLayout((int) (windowManager.getDefaultDisplay()
				.getWidth() * 0.4), WindowManager.LayoutParams.WRAP_CONTENT);

		findViewById(R.id.booking_info_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		// 滑动页面
		reserve_info_viewpager = (ViewPager) findViewById(R.id.reserve_info_viewpager);
		LayoutInflater li = LayoutInflater.from(mContext);
		pageViews = new ArrayList<View>();
		// One page is built per reservation. An empty list gives no pages and no dots.
		for (int i = 0; i < reserveInfo.size(); i++) {
			View view = li.inflate(R.layout.dialog_reverse_info, null);
			TextView reserve_name = (TextView) view.findViewById(R.id.reserve_name);
			TextView reserve_tel = (TextView) view.findViewById(R.id.reserve_tel);
			TextView reserve_time = (TextView) view.findViewById(R.id.reserve_time);
			TextView reserve_table_no = (TextView) view.findViewById(R.id.reserve_table_no);
			TextView reserve_capacity = (TextView) view.findViewById(R.id.reserve_capacity);
			reserve_name.setText(reserveInfo.get(i).getName());
			reserve_tel.setText(reserveInfo.get(i).getPhone());
			reserve_time.setText(reserveInfo.get(i).getReserve_time());
			reserve_table_no.setText(reserveInfo.get(i).getTable_name());
			reserve_capacity.setText(reserveInfo.get(i).getCapacity());
			pageViews.add(view);
		}
		// There is one dot per page, and dot i belongs to page i.
		imageViews = new ImageView[pageViews.size()];
		// 底部小点 的图片
		reserve_info_point = (LinearLayout) findViewById(R.id.reserve_info_point);
		// 循环取得小点图片
		for (int i = 0; i < imageViews.length; i++) {
			imageView = new ImageView(mContext);
			// 控件的宽高
			imageView.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
			imageView.setPadding(5, 0, 5, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				// 默认选中第一个小点
				imageViews[i].setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.slide_pot_selected));
			} else {
				imageViews[i].setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.slide_pot_unselected));
			}

			reserve_info_point.addView(imageViews[i]);
		}

		reserve_info_viewpager.setAdapter(new ViewPagerAdapter(pageViews));
		// onPageSelected resets every dot, so exactly one stays highlighted whichever page is
		// reached.
		reserve_info_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 当前第几个item被选中
				// 设置底部小点选中状态
				for (int i = 0; i < imageViews.length; i++) {
					if (i == position) {
						imageViews[i].setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.slide_pot_selected));
					} else {
						imageViews[i].setImageDrawable(mContext.getResources()
								.getDrawable(R.drawable.slide_pot_unselected));
					}
				}
			}

			// These two callbacks are required by the interface and are left empty.
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}
}
