/*
 * Shows one meal in a dialog sized from the display: a swipeable image pager with a row of
 * position dots, the name, the price and an HTML description. The constructor stores the meal bean
 * and the listener. onCreate sets the layout and calls initView, which looks up the views and
 * calls initViewPager; that method builds the page list and one dot per page, and onPageSelected
 * later updates the dots by index. Tapping add closes the dialog and then hands the same bean to
 * the listener, while close only dismisses. Image paths from the bean are appended to a base URL
 * read once from shared preferences.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The dialog registers itself as the pager's page-change listener so it can move the dot
 * highlight.
 */
public class MealDetailDialog extends Dialog implements ViewPager.OnPageChangeListener {
	private Context mContext;
	MealInfoBean mealInfoBean;
	ShowMealDetailListener mShowMealDetailListener;
	private ViewPager detail_img_viewpager;
	private LinearLayout detail_img_point;
	/**
	 * One dot per page, so its length always equals pageViews.size(); onPageSelected depends on
	 * this when it indexes by pager position.
	 */
	private ImageView[] imageViews;
	private List<View> pageViews;
	// 圆点
	private ImageView imageView;
	private ViewGroup viewPictures;
	private TextView close, add_to_menu;
	private WebView meal_content;
	private TextView meal_name, meal_price;
	/**
	 * Base prefix that every relative image path in the bean is appended to.
	 */
	private String image_url;

	public MealDetailDialog(Context context, MealInfoBean object, ShowMealDetailListener l) {
		super(context, R.style.desk_dialog);
		this.mContext = context;
		this.mealInfoBean = object;
		this.mShowMealDetailListener = l;
		// Read in the constructor so the value is ready before onCreate builds the pager.
		this.image_url = SharedPrefsUtil.getDecodedString(mContext, "image_url");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.meal_detail_dialog);
		this.setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Width is 70% of the display and height 80%, truncated to int; a 1280x800 display gives
		// 896x640.
		getWindow().setLayout((int) (wm.getDefaultDisplay().getWidth() * 0.7), (int) (wm.getDefaultDisplay().getHeight() * 0.8));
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
		add_to_menu = (TextView) findViewById(R.id.add_to_menu);
		add_to_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed first, then the listener receives the unchanged bean.
				dismiss();
				mShowMealDetailListener.onShowMealDetailClick(mealInfoBean);
			}
		});
		initViewPager();
		// A null name or price is skipped, so the text from the layout file stays.
		if (mealInfoBean.getName() != null)
			meal_name.setText(mealInfoBean.getName());
		if (mealInfoBean.getPrice() != null)
			meal_price.setText("￥" + mealInfoBean.getPrice());
		meal_content.getSettings().setJavaScriptEnabled(true);
		// The description is loaded as an HTML string with no base URL, and the JavaScript setting
		// above lets any script inside it run.
		meal_content.loadDataWithBaseURL(null, mealInfoBean.getDesc(), "text/html", "utf-8", null);
	}

	private void initViewPager() {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// A null list gives a single placeholder page. An empty list gives no pages and no dots.
		// Blank entries are skipped, so ["a.jpg","","b.jpg"] gives 2 pages.
		if (mealInfoBean.getImg_list() != null) {
			for (int i = 0; i < mealInfoBean.getImg_list().size(); i++) {
				View view = inflater.inflate(R.layout.detail_header_viewpager_item, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.detail_viewpager_item);
				if (!mealInfoBean.getImg_list().get(i).equals("")) {
					// Images are cached in memory and decoded as RGB_565, which uses 2 bytes per
					// pixel. They are subsampled by an integer factor, and the same placeholder
					// appears while loading, on failure and for an empty URI.
					ImageLoader.getInstance().displayImage(image_url + mealInfoBean.getImg_list().get(i), imageView, new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.null_list)
							.showImageOnLoading(R.drawable.null_list).showStubImage(R.drawable.null_list).showImageForEmptyUri(R.drawable.null_list).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build());
					pageViews.add(view);
				}
			}
		} else {
			View view = inflater.inflate(R.layout.detail_header_viewpager_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.detail_viewpager_item);
			imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.null_list));
			pageViews.add(view);
		}
		// The array is sized only after all pages are collected, so the dots match the pages
		// actually shown.
		imageViews = new ImageView[pageViews.size()];
		detail_img_viewpager = (ViewPager) findViewById(R.id.detail_img_viewpager);
		detail_img_point = (LinearLayout) this.findViewById(R.id.detail_img_point);
		for (int i = 0; i < imageViews.length; i++) {
			imageView = new ImageView(mContext);
			// The dots are 20x20 raw pixels, not density-scaled.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(5, 0, 5, 0);
			imageViews[i] = imageView;
			// The first dot starts selected because the pager opens on page 0.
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

	/**
	 * Callback for the add button, which passes back the bean the dialog was built with.
	 */
	public interface ShowMealDetailListener {
		public void onShowMealDetailClick(MealInfoBean meal);
	}
}
