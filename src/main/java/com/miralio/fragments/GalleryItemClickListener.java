/*
 * Forwards a tapped gallery item's adapter position to the fragment's startImagePagerActivity, on
 * the UI thread where item clicks arrive.
 */
package com.miralio.fragments;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	final avePhotoGalleryViewFragment fragment;

	GalleryItemClickListener(avePhotoGalleryViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.startImagePagerActivity(position);
	}
}
