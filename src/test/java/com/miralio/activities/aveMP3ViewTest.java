/*
 * Tests the audio list screen from sample screen 400 against Robolectric's fake media player:
 * choosing tracks, pause and resume, wrap-around skipping, seeking, the empty list and offline
 * reopening. The player is a static field shared by every screen instance, so setup resets it and
 * registers a duration for each track URL. Loading and progress updates run on worker threads and
 * timers, which until and loaded poll with real sleeps while idling the main looper.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class aveMP3ViewTest {

	@Before
	public void theTracksCanPlay() {
		// The now-playing title scrolls for ever: frames run only as far as a test moves the clock
		ShadowChoreographer.setPaused(true);
		// The player is static, so it outlives the screen of an earlier test
		aveMP3View.mediaPlayer.reset();
		for (int i = 1; i <= 3; i++) {
			// Track i lasts 180000 + i*1000 ms, so track 1 lasts 181000 ms, shown as 00:03:01; the
			// 0 is the preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://myapi.app.example/Media/track" + i + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(180000 + i * 1000, 0));
		}
	}

	/** Waits for the worker threads and timers of the screen, running what they hand to the UI thread frame by frame. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// At most 300 rounds of a 10 ms sleep plus 15 ms of looper time; the final assert fails
		// the test if the condition never became true.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
		}
		assertTrue(done.getAsBoolean());
	}

	private static void loaded(aveMP3View screen) throws InterruptedException {
		// The spinner shown while a track loads closes once it is ready, which marks the end of a
		// load.
		until(() -> !screen.progressDialog.isShowing());
	}

	private static String nowPlaying(aveMP3View screen) {
		return ((TextView) screen.findViewById(R.id.mp3_play_text)).getText().toString();
	}

	private static int icon(ImageButton button) {
		// Compares the resource id the button's drawable was made from, since the icon swaps
		// between play and pause.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void aTappedTrackPlaysAndTheButtonsPauseAndWrapAroundTheList() throws Exception {
		aveMP3View screen = SampleScreens.start(aveMP3View.class, "400").get();
		ListView list = screen.findViewById(R.id.mp3_list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Episode 2: Our team", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

		// Tapping position 2 plays the third track directly.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		loaded(screen);
		assertEquals("Now playing: Episode 3: What's next", nowPlaying(screen));
		assertTrue(aveMP3View.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, icon(screen.playButton));

		screen.playButton.performClick();
		assertFalse(aveMP3View.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, icon(screen.playButton));
		screen.playButton.performClick();
		assertTrue(aveMP3View.mediaPlayer.isPlaying());

		// Forward from the last track wraps to the first, and previous from the first wraps back
		// to the last.
		screen.forwardButton.performClick();
		loaded(screen);
		assertEquals("Now playing: Episode 1: Welcome", nowPlaying(screen));
		screen.previousButton.performClick();
		loaded(screen);
		assertEquals("Now playing: Episode 3: What's next", nowPlaying(screen));
		assertTrue(aveMP3View.mediaPlayer.isPlaying());
	}

	@Test
	public void theSeekBarMovesPlaybackAndTheTimesFollow() throws Exception {
		aveMP3View screen = SampleScreens.start(aveMP3View.class, "400").get();
		// Pressing play with no track chosen starts the first one.
		screen.playButton.performClick();
		loaded(screen);
		assertEquals("Now playing: Episode 1: Welcome", nowPlaying(screen));
		until(() -> "00:03:01".equals(screen.totalTimeText.getText().toString()));

		screen.seekBar.setProgress(90000);
		// The new position takes effect when the finger lifts, so an ACTION_UP follows
		// setProgress; 90000 ms reads as 00:01:30.
		screen.seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		until(() -> "00:01:30".equals(screen.currentTimeText.getText().toString()));
		assertTrue(aveMP3View.mediaPlayer.isPlaying());
	}

	@Test
	public void anEmptyListSaysSoWhenPlayIsPressed() throws Exception {
		// An empty tableItems array leaves the list without tracks; play then only toasts and
		// never shows the spinner.
		String json = new JSONObject(SampleScreens.json("400")).put("tableItems", new JSONArray()).toString();
		aveMP3View screen = Robolectric.buildActivity(aveMP3View.class, new Intent().putExtra("jObj", json).putExtra("screenId", 400)).setup().get();
		screen.playButton.performClick();
		assertEquals("There are no tracks in this list", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.progressDialog.isShowing());
	}

	@Test
	public void withoutATitleOrOfflineWhileATrackPlaysTheScreenStillOpens() throws Exception {
		JSONObject json = new JSONObject(SampleScreens.json("400"));
		json.remove("title");
		// A screen without a title must still open rather than finish.
		aveMP3View screen = Robolectric.buildActivity(aveMP3View.class, new Intent().putExtra("jObj", json.toString()).putExtra("screenId", 400)).setup().get();
		assertFalse(screen.isFinishing());

		screen = SampleScreens.start(aveMP3View.class, "400").get();
		screen.playButton.performClick();
		loaded(screen);
		// Going offline while track 1 plays, then opening another screen: it toasts about the
		// connection but must not stop the shared player, even after its progress ticks have run.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		SampleScreens.start(aveMP3View.class, "400");
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		// Progress ticks of the new screen
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
		}
		assertTrue(aveMP3View.mediaPlayer.isPlaying());
	}

	@Test
	public void aClosedScreenStopsItsProgressTicks() throws Exception {
		ActivityController<aveMP3View> controller = SampleScreens.start(aveMP3View.class, "400");
		// Once destroyed, the screen must leave no message with what 0 on its progress handler,
		// checked after 1.2 s of real time during which a worker thread could have posted one.
		controller.pause().stop().destroy();
		ShadowLooper.idleMainLooper(15, TimeUnit.MILLISECONDS);
		Thread.sleep(1200);
		assertFalse(controller.get().progressHandler.hasMessages(0));
	}
}
