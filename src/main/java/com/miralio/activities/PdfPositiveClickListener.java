/*
 * Positive-button handler that sends the user to a store search for PDF readers.
 */
package com.miralio.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Yes" to downloading a PDF reader: the store opens on its search for one.
 */
final class PdfPositiveClickListener implements DialogInterface.OnClickListener {
	final Context context;

	PdfPositiveClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf reader")));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q=pdf%20reader")));
		}
	}
}
