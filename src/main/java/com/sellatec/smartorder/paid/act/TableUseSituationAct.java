/*
 * Shows the restaurant's tables as rows of grid cells and runs table actions on them. Desk
 * categories from the local database become radio tabs, and the table list is requested through
 * ApiClient and split into rows of columnCount cells. Tapping a table shows a popup menu whose
 * visible section depends on the table status ("0", "10", "20"). Each menu item opens a dialog,
 * calls ApiClient or starts another activity. Responses arrive in onResult, which parses them by
 * action id, updates shared fields such as tables, tableId and viewMode, and forwards a Message to
 * messageHandler.
 */
package com.sellatec.smartorder.paid.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.DeskAreaAdapter;
import com.sellatec.smartorder.paid.bean.DeskCategoryBean;
import com.sellatec.smartorder.paid.bean.ReserveInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ChangeDeskDialog;
import com.sellatec.smartorder.paid.view.FlowRadioGroup;
import com.sellatec.smartorder.paid.view.MergeDeskDialog;
import com.sellatec.smartorder.paid.view.OpenDeskDialog;
import com.sellatec.smartorder.paid.view.ReverseDeskDialog;
import com.sellatec.smartorder.paid.view.ScrollGridView;
import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;
import com.sellatec.smartorder.paid.view.ShowReserveInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the click listener for every popup menu item and as the ApiClient callback.
 */
public class TableUseSituationAct extends AppBaseAct implements View.OnClickListener,
		ResultCallback {

	private ListView tableListView;
	private LinearLayout  deskListLayout;
	private LayoutInflater inflater;

	/**
	 * Local store read for the category tabs and for the full table list given to the change,
	 * merge and reserve dialogs.
	 */
	private DataBaseOperater database;
	ApiClient deskController;
	List<DeskCategoryBean> categories;
	/**
	 * Latest table list parsed from a table-list response; initHeader and refreshTableList slice
	 * their rows out of it.
	 */
	List<TableInfoBean> tables = new ArrayList<TableInfoBean>();
	/**
	 * Table the popup actions work on; every onClick branch reads it, so it must hold the tapped
	 * table before a menu item is clicked.
	 */
	TableInfoBean selectedTable = new TableInfoBean();
	/**
	 * One single-entry map per row, keyed by the row number as a string, backing tablePageAdapter.
	 */
	List<HashMap<String, List<TableInfoBean>>> tableRows = new ArrayList<HashMap<String, List<TableInfoBean>>>();
	private List<TableInfoBean> pageTables = new ArrayList<TableInfoBean>();

	DeskAreaAdapter tablePageAdapter;
	
	private FlowRadioGroup categoryGroup;
	private TextView useLogoText;
	private TextView noneLogoText;
	private TextView bookLogoText;
	private Handler messageHandler = new TableUseHandler(this);

	/**
	 * Popup menu, inflated once in showPopupMenu and then reused; the methods that detach it
	 * expect it to exist already.
	 */
	private View menuView = null;
	/**
	 * Cell the menu was last shown for, used to tell a second tap on the same cell from a tap on
	 * another.
	 */
	private View anchorView;
	/**
	 * Passed to searchTablesByStatus; the empty default matches the empty id of the leading tab
	 * added in initCategoryTabs.
	 */
	String categoryId = "";
	String statusFilter = "";
	String tableId = "";
	private String viewMode = "1";// 1催菜,2查看菜单
	String dinerCount = "1";
	/**
	 * Cells per row; computeColumnCount may replace the default 7 with width / 180.
	 */
	int columnCount = 7;
	/**
	 * One-based row counter shared by both slicing loops; it advances once per row and those loops
	 * never reset it.
	 */
	int pageIndex = 1;

	@Override
	public void onResult(String actionId, String resultData) {
		// obj carries the action id to the handler; arg1 stays 0 unless a return code is parsed
		// below.
		Message actionMessage = new Message();
		actionMessage.obj = actionId;
		if(actionId == ApiConstants.methodTableCreate){
			tableId = JsonParser.getDataId(resultData);
		}else if (actionId == ApiConstants.methodTableCancel) {
			tableId = JsonParser.getDataId(resultData);
		}else if (actionId == ApiConstants.methodTableList) {
			// Replaces the list that the row-slicing methods read.
			tables = JsonParser.parseTables(resultData);
		} else if (actionId == ApiConstants.methodTableChange){
			String result = JsonParser.getReturnCode(resultData);
			// An empty code leaves arg1 at 0; a non-numeric code would make parseInt throw
			// NumberFormatException.
			if(!result.equals(""))
			{
				actionMessage.arg1 = Integer.parseInt(result);
			}
		}else if (actionId == ApiConstants.methodTableMerge) {
			String result = JsonParser.getReturnCode(resultData);
			if(!result.equals(""))
			{
				actionMessage.arg1 = Integer.parseInt(result);
			}
		} else if (actionId == ApiConstants.methodTableRervlist) {

		} else if (actionId == ApiConstants.methodTableReserve) {
			String result = JsonParser.getReturnCode(resultData);
			if(!result.equals(""))
			{
				actionMessage.arg1 = Integer.parseInt(result);
			}
		} else if (actionId == ApiConstants.methodTableView) {
			// Reservation details are shown straight from here, not through messageHandler.
			List<ReserveInfoBean> reservations = JsonParser.parseReservationArray(resultData);
			showReserveInfo(reservations);
		} else if (actionId == ApiConstants.methodOgoodsReminder) {
			String result = JsonParser.getReturnCode(resultData);
			if(!result.equals(""))
			{
				actionMessage.arg1 = Integer.parseInt(result);
			}
		} else if (actionId == ApiConstants.methodOrderView) {
			String orderSn = JsonParser.getDataOrderSn(resultData);
			// No order number means the table has no order, so the mode goes back to "1" and a
			// prompt is shown instead.
			if(orderSn.equals("")){
				viewMode = "1";
				String prompt = getResources().getString(R.string.str_message_order);
				ShowMessageViewMenu menu = new ShowMessageViewMenu(this, prompt,
						new TableMenuOpenListener(this));
				menu.show();
			}else{
				// viewMode "2" opens the order detail once and falls back to "1". Otherwise a
				// found order is passed to remindOrderItems.
				if (viewMode.equals("2")) {
					viewMode = "1";
					Intent orderMealIntent = new Intent(this, OrderMealDetailAct.class);
					orderMealIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					orderMealIntent.putExtra("order_sn", orderSn);
					this.startActivity(orderMealIntent);
				} else if (!orderSn.equals("")) {
					deskController.remindOrderItems(orderSn, "");
				}
			}
		}
		// Every action, including those handled above, is also forwarded to messageHandler.
		messageHandler.sendMessage(actionMessage);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflateContent(R.layout.table_use_situation_layout, false);
		// ApiClient gets this activity as its ResultCallback, so all responses come back through
		// onResult.
		deskController = new ApiClient(this, this);
		database = new DataBaseOperater(this);
		// initViews uses both deskController and database, so it must run after they are created.
		initViews();

	}

	private void initViews() {
		inflater = LayoutInflater.from(this);
		setUserName(SharedPrefsUtil.getDecodedString(this, "username"));
		initBackButton();
		this.setFreshClickListener(new TableRefreshClickListener(this));
		this.setBooksClickListener(new OpenReserveListClickListener(this));
		useLogoText = (TextView) findViewById(R.id.logo_use_tv);
		noneLogoText = (TextView) findViewById(R.id.logo_none_tv);
		bookLogoText = (TextView) findViewById(R.id.logo_book_tv);
		// Index 0 is the left compound drawable. setBounds works in pixels and
		// setCompoundDrawables keeps those bounds, so each legend icon becomes 20x20.
		Drawable dwUse = useLogoText.getCompoundDrawables()[0];
		Drawable dwNone = noneLogoText.getCompoundDrawables()[0];
		Drawable dwBook = bookLogoText.getCompoundDrawables()[0];
		dwUse.setBounds(0, 0, 20, 20);
		dwNone.setBounds(0, 0, 20, 20);
		dwBook.setBounds(0, 0, 20, 20);
		useLogoText.setCompoundDrawables(dwUse, null, null, null);
		noneLogoText.setCompoundDrawables(dwNone, null, null, null);
		bookLogoText.setCompoundDrawables(dwBook, null, null, null);
		
		tableListView = (ListView) findViewById(R.id.table_list);
		categoryGroup = (FlowRadioGroup) findViewById(R.id.view_group);
		// Tabs are built and tab 0 is checked before the listener is attached, so that initial
		// check happens while no DeskCategoryCheckListener is set.
		this.initCategoryTabs();
		categoryGroup
				.setOnCheckedChangeListener(new DeskCategoryCheckListener(this));
		// Starts the first load with empty status and category filters; the parsed list arrives in
		// onResult under methodTableList.
		deskController.searchTablesByStatus(statusFilter, categoryId, "", "10000", "1");

	}

	/**
	 * Builds one ScrollGridView row per columnCount tables directly into deskListLayout, each row
	 * with its own DeskGridAdapter.
	 */
	public void initHeader() {
		List<TableInfoBean> pageTables = new ArrayList<TableInfoBean>();
		deskListLayout = (LinearLayout ) findViewById(R.id.list_desk);
		// The row count is the ceiling of size / columnCount: 16 tables with 7 columns give 2 full
		// rows plus 1, so 3. columnCount must be above 0, or the division throws
		// ArithmeticException.
		int rows = tables.size() / columnCount;
		if (tables.size() % columnCount != 0) {
			rows++;
		}
		for (int page = 0; page < rows; page++) {
			// The end index assumes pageIndex equals page + 1 on each pass, so pageIndex must be 1
			// on entry. With 16 tables and 7 columns, page 0 takes 0..7 and page 1 takes 7..14.
			// Page 2 finds 16 - 21 < 0 and takes 14..16. subList returns views into tables.
			if (tables.size() - (pageIndex * columnCount) >= 0) {
				pageTables = tables.subList(columnCount * page, pageIndex * columnCount);
			} else {
				pageTables = tables.subList(columnCount * page, tables.size());
			}
			pageIndex++;
			ViewGroup list = (ViewGroup) inflater.inflate(
					R.layout.desk_gridview_linearlayout_item, null);
			ScrollGridView deskGrid = (ScrollGridView) list
					.findViewById(R.id.show_desk);
			deskListLayout.addView(list);
			DeskAreaAdapter.DeskGridAdapter myadapter = new DeskAreaAdapter(this, null,
					R.layout.show_desk_gridview_item, null).new DeskGridAdapter(pageTables);
			deskGrid.setAdapter(myadapter);
			// Grid ids are the row numbers, starting at 0.
			deskGrid.setId(page);
			deskGrid.setOnItemClickListener(new TableItemClickListener(this,list));
		}
		
	}

	/**
	 * Slices tables the same way as initHeader, but hands the rows to one DeskAreaAdapter behind
	 * tableListView instead of inflating them here.
	 */
	public void refreshTableList() {
		int rows = tables.size() / columnCount;
		if (tables.size() % columnCount != 0) {
			rows++;
		}
		for (int page = 0; page < rows; page++) {
			if (tables.size() - (pageIndex * columnCount) >= 0) {
				pageTables = tables.subList(columnCount * page, pageIndex * columnCount);
			} else {
				pageTables = tables.subList(columnCount * page, tables.size());
			}
			pageIndex++;
			HashMap<String, List<TableInfoBean>> page_row = new HashMap<String, List<TableInfoBean>>();
			page_row.put(page + "", pageTables);
			// Rows are appended after any already held in tableRows.
			tableRows.add(page_row);
		}
		// Only the first call creates the adapter and sets it on tableListView; later calls just
		// notify it that tableRows changed.
		if (tablePageAdapter == null) {
			tablePageAdapter = new DeskAreaAdapter(this, tableRows,
					R.layout.desk_gridview_linearlayout_item,new TableStatusClickListener(this));
			tableListView.setAdapter(tablePageAdapter);
		} else {
			tablePageAdapter.notifyDataSetChanged();
		}
	}

	@SuppressLint("NewApi")
	public void computeColumnCount() {
		// Allows one column per 180 pixels of layout width: 1280 gives 7, using 1260 of them.
		// Before layout, getWidth returns 0, which gives 0 columns.
		int deskListWidth =  deskListLayout.getWidth();
		columnCount = deskListWidth/180;
	}
	
	
	public void initCategoryTabs() {
		categories = database.getDeskCategoryList();
		if (categories != null) {
			// A leading entry with an empty id stands for all categories; it is added only when
			// the database returns a list.
			DeskCategoryBean allCategory = new DeskCategoryBean("", "全部");
			categories.add(0, allCategory);
			for (int category = 0; category < categories.size(); category++) {
				// Each item layout is attached to categoryGroup. findViewById returns the first
				// view still carrying R.id.radio_button, and each found button is renumbered right
				// away, so the next lookup finds the newly inflated one.
				inflater.inflate(R.layout.group_radiobutton_item, categoryGroup, true);
				RadioButton radio = (RadioButton) findViewById(R.id.radio_button);
				radio.setText(categories.get(category).getName());
				// The view id equals the index into categories, so a checked id maps straight back
				// to its category.
				radio.setId(category);
				if (category == 0) {
					radio.setChecked(true);
				}
			}
		}
	}

	/**
	 * Toggles the action menu below the anchor inside listView: a second tap on the same cell
	 * closes it, and a tap on another cell moves it there.
	 */
	public void showPopupMenu(View anchor, ViewGroup listView, String status) {
		// Horizontal centre of the tapped cell in its parent's coordinates, used to place the
		// indicator.
		int posLeft = anchor.getLeft() + anchor.getWidth() / 2;
		MenuHolder menuHolder;
		// The menu and its MenuHolder are built only on the first call; later calls get them back
		// through the view tag.
		if (menuView == null) {
			
			menuView = LayoutInflater.from(this).inflate(R.layout.gridview_menu,
					null);
			menuHolder = new MenuHolder();
			menuHolder.unuseLayout = (LinearLayout)menuView.findViewById(R.id.unuse_menu_layout);
			menuHolder.useLayout = (LinearLayout)menuView.findViewById(R.id.use_menu_layout);
			menuHolder.bookingLayout = (LinearLayout)menuView.findViewById(R.id.booking_menu_layout);
			menuHolder.indicatorView = (TextView)menuView.findViewById(R.id.indicator);
			
			menuHolder.unuseCreateDesk = (TextView)menuView.findViewById(R.id.unuse_create_desk);
			menuHolder.unuseCreateDesk.setOnClickListener(this);
			menuHolder.unuseBook = (TextView)menuView.findViewById(R.id.unuse_book);
			menuHolder.unuseBook.setOnClickListener(this);
			menuHolder.unuseBookingInfo = (TextView)menuView.findViewById(R.id.unuse_booking_info);
			menuHolder.unuseBookingInfo.setOnClickListener(this);
			menuHolder.useChangeDesk = (TextView)menuView.findViewById(R.id.use_change_desk);
			menuHolder.useChangeDesk.setOnClickListener(this);
			menuHolder.useCancelDesk = (TextView)menuView.findViewById(R.id.use_cancel_desk);
			menuHolder.useCancelDesk.setOnClickListener(this);
			menuHolder.useMergeDesk = (TextView)menuView.findViewById(R.id.use_merge_desk);
			menuHolder.useMergeDesk.setOnClickListener(this);
			menuHolder.useUrgeMeal = (TextView)menuView.findViewById(R.id.use_urge_meal);
			menuHolder.useUrgeMeal.setOnClickListener(this);
			menuHolder.useViewMenu = (TextView)menuView.findViewById(R.id.use_view_menu);
			menuHolder.useViewMenu.setOnClickListener(this);
			menuHolder.useBookingInfo = (TextView)menuView.findViewById(R.id.use_booking_info);
			menuHolder.useBookingInfo.setOnClickListener(this);
			menuHolder.usePayView = (TextView)menuView.findViewById(R.id.use_pay_tv);
			menuHolder.usePayView.setOnClickListener(this);
			
			menuHolder.bookingCreateDesk = (TextView)menuView.findViewById(R.id.booking_create_desk);
			menuHolder.bookingCreateDesk.setOnClickListener(this);
			menuHolder.bookingCancelDesk = (TextView)menuView.findViewById(R.id.booking_cancel_desk);
			menuHolder.bookingCancelDesk.setOnClickListener(this);
			menuHolder.bookingMergeDesk = (TextView)menuView.findViewById(R.id.booking_merge_desk);
			menuHolder.bookingMergeDesk.setOnClickListener(this);
			menuHolder.bookingBookDesk = (TextView)menuView.findViewById(R.id.booking_book_desk);
			menuHolder.bookingBookDesk.setOnClickListener(this);
			menuHolder.bookingChangeDesk = (TextView)menuView.findViewById(R.id.booking_change_desk);
			menuHolder.bookingChangeDesk.setOnClickListener(this);
			menuHolder.bookingInfoView = (TextView)menuView.findViewById(R.id.booking_bookinfo);
			menuHolder.bookingInfoView.setOnClickListener(this);
			
			menuView.setTag(menuHolder);
		} else {
			menuHolder = (MenuHolder)menuView.getTag();
		}
		// Status "0" shows the unuse section, "10" the use section and "20" the booking section.
		// Any other value keeps the visibility left by the previous call.
		if (status.equals("0")) {
			menuHolder.unuseLayout.setVisibility(View.VISIBLE);
			menuHolder.useLayout.setVisibility(View.GONE);
			menuHolder.bookingLayout.setVisibility(View.GONE);
		} else if (status.equals("10")) {
			menuHolder.useLayout.setVisibility(View.VISIBLE);
			menuHolder.unuseLayout.setVisibility(View.GONE);
			menuHolder.bookingLayout.setVisibility(View.GONE);
		}else if( status.equals("20")){
			menuHolder.bookingLayout.setVisibility(View.VISIBLE);
			menuHolder.unuseLayout.setVisibility(View.GONE);
			menuHolder.useLayout.setVisibility(View.GONE);
		}
		// The 30x20 dp indicator is centred under the cell. For example, posLeft 250 at density 2
		// gives width 60 and left margin 220.
		LinearLayout.LayoutParams indicatorLp = new LinearLayout.LayoutParams(
				(int) (30 * density), (int) (20 * density)
				);
		indicatorLp.leftMargin = posLeft - indicatorLp.width / 2;
		indicatorLp.bottomMargin = -1;
		menuHolder.indicatorView.setLayoutParams(indicatorLp);
		// The menu is detached before any addView, because a view that still has a parent cannot
		// be added again; if it was not attached, it is added now.
		ViewGroup parent = (ViewGroup) menuView.getParent();
		if (parent != null) {
			parent.removeView(menuView);
		}else {
			listView.addView(menuView);
		}
		// Re-adds the menu only for a new anchor. On first show it is already the last child, so
		// it is not added twice; for the same anchor it stays removed, which closes it.
		if (anchorView != anchor && listView.getChildAt(listView.getChildCount() - 1) != menuView) {
			listView.addView(menuView);
		}
		anchorView = anchor;
	}


	/**
	 * Closes the menu before showing the reservations dialog; menuView must already have been
	 * created.
	 */
	public void showReserveInfo( List<ReserveInfoBean> reservations){
		ViewGroup parent = (ViewGroup) menuView.getParent();
		if (parent != null) {
			parent.removeView(menuView);
		}
		ShowReserveInfoDialog infoDialog = new ShowReserveInfoDialog(this,reservations);
		infoDialog.show();
	}
	@Override
	public void onClick(View v) {
		// Every click closes the menu first; getParent is not null here because the clicked item
		// sits in the attached menu.
		ViewGroup parentView = (ViewGroup) menuView.getParent();
		parentView.removeView(menuView);
		switch (v.getId()) {
		case R.id.unuse_create_desk:
			openDesk(selectedTable.getCapacity_max());
			break;
		case R.id.unuse_book:
			reserveDesk("预定");
			break;
		case R.id.unuse_booking_info:
			deskController.fetchReserveInfo(selectedTable.getId());
			break;
		case R.id.use_change_desk:
			changeDesk("转台");
			break;
		case R.id.use_cancel_desk:
			deskController.releaseTable(selectedTable.getId());
			break;
		case R.id.use_merge_desk:
			mergeDesk("并台");
			break;
		// Leaves viewMode at "1", so onResult passes a found order to remindOrderItems.
		case R.id.use_urge_meal:
			deskController.viewOrder("",selectedTable.getId());
			break;
		case R.id.use_view_menu:
			// Makes the order-view result open the order detail instead of calling
			// remindOrderItems.
			viewMode = "2";
			deskController.viewOrder("",selectedTable.getId());
			break;
		case R.id.use_booking_info:
			deskController.fetchReserveInfo(selectedTable.getId());
			break;
		case R.id.use_pay_tv:
			// No operator type leads to the prompt and its TableMealOrderListener; otherwise
			// OrderPayAct opens with this table's id.
			if (selectedTable.getOperator_type() == null
					|| selectedTable.getOperator_type().equals("")) {
				String prompt = getResources().getString(R.string.str_message_order);
				ShowMessageViewMenu menu = new ShowMessageViewMenu(this, prompt,
						new TableMealOrderListener(this));
				menu.show();
			} else {
				Intent order_pay_intent = new Intent(this, OrderPayAct.class);
				order_pay_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				order_pay_intent.putExtra("table_id", selectedTable.getId());
				startActivity(order_pay_intent);
			}
			break;
		case R.id.booking_create_desk:
			openDesk(selectedTable.getCapacity_max());
			break;
		case R.id.booking_book_desk:
			reserveDesk("预定");
			break;
		case R.id.booking_change_desk:
			changeDesk("转台");
			break;
		case R.id.booking_cancel_desk:
			deskController.releaseTable(selectedTable.getId());
			break;
		case R.id.booking_merge_desk:
			mergeDesk("并台");
			break;
		case R.id.booking_bookinfo:
			deskController.fetchReserveInfo(selectedTable.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Only statuses "0" and "20" open the dialog; for any other status the call does nothing.
	 */
	public void openDesk(int maxCount) {
		String status = selectedTable.getStatus();
		if (status.equals("0") || status.equals("20")) {
			// The parent check makes this a no-op when onClick has already detached the menu.
			ViewGroup parent = (ViewGroup) menuView.getParent();
			if (parent != null) {
				parent.removeView(menuView);
			}
			OpenDeskDialog dialog = new OpenDeskDialog(this, "开台", selectedTable.getName(),
					maxCount, new TableSeatCountListener(this));
			dialog.show();
		}
	}

	public void changeDesk(String title) {
		// Target choices come from the local database, not from the server list in the tables
		// field, which this local shadows.
		List<TableInfoBean> tables = database.getTableList(this, null, null);
		// Only a table whose status is not "0" gets the dialog.
		if (!selectedTable.getStatus().equals("0")) {
			ViewGroup parent = (ViewGroup) menuView.getParent();
			if (parent != null) {
				parent.removeView(menuView);
			}
			ChangeDeskDialog dialog = new ChangeDeskDialog(this, tables,
					title, selectedTable.getName(),
					new TableOpenDeskListener(this));
			dialog.show();
		}
	}

	public void mergeDesk(String title) {
		List<TableInfoBean> tables = database.getTableList(this, null, null);
		// Same status rule and table source as changeDesk; the dialog reports to
		// TableOrderDialogListener.
		if (!selectedTable.getStatus().equals("0")) {
			ViewGroup parent = (ViewGroup) menuView.getParent();
			if (parent != null) {
				parent.removeView(menuView);
			}
			MergeDeskDialog dialog = new MergeDeskDialog(this, tables, title,
					selectedTable.getName(), new TableOrderDialogListener(this));
			dialog.show();
		}
	}

	/**
	 * Unlike changeDesk and mergeDesk, this opens its dialog for any status.
	 */
	public void reserveDesk(String title) {
		List<TableInfoBean> tables = database.getTableList(this, null, null);
		ViewGroup parent = (ViewGroup) menuView.getParent();
		if (parent != null) {
			parent.removeView(menuView);
		}
		ReverseDeskDialog dialog = new ReverseDeskDialog(this, tables, title,
				selectedTable.getName(), new ReverseDeskListener(this));
		dialog.show();
	}

	/**
	 * Caches the menu's sections, indicator and items so that showPopupMenu calls findViewById
	 * only on the first call; it is stored as menuView's tag.
	 */
	class MenuHolder {
		LinearLayout unuseLayout;
		LinearLayout useLayout;
		LinearLayout bookingLayout;
		TextView indicatorView;

		TextView unuseCreateDesk;
		TextView unuseBook;
		TextView unuseBookingInfo;

		TextView useChangeDesk;
		TextView useCancelDesk;
		TextView useMergeDesk;
		TextView useUrgeMeal;
		TextView useViewMenu;
		TextView useBookingInfo;
		TextView usePayView;

		TextView bookingCreateDesk;
		TextView bookingCancelDesk;
		TextView bookingMergeDesk;
		TextView bookingChangeDesk;
		TextView bookingBookDesk;
		TextView bookingInfoView;
	}
}
