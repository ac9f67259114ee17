/*
 * Drives the radio screen under Robolectric. Each test builds the activity from a sample screen's
 * JSON and idles the main looper so the player can finish preparing. It then checks the shared
 * static player, the play button's icon, the volume controls and the toasts. Setup resets that
 * static player and registers the stream URL with the shadow player, so preparing that URL
 * succeeds. Toasts accumulate within a test, so each failure case checks that exactly one more
 * toast was shown.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class aveRadioBroadcastViewTest {
	/**
	 * The direct stream link, registered with the shadow player in setup; the missing.mp3 link
	 * used below is never registered, so the player cannot take it.
	 */
	private static final String STREAM = "http://myapi.app.example/Media/radio.mp3";

	@Before
	public void theStationBroadcasts() {
		StubServer.start();
		// The playlist is read as its task starts; the result waits on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The player is static, so it outlives the screen of an earlier test
		aveRadioBroadcastView.mediaPlayer.reset();
		// MediaInfo takes a duration of 3600000 ms, one hour, and a preparation delay of 0, so
		// preparing this stream completes as soon as the looper runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(3600000, 0));
	}

	/**
	 * Starts screen 401 with its radioBroadcastLink replaced by the given link and 401 passed as
	 * screenId; setup() takes the activity through create, start and resume.
	 */
	private static aveRadioBroadcastView start(String link) throws Exception {
		String json = new JSONObject(SampleScreens.json("401")).put("radioBroadcastLink", link).toString();
		return Robolectric.buildActivity(aveRadioBroadcastView.class, new Intent().putExtra("jObj", json).putExtra("screenId", 401)).setup().get();
	}

	private static int icon(aveRadioBroadcastView screen) {
		// Reads the resource id the button's drawable was created from, which tells the play icon
		// from the pause icon.
		return shadowOf(screen.playButton.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theStationOfThePlaylistPlaysAndTheButtonsWork() throws Exception {
		aveRadioBroadcastView screen = SampleScreens.start(aveRadioBroadcastView.class, "401").get();
		assertEquals("Sample FM, live all day", ((TextView) screen.findViewById(R.id.radio_broadcast_title)).getText().toString());
		// Idling runs the task result and the player's preparation that wait on the main looper;
		// only after this should the stream play and the dialog be gone.
		ShadowLooper.idleMainLooper();
		assertTrue(aveRadioBroadcastView.mediaPlayer.isPlaying());
		assertFalse(screen.progressDialog.isShowing());
		assertEquals(R.drawable.stream_pause_128, icon(screen));

		// Each click toggles the state: from playing to paused with the play icon, then back to
		// playing.
		screen.playButton.performClick();
		assertFalse(aveRadioBroadcastView.mediaPlayer.isPlaying());
		assertEquals(R.drawable.stream_play_128, icon(screen));
		screen.playButton.performClick();
		assertTrue(aveRadioBroadcastView.mediaPlayer.isPlaying());

		AudioManager audio = screen.getSystemService(AudioManager.class);
		((SeekBar) screen.findViewById(R.id.volume_seek_bar)).setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		screen.findViewById(R.id.volume_up).performClick();
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		screen.findViewById(R.id.volume_mute).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void offlineTheVolumeKeysStillMoveTheBar() throws Exception {
		// No active network; the test checks only that the volume keys are still handled offline.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		aveRadioBroadcastView screen = SampleScreens.start(aveRadioBroadcastView.class, "401").get();
		// Down, up, up, down: from a volume of 0 the first press stays clamped at 0 and the rest
		// step to 1, 2, 1, which matches the progress asserted below.
		int[] keys = {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN};
		for (int key : keys) {
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		}
		assertEquals(1, ((SeekBar) screen.findViewById(R.id.volume_seek_bar)).getProgress());
	}

	@Test
	public void aDirectLinkPlaysAndABadOneSaysSoOnce() throws Exception {
		// A link that is already a stream, not a playlist, plays once the looper is idled; the
		// click pauses it before the next screen reuses the same static player.
		aveRadioBroadcastView screen = start(STREAM);
		ShadowLooper.idleMainLooper();
		assertTrue(aveRadioBroadcastView.mediaPlayer.isPlaying());
		screen.playButton.performClick();

		// A link the device cannot take
		screen = start("http://myapi.app.example/Media/missing.mp3");
		ShadowLooper.idleMainLooper();
		assertFalse(aveRadioBroadcastView.mediaPlayer.isPlaying());
		assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());
		// A count of exactly one shows the bad link is reported a single time, not once per
		// failure callback.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(screen.playButton.isClickable());
		assertFalse(screen.progressDialog.isShowing());

		// A stream that fails while loading
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(3600000, -1));
		screen = start(STREAM);
		// The error is raised by hand through the shadow; the count rising to 2 shows this path
		// also reports only once.
		shadowOf(aveRadioBroadcastView.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.playButton.isClickable());
		assertFalse(screen.progressDialog.isShowing());
	}

	@Test
	public void noLinkOrAPlaylistWithoutAStreamSaysToCheckTheLink() throws Exception {
		JSONObject json = new JSONObject(SampleScreens.json("401"));
		// Without radioBroadcastLink the toast is checked right after setup, with no idling, so
		// the missing link is reported during startup.
		json.remove("radioBroadcastLink");
		aveRadioBroadcastView screen = Robolectric.buildActivity(aveRadioBroadcastView.class, new Intent().putExtra("jObj", json.toString()).putExtra("screenId", 401)).setup().get();
		assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.progressDialog.isShowing());

		// A station off the air lists no stream
		StubServer.put("media/offair.pls", "[playlist]\nNumberOfEntries=0\nVersion=2\n");
		screen = start("http://myapi.app.example/Media/offair.pls");
		// Idling delivers the playlist task's result; the second toast comes from the empty
		// playlist.
		ShadowLooper.idleMainLooper();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.progressDialog.isShowing());
	}
}
