/*
 * Tests the video list screen from sample screen 404. Its rows show a title, subtitle, duration
 * and a thumbnail loaded by a background task, and tapping a row opens the video activity on that
 * video's watch page. Native graphics mode gives real bitmaps, so a thumbnail pixel can be read
 * and compared with an expected color. Each test sets whether background tasks run inline or wait
 * in a list to run later.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class aveYoutubeViewTest {

	private static String text(View row, int id) {
		// Reads the text of one of a row's TextViews as a plain String.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void rowsShowTheVideosAndATapPlaysTheTappedOne() throws Exception {
		StubServer.start();
		// The thumbnails' tasks run as they start; their results wait on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		aveYoutubeView screen = SampleScreens.start(aveYoutubeView.class, "404").get();
		ListView list = screen.findViewById(R.id.video_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row index 1, the second video, so the tap below is checked against a row other than the
		// first.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Our shop", text(row, R.id.video_title));
		assertEquals("A walk through", text(row, R.id.video_subtitle));
		// The duration reads as minutes and seconds; 0:01 is zero minutes and one second.
		assertEquals("0:01", text(row, R.id.video_duration));
		BitmapDrawable thumb = (BitmapDrawable) ((ImageView) row.findViewById(R.id.video_thumb)).getDrawable();
		// Sampling one pixel checks that the image was decoded, not only that some bitmap exists.
		assertEquals(Color.rgb(60, 60, 220), thumb.getBitmap().getPixel(60, 45));

		// Position 1 and id 1 select the second row; building the intent it opens shows that the
		// watch page loads with v=2 for this row.
		list.performItemClick(row, 1, 1);
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), opened.getComponent().getClassName());
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();
		assertEquals("http://myapi.app.example/Media/watch.html?v=2", shadowOf((WebView) video.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	@Test
	public void theRowsShowWhileTheThumbnailsAreFetchedInTheBackground() throws Exception {
		StubServer.start();
		List<Runnable> background = new ArrayList<>();
		// Tasks are queued instead of run, so the row is first built with an empty thumbnail.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		aveYoutubeView screen = SampleScreens.start(aveYoutubeView.class, "404").get();
		ListView list = screen.findViewById(R.id.video_list);
		View row = list.getAdapter().getView(1, null, list);
		assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.video_thumb)).getDrawable()).getBitmap());
		background.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		// The row is built again after idling so that it shows the loaded thumbnail.
		row = list.getAdapter().getView(1, null, list);
		BitmapDrawable thumb = (BitmapDrawable) ((ImageView) row.findViewById(R.id.video_thumb)).getDrawable();
		assertEquals(Color.rgb(60, 60, 220), thumb.getBitmap().getPixel(60, 45));
	}
}
