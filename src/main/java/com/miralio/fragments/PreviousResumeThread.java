/*
 * Handles the previous button's resume path, run off the UI thread against the static player. A
 * playing player only gets a toggle and a fresh seek bar maximum. An idle one is swapped for a new
 * player on the selected file, prepared, then toggled. The static player must already be non-null,
 * since its isPlaying is called first.
 */
package com.miralio.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

final class PreviousResumeThread extends Thread {
   final PreviousClickListener owner;
   PreviousResumeThread(PreviousClickListener l) {
      owner = l;
   }
   public final void run() {
      try {
         String filepath = owner.fragment.fileUrls[owner.fragment.selectedIndex];
         if (aveMP3ViewFragment.mediaPlayer.isPlaying()) {
            // Playback is toggled on the current player; no file is loaded.
            owner.fragment.getActivity().runOnUiThread(new Mp3ResumedRunnable(this));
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
            owner.fragment.getActivity().runOnUiThread(new Mp3LoadedRunnable(this));
            owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
         }
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (SecurityException e) {
         e.printStackTrace();
      } catch (IllegalStateException e) {
         e.printStackTrace();
      } catch (IOException e) {
         e.printStackTrace();
      } finally {
         // Dismisses the dialog on every exit, including logged failures.
         if (owner.fragment.progressDialog != null && owner.fragment.progressDialog.isShowing()) {
            owner.fragment.progressDialog.dismiss();
         }
      }
   }
}
