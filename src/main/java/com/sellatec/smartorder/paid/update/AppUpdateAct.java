/*
 * Shows an update prompt with release text taken from the launching intent. The update button
 * downloads an APK into a fixed directory on external storage, and a successful download opens the
 * system package installer. The activity is the download task's callback: the task reports the
 * total size, then progress, then completion. Sizes go into package-visible fields that
 * UpdateHandler reads to redraw the bar and labels. Cancel, back and the low-space check all set
 * the cancelled flag and cancel the task, and cancel and back finish with result code 1.
 */
package com.sellatec.smartorder.paid.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellatec.smartorder.paid.R;

import java.io.File;

public class AppUpdateAct extends Activity implements UpdateCallback{
	
	/**
	 * Message codes understood by UpdateHandler; callbacks post these rather than touching views
	 * themselves.
	 */
	public static final int MSG_NO_SD_CARD = 1;
	
	public static final int MSG_NO_SPACE = 2;
	public static final int MSG_UPDATE_FAILED = 3;
	public static final int MSG_PROGRESS = 4;
	
	private static final int KB_SIZE = 1024;
	private static final String APK_DIR = "/SellaTec/APK/";
	
	
	@SuppressWarnings("unused")
	private String className = this.getClass().getName();
	ProgressBar progressBar;
	
	TextView tvProgress;
	TextView tvFileSize;
	private Button btnCancel;
	Button btnUpdate;	
	
	
	
	/**
	 * Read once when the class loads, so a card mounted or removed later is not seen by the click
	 * listeners.
	 */
	static final boolean sdCardMounted = StorageUtil.isSdCardMounted();
	
	

	/**
	 * Set by cancel, back and the low-space check, and exposed to the task through isCancelled.
	 */
	boolean cancelled = false;
	/**
	 * Byte counts written by the callbacks and read by UpdateHandler to draw percent, kilobytes
	 * and bar position.
	 */
	int totalSize = 0;
	int downloadedSize = 0;
	
	
	
	private int errorCode = 0;
	private String apkFileName = "";
	
	
	private View.OnClickListener clickListener = new UpdateClickListener(this);

	Handler updateHandler = new UpdateHandler(this);
	
	
	/**
	 * Starts unexecuted; the click and dialog listeners replace it with a fresh task before each
	 * download, and cancel calls reach whichever task is current.
	 */
	ApkDownloadTask downloadTask = new ApkDownloadTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		
		
		getApkDir();
	}
	
	private void initViews(){
		
		setContentView(R.layout.app_update_act);
		Intent intent = getIntent();	
		String content = intent.getStringExtra("content");		
		
		TextView tvContent = (TextView) findViewById(R.id.app_update_tv_content);
		tvContent.setText(content);
		
		progressBar = (ProgressBar) findViewById(R.id.app_update_pb_progress);
		
		tvProgress = (TextView)findViewById(R.id.app_update_tv_progress);
		tvFileSize = (TextView)findViewById(R.id.app_update_tv_file_size);
		
		
		
		btnCancel = (Button) findViewById(R.id.app_update_btn_cancel);
		btnUpdate = (Button) findViewById(R.id.app_update_btn_update);	
		
		// Update type "2" relabels the cancel button; both buttons share one listener that tells
		// them apart by view id.
		if(getIntent().getStringExtra("update_type").equals("2")){
			btnCancel.setText("退出");
		}		
	
		
		btnCancel.setOnClickListener(clickListener);
		btnUpdate.setOnClickListener(clickListener);
	}
	
	
	/**
	 * 获得存放APK的路径
	 */
	static  String  getApkDir(){
		// The path ends with a slash so the name stored by setApkFileName can be appended
		// directly.
		return Environment.getExternalStorageDirectory().getPath() + APK_DIR;
	}

	private void installApk() {
		// Relies on setApkFileName having run; if the file does not exist nothing happens and the
		// activity stays open.
		File file = new File(getApkDir() + apkFileName);		
		
		if (file.exists()) {				
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);				
			
			// Hands the downloaded file to the system installer as a file Uri, then finishes with
			// result 1.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			
			startActivity(intent);
			
			setResult(1);
			finish();
		}
	}

	@Override
	public void onDownloadStart() {
		
	}
	
	@Override
	public void onProgress(int downloadSize) {
		this.downloadedSize = downloadSize;		
		updateHandler.sendEmptyMessage(MSG_PROGRESS);		
	}
	@Override
	public void onDownloadComplete(boolean isOk, String apkFileName) {
		
		if (isOk) {
			installApk();					
		} else {
			updateHandler.sendEmptyMessage(AppUpdateAct.MSG_UPDATE_FAILED);
		}
	}
	@Override
	public void setApkFileName(String apkFileName) {
		this.apkFileName = apkFileName;
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}
	@Override
	public void onTotalSize(int totalSize) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
        
        // Free bytes are block size times available blocks, e.g. 4096 × 25,000 = 102,400,000; a
        // 150,000,000-byte APK exceeds that, so the task is cancelled and MSG_NO_SPACE shown.
        long flashLeft = blockSize * stat.getAvailableBlocks();
        
        if (totalSize > flashLeft) {
			updateHandler.sendEmptyMessage(MSG_NO_SPACE);
			cancelled = true;
			downloadTask.cancel(true);
        } else {
        	// The bar's maximum is in bytes so setProgress can take downloadedSize unchanged.
        	progressBar.setMax(totalSize);  
        	this.totalSize = totalSize; 
        	updateHandler.sendEmptyMessage(MSG_PROGRESS);
        }
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		boolean isHandled = true;
		
		// Back cancels the download and closes with result 1, like the cancel button; other keys
		// keep default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			cancelled = true;
			downloadTask.cancel(true);
			setResult(1);
			finish();
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		
		return isHandled;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {	
		super.onPause();
		
	}	
}
