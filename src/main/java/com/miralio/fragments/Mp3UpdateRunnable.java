/*
 * Sends an empty message to the MP3 fragment's progress handler, which processes it on the
 * handler's thread.
 */
package com.miralio.fragments;

final class Mp3UpdateRunnable implements Runnable {
	final aveMP3ViewFragment fragment;

	Mp3UpdateRunnable(aveMP3ViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.progressHandler.sendMessage(fragment.progressHandler.obtainMessage());
	}
}
