/*
 * Runs a gesture-password dialog on a LocusPassWordView. Its completion callback, onComplete,
 * steps through FromState to set and confirm a pattern, to unlock with the saved pattern, or to
 * check the old pattern before setting a new one. The shared field mState decides how each drawing
 * is handled, and setPromptTv queues the matching prompt. Success dismisses the dialog and reports
 * true through OnGesturesUnlockClick, while five failed unlock attempts lead to a notice that
 * sends the user back to login.
 */
package com.sellatec.smartorder.paid.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.act.Main_Login_Act;
import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;
import com.sellatec.smartorder.paid.lockpattern.LocusPassWordView;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

/**
 * 手势密码界面
 */
public class GesturesUnlockDialog extends Dialog implements
		LocusPassWordView.OnCompleteListener {

	Context mContext;
	private LocusPassWordView lock_pattern_lpwv;
	private String mSetPassword;
	TextView error_msg;
	/**
	 * Current step of the flow: onComplete reads it on every drawing, and initView, the modify
	 * button, onComplete and the error prompt all reassign it.
	 */
	public FromState mState = FromState.STATE_SET;
	private TextView close_tv, modify_tv;// 取消
	private TextView user_name;// 用户名
	private OnGesturesUnlockClick mOnClick;
	/**
	 * Starts at 1 so that 6 - errorNum gives the attempts still left, and initView resets it.
	 */
	private int errorNum = 1;
	private Handler mHandler2 = new Handler();

	public GesturesUnlockDialog(Context context, OnGesturesUnlockClick mOnClick) {
		super(context, R.style.gestures_unlock_dialog);
		mContext = context;
		this.mOnClick = mOnClick;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gestures_unlock_dialog);
		initView();
	}

	public interface OnGesturesUnlockClick {
		void onclickGesturesUnlock(boolean openSuccess);
	}

	private void initView() {
		// 获取指定的控件
		lock_pattern_lpwv = (LocusPassWordView) findViewById(R.id.lock_pattern_lpwv);
		modify_tv = (TextView) findViewById(R.id.modify_tv);
		modify_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mState = FromState.STATE_RESET;
				setPromptTv(mState);
			}
		});
		close_tv = (TextView) findViewById(R.id.close_tv);
		close_tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		user_name = (TextView) findViewById(R.id.user_name);
		String username = SharedPrefsUtil.getDecodedString(mContext, "username");
		if(username != null && !username.equals("")){
			user_name.setText(username);
		}

		// 设置监听
		lock_pattern_lpwv.setOnCompleteListener(this);
		// 错误信息显示
		error_msg = (TextView) findViewById(R.id.error_msg);
		// A saved pattern of at least 5 characters, outside setting mode, means unlock, and
		// otherwise the user must create one first.
		if (lock_pattern_lpwv.getPassword().length() >= 5
				&& !lock_pattern_lpwv.isSettingPassword()) {
			mState = FromState.STATE_INPUT;
		} else {
			mState = FromState.STATE_SET;
		}
		setPromptTv(mState);
		errorNum = 1;
	}

	public void setPromptTv(final FromState state) {
		// Even with zero delay the update is queued on the handler rather than run inline.
		mHandler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (state == FromState.STATE_RESET) {
					error_msg.setText("请输入旧密码");
					error_msg.setTextColor(Color.WHITE);
				} else if (state == FromState.STATE_NEWSET) {
					error_msg.setText("请设置新密码");
					error_msg.setTextColor(Color.WHITE);
				} else if (state == FromState.STATE_SET) {
					error_msg.setText("请设置手势密码");
					error_msg.setTextColor(Color.WHITE);
				} else if (state == FromState.STATE_CONFRIM) {
					error_msg.setText("请再次确认手势密码");
					error_msg.setTextColor(Color.WHITE);
				} else if (state == FromState.STATE_INPUT) {
					error_msg.setText("请输入手势密码");
					error_msg.setTextColor(Color.WHITE);
				} else if (state == FromState.STATE_ERROR) {
					error_msg.setText("密码不一致，请重试！");
					error_msg.setTextColor(Color.RED);
					// After the red mismatch message the flow returns to STATE_SET, so the next
					// drawing starts a fresh pattern.
					mState = FromState.STATE_SET;
				}
			}
		}, 0);
	}

	/**
	 * SET and NEWSET keep the first drawing and ask for confirmation, CONFRIM and ERROR compare
	 * against it, and INPUT and RESET check the saved pattern.
	 */
	public void onComplete(String mPassword) {
		if (mState == FromState.STATE_NEWSET) {
			mState = FromState.STATE_CONFRIM;
			setPromptTv(mState);
			mSetPassword = mPassword;
		} else if (mState == FromState.STATE_SET) {
			mState = FromState.STATE_CONFRIM;
			setPromptTv(mState);
			mSetPassword = mPassword;
		} else if (mState == FromState.STATE_CONFRIM
				|| mState == FromState.STATE_ERROR) {
			// On a match the dialog is dismissed, the passwordError flag is cleared and the
			// pattern is saved, all before the success callback runs.
			if (mPassword.equals(mSetPassword)) {
				dismiss();
				SharedPrefsUtil.saveBoolean(mContext, "passwordError", false);
				lock_pattern_lpwv.setPassword(mSetPassword);
				mOnClick.onclickGesturesUnlock(true);
			} else {
				lock_pattern_lpwv.reset();
				mState = FromState.STATE_ERROR;
				setPromptTv(mState);
			}
		} else if (mState == FromState.STATE_INPUT
				|| mState == FromState.STATE_RESET) {
			// The view checks the MD5 digest of the drawing, not the raw string.
			if (lock_pattern_lpwv.verifyPassword(AppUtil.md5(mPassword))) {
				if (mState == FromState.STATE_RESET) {
					mState = FromState.STATE_NEWSET;
					setPromptTv(mState);
				} else {
					dismiss();
					mOnClick.onclickGesturesUnlock(true);
				}
			} else if (errorNum < 5) {
				errorNum++;
				lock_pattern_lpwv.reset();
				error_msg.setText("手势密码错误，还可以输入" + (6 - errorNum) + "次");
				error_msg.setTextColor(Color.RED);
			} else {
				// Only the notice's OK action clears the session id and offline password and
				// restarts login, and the cast requires mContext to be an Activity.
				ResultMessageDialog dialog = new ResultMessageDialog(mContext,
						"请重新登录设置手势密码", new OpenDeskDialogClick() {

					@Override
					public void onClickOk(String desknostr,
							String isnum) {
					}

					@Override
					public void onClickOk(String str) {
						GesturesUnlockDialog.this.dismiss();
						// 清空缓存
						SharedPrefsUtil.saveSessionId(mContext, "");
						SharedPrefsUtil.saveEncodedString(getContext(),
								"offline_password", "");
						// 返回登录界面
						AppUtil.startActivityWithFlag((Activity) mContext,
								Main_Login_Act.class, "Relogin");
					}
				});
				dialog.show();
				SharedPrefsUtil.saveBoolean(mContext, "passwordError", true);
			}
		}
		// Redraws the pattern view after every completion, whichever branch ran.
		lock_pattern_lpwv.refresh();
	}

	enum FromState {
		STATE_SET, // 设置密码
		STATE_CONFRIM, // 确认密码
		STATE_ERROR, // 密码错误
		STATE_INPUT, // 确认原来设置的密码
		/**
		 * Checking the existing pattern before a change, where a match moves to STATE_NEWSET.
		 */
		STATE_RESET,
		/**
		 * First drawing of the replacement pattern, confirmed next through STATE_CONFRIM.
		 */
		STATE_NEWSET
	}

	@Override
	public void onLengthWrong() {

	}

	@Override
	public void onInputWrong() {

	}
}
