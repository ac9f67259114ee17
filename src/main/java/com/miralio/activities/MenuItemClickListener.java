/*
 * Click listener for the sliding menu's item list; each click starts a MenuItemSelectTask that
 * carries the clicked row view and its position.
 */
package com.miralio.activities;

import android.view.View;
import android.widget.AdapterView;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final SlidingMenu menu;

    MenuItemClickListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        new MenuItemSelectTask(this, view, position).execute();
    }
}
