/*
 * Selects a sliding-menu item after a short pause. It shows the menu's spinner and closes the left
 * drawer, then schedules the selection on the clicked view 300 ms later.
 */
package com.miralio.activities;

import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;

final class MenuItemSelectTask extends AsyncTask<Void, Void, Void> {
    final MenuItemClickListener listener;
    final View view;
    final int position;

    MenuItemSelectTask(MenuItemClickListener listener, View view, int position) {
        this.listener = listener;
        this.view = view;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        // Shows the menu's existing progressDialog, so one must already be set.
        listener.menu.progressDialog.show();
        listener.menu.drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The worker thread only schedules the work; the view runs the runnable on the UI thread.
        view.postDelayed(new MenuItemDelayedRunnable(this), 300L);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {

    }
}
