package com.sellatec.smartorder.paid.act;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

/**
 * Writes the date picked in the dialog into the text view as year-month-day.
 */
class SearchReserveDateSetListener implements DatePickerDialog.OnDateSetListener {

	/**
	 * The callback method to be invoked when the date in the existing
	 * {@link DatePickerDialog} is set.
	 * 
	 * @param vIew
	 *            The view associated with this listener.
	 * @param year
	 *            The year that was set.
	 * @param monthOfYear
	 *            The month that was set (0-11) for compatibility with
	 *            {@link Calendar}.
	 * @param dayOfMonth
	 *            The day of the month that was set.
	 */
	@Override
	public void onDateSet(DatePicker vIew, int year, int monthOfYear,
			int dayOfMonth) {

		String month, day;
		// DatePicker months run 0-11, so one is added: a month index of 2 is shown as 3.
		int monthNumber = monthOfYear + 1;

		// Month and day are padded to two digits: 3 becomes "03", 12 stays "12".
		if (monthNumber < 10) {
			month = "0" + monthNumber;
		} else {
			month = monthNumber + "";
		}

		if (dayOfMonth < 10) {
			day = "0" + dayOfMonth;
		} else {
			day = dayOfMonth + "";
		}

		dateView.setText(year + "-" + month + "-" + day);

	}

	private final TextView dateView;
	final SearchReserveListAct owner;

	SearchReserveDateSetListener(SearchReserveListAct searchReserveListAct,
			TextView dateShow) {
		owner = searchReserveListAct;
		dateView = dateShow;
	}
}
