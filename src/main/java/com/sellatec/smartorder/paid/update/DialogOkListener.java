/*
 * Retry action for the failure dialog. On OK it cancels the current task and starts a new download
 * the same way the update button does, or posts the no-card or failure message instead. It reaches
 * the activity through the handler that built the dialog.
 */
package com.sellatec.smartorder.paid.update;

import android.graphics.Color;

import com.sellatec.smartorder.paid.interfaces.OpenDeskDialogClick;

class DialogOkListener implements OpenDeskDialogClick {
	final UpdateHandler handler;
	
	DialogOkListener(UpdateHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClickOk(String string) {
		// The old task is told to stop before a new one takes its place in the activity's field.
		handler.activity.downloadTask.cancel(true);
		if (AppUpdateAct.sdCardMounted) {
			String apkUrl = handler.activity.getIntent().getStringExtra("url");
			String saveTo = AppUpdateAct.getApkDir();
			
			if (apkUrl != null && !apkUrl.equals("")) {						
				handler.activity.btnUpdate.setTextColor(Color.GRAY);
				handler.activity.btnUpdate.setClickable(false);
				handler.activity.downloadTask = new ApkDownloadTask(handler.activity); 
				handler.activity.downloadTask.execute(apkUrl, saveTo);
				handler.activity.updateHandler.sendEmptyMessage(AppUpdateAct.MSG_PROGRESS);		
			} else {				
				handler.activity.updateHandler.sendEmptyMessage(AppUpdateAct.MSG_UPDATE_FAILED);
			}
		} else {
			handler.activity.updateHandler.sendEmptyMessage(AppUpdateAct.MSG_NO_SD_CARD);
		}
	}
	
	@Override
	public void onClickOk(String isBoolean, String string) {
		
	}
	
}
