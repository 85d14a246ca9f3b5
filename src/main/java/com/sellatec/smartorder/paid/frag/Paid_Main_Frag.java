/*
 * Home panel with four actions: orders, ordering, take-out and data reload. It also downloads the
 * shop's data into local database tables when no download marker is stored or the merchant
 * changed. From the table-tag result onward, each step is requested in onResult only after the
 * previous result is parsed and saved: tables, goods, recommended goods, new goods, then pay
 * channels. Every result is also posted to MainFragHandler. AppConstants.downloadStepsLeft drops
 * by one per request and is set to zero after the final save.
 */
package com.sellatec.smartorder.paid.frag;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.act.MenuMealAct;
import com.sellatec.smartorder.paid.act.OrderManagerAct;
import com.sellatec.smartorder.paid.act.TableUseSituationAct;
import com.sellatec.smartorder.paid.bean.CategoryInfoBean;
import com.sellatec.smartorder.paid.bean.DeskCategoryBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.bean.PayAwayBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.BeanConverter;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.GesturesUnlockDialog;
import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;

import java.util.ArrayList;
import java.util.List;

public class Paid_Main_Frag extends BackHandledFragment implements View.OnClickListener, ResultCallback {

    private View rootView;
    //    我的订单
    private TextView ordersManagerText;
    private TextView makeOrderText;
    private TextView dataLoadText;
    private TextView takeOutText;
    /**
     * Created in onCreateView; every download step writes its table through it.
     */
    DataBaseOperater database;
    private LinearLayout takeOutLayout;
    private List<DeskCategoryBean> deskCategories = new ArrayList<DeskCategoryBean>();
    List<CategoryInfoBean> categories = new ArrayList<CategoryInfoBean>();
    private List<TableInfoBean> tables = new ArrayList<TableInfoBean>();
    /**
     * Reused in turn for the goods, recommended and new goods results.
     */
    private List<MealInfoBean> meals = new ArrayList<MealInfoBean>();
    private List<PayAwayBean> payAways = new ArrayList<PayAwayBean>();
    /**
     * Built with this fragment as its ResultCallback, so each response comes back through
     * onResult.
     */
    private ApiClient presenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout params of the XML root are not kept; they are set
        // explicitly below.
        rootView = inflater.inflate(
                R.layout.home_frag_layout, null);
        WindowManager wm = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
        getActivity().getWindow();
        int width = wm.getDefaultDisplay().getWidth();
        // The panel takes 35% of the screen width and the full height; for example, a 1280 px wide
        // screen gives 448 px.
        int panelWidth = (int) (width * 0.35);

        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(panelWidth, height);
        rootView.setLayoutParams(params);
        // Both must exist before initViews, which may start the download through presenter.
        database = new DataBaseOperater(getActivity());
        presenter = new ApiClient(getActivity(), this);
        initViews();
        return rootView;
    }

    private void initViews() {
        takeOutLayout = (LinearLayout) rootView.findViewById(R.id.take_out_layout);
        ordersManagerText = (TextView) rootView.findViewById(R.id.orders_manager);
        makeOrderText = (TextView) rootView.findViewById(R.id.make_order);
        dataLoadText = (TextView) rootView.findViewById(R.id.data_load);
        takeOutText = (TextView) rootView.findViewById(R.id.take_out);
        ordersManagerText.setOnClickListener(this);
        makeOrderText.setOnClickListener(this);
        dataLoadText.setOnClickListener(this);
        takeOutText.setOnClickListener(this);


        // Take-out is hidden only when the stored value is exactly "false"; an empty value or any
        // other text shows it.
        String isTakeout = SharedPrefsUtil.getDecodedString(getActivity(), "is_takeout");
        if (!isTakeout.equals("")) {
            if (isTakeout.equals("false")) {
                takeOutLayout.setVisibility(View.GONE);
            } else {
                takeOutLayout.setVisibility(View.VISIBLE);
            }
        } else {
            takeOutLayout.setVisibility(View.VISIBLE);
        }
        String hasDataMarker = SharedPrefsUtil.getDecodedString(
                getActivity(), "HasData");
        boolean isLastMerchant = SharedPrefsUtil.getBoolean(getActivity(), "IsLastMerChant");
        // A download starts when the HasData marker is missing or the stored flag says this is not
        // the last merchant. In the second case the local tables are reset first.
        if (!hasDataMarker.equals("HasData") || !isLastMerchant) {
            if (!isLastMerchant) {
                database.resetTables();
            }
            // Set to 8 just before the first dispatch, which lowers it to 7.
            AppConstants.downloadStepsLeft = 8;
            dispatchDataRequest(ApiConstants.methodGoodsTag);
            // The marker is written as soon as the first request is sent, not when the chain
            // finishes.
            SharedPrefsUtil.saveEncodedString(getActivity(),
                    "HasData", "HasData");
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the branches that start an activity.
        Intent intent = new Intent();
        switch (v.getId()) {
//       我的订单
            case R.id.orders_manager:
                intent.setClass(getActivity(), OrderManagerAct.class);
                // CLEAR_TOP brings an existing OrderManagerAct in the task forward and closes the
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(intent);
                break;
//            点单
            case R.id.make_order:
                String offlinePassword = SharedPrefsUtil.getDecodedString(
                        getActivity(), "offline_password");
                // When no offline password is stored (null or empty), the gesture unlock dialog
                // opens and GesturesUnlockListener receives its result; otherwise
                // TableUseSituationAct opens directly.
                if (offlinePassword == null || offlinePassword.equals("")) {
                    new GesturesUnlockDialog(getActivity(), new GesturesUnlockListener(this)).show();
                } else {
                    intent.setClass(getActivity(), TableUseSituationAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.take_out:
                Bundle bundle = new Bundle();
                // MenuMealAct receives order_type set to the take-out label.
                bundle.putString("order_type", "外卖");
                AppUtil.startActivityWithExtras(getActivity(),
                        MenuMealAct.class, bundle);
                break;
            case R.id.data_load:
                String message = getResources().getString(
                        R.string.str_message_load);
                // The dialog shows str_message_load; its confirmation goes to
                // DataLoadConfirmListener.
                new ShowMessageViewMenu(getActivity(), message, new DataLoadConfirmListener(this)).show();
                break;
            default:
                break;
        }
    }

    /**
     * 分发服务器请求的一般化方法
     */
    public void dispatchDataRequest(String from) {
        // The counter drops before the method is matched, so a name with no branch still uses up a
        // step and sends no request.
        AppConstants.downloadStepsLeft--;
        if (ApiConstants.methodGoodsTag == from) {
            presenter.fetchShopInfo();
        } else if (ApiConstants.methodTableList == from) {
            presenter.searchTablesByStatus("", "", "", "10000", "1");
        } else if (ApiConstants.methodTableTag == from) {
            presenter.fetchTableTags();
        } else if (ApiConstants.methodGoodsList == from) {
            presenter.searchGoodsByTag("", "", "10000", "1");
        } else if (ApiConstants.methodOrderPayChannel == from) {
            presenter.fetchPayChannels();
        } else if (ApiConstants.methodRecommendGoods == from) {
            presenter.fetchRecommendGoods();
        } else if (ApiConstants.methodRecommendNew == from) {
            presenter.fetchNewGoods();
        }
    }

    @Override
    public void onResult(String method, String result) {
        // The message carries the method name and is sent for every result, whether or not parsing
        // and saving succeeded.
        Message msg = new Message();
        msg.obj = method;
        if (method.equals(ApiConstants.methodGoodsTag)) {
            // MainFragHandler stores the categories and goes on with the chain.
            this.categories = JsonParser.parseCategories(result);
        } else if (method == ApiConstants.methodTableTag) {
            // Each saving branch follows the same pattern: parse, stop on null, build rows, save
            // the table, and only on a successful save request the next step. A null parse or a
            // failed save ends the chain there, without setting downloadStepsLeft to zero.
            this.deskCategories = JsonParser.parseDeskCategories(result);
            if (deskCategories != null) {
                // Each row holds only the id and the name.
                List<ContentValues> cvList = new ArrayList<>();
                for (int i = 0; i < this.deskCategories.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("id", this.deskCategories.get(i).getId());
                    values.put("name", this.deskCategories.get(i).getName());
                    cvList.add(values);
                }
                if (this.database.saveTable(getActivity(), "DeskCategoryBean", cvList)) {
                    dispatchDataRequest(ApiConstants.methodTableList);
                }
            }
        } else if (method == ApiConstants.methodTableList) {
            this.tables = JsonParser.parseTables(result);
            if (tables != null) {
                List<ContentValues> cvList = BeanConverter.toTableValues(this.tables);
                if (this.database.saveTable(getActivity(), "TableInfoBean", cvList)) {
                    dispatchDataRequest(ApiConstants.methodGoodsList);
                }
            }
        } else if (method == ApiConstants.methodGoodsList) {
            this.meals = JsonParser.parseGoodsInfo(result);
            if (meals != null) {
                List<ContentValues> cvList = BeanConverter.toMealValues(this.meals);
                if (this.database.saveTable(getActivity(), "MealInfoBean", cvList)) {
                    dispatchDataRequest(ApiConstants.methodRecommendGoods);
                }
            }

        } else if (method == ApiConstants.methodOrderPayChannel) {
            this.payAways = JsonParser.parsePayAways(result);
            if (payAways != null) {
                List<ContentValues> cvList = new ArrayList<>();
                for (int i = 0; i < this.payAways.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.put("code", this.payAways.get(i).getCode());
                    values.put("name", this.payAways.get(i).getName());
                    cvList.add(values);
                }
                if (this.database.saveTable(getActivity(), "PayAwayBean", cvList)) {
                    // Pay channels are the final step: the counter is forced to zero and a success
                    // toast is shown.
                    AppConstants.downloadStepsLeft = 0;
                    Toast.makeText(getActivity(), "下载成功", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (method == ApiConstants.methodRecommendGoods) {
            // Overwrites meals; the goods list was already saved, so only this step's rows are
            // used.
            this.meals = JsonParser.parseRecommendMeals(result);
            if (meals != null) {
                List<ContentValues> cvList = BeanConverter.toRecommendedMealValues(this.meals);
                if (this.database.saveTable(getActivity(), "RecommendMealInfoBean", cvList)) {
                    dispatchDataRequest(ApiConstants.methodRecommendNew);
                }
            }
        } else if (method == ApiConstants.methodRecommendNew) {
            // Uses the same parser and converter as the goods list, but stores the rows in
            // NewMealInfoBean.
            this.meals = JsonParser.parseGoodsInfo(result);
            if (meals != null) {
                List<ContentValues> cvList = BeanConverter.toMealValues(this.meals);
                if (this.database.saveTable(getActivity(), "NewMealInfoBean", cvList)) {
                    dispatchDataRequest(ApiConstants.methodOrderPayChannel);
                }
            }
        }
        // Sent after the branch runs, so MainFragHandler sees fields such as categories already
        // updated.
        handler.sendMessage(msg);
    }

    /**
     * Created at construction, so it exists before any request can answer.
     */
    Handler handler = new MainFragHandler(this);
}
