/*
 * Collects a table reservation from a form dialog, validates it and passes the values as strings
 * to a callback the caller supplies. Tapping either time field opens a combined date and time
 * picker, and the chosen time is written back as "yyyy-MM-dd HH:mm:ss" text. The OK handler checks
 * the fields in a fixed order and requires the reservation time to be strictly before the cancel
 * time. Only then does it dismiss the dialog and call onClickOk. Accepted values are copied into
 * the str_ fields, which keep them for the dialog's lifetime.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.TableInfoBean;
import com.sellatec.smartorder.paid.utils.PriceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReverseDeskDialog extends Dialog implements android.view.View.OnClickListener{
	private List<TableInfoBean> beans;
	private String type = "";
	/**
	 * Receives the validated form; when it is null, the OK button does nothing.
	 */
	onReverseDeskDialog onclick;
	private String desknoString;
	private String tableId;
	Context mContext;
	
	EditText reserve_custom_name;
	EditText reserve_custom_phone;
	EditText reserve_capacity;
	TextView reserve_time;
	TextView cancel_time;
	EditText reserve_deposit;
	EditText booking_type;
	EditText reserve_memo;
	
	/**
	 * Holds the last values the OK handler accepted; optional fields overwrite their value only
	 * when non-empty, so a blank optional field keeps the value already held here, which is empty
	 * at start.
	 */
	String str_reserve_time = "";
	String str_cancel_time = "";
	String str_reserve_custom_name = "";
	String str_reserve_custom_phone = "";
	String str_reserve_capacity = "";
	String str_reserve_deposit = "";
	String str_booking_type = "";
	String str_reserve_memo = "";
	
	@Override
	public void dismiss() {
		// Hides the soft keyboard from the focused view before closing so it does not stay over
		// the activity; this is skipped when nothing has focus or the focused view has no window
		// token.
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
    	if (imm.isActive()&&getCurrentFocus()!=null){  
    		if (getCurrentFocus().getWindowToken()!=null) {  
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
            }  
        }  
		super.dismiss();
	}
	


	public ReverseDeskDialog(Activity mContext, List<TableInfoBean> beans, String type,
            String desknoString,onReverseDeskDialog onclick) {
        super(mContext, R.style.desk_dialog);
        this.mContext = mContext;
        this.type = type;
        this.desknoString = desknoString;
        this.onclick = onclick;
        this.beans = beans;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_reverse_dialog);
		initView();
	}
	
	private void initView() {
		// Sizes the dialog to 40% of the display width (a 1280 px display gives 512 px) and lets
		// the height follow the content.
		WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
        Display d = m.getDefaultDisplay();  
        getWindow().setLayout((int) (d.getWidth() * 0.4), LayoutParams.WRAP_CONTENT);
        
        ((TextView)findViewById(R.id.dialog_title)).setText(type);
        ((TextView)findViewById(R.id.desk_no)).setText(desknoString);
        ((TextView)findViewById(R.id.desk_dialog_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
        ((TextView)findViewById(R.id.desk_dialog_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: name, phone present, phone format, head count, reservation
				// time, cancel time, then time order. The first failure shows a toast and leaves
				// the dialog open so the user can correct it.
				if (onclick != null) {
					if (TextUtils.isEmpty(reserve_custom_name.getText())) {
						Toast.makeText(mContext, "姓名为必填项", Toast.LENGTH_SHORT).show();
					}else {
						str_reserve_custom_name = reserve_custom_name.getText().toString();
						if (TextUtils.isEmpty(reserve_custom_phone.getText())) {
							Toast.makeText(mContext, "电话为必填项", Toast.LENGTH_SHORT).show();
						}else {
							str_reserve_custom_phone = reserve_custom_phone.getText().toString();
							if (!PriceUtils.isPhoneNumber(str_reserve_custom_phone)) {
								Toast.makeText(mContext, "联系电话不符合格式", Toast.LENGTH_SHORT).show();
							}else {
								if (reserve_capacity.getText().toString().equals("")) {
									Toast.makeText(mContext, "人数为必填项", Toast.LENGTH_SHORT).show();
								}else {
									str_reserve_capacity = reserve_capacity.getText().toString();
									if (reserve_time.getText().toString().equals("")) {
										Toast.makeText(mContext, "预定就餐时间为必填项", Toast.LENGTH_SHORT).show();
									}else {
										str_reserve_time = reserve_time.getText().toString();
										
										if (cancel_time.getText().toString().equals("")) {
											Toast.makeText(mContext, "取消时间为必填项", Toast.LENGTH_SHORT).show();
										}else {
											str_cancel_time = cancel_time.getText().toString();
											// Both strings come from the picker in "yyyy-MM-dd
											// HH:mm:ss" form, which isValid needs in order to
											// parse them.
											if (!isValid(str_reserve_time, str_cancel_time)) {
												Toast.makeText(mContext, "取消时间早于预约时间", Toast.LENGTH_SHORT).show();
											}else{
												if (!reserve_deposit.getText().toString().equals("")) {
													str_reserve_deposit = reserve_deposit.getText().toString();
												}
												
												if (!booking_type.getText().toString().equals("")) {
													str_booking_type = booking_type.getText().toString();
												}
												
												if (!reserve_memo.getText().toString().equals("")) {
													str_reserve_memo = reserve_memo.getText().toString();
												}
												
												// The dialog is dismissed before the callback runs,
												// so the keyboard is already hidden when the
												// receiver acts.
												dismiss();
												onclick.onClickOk(str_reserve_custom_name,str_reserve_custom_phone, str_reserve_capacity, 
														str_reserve_time, str_cancel_time, str_reserve_deposit,str_booking_type, str_reserve_memo);
												
											}
										}
									}
								}
							}
						}
					}
					
				}
			}
		});
		
		// These lookups run inside initView, before any click can reach the OK listener above, so
		// the field references it uses are set by then.
		reserve_custom_name = (EditText)findViewById(R.id.reserve_custom_name);
		reserve_custom_phone = (EditText)findViewById(R.id.reserve_custom_phone);
		reserve_capacity = (EditText)findViewById(R.id.reserve_capacity);
		reserve_time = (TextView)findViewById(R.id.reserve_time);
		reserve_time.setOnClickListener(this);
		cancel_time = (TextView)findViewById(R.id.cancel_time);
		cancel_time.setOnClickListener(this);
		reserve_deposit = (EditText)findViewById(R.id.reserve_deposit);
		booking_type = (EditText)findViewById(R.id.booking_type);
		reserve_memo = (EditText)findViewById(R.id.reserve_memo);
	}
	
	@Override
	public void onClick(View v) {
		// Both time fields share this handler and open the same picker.
		switch (v.getId()) {
			case R.id.reserve_time:
				dateTimePicKDialog(reserve_time);
				break;
			case R.id.cancel_time:
				dateTimePicKDialog(cancel_time);
				break;
			default:
				break;
		}
	}
	
	public void selectDate(final TextView view) {
		DatePickerDialog mDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				view.setText(new StringBuilder().append(year).append("-").append(month+1).append("-").append(day));
			}
		}, 2014, 7, 2);
		mDialog.show();
	}
	
	public void dateTimePicKDialog(final TextView view){
		 LinearLayout dateTimeLayout=(LinearLayout) ((Activity)mContext).getLayoutInflater().inflate(R.layout.datetime_dialog, null);
		 final DatePicker datePicker=(DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		 final TimePicker timePicker=(TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		 timePicker.setIs24HourView(false);
		 timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker picker, int hour, int minute) {
				
			}
		});
		 AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
		 builder.setView(dateTimeLayout).setPositiveButton("设置", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 // The DatePicker month is zero-based, and getCurrentHour returns 0 to 23 even
				 // though the picker shows a 12-hour clock; all parts are appended without zero
				 // padding.
				 StringBuilder mStringBuilder = new StringBuilder();
				 mStringBuilder.append(datePicker.getYear())
				 .append("-").append(datePicker.getMonth() + 1) // 得到月，因为从0开始的，所以要加1
				 .append("-").append(datePicker.getDayOfMonth()).append(" ")
				 .append(timePicker.getCurrentHour())
				 .append(":").append(timePicker.getCurrentMinute()).
				 append(":").append("00");
				 String timeStr = mStringBuilder.toString();
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				 // A time already in the past is replaced with the current time. Otherwise,
				 // parsing and reformatting pads the unpadded parts: month index 2, day 5 and 9:07
				 // build "-3-5 9:7:00", which is written back as "-03-05 09:07:00".
				 if (!isEnable(timeStr)) {
					timeStr = sdf.format(new Date());
				 }else {
					try {
					    Date date = sdf.parse(timeStr);//转换成Date 
					    timeStr = sdf.format(date);
					} catch (ParseException e) {
						Log.e("dateTimePicKDialog", "dateTimePicKDialog==>时间转换失败");
					}
				}
				 
				 view.setText(timeStr);
			 }
		 })
		 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 // Cancel clears the field, so the OK check will ask for a new pick.
				 view.setText("");
			 }
		}).show();
	}
	
	/**
	 * Returns true only when start parses to an earlier instant than end; equal times or text that
	 * fails to parse give false.
	 */
	public boolean isValid(String startTime, String endTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
		    Date start = sdf.parse(startTime);//转换成Date 
		    Date end = sdf.parse(endTime);
		    if (start.getTime() < end.getTime()) {
				return true;
			}
		} catch (ParseException e) {
			Log.e("isValid", "isValid==>时间转换失败");
		}
		return false;
	}
	
	/**
	 * Returns false only for a parsed time before the current moment; if parsing fails, the error
	 * is logged and the method returns true.
	 */
	public boolean isEnable(String times) {
		long nowTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
		    Date date = sdf.parse(times);//转换成Date 
		    if (date.getTime() < nowTime) {
				return false;
			}
		    
		} catch (ParseException e) {
			Log.e("isEnable", "isEnable==>时间转换失败");
		}
		return true;
	}
	
	/**
	 * Implemented by the caller to receive the form as raw strings in the order of the form
	 * fields; head count and deposit arrive as text, not numbers.
	 */
	public interface onReverseDeskDialog {
		void onClickOk(String reserve_custom_name,String reserve_custom_phone,String reserve_capacity,String reserve_time,String cancel_time,String reserve_deposit,String booking_type,String reserve_memo);
    }
	
}
