package com.miralio.fragments;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.miralio.mobi157776301872.R;

/**
 * The stream cannot be played: the spinner goes, the play button stops taking clicks and a toast
 * asks to check the link. Returning true keeps the player from calling its completion listener.
 */
final class RadioErrorListener implements MediaPlayer.OnErrorListener {
    final aveRadioBroadcastViewFragment fragment;

    RadioErrorListener(aveRadioBroadcastViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        fragment.progressDialog.dismiss();
        fragment.playButton.setClickable(false);
        Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.please_check_your_stream_link), Toast.LENGTH_LONG).show();
        return true;
    }
}
