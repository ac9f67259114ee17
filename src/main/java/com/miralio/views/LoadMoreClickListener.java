/*
 * Passes a tap on the load more footer to the list's onLoadMoreStart.
 */
package com.miralio.views;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final RefreshableListView list;

	LoadMoreClickListener(RefreshableListView list) {
		this.list = list;
	}

	@Override
	public void onClick(View view) {
		list.onLoadMoreStart();
	}
}
