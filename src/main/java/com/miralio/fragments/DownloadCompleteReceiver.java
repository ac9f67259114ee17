package com.miralio.fragments;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * One-shot receiver for the DownloadManager completion of a PDF started by aveWebViewFragment. It
 * opens the downloaded file if the download succeeded.
 */
final class DownloadCompleteReceiver extends BroadcastReceiver {

	DownloadCompleteReceiver(ProgressDialog progressDialog, DownloadManager downloadManager, File file) {
		this.progressDialog = progressDialog;
		this.downloadManager = downloadManager;
		this.file = file;
	}

	@Override
	public final void onReceive(Context ctx, Intent intent) {
		// Acts only while the progress dialog is still up; it then unregisters itself, so no later
		// broadcast reaches it.
		if (progressDialog.isShowing()) {
			ctx.unregisterReceiver(this);
			progressDialog.dismiss();
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
			if (c.moveToFirst()) {
				int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// Opens the File given to the constructor, not a path read from the cursor.
				if (status == DownloadManager.STATUS_SUCCESSFUL) {
					aveWebViewFragment.openPDF(ctx, Uri.fromFile(file));
				}
			}
			c.close();
		}
	}

	private final ProgressDialog progressDialog;
	private final DownloadManager downloadManager;
	private final File file;
}
