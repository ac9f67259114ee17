/*
 * Runs on the UI thread to select the task's menu item at position 0.
 */
package com.miralio.activities;

final class ProgressRunnable implements Runnable {
	
	final ProgressTask task;

	ProgressRunnable(ProgressTask that) {
		super(); 
		this.task = that;
	}

	public final void run() {
		task.menu.selectItem(0);
	}
}
