/*
 * Runs one request through RequestSender on a background thread and routes the reply by its return
 * code. sendRequest publishes a progress string, which showProgress turns into a loading dialog
 * shared through DialogUtils. handleResult then publishes an empty progress to dismiss that
 * dialog. It passes success to the callback and otherwise shows a message dialog.
 * DialogUtils.loadingDialog and loadingState are static and shared, so they decide whether a
 * dialog is created, reused or dismissed across tasks.
 */
package com.sellatec.smartorder.paid.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.sellatec.smartorder.paid.utils.ApiConstants;
import com.sellatec.smartorder.paid.utils.DialogUtils;
import com.sellatec.smartorder.paid.utils.JsonParser;
import com.sellatec.smartorder.paid.view.LoadingDialog;
import com.sellatec.smartorder.paid.view.ResultMessageDialog;

import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;

public class DataLoadTask extends AsyncTask<Object, String, String[]> {
	Context context;
	private ResultCallback callback;
	private ResultMessageDialog messageDialog;
	private String requestAction;
	
	/**
	 * Starts as whatever dialog DialogUtils holds at construction, so a dialog opened by another
	 * task can be reused or dismissed here.
	 */
	private LoadingDialog loadingDialog = DialogUtils.loadingDialog;
	private String loadingText = "";
	

    @Override
    protected String[] doInBackground(Object... data) {
        return sendRequest(data);
    }

    @Override
    protected void onPostExecute(String[] result) {
        handleResult(result);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        showProgress(values);
    }

	public DataLoadTask(Context context, ResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Expects data[0] as a String, data[1] as the action String and data[2] as a HashMap; fewer
	 * elements or other types throw.
	 */
	protected String[] sendRequest(Object... data) {
		try
        {
            Thread.sleep(200) ;
        }
        catch(InterruptedException e)
        {
            Log.e("doInBackground", "doInBackground:线程终止") ;
            // Restores the interrupt flag that sleep cleared; the request still runs.
            Thread.currentThread().interrupt();
            
        }
        publishProgress("正在努力加载中·····");
		// Kept in a field because handleResult reads it on the UI thread to tag the callback and
		// detect the order-view case.
		requestAction = (String) data[1];
		HttpPost httpTool = new HttpPost();
		String result = RequestSender.send(context, httpTool,
				(String) data[0], (HashMap) data[2]);
		return new String[] { result };
	}

	/**
	 * Acts only when loadingState is 0, 1 or 7: a non-empty values array opens a dialog if none is
	 * showing, and an empty one dismisses it and resets the state to 0.
	 */
	protected void showProgress(String... values) {
		if (DialogUtils.loadingState == 7 || DialogUtils.loadingState == 0
				|| DialogUtils.loadingState == 1) {
			super.onProgressUpdate(values);
			try {
				// Inside this block the state is 0, 1 or 7, so only 7 gets the initialization
				// text.
				if (DialogUtils.loadingState > 1) {
					loadingText = "开始为您初始化数据...";
				} else {
					loadingText = "";
				}
				if (values != null && (values == null || values.length != 0)) {

					if (loadingDialog == null && context != null) {
						loadingDialog = DialogUtils.createLoadingDialog(context,
								loadingText);
						DialogUtils.loadingDialog = loadingDialog;
						loadingDialog.show();
					} else if (DialogUtils.loadingDialog == null || !DialogUtils.loadingDialog.isShowing()) {
						loadingDialog = DialogUtils.createLoadingDialog(context,
								loadingText);
						DialogUtils.loadingDialog = loadingDialog;
						loadingDialog.show();
					}
				} else if (loadingDialog != null) {
					if (DialogUtils.loadingState <= 2 || DialogUtils.loadingState == 7) {

						loadingDialog.dismiss();
						DialogUtils.loadingDialog = null;
						DialogUtils.loadingState = 0;
					}
				}
			} catch (Exception ex) {
				Logger.printStackTrace(ex);
			}
		}
	}
	/**
	 * Also clears the shared reference, so the next task creates a fresh dialog.
	 */
	@Override
	protected void onCancelled() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			DialogUtils.loadingDialog = null;
		}
		super.onCancelled();
	}
	protected void handleResult(String[] result) {
		super.onPostExecute(result);
		if (DialogUtils.loadingState == 0 || DialogUtils.loadingState == 1) {
			// With no values, showProgress receives an empty array and takes the dismiss branch.
			publishProgress();
		}
		
		final String resultCode = JsonParser.getReturnCode(result[0]);
		String resultMessage = JsonParser.getReturnMessage(result[0]);
		Log.i("resultMessage", "resultMessage0:"+resultMessage);
		if ("0".equals(resultCode)) {
				callback.onResult(requestAction, result[0]);
		} else if ((resultCode.equals("-232000"))&& (requestAction.equals(ApiConstants.methodOrderView))){
			callback.onResult(requestAction, result[0]);
		} else {

			for (int i = 0; i < result.length; i++) {
				Log.e("result", "resultUnCon" + result[i]);
				
			}
			// Any other code shows a plain message dialog, while these three codes get a dialog
			// with a LogoutClickListener.
			if (!(resultCode.equals("-112004")||resultCode.equals("-240016")||resultCode
					.equals("-232030"))) {
				resultMessage = JsonParser.getReturnMessage(result[0]);
				if (getNetworkType() == 0) {

					resultMessage = "当前网络不可用";

				}
					// Applied in order after the no-network check: an empty message becomes the
					// raw body if that is non-empty, then any text containing "html" becomes a
					// fixed retry message.
					if (resultMessage == ""&&!result[0].equals("")) {
						resultMessage = result[0];
					}
					if(resultMessage.contains("html")){
						resultMessage = "当前网络不稳定，请稍后重试";
					}
					Log.e("resultMessage", "resultMessage2: " + resultMessage);
					if (context != null) {
						try {
							messageDialog = new ResultMessageDialog(context,
									resultMessage);
							messageDialog.show();
						} catch (Exception ex) {
							Log.e("resultMessage",
									"dialogException: " + ex.toString());
						}
					}
				} else {
					resultMessage = JsonParser.getReturnMessage(result[0]);
					Log.i("resultMessage", "resultMessage1:"+resultMessage);
					Log.i("112004", resultCode);
					
					try {
						messageDialog = new ResultMessageDialog(context,
								resultMessage, new LogoutClickListener( this));
						messageDialog.show();
					} catch (Exception ex) {
						Log.e("dialogException", ex.toString());
					}
				}
			}
		
	}
	protected void onPreExecute() {
		super.onPreExecute();
	}
	// 0: no network, 1: wifi, 2: mobile, 3: other
	public int getNetworkType() {
		// For example, an available TYPE_WIFI network returns 1; no ConnectivityManager or no
		// available active network returns 0.
		int netType = 0;
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo info = conMan.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				int nType = info.getType();
				if (nType == ConnectivityManager.TYPE_MOBILE) {
					netType = 2;
				} else if (nType == ConnectivityManager.TYPE_WIFI) {
					netType = 1;
				} else {
					netType = 3;
				}
			}
		} else {
			netType = 0;
		}
		return netType;
	}
}
