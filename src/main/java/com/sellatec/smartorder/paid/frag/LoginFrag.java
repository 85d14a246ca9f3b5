/*
 * Login panel: it prefills the merchant id and account saved by the last login, checks that the
 * three fields are filled, stores the API base addresses and the entered ids in shared
 * preferences, and starts a login through the API client. A free-experience button logs in with
 * fixed demo credentials, and a link swaps in FreeLoginFrag on the back stack. Replies come back
 * through onResult. A parsed login posts a message to the handler, and a version-check reply opens
 * the update screen or a message dialog depending on update_type.
 */
package com.sellatec.smartorder.paid.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.UserInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.update.AppUpdateAct;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ResultMessageDialog;

public class LoginFrag extends BackHandledFragment implements View.OnClickListener,
		ResultCallback {

	/**
	 * Receives the message posted after a login reply parses into user info; its obj is the method
	 * name.
	 */
	private Handler handler = new LoginHandler(this);
	private ImageView merchantImageView;
	private EditText merchantNumEdit;
	private EditText accountEdit;
	EditText passwordEdit;
	/**
	 * Merchant id from the previous login; onClick compares the entered id against it, then
	 * overwrites it with the value just submitted.
	 */
	String lastMerchantId;
	String merchantId;
	private String username;
	private String password;
	private Button loginButton;
	private Button freeLoginButton;
	private TextView experienceTextView;
	private View rootView;
	private int loginType = 1;
	private ApiClient apiRequester;
	UserInfoBean userInfo;
	private DataBaseOperater dataBaseOperater;
	/**
	 * update_type from the last version-check reply; it stays empty until one arrives.
	 */
	private String updateType = "";

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		apiRequester = new ApiClient(getActivity(), this);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.login_frag_layout, null);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		getActivity().getWindow();
		// Same sizing as the free panel: 35% of the display width, e.g. 1280 pixels gives 448,
		// with the full display height.
		int width = (int) (wm.getDefaultDisplay().getWidth() * 0.35);
		int height = wm.getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		dataBaseOperater = new DataBaseOperater(getActivity());
		rootView.setLayoutParams(params);
		initViews();
		// Must run after initViews, because it writes into the edit fields that initViews looks
		// up.
		fillLastLogin();
		return rootView;
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		merchantImageView = (ImageView) rootView.findViewById(R.id.merchants_iv);
		merchantNumEdit = (EditText) rootView.findViewById(R.id.merchants_num);
		accountEdit = (EditText) rootView.findViewById(R.id.user_account);
		passwordEdit = (EditText) rootView.findViewById(R.id.login_password);
		loginButton = (Button) rootView.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		freeLoginButton = (Button) rootView.findViewById(R.id.free_login_btn);
		freeLoginButton.setOnClickListener(this);
		experienceTextView = (TextView) rootView
				.findViewById(R.id.experience_tv);
		TextPaint tp = experienceTextView.getPaint();
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tp.setAntiAlias(true);
		experienceTextView.setOnClickListener(this);
	}

	/**
	 * 获取上次登录信息，如果有记录，就填充商户号和账号
	 */
	private void fillLastLogin() {
		lastMerchantId = SharedPrefsUtil.getDecodedString(getActivity(),
				"merchant_id");
		username = SharedPrefsUtil.getDecodedString(getActivity(),
				"username");
		// Fields are filled only when a value was saved, so on first launch they stay empty.
		if (lastMerchantId != null) {
			merchantNumEdit.setText(lastMerchantId);
		}
		if (username != null) {
			accountEdit.setText(username);
		}
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 按钮点击事件的处理 商户号	密码 普通登录 免费体验
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Both API addresses are saved before the fields are checked, so they are written even
			// when a field turns out empty.
			SharedPrefsUtil.saveEncodedString(getActivity(),
					"url_api", "https://cafe.vendor.example/platform/api");
			SharedPrefsUtil.saveEncodedString(getActivity(),
					"image_url", "http://cafe.vendor.example/xd/media/");
			// 登录
			if (TextUtils.isEmpty(merchantNumEdit.getText())) {
				// Fields are checked in the order merchant id, account, password, and only the
				// first empty one is reported.
				Toast.makeText(getActivity(), "商户号为必填项", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(accountEdit.getText())) {
				Toast.makeText(getActivity(), "账号为必填项", Toast.LENGTH_SHORT)
						.show();
			} else if (TextUtils.isEmpty(passwordEdit.getText())) {
				Toast.makeText(getActivity(), "密码为必填项", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The flag is true only when the entered merchant id equals the last one; a first
				// login, where the saved id is null, counts as a different merchant.
				if (lastMerchantId != null
						&& lastMerchantId.equals(merchantNumEdit.getText().toString())) {
					SharedPrefsUtil.saveBoolean(getActivity(),
							"IsLastMerChant", true);
				} else {
					SharedPrefsUtil.saveBoolean(getActivity(),
							"IsLastMerChant", false);
				}
				// The entered ids are stored before any reply arrives, so they are prefilled next
				// time even if this login fails.
				lastMerchantId = merchantNumEdit.getText().toString();
				username = accountEdit.getText().toString();
				password = passwordEdit.getText().toString();
				SharedPrefsUtil.saveEncodedString(getActivity(),
						"merchant_id", lastMerchantId);
				SharedPrefsUtil.saveEncodedString(getActivity(),
						"username", username);
				apiRequester.login(lastMerchantId, username, password);
			}
		
			break;
		case R.id.free_login_btn:
			SharedPrefsUtil.saveEncodedString(getActivity(),
					"url_api", "https://cafe.vendor.example/platform/api");
			SharedPrefsUtil.saveEncodedString(getActivity(),
					"image_url", "http://cafe.vendor.example/xd/media/");
			// 免费体验
			if (!"1001".equals(lastMerchantId)) {
				// The flag is true only when the previous login already used the demo merchant id.
				SharedPrefsUtil.saveBoolean(getActivity(),
						"IsLastMerChant", false);
			} else {
				SharedPrefsUtil.saveBoolean(getActivity(),
						"IsLastMerChant", true);
			}
			SharedPrefsUtil.saveEncodedString(getActivity(),
					"merchant_id", "1001");
			SharedPrefsUtil.saveEncodedString(getActivity(),
					"username", "demo_user");
			// Unlike the normal login path, this path leaves lastMerchantId unchanged.
			apiRequester.login("1001", "demo_user", "DEMO_PASSWORD");
			break;
		case R.id.experience_tv:
			// FreeLoginFrag replaces this panel in the main operate layout and goes on the back
			// stack, so Back returns here.
			replaceFragment(new FreeLoginFrag(), R.id.main_operate_layout, null);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取登录信息
	 */
	@Override
	public void onResult(final String method, final String result) {
		// 处理登录回调内容
		if (method == ApiConstants.methodAuthLogin) {
			// A null result means the reply did not parse as a valid login.
			userInfo = JsonParser.parseUserInfo(result);
			if (userInfo != null) {
				Message msg = new Message();
				msg.obj = method;
				handler.sendMessage(msg);
			} else {
				Toast toast = Toast.makeText(getActivity(), "用户名或密码错误",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		} else if (method == ApiConstants.methodSysCheckVersion) {
			// update_type picks the response: "1" or "2" opens AppUpdateAct with the description,
			// url and type. "3" shows the description in a ResultMessageDialog, and any other
			// value does nothing.
			updateType = JsonParser.getDataString(result, "update_type");
			String content = JsonParser.getDataString(result,
					"version_desc");
			String url = JsonParser.getDataString(result, "url");
			if ("1".equals(updateType) || "2".equals(updateType)) {
				Intent data = new Intent();
				data.setClass(getActivity(), AppUpdateAct.class);
				data.putExtra("content", content);
				data.putExtra("url", url);
				data.putExtra("update_type", updateType);
				// Started for a result with request code 0.
				startActivityForResult(data, 0);
			} else if ("3".equals(updateType)) {
				ResultMessageDialog messageDialog = new ResultMessageDialog(
						getActivity(), content, new LoginDialogClickListener(
								this));
				messageDialog.show();
			}
		}
	}
}
