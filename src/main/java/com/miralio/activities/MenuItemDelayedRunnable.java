/*
 * Runs on the UI thread after the select task's delay: it selects the clicked menu position, then
 * cancels the spinner.
 */
package com.miralio.activities;

final class MenuItemDelayedRunnable implements Runnable {
    final MenuItemSelectTask task;

    MenuItemDelayedRunnable(MenuItemSelectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.menu.selectItem(task.position);
        task.listener.menu.progressDialog.cancel();
    }
}
