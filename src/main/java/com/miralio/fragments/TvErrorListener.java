package com.miralio.fragments;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * The stream cannot be played: the spinner goes and a toast asks to check the link. Returning
 * true keeps the VideoView from showing its own error dialog.
 */
final class TvErrorListener implements MediaPlayer.OnErrorListener {
    final aveTVBroadcastViewFragment fragment;

    TvErrorListener(aveTVBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        fragment.spinner.setVisibility(View.GONE);
        Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.please_check_your_stream_link), Toast.LENGTH_LONG).show();
        return true;
    }
}
