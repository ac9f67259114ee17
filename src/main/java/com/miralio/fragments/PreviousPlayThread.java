/*
 * Loads the selected track into the static player shared through aveMP3ViewFragment, off the UI
 * thread. The file comes from fileUrls at selectedIndex. The thread then creates the first player,
 * stops and replaces a playing one, or replaces an idle one. It prepares the new player, posts a
 * runnable that toggles playback and sets the seek bar maximum to the duration. The progress
 * dialog is dismissed in finally on every exit.
 */
package com.miralio.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

final class PreviousPlayThread extends Thread {
  final PreviousClickListener owner;
   PreviousPlayThread(PreviousClickListener l) {
      owner = l;
   }
   public final void run() {
      try {
         String filepath = owner.fragment.fileUrls[owner.fragment.selectedIndex];
         if (aveMP3ViewFragment.mediaPlayer == null) {
         aveMP3ViewFragment.mediaPlayer = new MediaPlayer();
         aveMP3ViewFragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
         aveMP3ViewFragment.mediaPlayer.setDataSource(filepath);
         aveMP3ViewFragment.mediaPlayer.setLooping(false);
         // prepare() blocks until the file is ready, which is why this work runs on its own
         // thread.
         aveMP3ViewFragment.mediaPlayer.prepare();
         owner.fragment.getActivity().runOnUiThread(new Mp3StartedRunnable(this));
         // The toggle runs later on the UI thread, so it may run before or after this setMax.
         owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
         } else if (aveMP3ViewFragment.mediaPlayer.isPlaying()) {
            // Stopped before the swap below releases it.
            aveMP3ViewFragment.mediaPlayer.stop();
            aveMP3ViewFragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Released after the swap, so the progress updates never meet a released player
            MediaPlayer oldPlayer = aveMP3ViewFragment.mediaPlayer;
            aveMP3ViewFragment.mediaPlayer = new MediaPlayer();
            oldPlayer.release();
            aveMP3ViewFragment.mediaPlayer.setDataSource(filepath);
            aveMP3ViewFragment.mediaPlayer.setLooping(false);
            aveMP3ViewFragment.mediaPlayer.prepare();
            owner.fragment.getActivity().runOnUiThread(new Mp3SwitchedRunnable(this));
            owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
         } else {
            aveMP3ViewFragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Released after the swap, so the progress updates never meet a released player
            MediaPlayer oldPlayer = aveMP3ViewFragment.mediaPlayer;
            aveMP3ViewFragment.mediaPlayer = new MediaPlayer();
            oldPlayer.release();
            aveMP3ViewFragment.mediaPlayer.setDataSource(filepath);
            aveMP3ViewFragment.mediaPlayer.setLooping(false);
            aveMP3ViewFragment.mediaPlayer.prepare();
            owner.fragment.getActivity().runOnUiThread(new Mp3PreparedRunnable(this));
            owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
         }
      } catch (IllegalArgumentException e) {
         // Each failure is only logged; by then the old player may already be released and the new
         // one left unprepared.
         e.printStackTrace();
      } catch (SecurityException e) {
         e.printStackTrace();
      } catch (IllegalStateException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         // The null and isShowing checks let this run whether or not the dialog was shown.
         if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
            owner.fragment.progressDialog.dismiss();
         }
      }
   }
}
