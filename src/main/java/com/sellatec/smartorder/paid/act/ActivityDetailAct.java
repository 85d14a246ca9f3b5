/*
 * Shows one activity's HTML content in a WebView. onCreate builds the base screen, then initHeader
 * reads an "activity_id" extra and asks ApiClient for that activity's detail. The reply comes back
 * through onResult, which parses it and loads the content. With no extras or no such key, no
 * request is made and the page stays empty.
 */
package com.sellatec.smartorder.paid.act;

import android.os.Bundle;
import android.webkit.WebView;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.bean.ActivityInfoBean;
import com.sellatec.smartorder.paid.control.ApiClient;
import com.sellatec.smartorder.paid.control.ResultCallback;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.utils.SharedPrefsUtil;

public class ActivityDetailAct extends AppBaseAct implements ResultCallback {

	private ApiClient presenter;
	private ActivityInfoBean activityInfo;
	
	private WebView webView;
	private String activityId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// false selects the non-scrolling frame of the base layout, leaving scrolling to the
		// WebView itself.
		inflateContent(R.layout.activity_detail_act,false);
		this.presenter = new ApiClient(this, this);
		initHeader();
	}

	private void initHeader() {
		initBackButton();
		hideBooksButton();
		hideFreshButton();
		this.setUserName(SharedPrefsUtil.getDecodedString(this, "username"));
		webView = (WebView) findViewById(R.id.activity_detail);
		webView.getSettings().setJavaScriptEnabled(true);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("activity_id")) {
				activityId = bundle.getString("activity_id");
				this.presenter.fetchActivityDetail(activityId);
			}
		}
	}

	@Override
	public void onResult(String method, String result) {
		// When parsing yields null, nothing is loaded and the WebView keeps whatever it showed
		// before.
		activityInfo = JsonParser.parseActivity(result);
		if (activityInfo != null){
			webView.loadDataWithBaseURL(null, activityInfo.getContent(),
					"text/html", "utf-8", null);
		}
	}
}
