/*
 * Lets the user pick order remarks from labelled checkboxes plus a free-text note, preloaded from
 * an earlier selection. The constructor splits that comma-joined selection into oldfilters.
 * onCreate then builds the view, and createViewGroup adds one checkbox per non-empty label,
 * checking those found in oldfilters and putting an unmatched last entry into the note field. The
 * OK button joins the checked labels and the note back into one comma-separated string for
 * OnSelectFilterDialog. listCheckBox holds the created boxes in creation order for that join.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;

import java.util.ArrayList;
import java.util.List;

public class OrderFilterDialog extends Dialog {

	private Context mContext;
	private String selectFilter;
	List<CheckBox> listCheckBox = new ArrayList<CheckBox>();
	private LayoutInflater inflater;
	private FlowViewGroup view_group;
	private String[] filters = null;
	private TextView filter_ok;
	private String[] oldfilters = null;
	EditText filter_desc;
	OnSelectFilterDialog onclick;
	String filter_desc_str;

	public OrderFilterDialog(Activity context,
			String selectFilter,
			String[] filters ,
			OnSelectFilterDialog onclick) {
		super(context, R.style.desk_dialog);

		this.mContext = context;
		this.onclick = onclick;
		this.filters = filters;
		this.selectFilter = selectFilter;
		if(selectFilter != null && !selectFilter.equals("")){
			// String.split drops trailing empty pieces, so "spicy,mild," yields two entries; the
			// last entry is later treated as the possible free-text note.
			oldfilters = selectFilter.split(",");
		}
		
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_menu_filter);
		// A tap outside closes the dialog without calling onClickOk, so no new filter string is
		// reported.
		setCanceledOnTouchOutside(true);
		initView();
	}

	private void initView() {
		inflater = LayoutInflater.from(mContext);
		// 获取窗口管理器
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Window mWindow = getWindow();
		// 设置自定义对话框的大小
		mWindow.setLayout((int) (wm.getDefaultDisplay().getWidth() * 0.4),
				WindowManager.LayoutParams.WRAP_CONTENT);
		view_group = (FlowViewGroup) findViewById(R.id.view_group);

		filter_ok = (TextView) findViewById(R.id.filter_ok);
		filter_desc = (EditText) findViewById(R.id.filter_desc);
		// The note field starts unfocusable so it does not take focus when the dialog opens; the
		// first touch makes it focusable, and returning false lets the EditText handle that same
		// touch.
		filter_desc.setFocusable(false);
		filter_desc.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					filter_desc.setFocusableInTouchMode(true);
				}
				return false;
			}
		});
		filter_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checked labels come first in creation order, then the note: with "spicy" and "no
				// onion" checked and note "less salt", the buffer becomes "spicy,no onion,less
				// salt,", the trailing comma is removed and any newline in the note becomes a
				// space.
				StringBuffer sb = new StringBuffer();
				for(int i=0; i<listCheckBox.size();i++){
					if(listCheckBox.get(i).isChecked()){
						sb.append(listCheckBox.get(i).getText().toString()).append(",");
					}
				}
				filter_desc_str = filter_desc.getText().toString();
				if(filter_desc_str != null && !filter_desc_str.equals("")){
				sb.append(filter_desc_str).append(",");
				}
				dismiss();
				if(sb.length() !=0){
					sb.deleteCharAt(sb.length() -1);
					onclick.onClickOk(sb.toString().replace("\n", " "));
				}else{
					// With nothing checked and an empty note, the callback still runs, with an
					// empty string.
					onclick.onClickOk("");
				}
			}
		});
		if(filters !=null){
			createViewGroup(filters);
		}
	}

	public interface OnSelectFilterDialog {
		public void onClickOk(String filter_desc_str);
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
	
	public void createViewGroup(String[] messageArray) {
		boolean isDesc = false;
		for (int i = 0; i < messageArray.length; i++) {
			if(messageArray[i].equals("") || messageArray[i]==null){
				continue;
			}
			View categoryItem = inflater.inflate(R.layout.group_checkbox_item, null);
			CheckBox checks_box = (CheckBox) categoryItem.findViewById(R.id.checks_box); 
			checks_box.setText(messageArray[i]);
			// Any earlier entry equal to this label checks it; if the last entry equals a label,
			// it was a checkbox choice rather than a note.
			if(oldfilters != null){
				for(int j=0;j<oldfilters.length;j++){
					if(oldfilters[j].equals(messageArray[i])){
						checks_box.setChecked(true);	
					}
				}
				if(oldfilters[oldfilters.length -1].equals(messageArray[i])){
					isDesc = true;
				}
			}
			
			view_group.addView(categoryItem);
			listCheckBox.add(checks_box);
		}
		// the last saved filter that matches no checkbox is free text
		if(!isDesc){
		if(oldfilters != null){
			filter_desc.setText(oldfilters[oldfilters.length -1]);	
		}
		}
	}
}
