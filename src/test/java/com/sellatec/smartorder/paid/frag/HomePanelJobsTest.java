/*
 * Checks the home panel's download of master data, both after the first login and after the
 * data_load button is confirmed. assertLocalDataMatchesTheServer compares every local table the
 * screens read with the server's answer parsed by JsonParser. The comparison is by id lists, so
 * the order, the count and any duplicate rows all have to match. answer posts the same method as
 * the app, with one large page, on behalf of the activity stored in the field.
 */
package com.sellatec.smartorder.paid.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.act.Main_Login_Act;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Job 6: the master-data download of the home panel, after the first login and from its data_load button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class HomePanelJobsTest extends AppTestSupport {

    /**
     * Set at the start of assertLocalDataMatchesTheServer, before the first call to answer,
     * because answer posts on behalf of this activity.
     */
    private Main_Login_Act activity;

    /** What the stand-in answers to a method, as the app asks for it. */
    private String answer(String method) {
        // Page size 10000 with page 1 fetches every row in one page, so the server's list is
        // complete for the comparison.
        return post(server, activity, "method", method, "page_size", "10000", "page", "1");
    }

    /**
     * Maps each bean to its key in list order, so equal results mean the same rows, in the same
     * order, each exactly once.
     */
    private static <T> List<String> ids(List<T> beans, Function<T, String> id) {
        List<String> list = new ArrayList<>();
        for (T bean : beans) {
            list.add(id.apply(bean));
        }
        return list;
    }

    /** Every local table the screens read holds what the server has, once. */
    private void assertLocalDataMatchesTheServer(Main_Login_Act activity) throws Exception {
        this.activity = activity;
        DataBaseOperater db = new DataBaseOperater(activity);
        assertEquals(ids(JsonParser.parseCategories(answer("goods.tag")), b -> b.getId()),
                ids(db.getCategoryList(activity), b -> b.getId()));
        assertEquals(ids(JsonParser.parseDeskCategories(answer("table.tag")), b -> b.getId()),
                ids(db.getDeskCategoryList(), b -> b.getId()));
        assertEquals(ids(JsonParser.parseTables(answer("table.list")), b -> b.getId()),
                ids(db.getTableList(activity, null, null), b -> b.getId()));
        assertEquals(ids(JsonParser.parseGoodsInfo(answer("goods.list")), b -> b.getId()),
                ids(db.getMealList(activity, "MealInfoBean", null), b -> b.getId()));
        assertEquals(ids(JsonParser.parseRecommendMeals(answer("recommend.goods")), b -> b.getId()),
                ids(db.getMealListByType(activity, "RecommendMealInfoBean", "堂食"), b -> b.getId()));
        assertEquals(ids(JsonParser.parseGoodsInfo(answer("recommend.new")), b -> b.getId()),
                ids(db.getMealListByType(activity, "NewMealInfoBean", "堂食"), b -> b.getId()));
        // Pay ways have no id in these beans, so they are compared by their code.
        assertEquals(ids(JsonParser.parsePayAways(answer("order.pay_channel")), b -> b.getCode()),
                ids(db.getPayAwayList(activity), b -> b.getCode()));
        // These checks keep the comparisons above from passing with both sides empty.
        assertFalse(db.getCategoryList(activity).isEmpty());
        assertFalse(db.getMealList(activity, "RecommendMealInfoBean", null).isEmpty());
    }

    @Test
    public void firstLoginDownloadsEveryLocalTableTheScreensRead() throws Exception {
        Main_Login_Act activity = loginAndDownload();
        assertLocalDataMatchesTheServer(activity);
    }

    @Test
    public void dataLoadButtonAsksFirstThenDownloadsAgainWithoutDoublingRows() throws Exception {
        Main_Login_Act activity = loginAndDownload();
        // With the pay ways removed, the second download has to restore them, and the equal id
        // lists afterwards show that the other tables were not doubled.
        new DataBaseOperater(activity).deleteFromTable("PayAwayBean");
        // Clearing earlier toasts makes the wait below match only the toast from the second
        // download.
        ShadowToast.reset();

        activity.findViewById(R.id.data_load).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The button only asks first; nothing is downloaded until desk_dialog_ok is clicked.
        assertEquals(activity.getString(R.string.str_message_load),
                ((TextView) ask.findViewById(R.id.result_message)).getText().toString());
        ask.findViewById(R.id.desk_dialog_ok).performClick();
        waitUntil("the second download", () -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertLocalDataMatchesTheServer(activity);
    }
}
