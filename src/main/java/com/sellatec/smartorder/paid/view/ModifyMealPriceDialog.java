/*
 * Asks for a new meal price in a dialog whose title is supplied by the caller. onCreate inflates
 * the layout, and initView sizes the window to 40% of the display width, applies the PriceUtils
 * filter to the price field and wires the buttons. OK with an empty field does nothing; otherwise
 * the dialog closes and the entered text is handed, as a string, to the OpenDeskDialogClick
 * callback. Both buttons go through dismiss, which hides the soft keyboard first.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.utils.PriceUtils;

public class ModifyMealPriceDialog extends Dialog {

	private Context mContext;
	OpenDeskDialogClick onclick;
	private String titleDialog;

	public ModifyMealPriceDialog(Activity context,
			String titleDialog,
			OpenDeskDialogClick onclick) {
		super(context, R.style.desk_dialog);

		this.mContext = context;
		this.onclick = onclick;
		this.titleDialog = titleDialog;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.modify_meal_price_dialog);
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
		dialog_title.setText(titleDialog);
		final EditText meal_price = (EditText) findViewById(R.id.meal_price);
		// Input rules for the price field come from PriceUtils and are set before either button
		// can be pressed.
		PriceUtils.setPriceFilter(meal_price);
		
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
				// An empty field returns early, leaving the dialog open so a price can still be
				// typed; no message is shown.
				if(TextUtils.isEmpty(meal_price.getText())){
				
					return;
				}else{
					dismiss();
					if (onclick != null) {
						onclick.onClickOk(meal_price.getText().toString());
					}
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
