/*
 * Feeds JsonParser hand-built response strings and checks the beans and values it returns,
 * including how it treats failed codes, missing keys and JSON nulls. ok wraps a data fragment in
 * an envelope with return_code 0 and an empty message, so most tests write only the data part.
 * Cases that need another code write the full envelope. The checks cover the envelope readers,
 * login data, tables, goods, collocation groups, order detail with its time-keyed goods map, order
 * lists with paging, and a write-then-read round trip of meal lists.
 */
package com.sellatec.smartorder.paid.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sellatec.smartorder.paid.bean.CollocationBean;
import com.sellatec.smartorder.paid.bean.MealCollocationBean;
import com.sellatec.smartorder.paid.bean.MealInfoBean;
import com.sellatec.smartorder.paid.bean.OrderDetailInfoBean;
import com.sellatec.smartorder.paid.bean.OrderInfoBean;
import com.sellatec.smartorder.paid.bean.OrderMealInfoBean;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.bean.UserInfoBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * JsonParser on responses shaped as the platform sends them: {"return_code","return_message","data"}.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /**
     * data is spliced in unquoted, so it must already be JSON text: an object, an array or a
     * literal.
     */
    private static String ok(String data) {
        return "{\"return_code\":\"0\",\"return_message\":\"\",\"data\":" + data + "}";
    }

    @Test
    public void envelopeReadersAndSuccessGate() {
        assertEquals("0", JsonParser.getReturnCode(ok("{}")));
        // A body that is not JSON, such as an HTML error page, gives an empty return code instead
        // of an exception.
        assertEquals("", JsonParser.getReturnCode("<html>502</html>"));
        // getDataString reads any object data, coercing numbers; an array data gives "".
        assertEquals("42", JsonParser.getDataString(ok("{\"version\":42}"), "version"));
        assertEquals("", JsonParser.getDataString(ok("[]"), "version"));
        assertEquals("t9", JsonParser.getDataId(ok("{\"id\":\"t9\"}")));
        assertEquals("20240101120000", JsonParser.getDataOrderSn(ok("{\"order_sn\":\"20240101120000\"}")));
        // order.view's "no open order" code passes DataLoadTask, but the sn reader gives "".
        assertEquals("", JsonParser.getDataOrderSn(
                "{\"return_code\":\"-232000\",\"return_message\":\"无订单\",\"data\":{\"order_sn\":\"x\"}}"));
    }

    @Test
    public void parseUserInfoReadsLoginData() {
        // Login data arrives as flat fields inside data, and username keeps its merchant prefix as
        // sent.
        UserInfoBean u = JsonParser.parseUserInfo(ok("{\"user_id\":\"7\",\"username\":\"1001_demo_user\","
                + "\"sessionid\":\"s-1\",\"merchant_id\":\"1001\",\"merchant_name\":\"演示餐厅\",\"branch\":\"总店\","
                + "\"is_takeout\":\"true\",\"taste\":\"不辣 微辣\",\"image_home\":\"h.png\",\"image_nav\":null}"));
        assertEquals("1001_demo_user", u.getUsername());
        assertEquals("s-1", u.getSessionid());
        assertEquals("1001", u.getMerchant_id());
        assertEquals("true", u.getIs_takeout());
        assertEquals("不辣 微辣", u.getTaste());
        assertEquals("h.png", u.getImage_home());
        // JSON null for image_nav becomes Java null, not the text null.
        assertNull(u.getImage_nav());
    }

    @Test
    public void parseTablesStopsAtNonNumericCapacity() {
        // capacity comes as the number 0, the string "3" and the string "three"; only the first
        // two tables are returned.
        List<TableInfoBean> tables = JsonParser.parseTables(ok("{\"table_info\":["
                + "{\"id\":\"1\",\"code\":\"A1\",\"name\":\"A1桌\",\"capacity\":0,\"capacity_max\":4,\"tag_id\":\"a\","
                + "\"tag_name\":\"大厅\",\"status\":\"0\",\"operator_type\":\"\"},"
                + "{\"id\":\"2\",\"code\":\"A2\",\"name\":\"A2桌\",\"capacity\":\"3\",\"capacity_max\":6,\"tag_id\":\"a\","
                + "\"tag_name\":\"大厅\",\"status\":\"10\",\"operator_type\":\"merchant\",\"operator_type_desc\":\"商户\"},"
                + "{\"id\":\"3\",\"code\":\"A3\",\"name\":\"A3桌\",\"capacity\":\"three\"}]}"));
        assertEquals(2, tables.size());
        // Numbers and numeric strings both read as int: "3" gives 3 and 6 gives 6.
        assertEquals(3, tables.get(1).getCapacity());
        assertEquals(6, tables.get(1).getCapacity_max());
        assertEquals("10", tables.get(1).getStatus());
        assertEquals("merchant", tables.get(1).getOperator_type());
        assertEquals("大厅", tables.get(0).getTag_name());
    }

    @Test
    public void parseGoodsInfoReadsItemsAndRejectsFailures() {
        // is_takeout, is_new and hot_star are read as ints from numbers or strings, so 1 and "1"
        // both give 1.
        List<MealInfoBean> goods = JsonParser.parseGoodsInfo(ok("{\"goods_info\":[{\"id\":\"g1\",\"name\":\"宫保鸡丁\","
                + "\"code\":\"GB\",\"tag_id\":\"c1\",\"price\":\"28.00\",\"goods_type\":\"1\",\"is_show\":\"1\","
                + "\"support_taste\":\"1\",\"is_takeout\":1,\"is_new\":\"1\",\"hot_star\":3,\"meal_num\":0,"
                + "\"img\":\"g1.jpg\",\"img_list\":[\"a.jpg\",\"b.jpg\"],\"desc\":null}]}"));
        assertEquals(1, goods.size());
        MealInfoBean g = goods.get(0);
        assertEquals("宫保鸡丁", g.getName());
        assertEquals("28.00", g.getPrice());
        assertEquals(1, g.getIs_takeout());
        assertEquals(1, g.getIs_new());
        assertEquals(3, g.getHot_star());
        // img_list keeps array order, shown through the list's toString.
        assertEquals("[a.jpg, b.jpg]", g.getImg_list().toString());
        assertNull(g.getDesc());
        // A non-zero return_code such as -1 causes the goods array to be ignored and gives an
        // empty list rather than null.
        assertTrue(JsonParser.parseGoodsInfo("{\"return_code\":\"-1\",\"return_message\":\"x\","
                + "\"data\":{\"goods_info\":[{\"id\":\"g1\"}]}}").isEmpty());
    }

    @Test
    public void parseCollocationsReadsGroupsAndDetails() {
        // Here data is an array of groups rather than an object; choose_num is parsed to int from
        // the string "1" and from the number 2.
        List<CollocationBean> groups = JsonParser.parseCollocations(ok("["
                + "{\"tag_name\":\"主食\",\"is_required\":\"1\",\"choose_num\":\"1\",\"is_duplicate\":\"0\","
                + "\"detail\":[{\"id\":\"d1\",\"name\":\"米饭\",\"quantity\":\"1\",\"support_taste\":\"0\",\"img\":\"r.jpg\"}]},"
                + "{\"tag_name\":\"饮料\",\"is_required\":\"0\",\"choose_num\":2,\"is_duplicate\":\"1\"}]"));
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).getChoose_num());
        assertEquals("1", groups.get(0).getIs_required());
        MealCollocationBean d = groups.get(0).getDetail().get(0);
        assertEquals("米饭", d.getName());
        assertEquals("1", d.getQuantity());
        assertEquals("0", d.getSupport_taste());
        assertEquals(2, groups.get(1).getChoose_num());
        // A group with no detail key gets a null list, not an empty one.
        assertNull(groups.get(1).getDetail());
    }

    @Test
    public void parseOrderDetailReadsGroupsMemberAndTakeoutInfo() {
        // goods_info maps each order time to the lines ordered then; an empty array still makes
        // its own key, so the map holds two entries.
        OrderDetailInfoBean o = JsonParser.parseOrderDetail(ok("{\"order_sn\":\"S1\",\"status\":\"10\","
                + "\"order_type\":\"堂食\",\"operator_type\":\"商户\",\"confirm_status\":\"2\",\"amount\":\"56.00\","
                + "\"table_name\":\"A1桌\",\"merchant_code\":\"M1\",\"goods_info\":{"
                + "\"2024-01-01 12:00:00\":[{\"rec_id\":\"r1\",\"id\":\"g1\",\"name\":\"套餐\",\"price\":\"30.00\","
                + "\"discount_price\":\"28.00\",\"quantity\":\"2\",\"status\":\"1\",\"goods_remark\":\"微辣\","
                + "\"goods_type\":\"2\",\"goods_detail\":[{\"id\":\"d1\",\"name\":\"米饭\",\"quantity\":\"1\","
                + "\"goods_remark\":\"多饭\"}]}],\"2024-01-01 12:30:00\":[]},"
                + "\"user_info\":{\"usercode\":\"V1\",\"discount\":\"95\",\"level_desc\":\"金卡\"},"
                + "\"extm_info\":{\"contact\":\"张三\",\"sign_image\":null}}"));
        assertEquals("S1", o.getOrder_sn());
        assertEquals("56.00", o.getAmount());
        // post_amount is absent from the input yet reads back as "0.00".
        assertEquals("0.00", o.getPost_amount());
        assertEquals(2, o.getOrderMealInfo().size());
        assertTrue(o.getOrderMealInfo().get("2024-01-01 12:30:00").isEmpty());
        OrderMealInfoBean line = o.getOrderMealInfo().get("2024-01-01 12:00:00").get(0);
        assertEquals("r1", line.getRec_id());
        assertEquals("28.00", line.getDiscount_price());
        // goods_remark reads back as the line's taste and, inside goods_detail, as each
        // collocation's remark.
        assertEquals("微辣", line.getTaste());
        assertEquals("多饭", line.getMealCollocationBeans().get(0).getRemark());
        assertEquals("95", o.getUser_info().getDiscount());
        assertEquals("张三", o.getExtm_info().getContact());
        assertNull(o.getExtm_info().getSign_image());
    }

    @Test
    public void parseOrderDetailLeavesPartsUnset() {
        // A group that is not an array ends the parse: scalars stay, the goods map and the
        // later extm_info are not set.
        OrderDetailInfoBean o = JsonParser.parseOrderDetail(ok("{\"order_sn\":\"S2\","
                + "\"goods_info\":{\"2024-01-01 12:00:00\":{\"rec_id\":\"r1\"}},\"extm_info\":{\"contact\":\"李四\"}}"));
        assertEquals("S2", o.getOrder_sn());
        assertNull(o.getOrderMealInfo());
        assertNull(o.getExtm_info());
        // Empty user_info and extm_info objects attach nothing.
        o = JsonParser.parseOrderDetail(ok("{\"order_sn\":\"S3\",\"user_info\":{},\"extm_info\":{}}"));
        assertNull(o.getUser_info());
        assertNull(o.getExtm_info());
    }

    @Test
    public void parseOrdersAndPageInfo() throws Exception {
        // Paging numbers sit inside data beside order_info; getPageInfo gives the whole envelope
        // as a JSONObject, so callers step into data, and it gives null for text that is not JSON.
        String json = ok("{\"page_total\":3,\"current_page\":1,\"total\":25,\"order_info\":["
                + "{\"order_sn\":\"S1\",\"order_type\":\"外卖\",\"operator_type\":\"用户\",\"status\":\"20\","
                + "\"status_desc\":\"已结账\",\"amount\":\"12.50\",\"create_time\":\"2024-01-01 12:00:00\","
                + "\"table_name\":\"\",\"table_name_pre\":\"A2桌\",\"confirm_status\":\"1\",\"buyer_phone\":\"13800000000\"}]}");
        List<OrderInfoBean> orders = JsonParser.parseOrders(json);
        assertEquals(1, orders.size());
        OrderInfoBean o = orders.get(0);
        assertEquals("外卖", o.getOrder_type());
        assertEquals("12.50", o.getAmount());
        // table_name is empty while table_name_pre holds the table, and each is kept as sent.
        assertEquals("A2桌", o.getTable_name_pre());
        assertEquals("1", o.getConfirm_status());
        JSONObject data = JsonParser.getPageInfo(json).getJSONObject("data");
        assertEquals(3, data.getInt("page_total"));
        assertEquals(25, data.getInt("total"));
        assertNull(JsonParser.getPageInfo("not json"));
    }

    @Test
    public void mealListRoundTripKeepsTheItems() {
        MealInfoBean m = new MealInfoBean();
        m.setName("宫保鸡丁");
        m.setPrice("38.00");
        m.setMeal_num(2);
        m.setDesc("微辣");
        // The same bean twice goes through mealListToJson and back through parseMealList; both
        // entries survive and the second keeps name, price, meal_num and desc.
        List<MealInfoBean> back = JsonParser.parseMealList(JsonParser.mealListToJson(java.util.Arrays.asList(m, m)));
        assertEquals(2, back.size());
        assertEquals("宫保鸡丁 38.00 2 微辣", back.get(1).getName() + " " + back.get(1).getPrice() + " "
                + back.get(1).getMeal_num() + " " + back.get(1).getDesc());
    }
}
