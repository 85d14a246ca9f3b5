/*
 * Drives paging of the VIP user list. Pull-to-refresh clears both lists and requests page 1 again
 * with the current keyword. Reaching the bottom requests the next page, computed from how many
 * users are already loaded.
 */
package com.sellatec.smartorder.paid.act;

import com.sellatec.smartorder.paid.view.DesignerXListView;

class VipListRefreshListener implements DesignerXListView.IXListViewListener {

	/**
	 * 当界面下拉，通知上层加载数据
	 */
	@Override
	public void onRefresh() {
		owner.keyword = owner.keywordInput.getText().toString().trim();
		owner.pageUsers.clear();
		owner.allUsers.clear();
		owner.pageStart = 0;
		owner.initialLoad = true;
		owner.requester.searchUsers(owner.keyword,
				"common", "10", "1");
		owner.designerList.stopRefresh();
	}

	/**
	 * 当界面滚动到底部，通知上层加载数据
	 */
	@Override
	public void onLoadMore() {
		owner.keyword = owner.keywordInput.getText().toString().trim();
		owner.initialLoad = false;
		int count = owner.allUsers.size();
		// With 25 users loaded, pageIndex is 25 / 10 + 1 = 3 and pageStart is 25 % 10 = 5.
		owner.pageIndex = count / 10 + 1;
		owner.pageStart = count % 10;
		owner.requester.searchUsers(owner.keyword,
				"common", "10", String.valueOf(owner.pageIndex));
		owner.designerList.stopLoadMore();
	}

	final SelectVipUserAct owner;

	VipListRefreshListener(SelectVipUserAct selectVipUserAct) {
		owner = selectVipUserAct;
	}
}
