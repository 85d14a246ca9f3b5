/*
 * Calls ApiClient methods directly and checks what comes back. A recorder callback keeps each raw
 * answer under its method tag, and await polls until that tag has arrived. The first test covers
 * the province and city lists, the local phone-number check before a verification code is sent,
 * and merchant registration. The second logs in, finds an order by phone number, and lets the pay
 * screen's own handler bind that order to a table. It then checks out that table and lets the
 * order screen's handler show the remark choices.
 */
package com.sellatec.smartorder.paid.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.act.Main_Login_Act;
import com.sellatec.smartorder.paid.act.OrderMakeDetailAct;
import com.sellatec.smartorder.paid.act.OrderPayAct;
import com.sellatec.smartorder.paid.bean.CityBean;
import com.sellatec.smartorder.paid.bean.ProvinceBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Job 42: the ApiClient calls that no screen makes reach the stand-in and come back through
 * DataLoadTask to their callback; the screens' handlers for order.bind and recommend.remark act on them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ApiCallsJobsTest extends AppTestSupport {

    /** Keeps each answer by its method tag, as a screen's onResult receives it. */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * A later answer with the same tag overwrites the earlier one, and answers are never cleared,
     * so await returns at once for a tag already received.
     */
    private final ResultCallback recorder = (method, result) -> answers.put(method, result);

    private String await(String method) {
        waitUntil(method, () -> answers.containsKey(method));
        return answers.get(method);
    }

    @Test
    public void merchantApplicationCallsComeBackParsed() {
        Activity activity = Robolectric.buildActivity(Main_Login_Act.class).setup().get();
        // The client is built on the login screen with no login done, and the recorder receives
        // the answers instead of a screen.
        ApiClient client = new ApiClient(activity, recorder);

        client.fetchProvinces();
        List<String> provinces = new ArrayList<>();
        // Province ids are joined to their names, so the expected list also checks the id of each
        // province.
        for (ProvinceBean p : JsonParser.parseProvinces(await(ApiConstants.methodAreaProvinceList))) {
            provinces.add(p.getProvince_id() + p.getProvince_name());
        }
        assertEquals(List.of("11北京市", "31上海市", "44广东省"), provinces);
        // The id passed here is the one the province list above gave for the third province.
        client.fetchCities("44");
        List<String> cities = new ArrayList<>();
        for (CityBean c : JsonParser.parseCities(await(ApiConstants.methodAreaCityList))) {
            cities.add(c.getCity_name());
        }
        assertEquals(List.of("广州市", "深圳市", "佛山市"), cities);

        client.sendVerificationCode("1380000");
        // The wait is for a dialog that has result_message, so a stale dialog of another kind is
        // not taken.
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.result_message) != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("请输入正确的手机号码", ((TextView) refused.findViewById(R.id.result_message)).getText().toString());
        // A number that is too short is refused on the device: the dialog appears and no answer is
        // recorded under the verify tag.
        assertFalse(answers.containsKey(ApiConstants.methodApplyVerify));
        refused.findViewById(R.id.result_message_ok).performClick();

        client.sendVerificationCode("13800000009");
        // An eleven-digit number passes the check, and an answer arrives under the verify tag.
        await(ApiConstants.methodApplyVerify);
        client.registerMerchant("湘味小馆", "广东省", "深圳市", "南山路1号", "boss@example.com", "secret",
                "13800000009", "123456");
        // status_desc is read out of the answer's data object.
        assertEquals("待审核", JsonParser.getDataString(await(ApiConstants.methodApplyJoin), "status_desc"));
    }

    @Test
    public void tableCallsReachTheStandInAndTheOrderScreensActOnTheirAnswers() {
        Main_Login_Act home = loginAndDownload();
        // Searches by phone number with page size 10 and page 1, and takes the first order found.
        new ApiClient(home, recorder).searchOrderRecords("13800000001", "", "", "", "", "", "10", "1");
        String phoneOrder = JsonParser.parseOrders(await(ApiConstants.methodOrderList)).get(0).getOrder_sn();

        Intent pay = new Intent(home, OrderPayAct.class).putExtra("order_sn", phoneOrder);
        OrderPayAct payScreen = Robolectric.buildActivity(OrderPayAct.class, pay).setup().get();
        TextView table = (TextView) payScreen.findViewById(R.id.table_code);
        waitUntil("the order", () -> "大厅A03".equals(table.getText().toString()));
        // With payScreen as the callback, the screen's own onResult handles the binding answer and
        // reloads the order, which moves the table field from the third to the fifth hall table.
        new ApiClient(payScreen, payScreen).assignTable(phoneOrder, "5", "3");
        waitUntil("the order reloaded at its table", () -> "大厅A05".equals(table.getText().toString()));

        new ApiClient(payScreen, recorder).checkoutTable("5");
        // The checkout answer for table 5 carries the order that was just bound to it.
        assertEquals(phoneOrder, JsonParser.getDataString(await(ApiConstants.methodOgoodsWait), "order_sn"));

        Intent make = new Intent(home, OrderMakeDetailAct.class).putExtra("order_type", "外卖");
        OrderMakeDetailAct cart = Robolectric.buildActivity(OrderMakeDetailAct.class, make).setup().get();
        // With the cart screen as the callback, its handler turns the shift answer into a dialog
        // with one checkbox per remark choice.
        new ApiClient(cart, cart).fetchShiftInfo();
        waitUntil("the remark choices", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.filter_ok) != null);
        ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.view_group);
        List<String> remarks = new ArrayList<>();
        for (int i = 0; i < choices.getChildCount(); i++) {
            // Each child of view_group holds one checks_box, and its text is the remark, read in
            // display order.
            remarks.add(((CheckBox) choices.getChildAt(i).findViewById(R.id.checks_box)).getText().toString());
        }
        assertEquals(List.of("少盐", "少油", "不要葱", "不要香菜", "打包"), remarks);
    }
}
