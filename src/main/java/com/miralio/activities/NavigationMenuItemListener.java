/*
 * Menu item handler that rebuilds the navigation grid: it gives the grid a new GridAdapter made
 * from the activity's current items, layout counts, indexes, screen type, login flag, colors, page
 * indicator and background image.
 */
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

	public final boolean onMenuItemClick(final MenuItem item) {
		activity.grid
				.setAdapter(new GridAdapter(
						activity, activity.grid,
						activity.items,
						activity.numberOfRows,
						activity.numberOfColumns,
						activity.indexes,
						activity.screenType,
						activity.isLoginActive,
						activity.columnParam,
						activity.menuTextColor, activity.pageIndicator, activity.navigationBGImage));
		// The grid is told its data changed right after the adapter is swapped, and the click is
		// reported as handled.
		activity.grid.notifyDataSetChanged();
		return true;
	}
}
