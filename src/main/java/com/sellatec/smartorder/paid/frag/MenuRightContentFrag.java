/*
 * Shows the stored meal menu as one sectioned, scrolling list and a horizontal strip of picked
 * meals. onCreate loads categories and, when ARG_ITEM_ID is given, the image settings.
 * onCreateView loads every meal and calls buildCategoryList, which merges ordered quantities and
 * builds listItems for MenuAdapter. scrollToCategory and addSelectedMeal both rely on categories
 * and listItems being built first.
 */
package com.sellatec.smartorder.paid.frag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.adapter.MenuAdapter;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.PriceUtils;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ExpendListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuRightContentFrag extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * The fragment argument representing the item ID that this fragment
     * represents.
     */
    public static final String ARG_ITEM_ID = "item_id";
    private static final String ACTIVATED_POSITION_KEY = "activated_position";

    private ExpendListView orderMealListView;
    private CategoryInfoBean currentCategory;
    private GridView categoryTitleGrid;
    private TextView myMenuText;
    private TextView myMenuNumText;
    private LayoutInflater inflater;
    /**
     * Starts as INVALID_POSITION, which onSaveInstanceState treats as nothing to save.
     */
    private int activatedPosition = ListView.INVALID_POSITION;
    // 数据库业务层操作的实例；
    private DataBaseOperater dataBaseOperater;
    private List<MealInfoBean> mealList = new ArrayList<MealInfoBean>();
    /**
     * Meals picked for the grid strip, in the order they were added; MealSelectAdapter reads this
     * list directly.
     */
    private List<MealInfoBean> selectedMeals = new ArrayList<MealInfoBean>();
    private MenuAdapter categoryAdapter;
    private MealSelectAdapter selectedMealAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private String imageUrlPrefix;
    /**
     * Mixed list of CategoryInfoBean headers and single-key maps from section name to meals.
     * MenuAdapter renders it, and scrollToCategory searches it for header positions.
     */
    List<Object> listItems = new ArrayList<Object>();
    private List<Map<String, List<MealInfoBean>>> categoryMeals = new ArrayList<Map<String, List<MealInfoBean>>>();
    private List<MealInfoBean> pendingMeals = new ArrayList<MealInfoBean>();
    /**
     * Loaded in onCreate; ARG_ITEM_ID and scrollToCategory both index into it by position.
     */
    List<CategoryInfoBean> categories = new ArrayList<CategoryInfoBean>();
    int itemId;
    // 片段类名称，字符串，在adapter传递过去
    private String fragmentClassName = "com.sellatec.smartorder.paid.frag.MenuRightContentFrag";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (activatedPosition != ListView.INVALID_POSITION) {
            // Serialize and persist the activated item position.
            outState.putInt(ACTIVATED_POSITION_KEY, activatedPosition);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null
                && savedInstanceState.containsKey(ACTIVATED_POSITION_KEY)) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dataBaseOperater = new DataBaseOperater(getActivity());
        // Loaded before any view exists, because the item id below indexes this list.
        this.categories = this.dataBaseOperater.getCategoryList(getActivity());
        // getArguments() must return a Bundle. Without ARG_ITEM_ID, the image loader, options and
        // prefix all stay null, yet MealSelectAdapter.getView uses all three.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            String id = getArguments().getString(ARG_ITEM_ID);
            if (id != null) {
                // The id must be a decimal index into categories. For example, "2" selects the
                // third entry; text that is not a number, or an index out of range, throws.
                this.itemId = Integer.parseInt(id);
                this.currentCategory = categories.get(itemId);
            }
            imageLoader = ImageLoader.getInstance();
            // Images are cached in memory and on disk, downsampled by a whole-number factor, and
            // decoded as RGB_565 at 2 bytes per pixel. The null_list drawable is shown while
            // loading, on failure and for an empty URI.
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnFail(R.drawable.null_list)
                    .showImageOnLoading(R.drawable.null_list)
                    .showStubImage(R.drawable.null_list)
                    .showImageForEmptyUri(R.drawable.null_list).build();
            this.imageUrlPrefix = SharedPrefsUtil.getDecodedString(
                    getActivity(), "image_url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_left_detail,
                container, false);
        orderMealListView = (ExpendListView) rootView
                .findViewById(R.id.order_meal_listview);
        categoryTitleGrid = (GridView) rootView.findViewById(R.id.category_title);
        myMenuText = (TextView) rootView.findViewById(R.id.my_menu_tv);
        myMenuText.setOnClickListener(new RightContentClickListener(this));
        myMenuNumText = (TextView) rootView.findViewById(R.id.my_menu_num);
        // Reads the MealInfoBean table that Paid_Main_Frag fills during its download chain.
        mealList = this.dataBaseOperater.getMealList(getActivity(),
                "MealInfoBean", null);
        // An empty table gives a toast asking for a fresh download. The list is still built: it
        // holds the two recommendation sections with empty maps and one empty map per category.
        if (mealList.size() <= 0) {
            Toast.makeText(getActivity(), "本地数据可能被损坏，请重新下载数据", Toast.LENGTH_SHORT).show();
        }
        this.buildCategoryList();
        return rootView;
    }

    /**
     * Appends a meal to the strip and resizes the grid so that all picks stay in one horizontal
     * row; a null meal is ignored.
     */
    private void addSelectedMeal(MealInfoBean meal) {
        if (meal == null) {
            return;
        }
        this.selectedMeals.add(meal);
        // The adapter is created and attached on the first pick only; later picks just notify it,
        // because it reads selectedMeals directly.
        if (this.selectedMealAdapter == null) {
            this.selectedMealAdapter = new MealSelectAdapter();
            this.categoryTitleGrid.setAdapter(this.selectedMealAdapter);
            this.categoryTitleGrid.setOnItemClickListener(this);
        } else {
            this.selectedMealAdapter.notifyDataSetChanged();
        }
        int size = this.selectedMeals.size();
        // 为的是获取density
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each cell is 80dp plus 10dp, converted to pixels. For example, 3 meals at density 2.0
        // give 3 * 90 * 2 = 540 px of width, with 160 px columns.
        int gridviewWidth = (int) (size * (80 + 10) * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        categoryTitleGrid.setLayoutParams(params);
        categoryTitleGrid.setColumnWidth((int) (80 * density)); // 列宽度
        categoryTitleGrid.setNumColumns(size); // 列数量
    }

    class MealSelectAdapter extends BaseAdapter {
        private int selectedPosition = 0;

        public MealSelectAdapter() {
        }

        @Override
        public int getCount() {
            return selectedMeals.size();
        }

        public MealInfoBean getMealAt(int position) {
            return MenuRightContentFrag.this.selectedMeals.get(position);
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return getMealAt(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mSelectedViewHolder;
            if (convertView == null) {
                mSelectedViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_menu_item, null);
                mSelectedViewHolder.image = (ImageView) convertView
                        .findViewById(R.id.meal_item_image);
                mSelectedViewHolder.nameText = (TextView) convertView
                        .findViewById(R.id.meal_item);
                mSelectedViewHolder.numText = (TextView) convertView
                        .findViewById(R.id.meal_item_num);
                convertView.setTag(mSelectedViewHolder);
            } else {
                mSelectedViewHolder = (ViewHolder) convertView.getTag();
            }
            // The image URL is imageUrlPrefix followed by the meal's relative image path;
            // displayOptions controls caching and placeholders.
            imageLoader.displayImage(imageUrlPrefix + getMealAt(position).getG_img(),
                    mSelectedViewHolder.image, displayOptions);
            mSelectedViewHolder.nameText.setText(getMealAt(position).getName());
            mSelectedViewHolder.numText.setText(getMealAt(position).getMeal_num());
            return convertView;
        }

        class ViewHolder {
            ImageView image;
            TextView nameText;
            TextView numText;
        }
    }

    /**
     * Moves the meal list to the header of categories.get(currentItem). The position is searched
     * for, not computed, because listItems starts with four recommendation entries and a category
     * without meals has a map but no header. If no header matches, nothing moves; the loop does
     * not stop at the first match, so the last match wins.
     */
    public void scrollToCategory(int currentItem) {
        String categoryName = this.categories.get(currentItem).getName();
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i) instanceof CategoryInfoBean) {
                if (categoryName == ((CategoryInfoBean) listItems.get(i))
                        .getName()) {
                    orderMealListView.setSelection(i);
                }
            }
        }
    }

    /**
     * Builds listItems as: hot header, hot map, new header, new map, then for each category its
     * header followed by a one-key map from category name to its meals. A header is added only
     * when at least one meal matches. MenuAdapter reads this mixed list. Each run starts it
     * afresh, since a recreated view runs it again.
     */
    public void buildCategoryList() {
        listItems.clear();
        // Ordered quantities are kept in AppConstants.mealInfoList. Each stored meal takes the
        // quantity of the entry with the same id, and if that list repeats an id, the last entry
        // wins. The pass is skipped when the list is empty.
        if (AppConstants.mealInfoList.size() != 0) {
            for (int i = 0; i < mealList.size(); i++) {
                for (int j = 0; j < AppConstants.mealInfoList.size(); j++) {
                    if (AppConstants.mealInfoList.get(j)
                            .getId().equals(mealList.get(i).getId())) {
                        mealList.get(i).setMeal_num(AppConstants.mealInfoList.get(j).getMeal_num());
                    }
                }
            }
        }
        List<MealInfoBean> hotMealList = new ArrayList<MealInfoBean>();
        List<MealInfoBean> newUseMealsList = new ArrayList<MealInfoBean>();
        // One pass per category: matching meals go into mList, and the contains check keeps a
        // single header even when many meals match.
        for (int i = 0; i < this.categories.size(); i++) {
            Map<String, List<MealInfoBean>> map = new HashMap<String, List<MealInfoBean>>();
            List<MealInfoBean> mList = new ArrayList<MealInfoBean>();

            for (int j = 0; j < mealList.size(); j++) {

                if (PriceUtils.isSameTag(this.categories.get(i).getId(), mealList.get(j).getTag_id())) {
                    if (!listItems.contains(this.categories.get(i))) {
                        listItems.add(this.categories.get(i));
                    }
                    mList.add(mealList.get(j));
                }
                // A meal marked hot goes only to the hot list, even if it is also new. Only the
                // first category's pass collects them, so each meal is listed once.
                if (i == 0 && mealList.get(j).getIs_hot() == 1) {
                    hotMealList.add(mealList.get(j));
                } else if (i == 0 && mealList.get(j).getIs_new() == 1) {
                    newUseMealsList.add(mealList.get(j));
                }
            }
            // The map is added even when mList is empty, so every category adds a map but only
            // categories with meals add a header.
            map.put(this.categories.get(i).getName(), mList);
            listItems.add(map);
        }
        Map<String, List<MealInfoBean>> mapHot = new HashMap<String, List<MealInfoBean>>();
        Map<String, List<MealInfoBean>> mapNew = new HashMap<String, List<MealInfoBean>>();
        mapHot.put("主厨推荐", hotMealList);
        mapNew.put("新推菜品", newUseMealsList);
        // Inserted at the front after the loop, which shifts every category entry back by four.
        // With categories A (with meals) and B (without), the list is: hot header, hot map, new
        // header, new map, A header, A map, B map. These two headers appear even when their lists
        // are empty.
        listItems.add(0, new CategoryInfoBean("", "主厨推荐"));
        listItems.add(1, mapHot);
        listItems.add(2, new CategoryInfoBean("", "新推菜品"));
        listItems.add(3, mapNew);
        categoryAdapter = new MenuAdapter(getActivity(),
                fragmentClassName, this.listItems);
        this.orderMealListView.setAdapter(this.categoryAdapter);
        this.orderMealListView.setOnScrollListener(new MealListScrollListener(this));
        this.orderMealListView.setOnItemClickListener(new MealListItemClickListener(this));
    }

    /**
     * Clicks on the selected-meals strip arrive here and are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

}
