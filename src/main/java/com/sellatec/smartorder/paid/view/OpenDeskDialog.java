/*
 * Collects the number of diners when a table is opened, showing the caller's title and table
 * number. onCreate inflates the layout, and initView sizes the window to 40% of the display width
 * and wires Cancel and OK. OK rejects an empty count with a short toast and keeps the dialog open.
 * Otherwise it closes the dialog and passes the typed text to the OpenDeskDialogClick callback.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

public class OpenDeskDialog extends Dialog {

	Context mContext;
	private int maxCapacity;
	private String type = "";
	private String desknoString;
	OpenDeskDialogClick onclick;

	public OpenDeskDialog(Activity context, String type,
			String desknoString,int maxCapacity, OpenDeskDialogClick onclick) {
		super(context, R.style.desk_dialog);

		this.mContext = context;
		this.type = type;
		this.desknoString = desknoString;
		this.onclick = onclick;
		this.maxCapacity = maxCapacity ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.opendesk_dialog);
		initView();
	}

	private void initView() {
		// 获取窗口管理器
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Window mWindow = getWindow();
		// 设置自定义对话框的大小
		mWindow.setLayout((int) (wm.getDefaultDisplay().getWidth() * 0.4),
				WindowManager.LayoutParams.WRAP_CONTENT);
		TextView dialog_title = (TextView) findViewById(R.id.dialog_title);
		dialog_title.setText(type);

		TextView desk_no = (TextView) findViewById(R.id.desk_no);
		desk_no.setText(desknoString);
		final EditText desk_meal_num = (EditText) findViewById(R.id.desk_meal_num);

		TextView desk_dialog_cancel = (TextView) findViewById(R.id.desk_dialog_cancel);
		desk_dialog_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		TextView desk_dialog_ok = (TextView) findViewById(R.id.desk_dialog_ok);
		desk_dialog_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String userNum = desk_meal_num.getText().toString();
				if((desk_meal_num.getText().toString() ==null) || userNum.equals("")){
						// The toast says the diner count and the table are required fields.
						Toast.makeText(mContext, "人数和桌台必填项", Toast.LENGTH_SHORT)
						.show();
						return;}
				// parseInt throws NumberFormatException for text that is not a whole number, which
				// ends the handler before dismiss and the callback run.
				Integer.parseInt(userNum);
				dismiss();
				if (onclick != null) {
					onclick.onClickOk(desk_meal_num.getText().toString());
				}
			}
		});
	}

	@Override
	public void dismiss() {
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
}
