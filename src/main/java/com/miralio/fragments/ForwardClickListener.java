/*
 * Drives forward playback through state shared on aveMP3ViewFragment: the static mediaPlayer and
 * the fragment's selectedIndex, titles, fileUrls and progress dialog. With a valid selection it
 * may advance the index and starts ForwardPlayThread. With no selection it starts
 * ForwardResumeThread on track 0. With no player, or an index past the end, it falls back to
 * togglePlayback.
 */
package com.miralio.fragments;

import android.view.View;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Forward button. It advances to the next track when one is playing and starts at the first track
 * when nothing is selected.
 */
final class ForwardClickListener implements View.OnClickListener {
	final aveMP3ViewFragment fragment;
	ForwardClickListener(aveMP3ViewFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		if (!fragment.hasItems) {
			final Toast toast = Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.empty_mp3_list),
					Toast.LENGTH_LONG);
			toast.show();
		} else if (aveMP3ViewFragment.mediaPlayer != null && fragment.selectedIndex >= 0 && fragment.selectedIndex < fragment.titles.length) {
			if (aveMP3ViewFragment.mediaPlayer.isPlaying()) {
				aveMP3ViewFragment.mediaPlayer.stop();
				fragment.playState = aveMP3ViewFragment.MP_State.Stopped;
				// Wraps around: with 4 titles, index 3 becomes 0; a track that is not playing
				// keeps its index.
				if (fragment.selectedIndex == fragment.titles.length - 1) {
					fragment.selectedIndex = 0;
				} else {
					fragment.selectedIndex++;
				}
			}
			// A null URL disables the button instead of showing the dialog; the thread starts
			// either way.
			if (fragment.fileUrls[fragment.selectedIndex] != null) {
				fragment.progressDialog.show();
				fragment.progressDialog.setCanceledOnTouchOutside(true);
				fragment.progressDialog.setOnCancelListener(new Mp3CancelListener(this));
			} else {
				v.setEnabled(false);
			}
			(new ForwardPlayThread(this)).start();
		} else if (aveMP3ViewFragment.mediaPlayer != null && fragment.selectedIndex < 0) {
			fragment.selectedIndex = 0;
			if (fragment.fileUrls[fragment.selectedIndex] != null) {
				fragment.progressDialog.show();
				fragment.progressDialog.setCanceledOnTouchOutside(true);
				// Unlike the branch above, this one registers ResumeCancelListener.
				fragment.progressDialog.setOnCancelListener(new ResumeCancelListener(this));
			} else {
				v.setEnabled(false);
			}
			(new ForwardResumeThread(this)).start();
		} else {
			// In every other case playback is toggled.
			aveMP3ViewFragment.togglePlayback(fragment);
		}
	}
}
