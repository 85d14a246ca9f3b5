/*
 * Shows a meal's details and a taste-selection panel in one dialog. The two panels share the
 * window and are switched by two tabs, unless the meal's flags fix one panel. Taste options come
 * from a space-separated string in shared preferences and become checkboxes in a FlowViewGroup.
 * The confirm button joins the checked labels and any free text into a comma list, stores it on
 * the bean through setTastes, and passes the bean to the listener. initTasteView runs early in
 * initView because the visibility rules at the end of initView toggle taste_layout.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.ViewPagerAdapter;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick handles the tabs and the taste buttons, switching on the view id.
 */
public class MealDetailTasteDialog extends Dialog implements ViewPager.OnPageChangeListener, View.OnClickListener {
	Context mContext;
	MealInfoBean mealInfoBean;
	ShowMealDetailListener mShowMealDetailListener;
	private ViewPager detail_img_viewpager;
	private LinearLayout detail_img_point;
	private ImageView[] imageViews;
	private List<View> pageViews;
	// 圆点
	private ImageView imageView;
	private ViewGroup viewPictures;
	private TextView close, add_to_menu;
	private WebView meal_content;
	private TextView meal_name, meal_name_en, meal_price;
	private String image_url;

	private LinearLayout detail_layout;
	private LinearLayout tab_layout;
	private RelativeLayout taste_layout;
	private TextView dialog_title;//详情、口味时显示标题
	private TextView detail, taste;//菜品详情,口味
	private FlowViewGroup view_group;// 本地口味
	private TextView filter_ok, filter_cancle;
	EditText filter_desc;
	private String[] oldfilters = null;
	/**
	 * Holds one checkbox per option, in the order of the preference string; filter_ok reads the
	 * checked state from here.
	 */
	List<CheckBox> listCheckBox = new ArrayList<CheckBox>();
	/**
	 * Built from the constructor context and used for the checkbox items; initViewPager uses the
	 * dialog's own getLayoutInflater instead.
	 */
	private LayoutInflater inflater;

	public MealDetailTasteDialog(Context context, MealInfoBean object, ShowMealDetailListener l) {
		super(context, R.style.desk_dialog);
		this.mContext = context;
		this.mealInfoBean = object;
		this.mShowMealDetailListener = l;
		this.inflater = LayoutInflater.from(mContext);
		this.image_url = SharedPrefsUtil.getDecodedString(mContext, "image_url");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.meal_detail_taste_dialog);
		this.setCanceledOnTouchOutside(true);
		initView();
	}

	@Override
	public void dismiss() {
		// The soft keyboard, which the note field may have opened, is hidden only when the input
		// method is active and a focused view has a window token. super.dismiss always runs
		// afterwards.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		super.dismiss();
	}

	private void initView() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Height here is 85% of the display, so a 1280x800 display gives 896x680.
		getWindow().setLayout((int) (wm.getDefaultDisplay().getWidth() * 0.7), (int) (wm.getDefaultDisplay().getHeight() * 0.85));
		tab_layout = (LinearLayout) findViewById(R.id.tab_layout);
		detail = (TextView) findViewById(R.id.detail);
		detail.setOnClickListener(this);
		// The detail tab starts marked as selected and the taste tab does not.
		detail.setSelected(true);
		taste = (TextView) findViewById(R.id.taste);
		taste.setOnClickListener(this);
		// This call must come before the visibility block below, which would fail on a null
		// taste_layout.
		initTasteView();

		detail_layout = (LinearLayout) findViewById(R.id.detail_layout);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		meal_name = (TextView) findViewById(R.id.meal_name);
		meal_price = (TextView) findViewById(R.id.meal_price);
		meal_content = (WebView) findViewById(R.id.meal_content);
		close = (TextView) findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		meal_name_en = (TextView) findViewById(R.id.meal_name_en);
		add_to_menu = (TextView) findViewById(R.id.add_to_menu);
		add_to_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				// This path closes the dialog and passes the bean without changing its tastes.
				mShowMealDetailListener.onShowMealDetailClick(mealInfoBean);
			}
		});
		initViewPager();
		if (mealInfoBean.getName() != null)
			meal_name.setText(mealInfoBean.getName());
		if (mealInfoBean.getName_en() != null)
			meal_name_en.setText(mealInfoBean.getName_en());
		if (mealInfoBean.getPrice() != null)
			meal_price.setText("￥" + mealInfoBean.getPrice());
		meal_content.getSettings().setJavaScriptEnabled(true);
		meal_content.loadDataWithBaseURL(null, mealInfoBean.getDesc(), "text/html", "utf-8", null);

		// For goods type "2" with is_show "1", only the details appear, with a title. For other
		// types, support_taste "0" with is_show "1" shows only the details, and "1" with "0" shows
		// only the requirements panel. Any other combination leaves the visibility from the layout
		// file, including the tabs.
		if (mealInfoBean.getGoods_type().equals("2")) {
			if (mealInfoBean.getIs_show().equals("1")) {
				detail_layout.setVisibility(View.VISIBLE);//显示详情
				taste_layout.setVisibility(View.GONE);//不显示要求
				tab_layout.setVisibility(View.GONE);//不显示tab
				dialog_title.setVisibility(View.VISIBLE);//显示标题
				dialog_title.setText("菜品详情");
			}
		} else {
			if (mealInfoBean.getSupport_taste().equals("0") && mealInfoBean.getIs_show().equals("1")) {
				detail_layout.setVisibility(View.VISIBLE);//显示详情
				taste_layout.setVisibility(View.GONE);//不显示要求
				tab_layout.setVisibility(View.GONE);//不显示tab
				dialog_title.setVisibility(View.VISIBLE);//显示标题
				dialog_title.setText("菜品详情");
			} else {
				if (mealInfoBean.getSupport_taste().equals("1") && mealInfoBean.getIs_show().equals("0")) {
					detail_layout.setVisibility(View.GONE);//隐藏详情
					taste_layout.setVisibility(View.VISIBLE);//显示要求
					tab_layout.setVisibility(View.GONE);//不显示tab
					dialog_title.setVisibility(View.VISIBLE);//显示标题
					dialog_title.setText("菜品要求");
				}
			}
		}
	}

	/** 初始化口味 */
	public void initTasteView() {
		// Builds the taste panel: the option checkboxes, the free-text note field and the confirm
		// and cancel buttons.
		taste_layout = (RelativeLayout) findViewById(R.id.taste_layout);
		view_group = (FlowViewGroup) taste_layout.findViewById(R.id.view_group);
		filter_desc = (EditText) taste_layout.findViewById(R.id.filter_desc);
		// The note field is not focusable until the first touch-down, so the keyboard does not pop
		// up when the dialog opens. Returning false lets the EditText still handle that touch and
		// take focus.
		filter_desc.setFocusable(false);
		filter_desc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_DOWN == event.getAction()) {
					filter_desc.setFocusableInTouchMode(true);
				}
				return false;
			}
		});
		filter_ok = (TextView) taste_layout.findViewById(R.id.filter_ok);
		filter_ok.setOnClickListener(this);
		filter_cancle = (TextView) taste_layout.findViewById(R.id.filter_cancle);
		filter_cancle.setOnClickListener(this);
		// The string is split on single spaces, so "a  b" yields ["a","","b"], and createViewGroup
		// skips the empty piece. An empty preference creates no checkboxes.
		String taste = SharedPrefsUtil.getDecodedString(mContext, "taste");
		if (!taste.equals("")) {
			String[] tastes = taste.split(" ");
			createViewGroup(tastes);
		}
	}

	/**
	 * Adds one checkbox per non-empty label to both view_group and listCheckBox, in order. A
	 * second call would append duplicates.
	 */
	public void createViewGroup(String[] collects) {
		for (int i = 0; i < collects.length; i++) {
			if (!collects[i].equals("") && null != collects[i]) {
				View view = inflater.inflate(R.layout.group_new_checkbox_item, null);
				final CheckBox box = (CheckBox) view.findViewById(R.id.checks_box);
				box.setText(collects[i]);
				box.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click has already toggled the checked state, so the text turns white
						// when checked and black when cleared.
						if (box.isChecked()) {
							box.setTextColor(mContext.getResources().getColor(R.color.white));
						} else {
							box.setTextColor(mContext.getResources().getColor(R.color.black));
						}
					}
				});
				view_group.addView(view);
				listCheckBox.add(box);
			}
		}
		if (oldfilters != null)
			filter_desc.setText(oldfilters[oldfilters.length - 1]);
	}

	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// A null or empty list falls back to one page showing b_img if it is set, otherwise the
		// placeholder. Blank entries are skipped, as in the loop below.
		if (mealInfoBean.getImg_list() != null && mealInfoBean.getImg_list().size() > 0) {
			for (int i = 0; i < mealInfoBean.getImg_list().size(); i++) {
				View view = inflater.inflate(R.layout.detail_header_viewpager_item, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.detail_viewpager_item);
				if (!mealInfoBean.getImg_list().get(i).equals("")) {
					ImageLoader.getInstance().displayImage(image_url + mealInfoBean.getImg_list().get(i), imageView, new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.null_list)
							.showImageOnLoading(R.drawable.null_list).showStubImage(R.drawable.null_list).showImageForEmptyUri(R.drawable.null_list).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build());
					pageViews.add(view);
				}
			}
		} else {
			View view = inflater.inflate(R.layout.detail_header_viewpager_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.detail_viewpager_item);
			if (mealInfoBean.getB_img() != null) {
				ImageLoader.getInstance().displayImage(image_url + mealInfoBean.getB_img(), imageView, new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.null_list)
						.showImageOnLoading(R.drawable.null_list).showStubImage(R.drawable.null_list).showImageForEmptyUri(R.drawable.null_list).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build());
			} else {
				imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.null_list));
			}
			pageViews.add(view);
		}
		// One dot per page that was actually added.
		imageViews = new ImageView[pageViews.size()];
		detail_img_viewpager = (ViewPager) findViewById(R.id.detail_img_viewpager);
		detail_img_point = (LinearLayout) this.findViewById(R.id.detail_img_point);
		for (int i = 0; i < imageViews.length; i++) {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(5, 0, 5, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.slide_pot_selected));
			} else {
				imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.slide_pot_unselected));
			}
			detail_img_point.addView(imageViews[i]);
		}
		detail_img_viewpager.setAdapter(new ViewPagerAdapter(pageViews));
		detail_img_viewpager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Only the dot at position is drawn selected; all the others are reset.
	 */
	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < imageViews.length; i++) {
			if (i == position) {
				imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.slide_pot_selected));
			} else {
				imageViews[i].setImageDrawable(mContext.getResources().getDrawable(R.drawable.slide_pot_unselected));
			}
		}
	}

	public interface ShowMealDetailListener {
		public void onShowMealDetailClick(MealInfoBean meal);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail:
			// The detail and taste tabs swap their selected state and text colors and show their
			// own panel.
			taste.setSelected(false);
			detail.setSelected(true);
			detail.setTextColor(mContext.getResources().getColor(R.color.white));
			taste.setTextColor(mContext.getResources().getColor(R.color.view_detail_tab_select));
			detail_layout.setVisibility(View.VISIBLE);
			taste_layout.setVisibility(View.GONE);
			break;
		case R.id.taste:
			taste.setSelected(true);
			detail.setSelected(false);
			taste.setTextColor(mContext.getResources().getColor(R.color.white));
			detail.setTextColor(mContext.getResources().getColor(R.color.view_detail_tab_select));
			detail_layout.setVisibility(View.GONE);
			taste_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.filter_ok:
			// Checked labels and then the note are each followed by a comma, and the last comma is
			// dropped later. Checking "A" and "B" with the note "no ice" yields "A,B,no ice".
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < listCheckBox.size(); i++) {
				if (listCheckBox.get(i).isChecked()) {
					sb.append(listCheckBox.get(i).getText().toString()).append(",");
				}
			}
			String desc = filter_desc.getText().toString();
			if (desc != null && !desc.equals("")) {
				sb.append(desc).append(",");
			}
			// The dialog closes before the result is built. The bean's tastes are set only when
			// something was chosen, so otherwise the earlier value stays, but the listener is
			// always called.
			dismiss();

			String tastes = sb.toString();
			if (tastes != null && !tastes.equals("")) {
				// drop the trailing separator
				tastes = tastes.substring(0, tastes.length() - 1);
				// Newlines typed in the note become spaces.
				mealInfoBean.setTastes(tastes.replace("\n", " "));
			}
			mShowMealDetailListener.onShowMealDetailClick(mealInfoBean);
			break;
		case R.id.filter_cancle:
			// Cancel closes the dialog without touching the bean or calling the listener.
			dismiss();
			break;
		}
	}
}
