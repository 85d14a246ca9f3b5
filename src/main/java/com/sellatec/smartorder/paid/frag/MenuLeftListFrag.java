/*
 * Left-hand category list: it loads categories from the local database, shows them in a
 * single-choice list that highlights the selected row, and reports each click to the host
 * activity. The host must implement Callbacks; after detach a shared placeholder listener takes
 * the calls. The activated row is saved across recreation and restored once the view exists.
 */
package com.sellatec.smartorder.paid.frag;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.core.DataBaseOperater;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表
 */
public class MenuLeftListFrag extends ListFragment {
	/**
	 * Shared placeholder, so callbacks is never null while the fragment is detached.
	 */
	private static Callbacks DUMMY_CALLBACKS = new MenuLeftListener();
	private Callbacks callbacks = DUMMY_CALLBACKS;

	private static final String STATE_ACTIVATED_POSITION = "activated_position";
	/**
	 * Index of the activated row, or INVALID_POSITION when none is chosen; onSaveInstanceState
	 * saves only a valid index.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;

	public interface Callbacks {

		/**
		 * 点击分类 切换
		 * 
		 * @param categoryId
		 */
		public void onItemSelected(String categoryId);
	}

	private View rootView;
	private DataBaseOperater dataBaseOperater;
	private ImageView topImageView;
	private LayoutInflater inflater;
	private ListView listView;
	private List<CategoryInfoBean> categories = new ArrayList<CategoryInfoBean>();
	private CategoryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.menu_left_list_layout, null);
		initViews();
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onCreate runs before onCreateView, where initViews reads the
		// categories through this helper.
		dataBaseOperater = new DataBaseOperater(getActivity());
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		inflater = LayoutInflater.from(getActivity());
		// Categories are loaded once each time the view is created, before the adapter that reads
		// them is set.
		categories = dataBaseOperater.getCategoryList(getActivity());
		topImageView = (ImageView) rootView.findViewById(R.id.left_top_iv);
		topImageView.setOnClickListener(new LeftTopClickListener(this));
		adapter = new CategoryAdapter();
		setListAdapter(adapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			// Restoring here works because the list view and its adapter already exist when
			// onViewCreated runs.
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		// With single choice mode, the list marks the touched row as activated.
		setActivateOnItemClick(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		callbacks = DUMMY_CALLBACKS;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row position, not a database id, goes to the callback as a decimal string, e.g. the
		// third row sends "2".
		setActivatedPosition(position);
		// Notify the active callbacks interface (the activity, if the
		// fragment is attached to one) that an item has been selected.
		callbacks.onItemSelected(position + "");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		// INVALID_POSITION unchecks the previously activated row instead of checking a new one.
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		activatedPosition = position;
		// The adapter keeps its own copy of the selection for styling rows, so both are updated
		// and the list is redrawn.
		adapter.setSelectedPosition(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 每个分类显示具体内容的适配器
	 */
	class CategoryAdapter extends BaseAdapter {
		/**
		 * Starts at 0, so the first row is highlighted before any click or restore.
		 */
		private int selectedPosition = 0;

		/**
		 * 初始化
		 */
		public CategoryAdapter() {

		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		/**
		 * 设置被选中的位置
		 * 
		 * @param position
		 */
		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView, so unselected
			// rows always start from the layout's default color and size.
			convertView = inflater.inflate(R.layout.order_caterogry_title_item,
					null);
			TextView categoryName = (TextView) convertView
					.findViewById(R.id.category_name);
			categoryName.setText(((CategoryInfoBean) getItem(position))
					.getName());
			// Only the selected row gets the highlight color and 18sp text.
			if (selectedPosition == position) {
				categoryName.setTextColor(getResources().getColor(
						R.color.order_category_onselected));
				categoryName.setTextSize(18);
			}

			return convertView;
		}

	}
}
