/*
 * Tests the TV broadcast screen and the full-screen video together. SCREENS ties each activity
 * class to a sample screen id by its index, and each loop runs the same checks on both. The video
 * view's prepared, error and completion listeners are taken from the shadow and called by hand to
 * drive each path. The tab-menu test stores a setting first and checks that playback then waits
 * for the play button.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.VideoView;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The TV screen and the full-screen video, which show the same stream link in the same layout. */
@RunWith(RobolectricTestRunner.class)
public class aveTvBroadcastViewTest {
	/**
	 * The order matters: each loop derives a screen's sample id from its position in this list.
	 */
	private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(aveTvBroadcastView.class, aveFullScreenVideo.class);

	@Test
	public void theStreamPlaysInTheVideoViewAndAnErrorSaysToCheckTheLink() throws Exception {
		for (int i = 0; i < SCREENS.size(); i++) {
			// The id is "40" + (2 + i): index 0 gives 402 for the TV screen, index 1 gives 403 for
			// the full-screen video.
			Activity screen = SampleScreens.start(SCREENS.get(i), "40" + (2 + i)).get();
			ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_broadcast_view));
			assertEquals("http://myapi.app.example/Media/tv.m3u8", video.getVideoURIString());
			// A new MediaPlayer is passed only to fire the callback; after it the view should be
			// started and the spinner hidden.
			video.getOnPreparedListener().onPrepared(new MediaPlayer());
			assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
			assertEquals(View.GONE, screen.findViewById(R.id.my_spinner).getVisibility());

			// The error fires on the same screen, so the latest toast is the one it raised.
			video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void withTheTabMenuThePlayButtonStartsTheStreamAndTheFullScreenVideoClosesAtItsEnd() throws Exception {
		// The tab-menu setting is stored before the screen starts; with it the video URI stays
		// unset until the play button is clicked.
		new MiraLioApplication().setIsTabMenu(RuntimeEnvironment.getApplication(), true);
		aveTvBroadcastView tv = SampleScreens.start(aveTvBroadcastView.class, "402").get();
		ShadowVideoView video = shadowOf(tv.videoView);
		assertEquals(null, video.getVideoURIString());
		tv.playButton.performClick();
		assertEquals("http://myapi.app.example/Media/tv.m3u8", video.getVideoURIString());
		assertEquals(View.GONE, tv.playButton.getVisibility());

		aveFullScreenVideo full = SampleScreens.start(aveFullScreenVideo.class, "403").get();
		assertFalse(full.isFinishing());
		// Firing completion by hand stands for the stream reaching its end, after which the
		// full-screen video must finish itself.
		shadowOf(full.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertTrue(full.isFinishing());
	}

	@Test
	public void withoutAStreamLinkAToastAndTheScreenCloses() throws Exception {
		for (int i = 0; i < SCREENS.size(); i++) {
			JSONObject json = new JSONObject(SampleScreens.json("40" + (2 + i)));
			// Without tvBroadcastLink, each screen must show the toast and finish during setup
			// itself.
			json.remove("tvBroadcastLink");
			Activity screen = Robolectric.buildActivity(SCREENS.get(i), new Intent().putExtra("jObj", json.toString())).setup().get();
			assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void offlineAToastAndTheScreenCloses() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both screens must toast and finish during setup.
		shadowOf(manager).setActiveNetworkInfo(null);
		for (int i = 0; i < SCREENS.size(); i++) {
			Activity screen = SampleScreens.start(SCREENS.get(i), "40" + (2 + i)).get();
			assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		}
	}
}
