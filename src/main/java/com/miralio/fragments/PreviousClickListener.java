/*
 * Steps the MP3 screen's selection back one track and hands the loading to a worker thread while
 * the shared progress dialog shows. With a selection, a playing track is stopped first and
 * PreviousPlayThread loads the new index; with none, PreviousResumeThread loads the last track.
 */
package com.miralio.fragments;

import android.view.View;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * Previous button: the track before the selected one, wrapping from the first to the last, which
 * is also loaded when nothing is selected yet.
 */
final class PreviousClickListener implements View.OnClickListener {
    final aveMP3ViewFragment fragment;

    PreviousClickListener(aveMP3ViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (!fragment.hasItems) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.empty_mp3_list),
                    Toast.LENGTH_LONG).show();
        } else if (fragment.selectedIndex >= 0) {
            if (aveMP3ViewFragment.mediaPlayer.isPlaying()) {
                aveMP3ViewFragment.mediaPlayer.stop();
            }
            fragment.playState = aveMP3ViewFragment.MP_State.Stopped;
            // Wraps backwards: with 5 titles, index 0 gives 4 and index 3 gives 2. The worker
            // reads fileUrls at this index, so fileUrls must be at least as long as titles.
            fragment.selectedIndex = (fragment.selectedIndex > 0 ? fragment.selectedIndex : fragment.titles.length) - 1;
            fragment.progressDialog.show();
            fragment.progressDialog.setOnCancelListener(new PlaybackCancelListener(this));
            new PreviousPlayThread(this).start();
        } else {
            fragment.selectedIndex = fragment.titles.length - 1;
            fragment.progressDialog.show();
            fragment.progressDialog.setOnCancelListener(new PlaybackCancelListener(this));
            new PreviousResumeThread(this).start();
        }
    }
}
