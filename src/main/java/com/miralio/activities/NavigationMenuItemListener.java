package com.miralio.activities;

import android.view.MenuItem;

import com.miralio.adapters.GridAdapter;

class NavigationMenuItemListener implements
		MenuItem.OnMenuItemClickListener {

	final aveNavigationActivity activity;

	NavigationMenuItemListener(
			final aveNavigationActivity activity) {
		this.activity = activity;

	}

	/**
	 * Builds a new adapter from the activity's current fields on each click, then refreshes the
	 * grid; true marks the click handled.
	 */
	public final boolean onMenuItemClick(final MenuItem item) {
		activity.dragDropGrid
				.setAdapter(new GridAdapter(
						activity, activity.dragDropGrid,
						activity.navigationItems,
						activity.numberOfRows,
						activity.numberOfColumns,
						activity.accountScreenIds,
						activity.accountScreenTypes,
						activity.loginActiveFlags,
						activity.columnParam,
						activity.menuTextColor, activity.pageIndicator, activity.itemBackground));
		activity.dragDropGrid.notifyDataSetChanged();
		return true;
	}
}
