/*
 * Shows a fixed web page. onCreate clears the WebView's cache and history, enables JavaScript,
 * DOM, database and app-cache storage, picks a default zoom from the screen density and loads the
 * address. Navigation callbacks go to a CooperationWebViewClient built with this activity.
 */
package com.sellatec.smartorder.paid.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.control.Logger;
import com.sellatec.smartorder.paid.view.LoadingDialog;

public class ApplyCooperationAct extends FragmentActivity {

	private WebView webView;
	private String url = "http://cafe.example/xd/a";
	LoadingDialog loadingDialog;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window resizes for the keyboard, and the keyboard stays hidden when the screen
		// opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		this.setContentView(R.layout.apply_cooperation_act);
		webView = (WebView) findViewById(R.id.content_webview);
		// Clearing first means each visit fetches the page again and Back history starts empty.
		webView.clearCache(true);
		webView.clearHistory();
		Logger.info("ApplyUrl", url);
		loadingDialog = new LoadingDialog(this, "");
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new CooperationWebViewClient(this));
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		webSetting.setAppCacheEnabled(true);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 160 dpi screen gets MEDIUM, a 120 dpi screen gets CLOSE, and any other
		// density, such as 240 dpi, gets FAR.
		if (dm.densityDpi == DisplayMetrics.DENSITY_LOW) { // 120dpi LDPI
			webSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (dm.densityDpi == DisplayMetrics.DENSITY_MEDIUM) { // 160dpi MDPI
			webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else { // other densities
			webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
		webView.loadUrl(url);
	}
}
