/*
 * Menu screen where a category list drives a detail view. When the layout has
 * left_detail_container, it runs two-pane: the list fragment marks clicked items as activated, and
 * a MenuRightContentFrag opened at item "0" fills the right side. Selections then scroll that
 * fragment to the chosen category. Otherwise each selection opens MenuRightAct with the id.
 */
package com.sellatec.smartorder.paid.act;

import android.content.Intent;
import android.os.Bundle;

import com.sellatec.smartorder.paid.R;
import com.sellatec.smartorder.paid.frag.MenuLeftListFrag;
import com.sellatec.smartorder.paid.frag.MenuRightContentFrag;

public class MenuLeftListAct extends AppBaseAct implements
		MenuLeftListFrag.Callbacks {

	private boolean twoPane;

	/** 酒店菜单详细信息右侧显示碎片 */
	private MenuRightContentFrag rightFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_left_list);
		initBackButton();
		hideBooksButton();
		setFreshClickListener(new LeftMenuRefreshListener(this));
		if (findViewById(R.id.left_detail_container) != null) {
			this.twoPane = true;
			MenuLeftListFrag fragment = ((MenuLeftListFrag) getSupportFragmentManager()
					.findFragmentById(R.id.left_list));
			fragment.setActivateOnItemClick(true);
			Bundle arguments = new Bundle();
			arguments.putString("item_id", "0");
			rightFragment = new MenuRightContentFrag();
			rightFragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.left_detail_container, rightFragment)
					.commit();
		}
	}

	@Override
	public void onItemSelected(String id) {
		if (this.twoPane) {
			// The id must be a decimal integer string, or parseInt throws NumberFormatException.
			rightFragment.scrollToCategory(Integer.parseInt(id));
		} else {
			Intent detailIntent = new Intent(this, MenuRightAct.class);
			detailIntent.putExtra("item_id", id);
			startActivity(detailIntent);
		}
	}
}
