/*
 * Start screen that chooses between login and the main content. In header mode, onCreate shows the
 * start layout, reads the installed version code and asks the server about updates. initHeader
 * hides the base header and loads LoginFrag or Paid_Main_Frag depending on whether a session id is
 * stored. Fragments report back through showFragment, which tracks the current one for key
 * handling. Without a header, message 1 is posted to loginHandler after five seconds.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.core.DataBaseOperater;
import com.sellatec.smartorder.paid.frag.BackHandledFragment;
import com.sellatec.smartorder.paid.frag.FragmentSwitchListener;
import com.sellatec.smartorder.paid.frag.FreeLoginFrag;
import com.sellatec.smartorder.paid.frag.LoginFrag;
import com.sellatec.smartorder.paid.frag.Paid_Main_Frag;
import com.sellatec.smartorder.paid.update.AppUpdateAct;
import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.AppConstants;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;
import com.sellatec.smartorder.paid.view.ResultMessageDialog;

public class Main_Login_Act extends AppBaseAct implements ResultCallback,
		FragmentSwitchListener {

	public ApiClient presenter;
	public DataBaseOperater dataBase;
	public String userKey;
	public LoginFrag loginFragment;
	public Paid_Main_Frag mainFragment;
	public BackHandledFragment currentFragment;
	private ImageView firstPageLogo;
	public ImageView homeBack;
	Handler loginHandler = new LoginHandler(Main_Login_Act.this);
	/**
	 * Set by the first Back press while logged in; a delayed message 0 is posted to loginHandler
	 * at the same time.
	 */
	boolean exitPending = false;
	private int versionCode = 1;
	/**
	 * update_type from the last version reply; onActivityResult reads it to decide whether to
	 * finish.
	 */
	private String updateType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!this.hasHeader) {
			loginHandler.sendEmptyMessageDelayed(1, 5000);
		} else {
			inflateContent(R.layout.main_or_login_layout, false);
			this.presenter = new ApiClient(this, this);
			this.dataBase = new DataBaseOperater(this);
			// Resets the shared page index to 0 each time this screen is created in header mode.
			AppConstants.page = 0;
			PackageManager manager;
			PackageInfo info = null;
			manager = this.getPackageManager();
			try {
				info = manager.getPackageInfo(this.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			versionCode = info.versionCode;
			initHeader();
			// The version code is sent as a string; the reply arrives in onResult under
			// methodSysCheckVersion.
			this.presenter.checkAppVersion("" + this.versionCode);
		}
	}

	public void initHeader() {
		hideHeader();
		SharedPrefsUtil.saveBoolean(this, "IsLastMerChant", true);
		firstPageLogo = (ImageView) findViewById(R.id.first_page_logo);
		homeBack = (ImageView) findViewById(R.id.home_back);
		homeBack.setOnClickListener(new LoginFragmentClickListener(Main_Login_Act.this));
		userKey = SharedPrefsUtil.getSessionId(this);
		// An empty session id shows the login fragment; any stored id goes straight to the main
		// fragment.
		if (userKey.equals("")) {
			loginFragment = new LoginFrag();
			switchFragment(loginFragment, R.id.main_operate_layout, null);
		} else {
			mainFragment = new Paid_Main_Frag();
			switchFragment(mainFragment, R.id.main_operate_layout, null);
		}
	}

	public void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the view intent is started from the application context
		// rather than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		getApplicationContext().startActivity(intent);
	}

	@Override
	public void showFragment(BackHandledFragment fragment) {
		currentFragment = fragment;
		// FreeLoginFrag gets a back arrow. Any other fragment hides it and loads the configured
		// home image, if any, into the start logo, with leftloginimg as fallback.
		if (fragment instanceof FreeLoginFrag) {
			homeBack.setVisibility(View.VISIBLE);
		} else {
			homeBack.setVisibility(View.GONE);
			String image_home = SharedPrefsUtil.getDecodedString(this,
					"image_home");
			if (!image_home.equals("")) {
				DisplayImageOptions homeDisplayOptions = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.showImageOnFail(R.drawable.leftloginimg)
						.showImageOnLoading(R.drawable.leftloginimg)
						.showStubImage(R.drawable.leftloginimg)
						.showImageForEmptyUri(R.drawable.leftloginimg).build();
				this.imageLoader.displayImage(image_home, firstPageLogo,
						homeDisplayOptions);
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// While FreeLoginFrag is current, any key, not only Back, switches to a new LoginFrag and
		// is consumed.
		if (currentFragment instanceof FreeLoginFrag) {
			switchFragment(new LoginFrag(), R.id.main_operate_layout, null);
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				userKey = SharedPrefsUtil.getSessionId(this);
				// Example: when logged in, the first Back sets exitPending and shows a toast, and
				// a second Back then goes to the home screen and finishes. With no session id, one
				// Back exits at once.
				if (!exitPending && !userKey.equals("")) {
					exitPending = true;
					Toast.makeText(getApplicationContext(), "再按一次退出程序",
							Toast.LENGTH_SHORT).show();
					loginHandler.sendEmptyMessageDelayed(0, 2000);
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					finish();
				}
			} else {
				consumed = super.onKeyDown(keyCode, event);
			}
		}
		return consumed;
	}

	public boolean clearData() {
		dataBase.resetTables();
		return false;
	}

	@Override
	public void onResult(String method, String result) {
		if (method == ApiConstants.methodSysCheckVersion) {
			updateType = JsonParser.getDataString(result, "update_type");
			String content = JsonParser.getDataString(result, "version_desc");
			String url = JsonParser.getDataString(result, "url");
			// update_type 1 or 2 opens AppUpdateAct with the description and url for a result.
			// Type 3 only shows the description in a dialog, and any other value does nothing.
			if ("1".equals(updateType) || "2".equals(updateType)) {
				Intent i = new Intent();
				i.setClass(this, AppUpdateAct.class);
				i.putExtra("content", content);
				i.putExtra("url", url);
				i.putExtra("update_type", updateType);
				startActivityForResult(i, 0);
			} else if ("3".equals(updateType)) {
				ResultMessageDialog rmDialog = new ResultMessageDialog(this,
						content, new LoginDialogListener(this));
				rmDialog.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 closes this screen only when the last update type was 2.
		if (resultCode == 1) {
			if (updateType.equals("2")) {
				finish();
			}
		}
	}
}
