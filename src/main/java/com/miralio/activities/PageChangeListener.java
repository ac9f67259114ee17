/*
 * Keeps the navigation activity's page indicator in step with the paged drag-and-drop grid. The
 * page number is passed straight through as the index of the dot to mark active.
 */
package com.miralio.activities;

import ca.laplanete.mobile.pageddragdropgrid.OnPageChangedListener;
import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

class PageChangeListener implements OnPageChangedListener {

	final aveNavigationActivity activity;

	PageChangeListener(final aveNavigationActivity activity) {
		this.activity = activity;
	}

	/**
	 * The page dots follow the page shown.
	 */
	@Override
	public void onPageChanged(final PagedDragDropGrid pagedDragDropGrid,
			final int page) {
		activity.pageIndicator.setActiveDot(page);
	}
}
