/*
 * Turns the activity's message codes into toasts, a retry dialog or a progress redraw, so view
 * updates run on the handler's thread rather than in the callbacks.
 */
package com.sellatec.smartorder.paid.update;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellatec.smartorder.paid.view.ShowMessageViewMenu;

class UpdateHandler extends Handler {
	final AppUpdateAct activity;
	
	UpdateHandler(AppUpdateAct activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {                   
		if (msg.what == AppUpdateAct.MSG_NO_SD_CARD) {
			Toast.makeText(activity, "没有找到SD卡，请检查SD卡是否正常！", Toast.LENGTH_SHORT).show();					
		}else if (msg.what ==AppUpdateAct.MSG_NO_SPACE) {
			Toast.makeText(activity, "SD卡空间不足，请清理之后再升级！", Toast.LENGTH_SHORT).show();			
			
		}else if (msg.what ==AppUpdateAct.MSG_UPDATE_FAILED) {			
			// The dialog's OK action restarts the download through DialogOkListener.
			ShowMessageViewMenu smvm = new ShowMessageViewMenu(activity,
					"更新失败，请检查网络状态是否稳定！", new DialogOkListener(this));
			smvm.show();
		}else if (msg.what == AppUpdateAct.MSG_PROGRESS) {			
			// E.g. 512,000 of 1,024,000 bytes gives 50% and "500KB/1000KB"; before the total
			// arrives both counts are 0, 0f/0 is NaN, and NaN casts to 0.
			int percent = (int) ((float) activity.downloadedSize / activity.totalSize * 100);
			
			activity.tvProgress.setText(percent + "%");					
			activity.tvFileSize.setText((int)(activity.downloadedSize / 1024.0F)
						+ "KB/" + (int)(activity.totalSize / 1024.0F) + "KB");	
			activity.progressBar.setProgress(activity.downloadedSize); 
			
		}
	}

}
