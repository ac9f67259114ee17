package com.miralio.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * Row tap on a connected main list: the spinner shows while ScreenLaunchThread loads and opens the
 * row's screen, and the thread closes it.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final aveMainListView mainList;

	ListItemClickListener(aveMainListView mainList) {
		this.mainList = mainList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mainList.screenIds[position] != -1) {
			mainList.progressDialog.show();
			mainList.progressDialog.setCanceledOnTouchOutside(true);
			mainList.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		}
		new ScreenLaunchThread(this, position).start();
	}
}
