/*
 * Cancel callback for the forward-play progress dialog; it only prints a line to standard output
 * and does not touch playback.
 */
package com.miralio.fragments;

import android.content.DialogInterface;

final class Mp3CancelListener implements DialogInterface.OnCancelListener {
	final ForwardClickListener clickListener;
	Mp3CancelListener(ForwardClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	public void onCancel(DialogInterface dialog) {
		System.out.println("...cancel button is pressed");
	}

}
