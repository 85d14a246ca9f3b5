/*
 * Collects the platform method names as string constants shared by senders and reply handlers.
 * Because replies are matched with ==, a tag must be one of these fields or another identical
 * compile-time literal; a string read from a response or built by concatenation at runtime never
 * matches, even when its text is equal.
 */
package com.sellatec.smartorder.paid.utils;

/**
 * Method names of the platform API. Each request carries one of them, and the reply is handed
 * back tagged with the same constant, so handlers compare tags with ==. The values are
 * compile-time literals: equal literals are one interned object.
 */
public class ApiConstants {

    /**
     * The values are the wire method names themselves, so changing a literal changes what the
     * platform is asked for, not only the tag.
     */
    public static final String methodAuthLogin = "auth.login";
    /**
     * First request of the home panel's data chain; its reply is handled by MainFragHandler.
     */
    public static final String methodGoodsTag = "goods.tag";
    public static final String methodGoodsList = "goods.list";
    public static final String methodGoodsView = "goods.view";
    /**
     * Requested next, only after the categories from the goods.tag reply are saved.
     */
    public static final String methodTableTag = "table.tag";
    public static final String methodOrderPayChannel = "order.pay_channel";
    public static final String methodTableList = "table.list";
    public static final String methodRecommendNew = "recommend.new";
    public static final String methodRecommendGoods = "recommend.goods";
    public static final String methodTableView = "table.view";
    public static final String methodTableRervlist = "table.rervlist";
    public static final String methodTableCreate = "table.create";
    public static final String methodTableChange = "table.change";
    public static final String methodTableCancel = "table.cancel";
    public static final String methodTableReserve = "table.reserve";
    public static final String methodTableMerge = "table.merge";
    public static final String methodTableAttend = "table.attend";
    public static final String methodServiceCall = "service.call";
    public static final String methodOgoodsBegin = "ogoods.begin";
    public static final String methodOgoodsWait = "ogoods.wait";
    public static final String methodOgoodsReminder = "ogoods.reminder";
    public static final String methodOrderSave = "order.save";
    public static final String methodOrderRenew = "order.renew";
    /**
     * Shares its value with the two capacity constants below, so an == test on it also catches
     * head-count replies.
     */
    public static final String methodOrderEdit = "order.edit";
    public static final String methodOgoodsModify = "ogoods.modify";
    public static final String methodOrderCancel = "order.cancel";
    public static final String methodOrderSign = "order.sign";
    public static final String methodOrderList = "order.list";
    public static final String methodOrderView = "order.view";
    public static final String methodOrderQrcode = "order.qrcode";
    public static final String methodActivityList = "activity.list";
    public static final String methodActivityView = "activity.view";
    public static final String methodOrderDiscount = "order.discount";
    public static final String methodOrderPayment = "order.payment";
    public static final String methodOrderTakeout = "order.takeout";
    public static final String methodOrderBind = "order.bind";
    public static final String methodOrderConfirm = "order.confirm";
    public static final String methodRecommendRemark = "recommend.remark";
    public static final String methodGoodsDetails = "goods.details";
    public static final String methodOrderDelete = "order.delete";
    public static final String methodOrderUser = "order.user";
    public static final String methodAreaProvinceList = "area.province_list";
    public static final String methodAreaCityList = "area.city_list";
    public static final String methodApplyVerify = "apply.verify";
    public static final String methodApplyJoin = "apply.join";
    public static final String methodSysCheckVersion = "sys.check_version";

    /**
     * Replies of the head-count dialogs. They send updateOrderInfo, so the reply comes tagged
     * order.edit; these share that literal so the handlers that test them fire for it.
     */
    public static final String methodOrderCapacity = "order.edit";
    /**
     * Same interned object as methodOrderEdit and methodOrderCapacity, so a test against any one
     * of the three fires for all of their replies, and if-else chains must order them
     * deliberately; two of them cannot appear as case labels in one switch, which would be a
     * duplicate-label compile error.
     */
    public static final String methodTableCapacity = "order.edit";
}
