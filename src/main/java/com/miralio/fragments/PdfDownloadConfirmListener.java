package com.miralio.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Yes" button of the "no PDF reader, download one?" dialog: opens the store's search for a PDF
 * reader.
 */
final class PdfDownloadConfirmListener implements DialogInterface.OnClickListener {

	final Context context;

	PdfDownloadConfirmListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf reader")));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q=pdf%20reader")));
		}
	}
}
