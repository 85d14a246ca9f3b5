/*
 * Shows a dialog for choosing a second table to merge with. The title and the current table number
 * come from the caller. A tap on the table field slides in a list of the supplied TableInfoBean
 * rows, and picking a row records its id and shows its name. onCreate inflates the layout before
 * initView looks up any view and wires the listeners. The picked id is kept in tableId, which the
 * list listener and the OK button share; OK closes the dialog and hands that id to the
 * OpenDeskDialogClick callback.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

import java.util.List;

public class MergeDeskDialog extends Dialog {

	private Context mContext;
	private String type = "";
	private String desknoString;
	OpenDeskDialogClick onclick;
	/**
	 * Rows offered in the picker; a click's list position is used directly as an index into this
	 * list, so the list must not change while the dialog is showing.
	 */
	List<TableInfoBean> beans;
	/**
	 * Id of the last picked row; it stays null until a row is clicked, and in that case null is
	 * what OK passes on.
	 */
	String tableId;

	public MergeDeskDialog(Activity context, List<TableInfoBean> beans,
			String type, String desknoString, OpenDeskDialogClick onclick) {
		super(context, R.style.desk_dialog);

		this.mContext = context;
		this.type = type;
		this.desknoString = desknoString;
		this.onclick = onclick;
		this.beans = beans;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.merge_table_dialog);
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

		final TextView desk_meal_num = (TextView) findViewById(R.id.desk_meal_num);

		final LinearLayout layout_select_table = (LinearLayout) findViewById(R.id.layout_select_table);

		final Animation mAnim_out = AnimationUtils.loadAnimation(mContext,
				R.anim.out_anim);

		final Animation mAnim_in = AnimationUtils.loadAnimation(mContext,
				R.anim.in_anim);

		desk_meal_num.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN opens the panel, so a tap shows it once rather than on every
				// move or up event; returning false leaves the touch unconsumed for the view's own
				// handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					layout_select_table.setVisibility(View.VISIBLE);

					layout_select_table.startAnimation(mAnim_out);
				}
				return false;
			}
		});

		ImageView hidden_tv = (ImageView) findViewById(R.id.hidden_tv);

		hidden_tv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					layout_select_table.setVisibility(View.GONE);

					layout_select_table.startAnimation(mAnim_in);
				}
				return false;
			}
		});

		ListView select_table_lv = (ListView) findViewById(R.id.select_table_lv);
		// ArrayAdapter renders each bean through its toString(), so the row text depends on how
		// TableInfoBean implements it.
		select_table_lv.setAdapter(new ArrayAdapter<TableInfoBean>(mContext,
				android.R.layout.simple_dropdown_item_1line, beans));
		select_table_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				layout_select_table.setVisibility(View.GONE);
				layout_select_table.startAnimation(mAnim_in);
				tableId = beans.get(position).getId();
				desk_meal_num.setText(beans.get(position).getName());
			}

		});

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
				// Dismiss runs before the callback, so the keyboard is hidden and the dialog is
				// gone by the time the caller receives the id.
				dismiss();
				if (onclick != null) {
					onclick.onClickOk(tableId);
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
