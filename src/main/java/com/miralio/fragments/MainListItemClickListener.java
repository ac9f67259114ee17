/*
 * Handles taps on the main list: a row with a screen id shows the fragment's spinner, a row with
 * id -1 is disabled, and in both cases MainListItemThread starts with the position.
 */
package com.miralio.fragments;

import android.view.View;
import android.widget.AdapterView;

final class MainListItemClickListener implements AdapterView.OnItemClickListener {
	final aveMainListViewFragment fragment;

	MainListItemClickListener(aveMainListViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.screenIds[position] != -1) {
			fragment.progressDialog.show();
			fragment.progressDialog.setCanceledOnTouchOutside(true);
			fragment.progressDialog.setOnCancelListener(new NoOpCancelListener(this));
		} else {
			view.setEnabled(false);
		}
		new MainListItemThread(this, position).start();
	}
}
