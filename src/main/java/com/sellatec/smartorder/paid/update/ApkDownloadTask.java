/*
 * Streams one file to disk on AsyncTask's worker thread and reports to UpdateCallback: start
 * before, total size through publishProgress, running byte counts from the worker, and the result
 * with the file name after. Either the task's own cancel or the callback's isCancelled stops the
 * copy.
 */
package com.sellatec.smartorder.paid.update;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the apk at params[0] into the folder params[1], reporting the total size and the
 * downloaded bytes to the UpdateCallback, then whether it succeeded. Stops when cancelled.
 */
public class ApkDownloadTask extends AsyncTask<String, Integer, Boolean> {
	private final UpdateCallback callback;
	private String apkFileName = "";
	
	public ApkDownloadTask(UpdateCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		callback.onDownloadStart();
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(params[0]);
			// The last path segment names the file: /dl/app.apk gives app.apk, while a path ending
			// in / gives an empty name, replaced below.
			apkFileName = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
			if (apkFileName.equals("")) {
				apkFileName = "update.apk";
			}
			conn = (HttpURLConnection) url.openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// onTotalSize touches the views, so it runs on the main thread.
			publishProgress(conn.getContentLength());
			File dir = new File(params[1]);
			dir.mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, apkFileName));
			try {
				byte[] buffer = new byte[8192];
				int downloaded = 0;
				int len;
				while (!isCancelled() && !callback.isCancelled() && (len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					downloaded += len;
					// Called on the worker thread, unlike onTotalSize; downloaded is a running
					// total, not the chunk size.
					callback.onProgress(downloaded);
				}
			} finally {
				out.close();
				in.close();
			}
			// A copy stopped by either cancel flag returns false, and the partial file stays on
			// disk.
			return !isCancelled() && !callback.isCancelled();
		} catch (IOException e) {
			Log.e("ApkDownloadTask", "下载失败" + params[0], e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		callback.onTotalSize(values[0]);
	}
	
	@Override
	protected void onPostExecute(Boolean isOk) {
		callback.setApkFileName(apkFileName);
		callback.onDownloadComplete(isOk, apkFileName);
	}
}
