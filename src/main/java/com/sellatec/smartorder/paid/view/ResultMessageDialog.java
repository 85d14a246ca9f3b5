/*
 * Shows a result message with a single OK button. The dialog is itself the button's click
 * listener, so onClick checks the view id before acting. OK closes the dialog and then, when a
 * callback was passed to the second constructor, calls onClickOk with null.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

public class ResultMessageDialog extends Dialog implements android.view.View.OnClickListener {

	private Context mContext;
	private String resultMessage;
	/**
	 * Null when the dialog is built with the two-argument constructor; OK then only closes the
	 * dialog.
	 */
	private OpenDeskDialogClick click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.result_message_dialog);

		initView();

	}

	/**
	 * 构造器
	 */
	public ResultMessageDialog(Context context, String result) {
		super(context, R.style.desk_dialog);

		this.mContext = context;
		this.resultMessage = result;
	}

	/**
	 * 构造器
	 */
	public ResultMessageDialog(Context context, String result,
			OpenDeskDialogClick click) {
		super(context, R.style.desk_dialog);

		this.mContext = context;
		this.resultMessage = result;
		this.click = click;
	}

	private void initView() {
		//获取窗口管理器
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Window mWindow = getWindow();
		//设置自定义对话框的大小
		mWindow.setLayout((int) (wm.getDefaultDisplay().getWidth() * 0.4),
				WindowManager.LayoutParams.WRAP_CONTENT);

		TextView result_tv = (TextView) findViewById(R.id.result_message);
		result_tv.setText(resultMessage);

		TextView dialog_ok = (TextView) findViewById(R.id.result_message_ok);
		dialog_ok.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.result_message_ok) {
			this.dismiss();
			if (click != null) {
				click.onClickOk(null);
			}
		} 
	}
}
