/*
 * Loads the selected track on a background thread, because MediaPlayer.prepare() blocks until the
 * source at fileUrls[selectedIndex] is ready. There are three cases. With no shared player yet, it
 * creates one. With a playing player, it stops it and then replaces it. With an idle player, it
 * replaces it. Each case then posts its own Runnable to the UI thread. NewPlayerUpdater,
 * SwitchTrackUpdater and StartPlaybackUpdater each pass the fragment to
 * aveMP3ViewFragment.togglePlayback. After posting, the thread sizes the seek bar to the new
 * track. The shared static player is read and replaced here, so ForwardResumeThread and
 * SeekBarTouchListener see whichever player was assigned last. The finally block dismisses the
 * progress dialog.
 */
package com.miralio.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

final class ForwardPlayThread extends Thread {
    final ForwardClickListener owner;

    ForwardPlayThread(ForwardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            // selectedIndex must be within fileUrls. An out-of-range index throws
            // ArrayIndexOutOfBoundsException, which none of the catches below handle, though the
            // finally block still runs.
            String mp3PathUrl = this.owner.fragment.fileUrls[this.owner.fragment.selectedIndex];
            // This is the first load: there is no previous player to stop or release.
            if (aveMP3ViewFragment.mediaPlayer == null) {
                aveMP3ViewFragment.mediaPlayer = new MediaPlayer();
                aveMP3ViewFragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                aveMP3ViewFragment.mediaPlayer.setDataSource(mp3PathUrl);
                aveMP3ViewFragment.mediaPlayer.setLooping(false);
                // This call blocks until the data source can play, which is why it runs here and
                // not on the UI thread.
                aveMP3ViewFragment.mediaPlayer.prepare();
                this.owner.fragment.getActivity().runOnUiThread(new NewPlayerUpdater(this));
                // getDuration() is in milliseconds, the unit seekTo takes, so seek bar progress
                // maps straight to a playback position.
                this.owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
            } else if (aveMP3ViewFragment.mediaPlayer.isPlaying()) {
                aveMP3ViewFragment.mediaPlayer.stop();
                aveMP3ViewFragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Released after the swap, so the progress updates never meet a released player
                MediaPlayer oldPlayer = aveMP3ViewFragment.mediaPlayer;
                aveMP3ViewFragment.mediaPlayer = new MediaPlayer();
                oldPlayer.release();
                aveMP3ViewFragment.mediaPlayer.setDataSource(mp3PathUrl);
                aveMP3ViewFragment.mediaPlayer.setLooping(false);
                aveMP3ViewFragment.mediaPlayer.prepare();
                this.owner.fragment.getActivity().runOnUiThread(new SwitchTrackUpdater(this));
                this.owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
            } else {
                aveMP3ViewFragment.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Released after the swap, so the progress updates never meet a released player
                MediaPlayer oldPlayer = aveMP3ViewFragment.mediaPlayer;
                aveMP3ViewFragment.mediaPlayer = new MediaPlayer();
                oldPlayer.release();
                aveMP3ViewFragment.mediaPlayer.setDataSource(mp3PathUrl);
                aveMP3ViewFragment.mediaPlayer.setLooping(false);
                aveMP3ViewFragment.mediaPlayer.prepare();
                this.owner.fragment.getActivity().runOnUiThread(new StartPlaybackUpdater(this));
                this.owner.fragment.seekBar.setMax(aveMP3ViewFragment.mediaPlayer.getDuration());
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
            if (this.owner.fragment.progressDialog != null && this.owner.fragment.progressDialog.isShowing()) {
                this.owner.fragment.progressDialog.dismiss();
            }
        }
    }
}
