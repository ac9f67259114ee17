/*
 * Drawer toggle for the sliding menu. On both opening and closing it sets the action bar title to
 * the menu's menuTitle and invalidates the options menu, so the activity rebuilds its action
 * items.
 */
package com.miralio.activities;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.miralio.mobi157776301872.R;

final class SlidingMenuDrawerToggle extends ActionBarDrawerToggle {

	final SlidingMenu slidingMenu;

	SlidingMenuDrawerToggle(SlidingMenu that, Activity activity, DrawerLayout drawerLayout) {
		// R.string.app_name serves as both the open and the close accessibility description.
		super(activity, drawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
		this.slidingMenu = that;
	}

	public final void onDrawerClosed(View view) {
		slidingMenu.getActionBar().setTitle(slidingMenu.menuTitle);
		slidingMenu.invalidateOptionsMenu();
	}

	public final void onDrawerOpened(View view) {
		slidingMenu.getActionBar().setTitle(slidingMenu.menuTitle);
		slidingMenu.invalidateOptionsMenu();
	}

	public final void onDrawerSlide(View view, float slideOffset) {
		super.onDrawerSlide(view, slideOffset);
	}
}
