/*
 * Click handler shared by the update activity's two buttons, told apart by view id.
 */
package com.sellatec.smartorder.paid.update;

import android.graphics.Color;
import android.view.View;

import com.sellatec.smartorder.paid.R;

class UpdateClickListener implements View.OnClickListener {
	final AppUpdateAct activity;
	
	UpdateClickListener(AppUpdateAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.app_update_btn_update) {
			// The url extra comes from the launching intent; a missing or empty url posts the
			// failure message instead of starting a task.
			if (AppUpdateAct.sdCardMounted) {
				String apkUrl = activity.getIntent().getStringExtra("url");
				String saveTo = AppUpdateAct.getApkDir();
				
				if (apkUrl != null && !apkUrl.equals("")) {						
					// Greying and disabling the button before starting stops a second tap from
					// launching a parallel download.
					activity.btnUpdate.setTextColor(Color.GRAY);
					activity.btnUpdate.setClickable(false);
					activity.downloadTask = new ApkDownloadTask(activity); 
					activity.downloadTask.execute(apkUrl, saveTo);
					activity.updateHandler.sendEmptyMessage(AppUpdateAct.MSG_PROGRESS);		
				} else {				
					activity.updateHandler.sendEmptyMessage(AppUpdateAct.MSG_UPDATE_FAILED);
				}
			} else {
				activity.updateHandler.sendEmptyMessage(AppUpdateAct.MSG_NO_SD_CARD);
			}

		} else if (v.getId() == R.id.app_update_btn_cancel) {				
			// Cancel sets the flag the task polls, cancels the task and finishes with result 1.
			activity.cancelled = true;
			activity.downloadTask.cancel(true);					
			activity.setResult(1);
			activity.finish();
		}
	}
}
