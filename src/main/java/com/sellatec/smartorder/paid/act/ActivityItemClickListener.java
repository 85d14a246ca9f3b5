/*
 * Opens the detail screen for a tapped activity entry: the clicked view's tag holds its index into
 * the menu screen's activityInfos list, and that entry's id is sent as the activity_id extra.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.view.View;

import com.sellatec.smartorder.paid.bean.ActivityInfoBean;

class ActivityItemClickListener implements View.OnClickListener {
	
	final MenuMealAct activity;
	
	ActivityItemClickListener(MenuMealAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		ActivityInfoBean bean = activity.activityInfos.get(position);
		Intent intent = new Intent(activity, ActivityDetailAct.class);
		intent.putExtra("activity_id", bean.getId());
		activity.startActivity(intent);		
	}
	
}
