/*
 * Builds the parameters for each server call of the app and sends them all through one shared
 * path. Each public call method creates a fresh HashMap and puts the stored session id in it,
 * except login, fetchProvinces, fetchCities, sendVerificationCode, registerMerchant and
 * checkAppVersion. It then adds its own fields and hands the map to request with a method name
 * from ApiConstants. request reads the base URL from shared preferences, passes URL, method and
 * map to RequestSigner, then starts a new DataLoadTask with the activity and callback given to the
 * constructor. Fields with a null check are left out when null; all others are put even when null.
 */
package com.sellatec.smartorder.paid.control;

import android.app.Activity;

import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.RequestSigner;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance can serve any number of calls: each call builds its own map and task, and url is
 * the only field written after construction.
 */
public class ApiClient {
    /**
     * Used as the context for every preference read and passed to every DataLoadTask this client
     * starts.
     */
    private Activity activity;
    /**
     * Shared by every task this client starts; onResult receives the method name alongside the
     * response, so one callback can tell the different calls apart.
     */
    private ResultCallback callback;
    /**
     * Rewritten at the start of each request, so it only ever holds the most recently read base
     * URL.
     */
    private String url;

    /**
     * Only stores its arguments; nothing is read or sent until a call method runs.
     */
    public ApiClient(Activity iContext, ResultCallback iCallback) {
        activity = iContext;
        callback = iCallback;
    }
    /**
     * Reads the base URL stored under url_api on every call, so a changed address takes effect on
     * the next request without building a new client. The same map instance goes first to
     * RequestSigner and then to the task, so the signing step has to stay before the task is
     * started.
     */
    public void request(String method,Map<String, String> params) {
        url = SharedPrefsUtil.getDecodedString(activity,"url_api");
        RequestSigner.buildSignedParams(activity,url,method,params);
        // Each request gets its own new DataLoadTask, given the url, the method name and the
        // params in that order.
        new DataLoadTask(activity, callback).execute(url,method,params);
    }


    /**
     * Carries no sessionid, unlike most calls here; the three arguments are sent under
     * merchant_id, username and password.
     */
    public void login(String merchantId,String username,String password){
        Map<String, String> map=new HashMap<>();
        map.put("merchant_id",merchantId);
        map.put("username",username);
        map.put("password",password);
        request(ApiConstants.methodAuthLogin,map);
    }

    //获取餐厅信息（包括商户信息、货品标签）
    public void fetchShopInfo() {
        // Sends only the session id, with no other field.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        request(ApiConstants.methodGoodsTag, params);
    }

    //按货品类型搜索菜品
    public void searchGoodsByTag(String tag_id, String key_word, String page_size,String page) {
        // tag_id and key_word are put even when null, but page_size and page are left out of the
        // map when null, so the request then carries no paging keys at all.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("tag_id", tag_id);
        params.put("key_word", key_word);
        if (page_size!=null)
            params.put("page_size", page_size);
        if (page!=null)
            params.put("page", page);

        request(ApiConstants.methodGoodsList, params);
    }
    //获取货品详情
    public void fetchGoodsDetail(String goods_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("goods_id", goods_id);
        request(ApiConstants.methodGoodsView, params);
    }
    //获取桌台区域
    public void fetchTableTags() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        request(ApiConstants.methodTableTag, params);
    }
    //获取支付方式
    public void fetchPayChannels() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        request(ApiConstants.methodOrderPayChannel, params);
    }
    //按桌台状态搜索台位列表
    public void searchTablesByStatus(String status, String tag_id, String key_word,String page_size,  String page) {
        // All five fields are put unconditionally, unlike the optional paging in searchGoodsByTag,
        // so a null argument becomes a null-valued entry instead of a missing key.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("status", status);
        params.put("tag_id", tag_id);
        params.put("key_word", key_word);
        params.put("page_size", page_size);
        params.put("page", page);
        request(ApiConstants.methodTableList, params);
    }
    //获取新品推荐
    public void fetchNewGoods() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        // Page 1 with a page size of 10000 asks for up to 10000 items in one response, so callers
        // need no paging loop.
        params.put("page_size", "10000");
        params.put("page", "1");
        request(ApiConstants.methodRecommendNew, params);
    }
    //获取推荐菜品
    public void fetchRecommendGoods() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        // Same single-page request as fetchNewGoods.
        params.put("page_size", "10000");
        params.put("page", "1");
        request(ApiConstants.methodRecommendGoods, params);
    }
    //查看台位预定信息
    public void fetchReserveInfo( String table_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // table_id alone picks the table, sent under methodTableView.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("table_id", table_id);
        request(ApiConstants.methodTableView, params);
    }
    //按日期搜索用餐记录
    public void searchReservesByDate( String start_date, String end_date, String key_word, String page_size, String page) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Dates, keyword and paging are passed through as given, with no format check here, so
        // start_date and end_date must already be in the form the server accepts.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("key_word", key_word);
        params.put("page_size", page_size);
        params.put("page", page);
        request(ApiConstants.methodTableRervlist, params);
    }
    //开台
    public void openTable(String table_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("table_id", table_id);
        request(ApiConstants.methodTableCreate, params);
    }
    //台位转移
    public void transferTable(String old_table, String new_table, String capacity) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The move is described by old_table and new_table; capacity travels with it and, like
        // them, is put even when null.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("old_table", old_table);
        params.put("new_table", new_table);
        params.put("capacity", capacity);
        request(ApiConstants.methodTableChange, params);
    }
    //释放桌台
    public void releaseTable(String table_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("table_id", table_id);
        request(ApiConstants.methodTableCancel, params);
    }
    //提交桌位预定
    public void createReservation( String name, String phone, String table_id, String capacity,   String reserve_time, String cancel_time, String deposit, String booking_type, String memo) {
        HashMap<String, String> params = new HashMap<String, String>();
        // All nine arguments are put unconditionally after sessionid, so the map always holds ten
        // entries, with null values for any null arguments.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("name", name);
        params.put("phone", phone);
        params.put("table_id", table_id);
        params.put("capacity", capacity);
        params.put("reserve_time", reserve_time);
        params.put("cancel_time", cancel_time);
        params.put("deposit", deposit);
        params.put("booking_type", booking_type);
        params.put("memo", memo);
        request(ApiConstants.methodTableReserve, params);
    }
    //合并台位
    public void mergeTables(String old_table_str, String table_id_new) {
        HashMap<String, String> params = new HashMap<String, String>();
        // old_table_str is passed through as a single string under its own name, beside
        // table_id_new.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("old_table_str", old_table_str);
        params.put("table_id_new", table_id_new);
        request(ApiConstants.methodTableMerge, params);
    }
    //客户入座
    public void attendReservation(String reserve_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("reserve_id", reserve_id);
        request(ApiConstants.methodTableAttend, params);
    }
    //台位加菜
    public void sendTableMessage(String table_id, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        // content is sent as free text together with table_id under methodServiceCall.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("table_id", table_id);
        params.put("content", content);
        request(ApiConstants.methodServiceCall, params);
    }
    //菜品即起
    public void beginOrderItems( String order_sn, String rec_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        // rec_ids is optional: when null the key is absent and only order_sn names the target
        // order.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        if (rec_ids!=null)
            params.put("rec_ids", rec_ids);
        request(ApiConstants.methodOgoodsBegin, params);
    }
    //桌台本单结帐
    public void checkoutTable(String table_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only table_id is sent besides the session id, and the request goes out under
        // methodOgoodsWait.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("table_id", table_id);
        request(ApiConstants.methodOgoodsWait, params);
    }
    //催菜
    public void remindOrderItems (  String order_sn, String rec_ids) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        // Same optional rec_ids rule as beginOrderItems.
        params.put("order_sn", order_sn);
        if (rec_ids!=null)
            params.put("rec_ids", rec_ids);
        request(ApiConstants.methodOgoodsReminder, params);
    }
    //保存货品
    public void addGoodsToOrder(String gIds, String remark, String status, String table_id, String capacity) {
        HashMap<String, String> params = new HashMap<String, String>();
        // gIds goes out as goods_ids and status as goods_status; remark and status are dropped
        // when null, while table_id and capacity are always put.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("goods_ids", gIds);
        if (remark!=null)
            params.put("remark", remark);
        if (status!=null)
            params.put("goods_status", status);
        params.put("table_id", table_id);
        params.put("capacity", capacity);
        request(ApiConstants.methodOrderSave, params);
    }
    //更改订单状态
    public void updateGoodsStatus(String rec_id, String order_sn, String goods_status, String remark, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // rec_id is sent under goods_ids and type under goods_type, the same key names
        // addGoodsToOrder uses; all five fields are put even when null.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("goods_ids", rec_id);
        params.put("order_sn", order_sn);
        params.put("goods_status", goods_status);
        params.put("remark", remark);
        params.put("goods_type", type);
        request(ApiConstants.methodOrderRenew, params);
    }
    //修改台位人数及备注
    public void updateOrderInfo(String order_sn, String capacity, String remark) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Passing null for capacity or remark leaves that key out, so one value can be sent alone;
        // with both null only sessionid and order_sn are in the map.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        if (capacity!=null)
            params.put("capacity", capacity);
        if (remark!=null)
            params.put("remark", remark);
        request(ApiConstants.methodOrderEdit, params);
    }
    //修改货品价格
    public void modifyItemPrice(String rec_id, String price, String modify_type) {
        HashMap<String, String> params = new HashMap<String, String>();
        // rec_id and price are always put; modify_type is left out when null.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("rec_id", rec_id);
        params.put("price", price);
        if (modify_type!=null)
            params.put("modify_type", modify_type);
        request(ApiConstants.methodOgoodsModify, params);
    }
    //订单撤单
    public void cancelOrder(String order_sn) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        request(ApiConstants.methodOrderCancel, params);
    }
    //上传电子签名
    public void uploadSignature(String order_sn, String sign_image) {
        HashMap<String, String> params = new HashMap<String, String>();
        // sign_image is a String form value, so the image must already be encoded as text before
        // this call.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        params.put("sign_image", sign_image);
        request(ApiConstants.methodOrderSign, params);
    }
    //搜索订单交易记录
    public void searchOrderRecords(String key_word, String trade_status, String order_type, String operator_type, String start_date,String end_date, String page_size, String page) {
        HashMap<String, String> params = new HashMap<String, String>();
        // All eight search fields are put unconditionally, whether null or not.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("key_word", key_word);
        // The trade_status argument goes out as status.
        params.put("status", trade_status);
        params.put("order_type", order_type);
        params.put("operator_type", operator_type);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("page_size", page_size);
        params.put("page", page);
        request(ApiConstants.methodOrderList, params);
    }
    //查看订单详情
    public void viewOrder(String order_sn, String table_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // table_id is optional and left out when null, so then only order_sn identifies the order
        // in the request.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        if (table_id!=null)
            params.put("table_id", table_id);
        request(ApiConstants.methodOrderView, params);
    }
    //会员码支付
    public void payByQrCode(String order_sn, String qr_code, String merchant_code) {
        HashMap<String, String> params = new HashMap<String, String>();
        // order_sn, qr_code and merchant_code are all put with no null check.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        params.put("qr_code", qr_code);
        params.put("merchant_code", merchant_code);
        request(ApiConstants.methodOrderQrcode, params);
    }
    //获取营销计划列表
    public void fetchActivities(String type, String page_size, String page) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Besides the session id, a fixed appkey literal is put; fetchActivityDetail and
        // submitOnlineOrder put the same literal.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("appkey", "YOUR_APP_KEY");
        params.put("type", type);
        params.put("page_size", page_size);
        params.put("page", page);
        request(ApiConstants.methodActivityList, params);
    }
    //计划详情
    public void fetchActivityDetail(String activity_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("appkey", "YOUR_APP_KEY");
        params.put("activity_id", activity_id);
        request(ApiConstants.methodActivityView, params);
    }
    //会员折扣
    public void applyMemberDiscount(String order_sn, String qr_code,String usercode) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the same qr_code key as payByQrCode, plus usercode, under methodOrderDiscount.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        params.put("qr_code", qr_code);
        params.put("usercode", usercode);
        request(ApiConstants.methodOrderDiscount, params);
    }
    //提交支付金额
    public void payOrder( String order_sn, String payment_code,String real_amount,String usercode, String coupon_code, String discount, String order_malling,String remark) {
        HashMap<String, String> params = new HashMap<String, String>();
        // order_malling is always put, under the key order_maling; usercode, coupon_code, discount
        // and remark are each dropped when null. For example payOrder(sn, code, "50", null, null,
        // null, "0", null) puts only sessionid, order_sn, payment_code, real_amount and
        // order_maling in the map.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        params.put("payment_code", payment_code);
        params.put("real_amount", real_amount);
        params.put("order_maling", order_malling);
        if (usercode!=null)
            params.put("usercode", usercode);
        if (coupon_code!=null)
            params.put("coupon_code", coupon_code);
        if (discount!=null)
            params.put("discount", discount);
        if (remark!=null)
            params.put("remark", remark);
        request(ApiConstants.methodOrderPayment, params);
    }
    //提交外卖订单
    public void submitOnlineOrder(String goodsIds, String remark, String contact, String telephone, String address, String invoice_info,String invoice_content) {
        HashMap<String, String> params = new HashMap<String, String>();
        // contact, telephone and address are always put; remark and the two invoice fields are
        // optional and omitted when null.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("appkey", "YOUR_APP_KEY");
        params.put("goods_ids", goodsIds);
        if (remark!=null)
            params.put("remark", remark);
        params.put("contact", contact);
        params.put("telephone", telephone);
        params.put("address", address);
        if (invoice_info!=null)
            params.put("invoice_info", invoice_info);
        if (invoice_content!=null)
            params.put("invoice_content", invoice_content);
        request(ApiConstants.methodOrderTakeout, params);
    }
    //分配台位
    public void assignTable(String order_sn, String table_id, String capacity) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Here the table is named by table_id, while confirmOrder names it by table_code.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        params.put("table_id", table_id);
        params.put("capacity", capacity);
        request(ApiConstants.methodOrderBind, params);
    }
    //确认接单
    public void confirmOrder(String order_sn, String table_code, String confirm_type,String capacity,String order_remark) {
        HashMap<String, String> params = new HashMap<String, String>();
        // order_remark is sent under remark; all five fields are put even when null.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("order_sn", order_sn);
        params.put("confirm_type", confirm_type);
        params.put("table_code", table_code);
        params.put("capacity", capacity);
        params.put("remark", order_remark);
        request(ApiConstants.methodOrderConfirm, params);
    }

    //获取推荐信息（含推荐留言、推荐菜式）及当前班次
    public void fetchShiftInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        request(ApiConstants.methodRecommendRemark, params);
    }

    //获取套餐菜品
    public void fetchCollocations(String goods_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Uses the same goods_id key as fetchGoodsDetail, but a different method,
        // methodGoodsDetails.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("goods_id", goods_id);
        request(ApiConstants.methodGoodsDetails, params);
    }
    //更新配送信息
    public void updateOrderDelivery(String rec_id, String order_sn, String contact, String telephone, String address, String invoice_info, String invoice_content, String remark) {
        HashMap<String, String> params = new HashMap<String, String>();
        // rec_id goes out under rec_ids and the call uses methodOrderDelete. Each of the six
        // contact, invoice and remark fields is sent only when non-null, so a caller can send just
        // one of them by passing null for the rest.
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        params.put("rec_ids", rec_id);
        params.put("order_sn", order_sn);
        if (contact!=null)
            params.put("contact", contact);
        if (telephone!=null)
            params.put("telephone", telephone);
        if (address!=null)
            params.put("address", address);
        if (invoice_info!=null)
            params.put("invoice_info", invoice_info);
        if (invoice_content!=null)
            params.put("invoice_content", invoice_content);
        if (remark!=null)
            params.put("remark", remark);
        request(ApiConstants.methodOrderDelete, params);
    }
    //搜索用户
    public void searchUsers(String key_word, String type, String size,String page) {
        // size is sent as page_size, and every field is put unconditionally.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionid", SharedPrefsUtil.getSessionId(activity));
        // The type argument goes out as user_type.
        params.put("key_word", key_word);
        params.put("user_type", type);
        params.put("page_size", size);
        params.put("page", page);
        request(ApiConstants.methodOrderUser, params);
    }


    //获取省列表
    public void fetchProvinces() {
        // No sessionid and no other key: the map reaches request empty, so the call carries only
        // what RequestSigner adds, if anything.
        HashMap<String, String> params = new HashMap<String, String>();
        request(ApiConstants.methodAreaProvinceList, params);
    }
    //获取某省下的城市
    public void fetchCities(String id) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only province_id is put, without a session id.
        params.put("province_id", id);
        request(ApiConstants.methodAreaCityList, params);
    }


    //获取验证码
    public void sendVerificationCode(String phone) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs no session; phone is the only field.
        params.put("phone", phone);
        request(ApiConstants.methodApplyVerify, params);
    }
    //申请注册商户
    public void registerMerchant (String name, String mProvice, String mCity, String address, String email,String pwd, String phone,String code) {
        // Sent without a session id; the email argument is placed under user_id, and mProvice and
        // mCity go out as province and city.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("merchant_name", name);
        params.put("province", mProvice);
        params.put("city", mCity);
        params.put("address", address);
        params.put("user_id", email);
        params.put("password", pwd);
        params.put("phone", phone);
        params.put("verification_code", code);
        request(ApiConstants.methodApplyJoin, params);
    }

    //检查版本信息
    public void checkAppVersion(String code) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent without a session id; code is the only field, under version_code.
        params.put("version_code", code);
        request(ApiConstants.methodSysCheckVersion, params);
    }
}
