/*
 * Resumes playback on a background thread. If the shared player is already playing, it keeps that
 * player and only posts ResumeUpdater and sizes the seek bar. Otherwise it releases the player and
 * builds a new one for fileUrls[selectedIndex]. It prepares the new player synchronously, posts
 * PrepareUpdater, and sizes the seek bar to the new duration in milliseconds. Errors are printed,
 * and the finally block dismisses the progress dialog on every path.
 */
package com.miralio.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Unlike ForwardPlayThread, expects the shared mediaPlayer to exist already. A null player throws
 * NullPointerException, which is not caught, though the finally block still runs.
 */
final class ForwardResumeThread extends Thread {
    final ForwardClickListener owner;

    ForwardResumeThread(ForwardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            String mp3PathUrl = this.owner.fragment.fileUrls[this.owner.fragment.selectedIndex];
            // A playing player is reused as it is, and the URL is not reloaded. The return still
            // passes through the finally block, so the dialog closes.
            if (aveMP3ViewFragment.mediaPlayer.isPlaying()) {
                this.owner.fragment.getActivity().runOnUiThread(new ResumeUpdater(this));
                this.owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
                return;
            }
            aveMP3ViewFragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Released after the swap, so the progress updates never meet a released player
            MediaPlayer oldPlayer = aveMP3ViewFragment.mediaPlayer;
            aveMP3ViewFragment.mediaPlayer = new MediaPlayer();
            oldPlayer.release();
            aveMP3ViewFragment.mediaPlayer.setDataSource(mp3PathUrl);
            aveMP3ViewFragment.mediaPlayer.setLooping(false);
            // This blocks until the source is ready, which is why the work runs off the UI thread.
            aveMP3ViewFragment.mediaPlayer.prepare();
            this.owner.fragment.getActivity().runOnUiThread(new PrepareUpdater(this));
            this.owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (this.owner.fragment.progressDialog != null && this.owner.fragment.progressDialog.isShowing()) {
                this.owner.fragment.progressDialog.dismiss();
            }
        }
    }
}
