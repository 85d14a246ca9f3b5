/*
 * Renders a menu list whose rows are either category headers or maps from sub-category name to
 * meals, with each map key becoming a grid of meal tiles. getView measures the parent's width and
 * stores tile sizes in the adapter's fields. It then hands each grid a MealGridAdapter, which
 * reads those sizes back and picks a hot or ordinary tile layout from the grid's category name.
 * bindMealView fills each tile's image, name and price, loading images through the shared
 * ImageLoader singleton with the image_url prefix. Taps go through the package's click listener
 * classes to the optional OnMealClickListener.
 */
package com.sellatec.smartorder.paid.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ScrollGridView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 商品列表的适配器
 * 
 */
public class MenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Mixed list of CategoryInfoBean headers and HashMap rows; for an item of any other type,
	 * getView returns the convertView it was given unchanged.
	 */
	private List<Object> meals;
	/**
	 * Package-private so the click listener classes in this package can read it; when it is null,
	 * meal taps are ignored.
	 */
	OnMealClickListener listener;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Prefix read from shared preferences and prepended to each meal's relative image path in
	 * bindMealView.
	 */
	private String imgUrl;
	/**
	 * Tile sizes are computed in getView from the parent width and read later by
	 * MealGridAdapter.getView, so a grid's tiles use the values stored most recently; they stay 0
	 * until a row of that kind is built.
	 */
	private int hotItemHeight;
	private int hotItemWidth;
	private int normalItemHeight;
	private int normalItemWidth;
	private String picUrl = "";
	private String categoryType = "";
	private ApiClient apiClient;

	/**
	 * Items in meals are either CategoryInfoBean headers or HashMap rows mapping a sub-category
	 * name to its list of MealInfoBean. This constructor leaves listener and apiClient null, so the
	 * meal click handlers built below ignore taps.
	 */
	public MenuAdapter(Context context, String categoryType, List<Object> meals) {
		this.context = context;
		this.meals = meals;
		inflater = LayoutInflater.from(context);
		this.categoryType = categoryType;
		imgUrl = SharedPrefsUtil.getDecodedString(context, "image_url");

		imageLoader = ImageLoader.getInstance();
		// The null_list drawable serves as the placeholder for loading, failed and empty-URI
		// images alike.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.showImageOnFail(R.drawable.null_list)
				.showImageOnLoading(R.drawable.null_list)
				.showImageForEmptyUri(R.drawable.null_list).build();
	}

	public MenuAdapter(Context context, String categoryType, List<Object> meals,
			ApiClient apiClient, OnMealClickListener listener) {
		this.context = context;
		this.meals = meals;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.apiClient = apiClient;
		this.categoryType = categoryType;
		imgUrl = SharedPrefsUtil.getDecodedString(context, "image_url");

		imageLoader = ImageLoader.getInstance();
		// Unlike the first constructor, this one decodes images at an integer subsample factor
		// (IN_SAMPLE_INT) and also sets a stub image.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100)
				.showImageOnFail(R.drawable.null_list)
				.showImageOnLoading(R.drawable.null_list)
				.showStubImage(R.drawable.null_list)
				.showImageForEmptyUri(R.drawable.null_list).build();
	}

	// 定义接口
	public interface OnMealClickListener {
		/**
		 * from is 0 when a whole grid tile was tapped and view is that tile; from is 1 when a
		 * tile's detail text was tapped and view is the text's parent.
		 */
		public void onMealClick(MealInfoBean mealInfo, View view, int from);
	}

	@Override
	public int getCount() {
		return meals.size();
	}

	@Override
	public Object getItem(int position) {
		return meals.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// 从order_category类型数据加载分类标题视图
		if (meals.get(position) instanceof CategoryInfoBean) {
			// convertView is ignored for both row types, so each call inflates a fresh view.
			view = inflater.inflate(R.layout.order_list_category, null);
			TextView tv = (TextView) view.findViewById(R.id.order_category);
			tv.setText(((CategoryInfoBean) meals.get(position)).getName());

		} else if (meals.get(position) instanceof HashMap) {
			HashMap tmp = (HashMap) meals.get(position);

			// Parent width drives every tile size below; for example, a width of 720 gives hot
			// tiles 350 wide and 218 high, and ordinary tiles 170 wide and 242 high.
			int gvw = parent.getWidth();
			// 如果存在推荐的子分类
			Iterator iter = tmp.keySet().iterator();
			// Each key inflates its own view into the same variable, so the row shows the view
			// built for the last key the iterator yields.
			while (iter.hasNext()) {
				String key = (String) iter.next();
				if (key.equals("主厨推荐")) {
					view = inflater.inflate(R.layout.order_meal_recomand_list_item,
							null);
					GridView gv = (GridView) view
							.findViewById(R.id.menu_list_item);

					final List mealInfo = (List) tmp.get(key);
					int columnCount = ((List) tmp.get(key)).size();
					hotItemWidth = gvw / 2 - 10;
					// The grid is as wide as all its tiles side by side and gets one column per
					// meal, so recommended meals form a single row; for example, 3 meals at width
					// 350 give (350 + 10) * 3 = 1080.
					int gridWidth = (hotItemWidth + 10) * columnCount;
					// Height keeps a 1.6 width-to-height ratio and is truncated: 350 / 1.6 =
					// 218.75 becomes 218.
					hotItemHeight = (int) (hotItemWidth / 1.6f);

					gv.setLayoutParams(new LinearLayout.LayoutParams(gridWidth,
							hotItemHeight));
					gv.setColumnWidth(hotItemWidth);
					gv.setNumColumns(columnCount);

					gv.setAdapter(new MealGridAdapter(context, (List) tmp
							.get(key), key));

					gv.setOnItemClickListener(new RecommendItemClickListener(this,
							mealInfo));
				} else {
					final List mealInfo = (List) tmp.get(key);
					view = inflater.inflate(R.layout.order_meal_list_item, null);
					ScrollGridView gv = (ScrollGridView) view
							.findViewById(R.id.menu_list_item);

					gv.setOnItemClickListener(new MealItemClickListener(this,
							mealInfo));

					// Four tiles fit across the width, each 10 pixels narrower than a quarter, and
					// height is width / 0.7 truncated; for example, 720 gives 170 and (int) 242.86
					// = 242.
					normalItemWidth = gvw / 4 - 10;
					normalItemHeight = (int) (normalItemWidth / 0.7);
					gv.setColumnWidth(gvw / 4 - 10);
					gv.setMinimumHeight(normalItemHeight);

					gv.setAdapter(new MealGridAdapter(context, (List) tmp
							.get(key), key));
				}

			}

		}
		return view;
	}

	class GridHolder {
		ScrollGridView gridView;
	}

	class MealGridAdapter extends BaseAdapter {
		private List<MealInfoBean> meals;
		private String hotCategoryName, newCategoryName;
		private String categoryName;
		// 外部适配器，供菜品详情点击监听使用
		final MenuAdapter outer = MenuAdapter.this;

		public MealGridAdapter(Context context, List<MealInfoBean> meals,
				String categoryName) {
			this.meals = meals;
			this.categoryName = categoryName;
			hotCategoryName = context.getResources().getString(R.string.str_menu_hot);
			newCategoryName = context.getResources().getString(R.string.str_menu_new);
		}

		@Override
		public int getCount() {
			return meals.size();
		}

		@Override
		public Object getItem(int position) {
			return getMeal(position);
		}

		public MealInfoBean getMeal(int position) {
			return meals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			final MealInfoBean meal = getMeal(position);
			// flag tells bindMealView which image field to load: 1 for hot tiles (b_img) and 3 for
			// ordinary ones (img); the hot layout is chosen only when categoryName equals the
			// str_menu_hot string.
			int flag = 0; // 用来标记菜品类别，1表示热卖，3表示普通菜品
			AbsListView.LayoutParams param;

			// 判断是否为热卖菜品
			if (categoryName.equals(hotCategoryName)) { // 热卖
				// Uses the hot tile size last stored by the outer getView.
				param = new AbsListView.LayoutParams(hotItemWidth,
						hotItemHeight);
				view = inflater.inflate(R.layout.menu_list_hot_meal_item, null);
				view.setLayoutParams(param);
				TextView detail_tv = (TextView) view
						.findViewById(R.id.detail_tv);
				TextView tv = (TextView) view.findViewById(R.id.meal_name_en);
				// The detail text has its own listener, which reports from = 1, separate from the
				// grid's whole-tile item listener.
				detail_tv.setOnClickListener(new HotMealClickListener(
						MealGridAdapter.this, meal));
				tv.setText(meal.getName_en());
				flag = 1;
			} else {
				if (categoryName.equals(newCategoryName)) {
				}

				// 普通菜品列表
				param = new AbsListView.LayoutParams(normalItemWidth,
						normalItemHeight);
				view = inflater.inflate(R.layout.menu_list_ordinary_meal_item,
						null);
				view.setLayoutParams(param);
				TextView detail_tv = (TextView) view
						.findViewById(R.id.meal_detail_tv);
				TextView meal_en_name = (TextView) view
						.findViewById(R.id.meal_en_name);
				// When the English name is null, the layout's default text stays; each tile is
				// freshly inflated, so no earlier meal's text remains.
				if (meal.getName_en() != null) {
					meal_en_name.setText(meal.getName_en());

				}
				// For goods_type "2" the detail text is hidden when is_show is "0"; for other
				// goods types it is hidden only when is_show and support_taste are both "0".
				if (meal.getGoods_type().equals("2")) {
					if (meal.getIs_show().equals("0")) {

						detail_tv.setVisibility(View.GONE);
					}
				} else {
					if (meal.getIs_show().equals("0")
							&& meal.getSupport_taste().equals("0")) {
						detail_tv.setVisibility(View.GONE);
					}
				}
				detail_tv.setOnClickListener(new OrdinaryMealClickListener(
						MealGridAdapter.this, meal));
				flag = 3;
			}

			// 填充商品界面内容，flag为1传热卖菜品，3传普通菜品
			bindMealView(view, meal, flag);
			return view;
		}

	}

	/**
	 * 填充菜品数据
	 */
	public void bindMealView(View view, MealInfoBean meal, int flag) {
		ImageView meal_image = (ImageView) view.findViewById(R.id.meal_image);
		TextView meal_name = (TextView) view.findViewById(R.id.meal_name);
		TextView meal_price = (TextView) view.findViewById(R.id.meal_price);

		// Hot tiles show b_img; without one, they load an empty URI with one-off options whose
		// placeholders are null_recommend instead of null_list.
		if (flag == 1) { // 热卖物品
			ImageViewAware imageAware = new ImageViewAware(meal_image, false);
			if (meal.getB_img() != null && !meal.getB_img().equals("")) {
				imageLoader.displayImage(imgUrl + meal.getB_img(), imageAware, options);
			} else {
				DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.imageScaleType(ImageScaleType.NONE)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.delayBeforeLoading(100)
						.showImageOnFail(R.drawable.null_recommend)
						.showImageOnLoading(R.drawable.null_recommend)
						.showStubImage(R.drawable.null_recommend)
						.showImageForEmptyUri(R.drawable.null_recommend)
						.build();
				imageLoader.displayImage("", imageAware, displayOptions);
			}
		} else {
			// Ordinary tiles show img; a null or empty img loads an empty URI, which shows the
			// null_list empty-URI drawable from options.
			ImageViewAware imageAware = new ImageViewAware(meal_image, false);
			if (meal.getImg() != null && !meal.getImg().equals("")) {
				imageLoader.displayImage(imgUrl + meal.getImg(), imageAware, options);
			} else {
				imageLoader.displayImage("", imageAware, options);
			}
		}

		meal_name.setText(meal.getName());
		meal_price.setText("￥" + meal.getPrice());
	}

	/**
	 * 计算总计
	 */
	public String calculateTotal(List<MealInfoBean> mealInfoList) {
		// Sums meal_num times the parsed price; for example, 2 × "12.5" plus 1 × "8" gives 33.0
		// before formatting. An empty list gives 0, and a null or non-numeric price throws from
		// Double.parseDouble.
		double total = 0;
		for (int i = 0; i < mealInfoList.size(); i++) {
			MealInfoBean meal = mealInfoList.get(i);
			int mealNum = meal.getMeal_num();
			double price = Double.parseDouble(meal.getPrice());
			total += mealNum * price;
		}
		return PriceUtils.formatPrice(total);
	}

	/**
	 * 图片加载控制：true 恢复加载，false 暂停加载
	 */
	public void setImageLoading(boolean loading) {
		// ImageLoader is a process-wide singleton, so pausing here stops image loading for every
		// user of it until resume is called.
		if (loading) {
			imageLoader.resume();
		} else {
			imageLoader.pause();
		}
	}

}
