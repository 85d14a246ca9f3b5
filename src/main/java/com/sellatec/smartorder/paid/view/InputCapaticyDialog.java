/*
 * Opens a table: the dialog shows the given title and table number and takes a diner count typed
 * into desk_meal_num. OK dismisses the dialog and hands the raw text to
 * OpenDeskDialogClick.onClickOk(String), while cancel only dismisses. Every dismissal first hides
 * the soft keyboard.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

/**
 * 开台
 *
 */
public class InputCapaticyDialog extends Dialog {
	private Context mContext;
	private String desknoString, type = "";
	OpenDeskDialogClick onclick;
	private int maxCapacity;

	@Override
	public void dismiss() {
		// Hides the keyboard while the dialog window and its focused view still exist, and the
		// null checks skip this when no view has focus or the focused view has no window token.
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		super.dismiss();
	}

	public InputCapaticyDialog(Activity context, String type,
			String desknoString, int maxCapacity, OpenDeskDialogClick onclick) {
		super(context, R.style.desk_dialog);
		mContext = context;
		this.type = type;
		this.desknoString = desknoString;
		this.onclick = onclick;
		this.maxCapacity = maxCapacity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_capacity_dialog);
		initView();
	}

	private void initView() {
		// The width is 40% of the display, for example 512 pixels on a display 1280 wide, and the
		// height wraps the content.
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取当前Activity下的Window对象，并设置显示的宽高
		getWindow().setLayout(
				(int) ((manager.getDefaultDisplay().getWidth() * 0.4)),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView dialog_title = ((TextView) findViewById(R.id.dialog_title));
		dialog_title.setText(type);
		TextView desk_no = ((TextView) findViewById(R.id.desk_no));
		desk_no.setText(desknoString);
		final EditText desk_meal_num = (EditText) findViewById(R.id.desk_meal_num);
		((TextView) findViewById(R.id.desk_dialog_cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputCapaticyDialog.this.dismiss();
					}
				});
		((TextView) findViewById(R.id.desk_dialog_ok))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (desk_meal_num.getText().toString() != null
								&& !desk_meal_num.getText().toString()
										.equals("")) {
							Integer.parseInt(desk_meal_num.getText()
									.toString());
						}
						// Dismissing before the callback hides the keyboard before the caller
						// reacts.
						InputCapaticyDialog.this.dismiss();
						if (onclick != null) {
							// The text is passed on unchanged, so the callback can receive an
							// empty string.
							onclick.onClickOk(desk_meal_num.getText()
									.toString());
						}
					}
				});

	}

}
