/*
 * Free-experience panel shown beside the login form: it inflates a view sized to part of the
 * display, sends the contact and download links to outside apps through intents, and handles the
 * API client's login reply. A parsed reply sets the IsLastMerChant flag by comparing against the
 * merchant id read when the view was built. It then saves the new merchant id and the trimmed user
 * name to shared preferences and posts a message to the handler.
 */
package com.sellatec.smartorder.paid.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.act.ApplyCooperationAct;
import com.sellatec.smartorder.paid.bean.UserInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.Logger;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppUtil;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

public class FreeLoginFrag extends BackHandledFragment implements
		View.OnClickListener, ResultCallback {
	/**
	 * Receives the message posted after a login reply parses; its obj holds the API method name.
	 */
	private Handler handler = new FreeLoginHandler(this);
	private TextView introductionView;
	private TextView cooperationTelView;
	private TextView cooperationQqView;
	private TextView ipadLoadAddressView;
	private TextView cashierLoadAddressView;
	private Button experienceButton;
	private TextView applyTextView;
	private View rootView;
	ApiClient apiRequester;
	// 存储用户信息
	UserInfoBean userInfo;
	private DataBaseOperater dataBaseOperater;
	private String merchantId;

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This fragment is passed to the client as the ResultCallback that onResult implements.
		apiRequester = new ApiClient(getActivity(), this);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.free_login_frag, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		getActivity().getWindow();
		// The panel takes 35% of the display width and the full height, e.g. a 1280-pixel-wide
		// display gives (int)(1280 * 0.35) = 448.
		int width = (int) (wm.getDefaultDisplay().getWidth() * 0.35);
		int height = wm.getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		dataBaseOperater = new DataBaseOperater(getActivity());
		rootView.setLayoutParams(params);
		initViews();
		return rootView;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Read once when the view is built; onResult compares the login reply's merchant id
		// against this value.
		merchantId = SharedPrefsUtil.getDecodedString(getActivity(),
				"merchant_id");

		introductionView = (TextView) rootView
				.findViewById(R.id.introduction_content);
		cooperationTelView = (TextView) rootView
				.findViewById(R.id.cooperation_tel);
		cooperationTelView.setOnClickListener(this);
		cooperationQqView = (TextView) rootView.findViewById(R.id.cooperation_qq);
		cooperationQqView.setOnClickListener(this);
		ipadLoadAddressView = (TextView) rootView
				.findViewById(R.id.ipad_load_address);
		ipadLoadAddressView.setOnClickListener(this);
		cashierLoadAddressView = (TextView) rootView
				.findViewById(R.id.cashier_load_address);
		cashierLoadAddressView.setOnClickListener(this);
		experienceButton = (Button) rootView
				.findViewById(R.id.free_experence_btn);
		// The experience button uses its own listener object rather than this fragment's onClick.
		experienceButton.setOnClickListener(new FreeLoginClickListener(this));
		applyTextView = (TextView) rootView.findViewById(R.id.free_experence_apply_tv);
		TextPaint tp = applyTextView.getPaint(); 
		// setFlags replaces every paint flag, so anti-aliasing is switched back on by the next
		// line.
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tp.setAntiAlias(true);
		applyTextView.setOnClickListener(this);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * onClickListener
	 */
	@Override
	public void onClick(View v) {
		// One intent serves whichever case matches; the default case never starts it.
		Intent data = new Intent();
		switch (v.getId()) {
		case R.id.cooperation_tel:
			try {
				// Spaces are stripped from the displayed number before it becomes a tel: URI, e.g.
				// "12 34" gives tel:1234.
				data.setAction(Intent.ACTION_DIAL);
				//跳转到另外一个可以执行action的产生新实例，没有的话新建实例再执行
				data.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//拨号
				data.setData(Uri.parse("tel:"
						+ cooperationTelView.getText().toString()
								.replace(" ", "")));
				startActivity(data);
			} catch (Exception e) {
				// Any failure to start the dialer logs the SIM state and shows a toast instead of
				// letting the exception escape.
				Log.e("sim Status", AppUtil.getSimStateDescription(getActivity()));
				Toast.makeText(getActivity(), "该设备不支持拨打电话", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.cooperation_qq://调用QQ
			try {
				data.setAction(Intent.ACTION_VIEW);
				// The number shown in the view becomes the uin parameter of the chat URI; if
				// nothing handles that scheme, the catch shows an install hint.
				data.setData(Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin="
						+ cooperationQqView.getText().toString()));
				startActivity(data);
			} catch (Exception e) {
				Logger.error("QQ Status", e.toString());
				Toast.makeText(getActivity(), "请查看是否安装QQ应用", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.ipad_load_address:
			// Opens a fixed download address in whatever app handles ACTION_VIEW for that URI.
			data.setAction(Intent.ACTION_VIEW);
			data.setData(Uri
					.parse("http://cafe.vendor.example/d/"));
			startActivity(data);
			break;
		case R.id.cashier_load_address:
			data.setAction(Intent.ACTION_VIEW);
			data.setData(Uri
					.parse("http://203.0.113.36:8080/xd"));
			startActivity(data);
			break;
		case R.id.free_experence_apply_tv:
			data.setClass(getActivity(), ApplyCooperationAct.class);
			// FLAG_ACTIVITY_CLEAR_TOP reuses an ApplyCooperationAct already in the task and clears
			// the activities above it.
			data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(data);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取登录信息
	 *api回调的方法
	 */
	@Override
	public void onResult(String method, String result) {
		// 处理登录回调内容
		if (method == ApiConstants.methodAuthLogin) {
			userInfo = JsonParser.parseUserInfo(result);
			if (userInfo != null) {
				// The flag is true only when the merchant that just logged in matches the one
				// saved before this panel was built.
				if (!merchantId.equals(userInfo.getMerchant_id())) {
					SharedPrefsUtil.saveBoolean(getActivity(),
							"IsLastMerChant", false);
				} else {
					SharedPrefsUtil.saveBoolean(getActivity(),
							"IsLastMerChant", true);
				}
				// The reply's merchant id then replaces the saved one, so the next comparison uses
				// it.
				SharedPrefsUtil.saveEncodedString(getActivity(),
						"merchant_id", userInfo.getMerchant_id());
				//截取用户名
				String userNameTemp = null;
				// Keeps only the text after the first underscore, e.g. "shop_cashier" gives
				// "cashier" and "a_b_c" gives "b_c". A name with no underscore leaves the saved
				// user name unchanged.
				if (userInfo.getUsername() != null
						&& userInfo.getUsername().contains("_")) {
					userNameTemp = userInfo.getUsername().substring(
							userInfo.getUsername().indexOf('_') + 1,
							userInfo.getUsername().length());
				}
				if (userNameTemp != null) {
					SharedPrefsUtil.saveEncodedString(getActivity(),
							"username", userNameTemp);
				}
				// The message carries the method name as obj for the handler.
				Message msg = new Message();
				msg.obj = method;
				handler.sendMessage(msg);
			} else {
				// A reply that does not parse into user info is reported as a wrong user name or
				// password.
				Toast toast = Toast.makeText(getActivity(), "用户名或密码错误",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
