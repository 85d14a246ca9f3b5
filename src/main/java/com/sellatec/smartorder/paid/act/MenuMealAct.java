/*
 * Shows the ordering menu: a strip of category titles, a list of locally stored meals grouped by
 * category with recommended and new sections at the front, a carousel of activity images fetched
 * from the server, and a horizontal grid of the meals in the cart. onCreate wires the views, loads
 * categories, builds listItems in loadMealData and then requests the activity list. Server replies
 * come back through onResult, which picks a branch by method constant. The cart is orderMeals,
 * which is exchanged with the static AppConstants.mealInfoList in onResume, onPause and onDestroy
 * so it outlives this screen. listItems alternates CategoryInfoBean titles and one-entry maps from
 * section name to meals, and scrolling and section refresh depend on that layout.
 */
package com.sellatec.smartorder.paid.act;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.MenuAdapter;
import com.sellatec.smartorder.paid.adapter.ViewPagerAdapter;
import com.sellatec.smartorder.paid.bean.ActivityInfoBean;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.CollocationBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.BeanConverter;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.AutoScrollViewPager;
import com.sellatec.smartorder.paid.view.ExpendListView;
import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;
import com.sellatec.smartorder.paid.view.MealDetailTasteDialog;
import com.sellatec.smartorder.paid.view.ShowCollocationDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuMealAct extends AppBaseAct implements ResultCallback {
	/**
	 * Meal handed to the collocation dialog when a goods-details reply arrives in onResult.
	 */
	MealInfoBean currentMeal;
	/**
	 * Replaced by each goods-details reply; a null or empty result shows a toast instead of the
	 * dialog.
	 */
	private List<CollocationBean> collocations = new ArrayList<CollocationBean>();
	/**
	 * The cart. After onResume it is the same list object as AppConstants.mealInfoList, so
	 * additions made here are visible through the shared field too.
	 */
	List<MealInfoBean> orderMeals = new ArrayList<MealInfoBean>();
	
	HorizontalScrollView titleScrollView;
	GridView categoryTitleGrid;
	CategoryTitleAdapter categoryAdapter;
	private GridView selectMealsGrid;
	SelectMealAdapter selectedMealAdapter;
	ExpendListView orderListView;
	private MenuAdapter mealListAdapter;
	
	private LayoutInflater inflater;
	private LinearLayout headerLayout2;
	private TextView priceText;
	private TextView emptyText;
	private ListView categoryListView;
	private ImageView leftTopIcon;
	private RelativeLayout contentBottomLayout;
	ImageView[] pointImages;
	private AutoScrollViewPager topViewPager;
	private TextView shoppingNumText;
	RelativeLayout menuLayout;
	/**
	 * Starts as an empty bean, so the detail branch of onResult can read its is_show value before
	 * any meal was viewed.
	 */
	MealInfoBean viewedMeal = new MealInfoBean();
	private View advertisingView;
	DataBaseOperater database;
	ApiClient dataRequester;
	private ListView popupListView;
	PopupWindow popupWindow;
	private View popupView;
	private View anchorView;
	public ImageView shoppingCartIcon;
	List<ActivityInfoBean> activityInfos = new ArrayList<ActivityInfoBean>();
	private List<MealInfoBean> allMeals = new ArrayList<MealInfoBean>();
	List<MealInfoBean> menuMeals = new ArrayList<MealInfoBean>();
	/**
	 * Holds CategoryInfoBean titles, each followed by a HashMap with one key, the section name,
	 * mapped to its meals; this list is the MenuAdapter's data.
	 */
	private List<Object> listItems = new ArrayList<Object>();
	List<CategoryInfoBean> categories = new ArrayList<CategoryInfoBean>();
	List<MealInfoBean> recommendMeals = new ArrayList<MealInfoBean>();
	List<MealInfoBean> newMeals = new ArrayList<MealInfoBean>();
	int pageIndex;
	int scrollIndex;
	private String activityName = "com.sellatec.smartorder.paid.act.MenuMealAct";
	/**
	 * When false, flyToCart does nothing.
	 */
	public boolean animationEnabled = true;
	public static View cartAnimView;
	
	/**
	 * Empty unless the order_type extra is present; loadMealData filters meals and loadSections
	 * queries the section tables by this value.
	 */
	String orderType = "";
	/**
	 * A non-empty value, set from the tableId extra, makes the back button ask for a gesture
	 * unlock.
	 */
	String tableId = "";
	String capacity = "";
	String goodsType = "";
	String orderSn = "";
	Handler handler = new MealHandler(this);
	/**
	 * Set in onCreate, so it refers to the most recently created instance.
	 */
	public static Activity instance;
	
	@Override
	public void onBackPressed() {
		// With a table id the activity is left only through the unlock dialog; a null or empty id
		// falls through to the default back behaviour.
		if (tableId!= null && !tableId.equals("")) {
			GesturesUnlockDialog gesturesUnlockDialog = new GesturesUnlockDialog(MenuMealAct.this, new UnlockListener(MenuMealAct.this));
			gesturesUnlockDialog.show();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// topViewPager stays null until an activity-list reply with at least one entry builds the
		// carousel, hence the null check here and in onStart.
		if(topViewPager != null) topViewPager.stopAutoScroll();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(topViewPager != null) topViewPager.startAutoScroll();
	}
	
	@Override
	protected void onPause() {
		// Only a non-empty cart is published; an empty local cart leaves the shared list
		// unchanged.
		if(orderMeals.size() > 0){
			AppConstants.mealInfoList = orderMeals;
		}
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Same rule as onPause, so an emptied cart does not clear the shared list.
		if(orderMeals.size() > 0){
			AppConstants.mealInfoList = orderMeals;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// A cart from the order_menu extra becomes the shared list while that is empty. The shared
		// list then replaces the local one before the count and grid are refreshed.
		// SelectMealAdapter reads the orderMeals field on every call, so it follows the swap.
		if(AppConstants.mealInfoList.size() == 0 && orderMeals.size() > 0) AppConstants.mealInfoList = orderMeals;
		orderMeals = AppConstants.mealInfoList;
		updateCartCount();
		refreshOrderGrid();
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		inflateContent(R.layout.menu_meal_act, false);
		database = new DataBaseOperater(MenuMealAct.this);
		dataRequester = new ApiClient(this, this);
		// Set before the views are built so the static reference exists while the rest of onCreate
		// runs.
		instance = this;

		setUserName(SharedPrefsUtil.getDecodedString(MenuMealAct.this, "username"));
		// Order matters: initViews sets orderType and allMeals, initCategories fills categories,
		// and loadMealData needs all three to build listItems.
		initViews();
		initCategories();
		loadMealData();
		// The reply reaches onResult in the activity-list branch, which builds the carousel only
		// if entries came back.
		dataRequester.fetchActivities("merchant", "10", "1");
	}
	
	private void initViews() {
		setBackClickListener(new BackClickListener(MenuMealAct.this));
		initBackButton();
		setFreshClickListener(new FreshClickListener(MenuMealAct.this));
		inflater = LayoutInflater.from(this);
		leftTopIcon = (ImageView) findViewById(R.id.left_top_iv);
		leftTopIcon.setOnClickListener(new LeftTopClickListener(MenuMealAct.this));
		menuLayout = (RelativeLayout) findViewById(R.id.menu_layout);
		contentBottomLayout = (RelativeLayout) findViewById(R.id.content_bottom_layout);
		categoryListView = (ListView) findViewById(R.id.category_list);
		titleScrollView = (HorizontalScrollView) findViewById(R.id.title_scrollview);
		categoryTitleGrid = (GridView) findViewById(R.id.category_title);
		selectMealsGrid = (GridView) findViewById(R.id.select_meals);
		orderListView = (ExpendListView) findViewById(R.id.order_meal_listview);
		advertisingView = inflater.inflate(R.layout.menu_meal_top_advertising, null);
		// The header is added before loadMealData sets the adapter, as older ListView versions
		// require; it takes list position 0, which scrollToCategory accounts for.
		orderListView.addHeaderView(advertisingView);
		shoppingCartIcon = (ImageView) findViewById(R.id.shoping_cart);
		shoppingCartIcon.setOnClickListener(new OrderSubmitClickListener(MenuMealAct.this));
		shoppingNumText = (TextView) findViewById(R.id.my_shoping_num);
		// Read once here; an empty result shows a toast asking to download the data again, and the
		// list then holds only the recommended and new sections.
		allMeals = database.getMealList(MenuMealAct.this, "MealInfoBean", null);
		if (allMeals.size() <= 0) Toast.makeText(this, "本地数据可能被损坏，请重新下载数据", Toast.LENGTH_SHORT).show();
		//订单类型表识
		Bundle extras = getIntent().getExtras();
		// Without the extra orderType keeps its empty default and no takeout filtering happens.
		if(extras != null && extras.containsKey("order_type")){
			orderType = extras.getString("order_type");
		}
	}
	
	private void initTopAdvertising(View rootParent) {
		topViewPager = (AutoScrollViewPager) rootParent.findViewById(R.id.top_img_viewpager);
		// The carousel is 150 dp tall in pixels; at density 2.0 that is 300 px.
		int viewHeight = (int)(150 * density);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
		topViewPager.setLayoutParams(lp);// 设置ViewPager的最新参数
		List<View> imageList = new ArrayList<View>();
		for (int i = 0; i < activityInfos.size(); i++) {
			View photoView = inflater.inflate(R.layout.detail_header_viewpager_item, null);
			photoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));
			ImageView imgView = (ImageView) photoView.findViewById(R.id.detail_viewpager_item);
			// Each image is tagged with its index into activityInfos, matching the page position.
			imgView.setTag(i);
			ImageLoader.getInstance().displayImage(imageUrl + activityInfos.get(i).getImg(), imgView, new DisplayImageOptions.Builder().cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.showImageOnFail(R.drawable.null_ad)
					.showImageOnLoading(R.drawable.null_ad)
					.showStubImage(R.drawable.null_ad)
					.showImageForEmptyUri(R.drawable.null_ad)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build());
			imageList.add(photoView);
			imgView.setOnClickListener(new ActivityItemClickListener(MenuMealAct.this));
		}
		// One dot per page, 20 by 20 pixels rather than dp; only the first starts selected, as the
		// pager opens on page 0.
		pointImages = new ImageView[imageList.size()];
		LinearLayout imgPoints = (LinearLayout) rootParent.findViewById(R.id.detail_img_point);
		for (int i = 0; i < pointImages.length; i++) {
			ImageView imgPoint = new ImageView(this);
			imgPoint.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imgPoint.setPadding(5, 0, 5, 0);
			pointImages[i] = imgPoint;
			if (i == 0) {
				pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.slide_pot_selected));
			} else {
				pointImages[i].setImageDrawable(getResources().getDrawable(R.drawable.slide_pot_unselected));
			}
			imgPoints.addView(pointImages[i]);
		}
		ViewPagerAdapter imgAdapter = new ViewPagerAdapter(imageList);
		topViewPager.setAdapter(imgAdapter);
		topViewPager.setOnPageChangeListener(new SlidePageChangeListener(MenuMealAct.this));
		// Pages advance every 5000 ms, and touching does not stop the rotation.
		topViewPager.setInterval(5000);
		topViewPager.setStopScrollWhenTouch(false);// 手指触摸是否让轮播暂停
		topViewPager.startAutoScroll();// 开始轮播
	}

	final void loadMealData() {
		// Runs first, while listItems is still empty, so the recommended and new sections sit at
		// the front and the categories are appended after them.
		loadSections();

		// For each category, meals whose tag matches via PriceUtils.isSameTag are gathered; the
		// title is added once and followed by its map. A category with no matching meal gets
		// neither entry.
		for (int i = 0; i < categories.size(); i++) {
			HashMap<String, List<MealInfoBean>> hashMap = new HashMap<String, List<MealInfoBean>>();
			List<MealInfoBean> mealList = new ArrayList<MealInfoBean>();
			for (int j = 0; j < allMeals.size(); j++) {
				if (PriceUtils.isSameTag(categories.get(i).getId(), allMeals.get(j).getTag_id())) {
					MealInfoBean meal = allMeals.get(j);
					// For this order type only meals with is_takeout equal to 1 are kept; for
					// example a category of three meals with one takeout meal yields its title and
					// a map of that one meal.
					if(orderType.equals("外卖")){
						if(meal.getIs_takeout() == 1){
							if (!listItems.contains(categories.get(i))) {
								listItems.add(categories.get(i));
							}
							mealList.add(meal);
						}
					}
					else{ // 其他订单类型
						if (!listItems.contains(categories.get(i))) {
							listItems.add(categories.get(i));
						}
						mealList.add(meal);
					}
				}
			}
			if (mealList.size() != 0) {
				hashMap.put(categories.get(i).getName(), mealList);
				listItems.add(hashMap);
			}
		}

		mealListAdapter = new MenuAdapter(MenuMealAct.this, activityName, listItems, dataRequester, new MealActionListener(MenuMealAct.this));
		orderListView.setAdapter(mealListAdapter);
		orderListView.setOnScrollListener(new MealScrollListener(MenuMealAct.this));
		
		//餐台条码信息
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("tableId")) {
				tableId = extras.getString("tableId");
			}
			if (extras.containsKey("capacity")) {
				capacity = extras.getString("capacity");
			}
			if (extras.containsKey("order_sn")) {
				orderSn = extras.getString("order_sn");
			}
			if (extras.containsKey("order_menu")) {
				// Unchecked cast of the extra to a meal list; it becomes the cart unless the
				// shared list already holds meals.
				orderMeals = (List<MealInfoBean>) extras.get("order_menu");
			}
			if (extras.containsKey("goods_type")) {
				goodsType = extras.getString("goods_type");
			}
		}
		
		// A non-empty shared cart takes precedence over the order_menu extra.
		if(AppConstants.mealInfoList.size() > 0){
			orderMeals = AppConstants.mealInfoList;
		}
		
		// Skipped for an empty cart; onResume refreshes the count and grid either way.
		if(orderMeals.size() != 0){
			updateCartCount();
			refreshOrderGrid();
		}
	}

	/** Reads the recommended and new sections for this order type and inserts them at the front. */
	private void loadSections() {
		recommendMeals = database.getMealListByType(MenuMealAct.this, "RecommendMealInfoBean", orderType);
		newMeals = database.getMealListByType(MenuMealAct.this, "NewMealInfoBean", orderType);
		initHeader();
	}

	public void initHeader() {
		HashMap<String, List<MealInfoBean>> map1 = new HashMap<String, List<MealInfoBean>>();
		HashMap<String, List<MealInfoBean>> map2 = new HashMap<String, List<MealInfoBean>>();
		map1.put("主厨推荐", recommendMeals);
		map2.put("新推菜品", newMeals);

		// Front layout: recommended title at 0 and its map at 1, then new title at 2 and map at 3;
		// without recommended meals the new section takes positions 0 and 1. Titles carry an empty
		// id.
		if (recommendMeals.size() != 0) {
			listItems.add(0, new CategoryInfoBean("", "主厨推荐"));
			listItems.add(1, map1);
			if (newMeals.size() != 0) {
				listItems.add(2, new CategoryInfoBean("", "新推菜品"));
				listItems.add(3, map2);
			}
		} else {
			if (newMeals.size() != 0) {
				listItems.add(0, new CategoryInfoBean("", "新推菜品"));
				listItems.add(1, map2);
			}
		}
	}

	public void scrollToCategory(int position) {
		CategoryInfoBean category = categories.get(position);
		String c = category.getName();
		// Matches titles by name and keeps looping, so when two titles share a name the later one
		// wins; with no match nothing changes.
		for (int i = 0; i < listItems.size(); i++) {
			if (listItems.get(i) instanceof CategoryInfoBean && c.equals(((CategoryInfoBean) listItems.get(i)).getName())) {
				// Plus one skips the advertising header at list position 0.
				orderListView.setSelection(i + 1);
				categoryAdapter.setSelectedIndex(position);
				categoryAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initCategories() {
		// Positions in this list are the indexes scrollToCategory receives.
		categories = database.getCategoryList(MenuMealAct.this);
		categoryAdapter = new CategoryTitleAdapter(categories);
		categoryTitleGrid.setAdapter(categoryAdapter);
		categoryTitleGrid.setOnItemClickListener(new MealCategoryClickListener(MenuMealAct.this));
	}
	
	void addMealToOrder(MealInfoBean meal) {
		// Meals with no tastes and goods_type other than "2" merge into a cart entry of the same
		// id without tastes by raising its count; others always become a new entry with count 1.
		// Adding plain meal 7 twice gives one entry with meal_num 2.
		if (meal.getTastes() == null && ! meal.getGoods_type().equals("2")) {
			boolean isContain = false;
			for (int i = 0; i < orderMeals.size(); i++) {
				MealInfoBean selectedMeal = orderMeals.get(i);
				if (selectedMeal.getId().equals(meal.getId()) && selectedMeal.getTastes() == null) {
					selectedMeal.setMeal_num(selectedMeal.getMeal_num() + 1);
					isContain = true;
				}
			}
			if (isContain == false) {
				meal.setMeal_num(1);
				// The passed bean itself becomes the cart entry, with its count reset to 1.
				orderMeals.add(meal);
			}
		} else {
			meal.setMeal_num(1);
			orderMeals.add(meal);
		}
	}

	public void updateCartCount() {
		int sum = 0;
		
		// The badge shows total quantity, not entries: entries of 2 and 3 show 5.
		for (int i = 0; i < orderMeals.size(); i++) {
			sum += orderMeals.get(i).getMeal_num();
		}
		
		shoppingNumText.setText(sum + "");
	}

	public void showMealTaste(MealInfoBean meal) {
		if (meal != null) {
			MealDetailTasteDialog dialog = new MealDetailTasteDialog(MenuMealAct.this, meal, new MealTasteListener(MenuMealAct.this));
			dialog.show();
		}
	}

	public void refreshOrderGrid() {
		// The adapter is created on the first call and later calls only notify it, so the click
		// listener is set once.
		if (selectedMealAdapter == null){
			selectedMealAdapter = new SelectMealAdapter();
			selectMealsGrid.setAdapter(selectedMealAdapter);
			selectMealsGrid.setOnItemClickListener(new SelectMealClickListener(MenuMealAct.this));
		}else{
			selectedMealAdapter.notifyDataSetChanged();
		}
		// The grid is one column per cart entry, 90 dp per entry wide with 80 dp columns; three
		// entries at density 1.5 give 405 px width and 120 px columns. An empty cart gives width 0
		// and 0 columns.
		int itemWidth = 90;
		int columns = orderMeals.size();
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float densityd = metrics.density;
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (columns * itemWidth * densityd),
				ViewGroup.LayoutParams.MATCH_PARENT);
		selectMealsGrid.setLayoutParams(params);
		selectMealsGrid.setColumnWidth((int) (80 * densityd));
		selectMealsGrid.setNumColumns(columns);
	}
	
	@Override
	public void onResult(String method, String content) {
		// The comparisons use ==, so a branch runs only when the passed string is the same object
		// as the constant.
		if (method == ApiConstants.methodRecommendGoods) {
			// This local shadows the field; the field is refreshed later through loadSections.
			List<MealInfoBean> recommendMeals = JsonParser.parseRecommendMeals(content);
			if(recommendMeals != null){
				List<ContentValues> values = BeanConverter.toRecommendedMealValues(recommendMeals);
				database.deleteFromTable("RecommendMealInfoBean");
				Boolean isSucceed = database.saveTable(MenuMealAct.this, "RecommendMealInfoBean", values);
				// The new-goods request is chained only after the recommended table was saved, so
				// both sections refresh in that order.
				if(isSucceed) dataRequester.fetchNewGoods();
			}
		}else if (method == ApiConstants.methodRecommendNew) {
			List<MealInfoBean> newMeals = JsonParser.parseGoodsInfo(content);
			if(newMeals != null){
				List<ContentValues> values = BeanConverter.toMealValues(newMeals);
				database.deleteFromTable("NewMealInfoBean");
				boolean isSucceed = database.saveTable(MenuMealAct.this, "NewMealInfoBean", values);
				if(isSucceed){
					// Removes the front entries that initHeader inserted, a title and a map per
					// non-empty section, then reads the sections again as loadMealData does.
					int headerSize = (this.recommendMeals.size() != 0 ? 2 : 0) + (this.newMeals.size() != 0 ? 2 : 0);
					for (int i = 0; i < headerSize; i++) {
						listItems.remove(0);
					}
					// Re-reads both tables from the database rather than using the parsed reply.
					loadSections();
					mealListAdapter.notifyDataSetChanged();
					Toast.makeText(this, "这里只更新了厨师推荐和新推菜品，更新所有菜品，请到-->数据下载", Toast.LENGTH_LONG).show();
				}
			}
			
		}else if (method == ApiConstants.methodGoodsDetails) {// 更新套餐信息
			collocations = JsonParser.parseCollocations(content);
			if (collocations == null || collocations.size() == 0) {
				Toast.makeText(this, "该套餐未配置菜品信息", Toast.LENGTH_LONG).show();
			} else {
				ShowCollocationDetailDialog dialog = new ShowCollocationDetailDialog(MenuMealAct.this, currentMeal, collocations, new CollocationDetailListener(MenuMealAct.this));
				dialog.show();
			}
		}else if (method == ApiConstants.methodGoodsView) {// 查看菜品
			MealInfoBean detailMeal = JsonParser.parseMealInfo(content);
			// The detail reply keeps the is_show value of viewedMeal.
			if (viewedMeal != null && detailMeal != null) {
				detailMeal.setIs_show(viewedMeal.getIs_show());
			}
			if (detailMeal != null) {
				MealDetailTasteDialog dialog = new MealDetailTasteDialog(MenuMealAct.this, detailMeal, new GoodsViewTasteListener(MenuMealAct.this));
				dialog.show();
			}
		}else if (method == ApiConstants.methodActivityList) { // 活动列表，顶部轮播图片
			// The carousel is built only for a non-empty list.
			activityInfos = JsonParser.parseActivities(content);
			if (activityInfos.size() != 0) initTopAdvertising(advertisingView);
		}
	}

	public void showAddCutPopup(View anchor, final int position) {
		// An open popup is closed before it is shown again at the new anchor.
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		anchorView = anchor;
		// The popup view is inflated once and reused; the add and cut listeners below are rebound
		// on every call with the new position.
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = layoutInflater.inflate(R.layout.add_and_cut_layout, null);
			popupListView = (ListView) popupView.findViewById(R.id.popupwindow_listview);
			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so outside touches dismiss the popup on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup appears at the anchor's screen position raised by half its height; an anchor
		// at y 400 with height 60 puts it at y 370.
		int h = anchorView.getHeight()/2;
		int[] location = new int[2]; 
		anchorView.getLocationOnScreen(location);
		popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0], location[1]-h);

		ImageView addImageView = (ImageView) popupView.findViewById(R.id.add);
		addImageView.setOnTouchListener(new AddTouchListener(MenuMealAct.this, addImageView));
		addImageView.setOnClickListener(new AddClickListener(MenuMealAct.this, position));

		ImageView cutImageView = (ImageView) popupView.findViewById(R.id.cut);
		cutImageView.setOnTouchListener(new CutTouchListener(MenuMealAct.this, cutImageView));
		cutImageView.setOnClickListener(new CutClickListener(MenuMealAct.this, position));

	}

	@SuppressWarnings("deprecation")
	public void flyToCart(View dishView) {
		if(animationEnabled){
			dishView.setDrawingCacheEnabled(true);
			// The cached bitmap is copied before the cache is disabled, because disabling releases
			// the cache.
			Bitmap dishBitmap = Bitmap.createBitmap(dishView.getDrawingCache());
			dishView.setDrawingCacheEnabled(false);

			ImageView copyView = new ImageView(this);
			copyView.setImageBitmap(dishBitmap);
			menuLayout.addView(copyView);
			
			int[] startCoordinate = new int[2];
			dishView.getLocationOnScreen(startCoordinate);
			int[] endCoordinate = new int[2];
			shoppingCartIcon.getLocationOnScreen(endCoordinate);
			// The end point moves 10 px down and 20 px left of the cart icon; the translation adds
			// 30 back on x, ending 10 px right of the icon.
			endCoordinate[1] = endCoordinate[1]+10;
			endCoordinate[0] = endCoordinate[0]-30+10;
			
			int[] contentStartCoordinate = new int[2];
			menuLayout.getLocationOnScreen(contentStartCoordinate);
			
			AnimationSet animationSet = new AnimationSet(true);
			
			// Shrinks the copy to one third, pivoting on its top-left corner, while it moves.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.33333334F, 1.0F, 0.33333334F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
			animationSet.addAnimation(scaleAnimation);
			
			// Y values are made relative to menuLayout by subtracting its top, while x uses raw
			// screen coordinates.
			TranslateAnimation translateAnimation = new TranslateAnimation(startCoordinate[0], endCoordinate[0]+30, startCoordinate[1] - contentStartCoordinate[1], endCoordinate[1] - contentStartCoordinate[1]);
			animationSet.addAnimation(translateAnimation);
			
			animationSet.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.accelerate_interpolator));
			// Scale and move run together for 500 ms, speeding up toward the cart.
			animationSet.setDuration(500);
			copyView.startAnimation(animationSet);
			// The listener receives the copy and its bitmap for when the animation ends.
			animationSet.setAnimationListener(new AnimationEndListener(MenuMealAct.this, copyView, dishBitmap));	
		}
	}

	class CategoryTitleAdapter extends BaseAdapter {
		/**
		 * Starts at 0, so the first category title is highlighted until scrollToCategory changes
		 * it.
		 */
		private int selectedIndex = 0;
		List<CategoryInfoBean> categories;

		public CategoryTitleAdapter(List<CategoryInfoBean> list) {
			categories = list;
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		public void setSelectedIndex(int i) {
			selectedIndex = i;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call, so an unselected title always has the
			// layout's default style.
			View categoryView = inflater.inflate(R.layout.order_caterogry_title_item, null);
			TextView categoryName = (TextView) categoryView.findViewById(R.id.category_name);
			CategoryInfoBean c = (CategoryInfoBean) getItem(position);
			categoryName.setText(c.getName());
			if (selectedIndex == position) {
				categoryName.setTextColor(getResources().getColor(R.color.order_category_onselected));
				categoryName.setTextSize(18);
			}
			return categoryView;
		}

	}

	/**
	 * Reads the outer orderMeals field on every call, so it follows any replacement of the cart
	 * list.
	 */
	class SelectMealAdapter extends BaseAdapter {
		private int selectedPosition = 0;

		@Override
		public Object getItem(int position) {
			return getMeal(position);
		}

		public SelectMealAdapter() {
		}

		@Override
		public int getCount() {
			return orderMeals.size();
		}

		public MealInfoBean getMeal(int position) {
			return orderMeals.get(position);
		}


		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.select_menu_item, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.meal_item_image);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.meal_item);
				viewHolder.numText = (TextView) convertView.findViewById(R.id.meal_item_num);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// If building the URL or loading throws, an empty URL is loaded into the view instead.
			try {
				imageLoader.displayImage(imageUrl + getMeal(position).getImg(), viewHolder.imageView, displayOptions);
			} catch (Exception e1) {
				imageLoader.displayImage("", viewHolder.imageView, displayOptions);
			}
			
			viewHolder.nameText.setText(getMeal(position).getName());
			viewHolder.numText.setText(getMeal(position).getMeal_num() + "");

			return convertView;
		}

		/**
		 * Cached child views stored in the row's tag so recycled rows skip the findViewById
		 * lookups.
		 */
		class ViewHolder {
			ImageView imageView;
			TextView nameText, numText;
		}
	}

}
