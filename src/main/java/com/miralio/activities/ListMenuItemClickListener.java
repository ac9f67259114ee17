package com.miralio.activities;

import android.view.View;
import android.widget.AdapterView;

final class ListMenuItemClickListener implements AdapterView.OnItemClickListener {
	ListMenuItemClickListener(ListMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A new task per tap, since an AsyncTask instance runs only once.
		new ListMenuItemTask(this, menu.items.optJSONObject(position)).execute();
	}

	final ListMenu menu;
}
