/*
 * Robolectric tests drive the reservation screens in a landscape tablet layout against the test
 * server. Each test logs in and downloads data, then mixes UI actions (table menus, dialogs,
 * pickers, list taps) with direct api calls that seed or read reservations, and checks both the
 * screen and the server's JSON. The dialog helpers always work on the most recently shown dialog,
 * so each must run right after the click that opens it. Tables are read by list index, where index
 * n holds table_id n+1; for example, index 2 is 大厅A03 and table_id 3.
 */
package com.sellatec.smartorder.paid.act;

import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.api;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.enter;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.find;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.latestDialog;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.menu;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.pick;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.settle;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.started;
import static com.sellatec.smartorder.paid.act.TableOverviewJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sellatec.smartorder.paid.AppTestSupport;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.view.ShowReserveInfoDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Jobs 9, 10, 17, 18 and 8 for a booked table: reservations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ReserveJobsTest extends AppTestSupport {

    /**
     * Computed once when the class loads, in the ISO yyyy-MM-dd form the server echoes back in
     * reserve_time and cancel_time, so it can be concatenated straight into expected JSON such as
     * TOMORROW + " 18:30:00".
     */
    static final String TOMORROW = LocalDate.now().plusDays(1).toString();

    /** Picks tomorrow at hour:30 in the form's date-and-time picker. */
    static void pickTime(Dialog form, int field, int hour) {
        // Clicking the field opens an AlertDialog holding both a DatePicker and a TimePicker,
        // which is why the latest alert dialog is taken as the picker.
        form.findViewById(field).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based, so the month is passed as getMonthValue() - 1; for
        // example, March (3) becomes 2.
        LocalDate day = LocalDate.now().plusDays(1);
        ((DatePicker) picker.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1,
                day.getDayOfMonth());
        ((TimePicker) picker.findViewById(R.id.timepicker)).setHour(hour);
        ((TimePicker) picker.findViewById(R.id.timepicker)).setMinute(30);
        // Only the positive button writes the chosen date and time back into the form field;
        // settle then lets that update finish before the next step reads the field.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Sets the text directly without moving focus, so any validation runs only when the form's OK
     * button is pressed.
     */
    static void fill(Dialog form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Logs in, reserves today's tables 1-8 (12 reservations, one for 赵) and opens the reservation list. */
    SearchReserveListAct reservationList() throws Exception {
        TableUseSituationAct act = enter(loginAndDownload());
        // k % 8 + 1 spreads the twelve bookings over tables 1-8, with k = 8..11 reusing tables
        // 1-4. Times run from 10:00 for k = 0 to 21:00 for k = 11, so the list is ordered 客0..客10
        // and then 赵11. Phones run from 13800000010 to 13800000021.
        for (int k = 0; k < 12; k++) {
            api(server, act, "table.reserve", "table_id", String.valueOf(k % 8 + 1), "name", (k == 11 ? "赵" : "客") + k,
                    "phone", "138000000" + (10 + k), "capacity", "2",
                    "reserve_time", LocalDate.now() + " " + (10 + k) + ":00:00", "cancel_time", "");
        }
        // The single booking for tomorrow; the date search later expects it to be the only row on
        // that day.
        api(server, act, "table.reserve", "table_id", "8", "name", "明天", "phone", "13900000000", "capacity", "6",
                "reserve_time", TOMORROW + " 12:00:00", "cancel_time", "");
        act.findViewById(R.id.header_right_books_info).performClick();
        // The header click only records the intent; started() fetches it so Robolectric can build
        // and set up the list activity itself.
        SearchReserveListAct list = Robolectric.buildActivity(SearchReserveListAct.class,
                started(act, SearchReserveListAct.class)).setup().get();
        // With 12 bookings today and a first page of 10, the list shows the first page and has a
        // second page waiting for loadMore.
        waitUntil("first page", () -> list.allReserves.size() == 10);
        return list;
    }

    static void loadMore(SearchReserveListAct list) {
        // The footer only exists once rows are laid out, so the helper waits for rows, scrolls far
        // past the end, waits for the 查看更多 footer and then clicks its parent row.
        ListView rows = list.findViewById(R.id.select_vipuser_list);
        waitUntil("rows", () -> rows.getChildCount() > 1);
        rows.scrollListBy(2000);
        waitUntil("footer", () -> find(rows, "查看更多") != null);
        ((View) find(rows, "查看更多").getParent()).performClick();
        // More than 10 entries proves the second page was appended rather than replacing the first
        // page.
        waitUntil("next page", () -> list.allReserves.size() > 10);
    }

    static String names(SearchReserveListAct list) {
        // Joins the names in list order with single spaces, and trim drops the trailing space,
        // which gives strings such as "客0 客1".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.allReserves.size(); i++) {
            names.append(list.allReserves.get(i).getName()).append(' ');
        }
        return names.toString().trim();
    }

    // ---- jobs 9, 10 and 8 (a booked table) ----

    @Test
    public void reservingATableThenSeeingItsReservationsAndOpeningIt() throws Exception {
        // The unused table's menu opens a blank booking form, which is checked first with a bad
        // phone number and then with a cancel time earlier than the reserve time.
        TableUseSituationAct act = enter(loginAndDownload());
        menu(act, "大厅A03", R.id.unuse_book);
        Dialog form = ShadowDialog.getLatestDialog();
        fill(form, R.id.reserve_custom_name, "王先生");
        fill(form, R.id.reserve_custom_phone, "1380000");
        fill(form, R.id.reserve_capacity, "4");
        form.findViewById(R.id.desk_dialog_ok).performClick();
        // A seven-digit number is rejected before any date is checked, so the form stays open for
        // the next attempt.
        assertEquals("联系电话不符合格式", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.reserve_custom_phone, "13800001111");
        pickTime(form, R.id.reserve_time, 18);
        // 17:30 is before the 18:30 reservation, which triggers the ordering check on the next OK.
        pickTime(form, R.id.cancel_time, 17);
        form.findViewById(R.id.desk_dialog_ok).performClick();
        assertEquals("取消时间早于预约时间", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.cancel_time, 19);
        fill(form, R.id.reserve_deposit, "100");
        fill(form, R.id.booking_type, "生日宴");
        fill(form, R.id.reserve_memo, "靠窗");
        form.findViewById(R.id.desk_dialog_ok).performClick();
        waitToast("预定成功");
        // Status "20" is what the booked-table wait expects; index 2 is 大厅A03.
        waitUntil("booked", () -> "20".equals(act.tables.get(2).getStatus()));
        // Matches one contiguous run of the record, so the field order in the server JSON is part
        // of what this asserts, along with the 30-minute times set by pickTime and the new status
        // 1 / 待就餐.
        assertTrue(api(server, act, "table.rervlist", "start_date", TOMORROW).contains("\"name\":\"王先生\","
                + "\"reserve_time\":\"" + TOMORROW + " 18:30:00\",\"cancel_time\":\"" + TOMORROW + " 19:30:00\","
                + "\"phone\":\"13800001111\",\"capacity\":\"4\",\"table_id\":\"3\",\"table_name\":\"大厅A03\","
                + "\"status\":\"1\",\"status_desc\":\"待就餐\",\"deposit\":\"100\",\"booking_type\":\"生日宴\",\"memo\":\"靠窗\""));

        // A table that is already booked offers its own menu entry for adding a second
        // reservation.
        menu(act, "大厅A03", R.id.booking_book_desk);
        Dialog second = ShadowDialog.getLatestDialog();
        fill(second, R.id.reserve_custom_name, "李女士");
        // A landline with a dash passes the same phone check that rejected 1380000.
        fill(second, R.id.reserve_custom_phone, "0755-26881234");
        fill(second, R.id.reserve_capacity, "2");
        pickTime(second, R.id.reserve_time, 11);
        pickTime(second, R.id.cancel_time, 12);
        // Clearing the toast first means waitToast can only match the toast from this second
        // booking.
        ShadowToast.reset();
        second.findViewById(R.id.desk_dialog_ok).performClick();
        waitToast("预定成功");
        String booked = api(server, act, "table.rervlist", "start_date", TOMORROW);
        assertTrue(booked, booked.contains("\"phone\":\"0755-26881234\""));

        ShadowToast.reset();
        menu(act, "大厅A03", R.id.booking_bookinfo);
        Dialog info = latestDialog(ShowReserveInfoDialog.class);
        // The info dialog pages through the table's reservations, one page for each of the two
        // bookings made above.
        assertEquals(2, ((android.support.v4.view.ViewPager) info.findViewById(R.id.reserve_info_viewpager))
                .getAdapter().getCount());
        View page = info.getWindow().getDecorView();
        waitUntil("first page", () -> find(page, "王先生") != null);
        // Phone, time, table name and party size of the first booking must all appear on its page.
        for (String shown : new String[] { "13800001111", TOMORROW + " 18:30:00", "大厅A03", "4" }) {
            assertTrue(shown, find(page, shown) != null);
        }
        info.findViewById(R.id.booking_info_ok).performClick();

        // opening the table seats today's earliest reservation only; tonight's and tomorrow's two stay pending
        api(server, act, "table.reserve", "table_id", "3", "name", "今晚", "phone", "13900000002", "capacity", "4",
                "reserve_time", LocalDate.now() + " 19:00:00", "cancel_time", "");
        // Posted after the 19:00 booking but earlier in the day, which checks that seating picks
        // the earliest reservation by time rather than the latest one posted.
        api(server, act, "table.reserve", "table_id", "3", "name", "今天", "phone", "13900000001", "capacity", "5",
                "reserve_time", LocalDate.now() + " 12:00:00", "cancel_time", "");
        menu(act, "大厅A03", R.id.booking_create_desk);
        Dialog seats = ShadowDialog.getLatestDialog();
        fill(seats, R.id.desk_meal_num, "6");
        seats.findViewById(R.id.desk_dialog_ok).performClick();
        Intent next = started(act, MenuMealAct.class);
        assertEquals("3", next.getStringExtra("tableId"));
        assertEquals("6", next.getStringExtra("capacity"));
        // Today's list gains a seated entry while tomorrow's gains none, and table.view then lists
        // every pending booking except 今天.
        assertTrue(api(server, act, "table.rervlist", "start_date", LocalDate.now().toString()).contains("已就餐"));
        assertFalse(api(server, act, "table.rervlist", "start_date", TOMORROW).contains("已就餐"));
        String pending = api(server, act, "table.view", "table_id", "3");
        assertTrue(pending, pending.contains("王先生") && pending.contains("李女士") && pending.contains("今晚"));
        assertFalse(pending, pending.contains("今天"));

        // clearing the opened table, or moving its diners, leaves it booked with its reservations pending
        act.findViewById(R.id.header_right_fresh).performClick();
        // The refresh is needed because opening the table happened through another screen; "10" is
        // the in-use status this wait expects.
        waitUntil("in use", () -> "10".equals(act.tables.get(2).getStatus()));
        menu(act, "大厅A03", R.id.use_cancel_desk);
        waitUntil("booked again", () -> "20".equals(act.tables.get(2).getStatus()));
        // Opens table 3 again through the api, then moves those diners to table 4 with capacity 2,
        // so the move of diners can be checked apart from the booking.
        api(server, act, "table.create", "table_id", "3");
        api(server, act, "table.change", "old_table", "3", "new_table", "4", "capacity", "2");
        act.findViewById(R.id.header_right_fresh).performClick();
        waitUntil("moved", () -> "10".equals(act.tables.get(3).getStatus()));
        // Table 3 returns to booked, and the bookings stay with table 3 rather than following the
        // diners to table 4.
        assertEquals("20", act.tables.get(2).getStatus());
        assertTrue(api(server, act, "table.view", "table_id", "3").contains("王先生"));
        assertFalse(api(server, act, "table.view", "table_id", "4").contains("王先生"));

        // moving the booked table, which has no diners, moves its booking: A03 is free, A05 booked with them
        ShadowToast.reset();
        // This time the table has no diners, so the change dialog moves the booking itself to
        // 大厅A05.
        menu(act, "大厅A03", R.id.booking_change_desk);
        Dialog change = ShadowDialog.getLatestDialog();
        fill(change, R.id.desk_meal_num, "3");
        pick(change, change.findViewById(R.id.new_change_table), "大厅A05");
        change.findViewById(R.id.desk_dialog_ok).performClick();
        waitToast("转台成功");
        // A03 (index 2) must become free ("0") and A05 (index 4) booked, and both reservations
        // must be listed under table 5.
        waitUntil("booking moved", () -> "0".equals(act.tables.get(2).getStatus())
                && "20".equals(act.tables.get(4).getStatus()));
        String moved = api(server, act, "table.view", "table_id", "5");
        assertTrue(moved, moved.contains("王先生") && moved.contains("李女士"));
        assertFalse(api(server, act, "table.view", "table_id", "3").contains("王先生"));
    }

    // ---- job 17 ----

    @Test
    public void searchingReservationsByDateAndKeywordWithLoadMoreAndRefresh() throws Exception {
        // The search date defaults to today, and the page toast reports 1 of 2 pages.
        SearchReserveListAct list = reservationList();
        assertEquals(LocalDate.now().toString(), ((TextView) list.findViewById(R.id.search_date)).getText());
        assertEquals("1/2页", ShadowToast.getTextOfLatestToast());
        assertEquals("客0 客1 客2 客3 客4 客5 客6 客7 客8 客9", names(list));

        // After loading more, the toast reports 2 of 2 pages, and the twelve names appear in time
        // order.
        loadMore(list);
        assertEquals("客0 客1 客2 客3 客4 客5 客6 客7 客8 客9 客10 赵11", names(list));
        assertEquals("2/2页", ShadowToast.getTextOfLatestToast());

        ((EditText) list.findViewById(R.id.search_keys)).setText(" 赵 ");
        // The spaces around the keyword do not stop the match, and only 赵11 is found.
        list.findViewById(R.id.search_img).performClick();
        waitUntil("keyword", () -> "赵11".equals(names(list)));
        assertEquals("1/1页", ShadowToast.getTextOfLatestToast());
        // a search that finds nothing empties the list
        ListView rows = list.findViewById(R.id.select_vipuser_list);
        ((EditText) list.findViewById(R.id.search_keys)).setText("无此人");
        // Settling before the click flushes the keyword's text change, so the search uses 无此人.
        settle();
        list.findViewById(R.id.search_img).performClick();
        // The empty result is recognised by the 没有更多数据了 toast; the row check then confirms the
        // earlier 赵11 row is gone from the list view.
        waitUntil("nothing found", () -> ShadowToast.showedToast("没有更多数据了"));
        settle();
        assertNull(find(rows, "赵11"));

        ((EditText) list.findViewById(R.id.search_keys)).setText("");
        // Clicking the date opens a DatePickerDialog, and its positive button writes tomorrow into
        // the search_date text.
        list.findViewById(R.id.search_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = LocalDate.now().plusDays(1);
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(TOMORROW, ((TextView) list.findViewById(R.id.search_date)).getText());
        // Changing the date alone does not reload; the header refresh runs the search, which finds
        // only the 明天 booking.
        list.findViewById(R.id.header_right_fresh).performClick();
        waitUntil("tomorrow", () -> "明天".equals(names(list)));

        // Pulling the list down refreshes it with the date shown.
        ((TextView) list.findViewById(R.id.search_date)).setText(LocalDate.now().toString());
        // A down at y=100, moves to 300 and 500, and then an up make a 400-pixel downward drag,
        // enough to trigger the pull refresh. The date text was set directly to today, so the
        // refresh loads today's first page of 10.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 300, 500, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 300, 500, 0));
        waitUntil("pulled", () -> list.allReserves.size() == 10);
    }

    // ---- job 18 ----

    @Test
    public void seatingAGuestMarksTheTappedReservation() throws Exception {
        // The list is loaded to both pages, so 赵11, the twelfth booking, is at index 11 of
        // allReserves.
        SearchReserveListAct list = reservationList();
        loadMore(list);
        ListView rows = list.findViewById(R.id.select_vipuser_list);
        rows.scrollListBy(2000);
        waitUntil("last row", () -> find(rows, "赵11") != null);
        // The name view sits directly inside the row, so one getParent reaches the row that holds
        // the status button.
        View row = (View) find(rows, "赵11").getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.change_reserve_status).getVisibility());
        row.findViewById(R.id.change_reserve_status).performClick();
        // The tap updates the in-memory entry; the row is then looked up again because the list
        // redraws it.
        waitUntil("seated", () -> "已就餐".equals(list.allReserves.get(11).getStatus_desc()));
        rows.scrollListBy(2000);
        waitUntil("seated row", () -> find(rows, "已就餐") != null);
        // 已就餐 sits one level deeper than the name, so two getParent calls are needed to reach the
        // row, and the button is hidden on a seated row.
        View seated = (View) find(rows, "已就餐").getParent().getParent();
        assertEquals("赵11", ((TextView) seated.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.GONE, seated.findViewById(R.id.change_reserve_status).getVisibility());

        // page_size 20 fetches all 12 of today's bookings in one response.
        String today = api(server, list, "table.rervlist", "start_date", LocalDate.now().toString(), "page_size", "20");
        // The regex keeps only the first status digit after the given name, replacing the whole
        // JSON with that digit; 赵11 must be 2 and its neighbour 客9 must stay 1.
        assertEquals("2", today.replaceAll(".*\"name\":\"赵11\".*?\"status\":\"(\\d)\".*", "$1"));
        assertEquals("1", today.replaceAll(".*\"name\":\"客9\".*?\"status\":\"(\\d)\".*", "$1"));
    }
}
