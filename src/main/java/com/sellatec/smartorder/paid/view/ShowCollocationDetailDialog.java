/*
 * Shows a dialog, 40% of the screen wide and 80% high, that lists the side-dish groups of a set
 * meal. Each CollocationBean becomes one list row, and each of its MealCollocationBean dishes
 * becomes a sub-row with plus/minus controls. Those controls write the chosen count straight into
 * the shared beans. Each group is capped at choose_num, and at one per dish when is_duplicate is
 * "0". Tapping a dish opens OrderFilterDialog to set a taste remark. OK checks that every group
 * reaches its choose_num, then hands the updated MealInfoBean to the listener.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CollocationBean;
import com.sellatec.smartorder.paid.bean.MealCollocationBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜谱搭配detail dialog
 * 
 */
public class ShowCollocationDetailDialog extends Dialog {
	Context mContext;
	/**
	 * The constructor replaces this list with the caller's list, so num and remark changes made
	 * here land in the caller's own bean objects.
	 */
	List<CollocationBean> collocationBeans = new ArrayList<CollocationBean>();
	private TextView meal_name;
	private TextView meal_price;
	MealInfoBean mealInfoBean;
	private ListView collocation_content;
	private TextView ok_tv;
	ShowCollocationListener onShowCollocationClick;
	
	public ShowCollocationDetailDialog(Activity context, MealInfoBean mealInfoBean,
			List<CollocationBean> collocationBeans, ShowCollocationListener onShowCollocationClick) {
		super(context, R.style.desk_dialog);
		this.mContext = context;
		this.mealInfoBean = mealInfoBean;
		this.collocationBeans = collocationBeans;
		this.onShowCollocationClick = onShowCollocationClick;
	}

	/**
	 * initView must run before initData, because initData writes to meal_name, meal_price and
	 * collocation_content, which are found in initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meal_collocation_dialog);
		setCanceledOnTouchOutside(true);
		initView();
		initData();
	}

	private void initView() {
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Window dialogWindow = getWindow();
		// On a 1920x1080 display the window becomes 768 by 864 pixels.
		dialogWindow.setLayout((int) (windowManager.getDefaultDisplay()
				.getWidth() * 0.4),
				(int) (windowManager.getDefaultDisplay().getHeight() * 0.8));
		meal_name = (TextView) findViewById(R.id.dialog_meal_name);
		meal_price = (TextView) findViewById(R.id.meal_price);
		ok_tv = (TextView) findViewById(R.id.ok_tv);
		ok_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//检查每类搭配的选择数目
				for(int i = 0; i < collocationBeans.size(); i++){
					CollocationBean bean = collocationBeans.get(i);
					int choose_num = bean.getChoose_num();
					List<MealCollocationBean> meals = bean.getDetail();
					int count = 0;
					for(int j = 0; j < meals.size(); j++){
						count += meals.get(j).getNum();
					}
					// With choose_num 2 and dish counts 1 and 0, count is 1, so the toast names
					// the group and the dialog stays open.
					if(count < choose_num){
						Toast.makeText(mContext, bean.getTag_name() + ",选择搭配不符合要求", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				
				// Without a listener, OK does nothing once validation passes, and the dialog stays
				// open.
				if (onShowCollocationClick != null) {
					dismiss();
					// With no groups the dialog closes but the listener is not called.
					if(collocationBeans.size() != 0){
						mealInfoBean.setmCollocationBeans(collocationBeans);
						// The meal count is reset to one, so each confirmed set meal is one unit.
						mealInfoBean.setMeal_num(1);
						onShowCollocationClick.onShowCollocationClick(mealInfoBean);
					}
				}
			}
		});
		collocation_content = (ListView) findViewById(R.id.collocation_content);
	}

	private void initData() {
		if(mealInfoBean != null){
			if(mealInfoBean.getName() != null){
				meal_name.setText(mealInfoBean.getName());
			}
			if(mealInfoBean.getPrice() != null){
				meal_price.setText(mealInfoBean.getPrice());
			}
		}
		// Despite its name, this is a BaseAdapter that feeds the ListView.
		CollocationViewPager collocationListAdapter = new CollocationViewPager(mContext);
		collocation_content.setAdapter(collocationListAdapter);
	}
	
	/**
	 * getView ignores convertView and inflates a new row, with new listeners, on every call, so
	 * all selection state must live in the beans rather than in the views.
	 */
	class CollocationViewPager extends BaseAdapter {
		 private LayoutInflater inflater;
		 
		 Context mContext;
		 public CollocationViewPager(Context mContext) {
			 this.mContext = mContext;
			 inflater = LayoutInflater.from(mContext);
		 }

		@Override
		public int getCount() {
			return collocationBeans.size();
		}

		@Override
		public CollocationBean getItem(int position) {
			return collocationBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CollocationBean collocationBean = getItem(position);
			String is_required = collocationBean.getIs_required();
			final String is_duplicate = collocationBean.getIs_duplicate();
			final int choose_num = collocationBean.getChoose_num();
			final String tag_name = collocationBean.getTag_name();
			View mListItem = inflater.inflate(R.layout.order_collocation_list_item,
					null);
			TextView collocation_tag_name = (TextView) mListItem
					.findViewById(R.id.collocation_tag_name);
			LinearLayout list_detail = (LinearLayout) mListItem
					.findViewById(R.id.list_detail);
			collocation_tag_name.setText(collocationBean.getTag_name());
			final List<MealCollocationBean> meals = collocationBean.getDetail();
			// Sub-rows are added by hand into list_detail, one per dish, in list order.
			for(int i = 0; i < meals.size(); i++){
				final MealCollocationBean bean = meals.get(i);
				final View itemView = inflater.inflate(R.layout.collocation_list_detail_item,
						null);
				list_detail.addView(itemView);
				final TextView item_taste = (TextView) itemView.findViewById(R.id.item_taste);
				LinearLayout collocation_item = (LinearLayout) itemView.findViewById(R.id.collocation_item);
				collocation_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String select_str = null;
						// The null check comes first so getSupport_taste is never called on a
						// missing meal; "0" blocks taste editing for every dish in the meal.
						if(mealInfoBean == null || mealInfoBean.getSupport_taste().equals("0")){
							Toast.makeText(mContext, "改套餐不支持口味设置", Toast.LENGTH_SHORT).show();
						}else{
							if(bean.getSupport_taste().equals("1")){
								//如果该菜品支持口味设置才会修改
								String preset_taste = SharedPrefsUtil.getDecodedString(mContext, "taste");
								// The saved taste string is split on spaces into preset options;
								// an empty string leaves the array null.
								String[] presetTastes = null;
								if(!preset_taste.equals("")){
									presetTastes = preset_taste.split(" ");
								}
								// Any remark already shown is passed in as the current selection.
								if(!TextUtils.isEmpty(item_taste.getText())){
									select_str = item_taste.getText().toString();
								}
								OrderFilterDialog menu = new OrderFilterDialog((Activity)mContext, select_str,presetTastes, new OrderFilterDialog.OnSelectFilterDialog() {
									
									@Override
									public void onClickOk(String remark) {
										// A null remark leaves both the label and the bean
										// unchanged.
										if(remark != null){
											item_taste.setText(remark);
											bean.setRemark(remark);
										}
									}
								});
								menu.show();
							} else {
								Toast.makeText(mContext, "该菜品不支持口味设置", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
				item_taste.setText(bean.getRemark());
				TextView collocation_meal_name = (TextView) itemView.findViewById(R.id.collocation_meal_name);
				collocation_meal_name.setText(bean.getName() + " x" + bean.getQuantity());
				LinearLayout collocation_add_cut_layout = (LinearLayout) itemView.findViewById(R.id.collocation_add_cut_layout);
				TextView collocation_meal_num_tv = (TextView) itemView.findViewById(R.id.collocation_meal_num_tv);
				// Required dishes have num forced to 1 on every rebind and their plus/minus
				// controls hidden, so each one always counts as one toward choose_num.
				if(is_required.equals("1")){//必选菜品直接默认显示为一份不能修改
					collocation_add_cut_layout.setVisibility(View.GONE);
					collocation_meal_num_tv.setVisibility(View.VISIBLE);
					collocation_meal_num_tv.setText("1");
					bean.setNum(1);
					itemView.setBackgroundColor(mContext.getResources().getColor(R.color.order_listview_item_onselected));
				}
				final TextView collocation_meal_num = (TextView) itemView.findViewById(R.id.collocation_meal_num);
				final CustomCreateTextView collocation_cut_meal = (CustomCreateTextView) itemView.findViewById(R.id.collocation_cut_meal);
				CustomCreateTextView collocation_add_meal = (CustomCreateTextView) itemView.findViewById(R.id.collocation_add_meal);
				// Drawing from bean.getNum() restores earlier choices when a row is rebuilt after
				// scrolling.
				if(bean.getNum() > 0){
					collocation_meal_num.setText(bean.getNum() + "");
					itemView.setBackgroundColor(mContext.getResources().getColor(R.color.order_listview_item_onselected));
				} else {
					collocation_meal_num.setText("0");
				}
				collocation_add_meal.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The current value is read from the text view, which is kept in step with
						// bean.getNum().
						int num = Integer.parseInt(collocation_meal_num.getText().toString());
						num += 1;
						int count = 0;
						for(int i = 0; i < meals.size(); i++){
							count += meals.get(i).getNum();
						}
						// The whole group is summed. With choose_num 2 and dishes at 1 and 1,
						// count + 1 is 3, so the tap is refused.
						if(count + 1 > choose_num){
							Toast.makeText(mContext, tag_name +"," + "只能选择" + choose_num + "份", Toast.LENGTH_LONG).show();
						}else if(is_duplicate.equals("0") && num > 1){
							Toast.makeText(mContext, "该类别下菜品不可复选", Toast.LENGTH_LONG).show();
						}else{
							bean.setNum(num);
							collocation_meal_num.setText(String.valueOf(num));
							if(num > 0){
								itemView.setBackgroundColor(mContext.getResources().getColor(R.color.order_listview_item_onselected));
							}
						}
					}
				});
				collocation_cut_meal.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						int num = Integer.parseInt(collocation_meal_num.getText().toString());
						// The count never goes below zero.
						if(num > 0){
							num -= 1;
						}
						bean.setNum(num);
						collocation_meal_num.setText(String.valueOf(num));
						// The highlight is cleared only when the dish reaches zero.
						if(num <= 0){
							itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
						}
					}
				});
			}
			return mListItem;
		}

	}
	
	/**
	 * Receives the MealInfoBean after its groups and meal count have been set.
	 */
	public interface ShowCollocationListener {
		public void onShowCollocationClick(MealInfoBean meal);
	}

}
