package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sellatec.smartorder.paid.bean.VipUserInfoBean;

/**
 * Hands the tapped member back to the calling screen and closes this one.
 */
class VipUserItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * Callback method to be invoked when an item in this AdapterView has been
	 * clicked.
	 * 
	 * @param parent
	 *            The AdapterView where the click happened.
	 * @param view
	 *            The view within the AdapterView that was clicked (this will be
	 *            a view provided by the adapter)
	 * @param position
	 *            The position of the view in the adapter.
	 * @param id
	 *            The row id of the item that was clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list position is one ahead of the allUsers index: position 1 reads index 0.
		VipUserInfoBean userInfo = owner.allUsers
				.get(position - 1);

		Intent payIntent = new Intent(owner, OrderPayAct.class);
		Bundle bundle = new Bundle();
		// The member goes back as a Serializable extra under "VipUser", with result code 1.
		bundle.putSerializable("VipUser", userInfo);
		payIntent.putExtras(bundle);
		owner.setResult(1, payIntent);
		owner.finish();
	}

	final SelectVipUserAct owner;

	VipUserItemClickListener(SelectVipUserAct selectVipUserAct) {
		owner = selectVipUserAct;
	}
}
