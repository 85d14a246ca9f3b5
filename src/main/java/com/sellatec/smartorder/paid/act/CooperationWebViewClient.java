/*
 * Keeps navigation inside the activity's WebView and ties the activity's loadingDialog to page
 * loads.
 */
package com.sellatec.smartorder.paid.act;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links of the application form open in the same WebView, not in a browser. The activity's
 * loading dialog shows while a page loads.
 */
class CooperationWebViewClient extends WebViewClient {

	final ApplyCooperationAct activity;

	CooperationWebViewClient(ApplyCooperationAct activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView that the URL is handled here; the loadUrl call above is
		// what loads it in place.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadingDialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingDialog.dismiss();
	}
}
