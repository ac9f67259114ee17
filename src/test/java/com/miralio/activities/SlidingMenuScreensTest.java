/*
 * Drives the drawer menu through its screens, starting from the sample main JSON with type 2. Each
 * tap replaces the fragment in the content frame. waitFor lets the real background loads finish by
 * sleeping and advancing the main looper. serve puts a changed screen JSON on the stub server with
 * a newer update stamp and clears the loaded ids, so the next tap fetches that JSON instead of a
 * kept copy.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;

import com.miralio.MiraLioApplication;
import com.miralio.fragments.aveMP3ViewFragment;
import com.miralio.fragments.aveRadioBroadcastViewFragment;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The screens as the drawer menu shows them, each as its fragment. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuScreensTest {

	private SlidingMenu menu;
	/**
	 * Counts serve calls so that each served JSON gets its own rising stamp.
	 */
	private int served;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		MiraLioApplication.loadedJsonIds.clear();
		menu = Robolectric.buildActivity(SlidingMenu.class, new Intent().putExtra("localObj",
				new JSONObject(SampleScreens.json("sampleapp")).put("type", "2").toString())).setup().get();
		// The first screen loads in the background, so setup waits until a fragment is in the
		// frame.
		waitFor(() -> content() != null);
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// Runs at most 250 rounds of a 20 ms sleep plus 100 ms of looper time. The last assert
		// fails the test if the condition never held.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}

	private Fragment content() {
		return menu.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	// The screen JSON the CMS serves from now on, as an update, for the item tapped next
	private void serve(JSONObject screen) throws Exception {
		// served starts at 0, so the first call stamps second 10, the next 11, and so on. Each
		// stamp is newer than any copy loaded before it.
		screen.put("updateDate", "2027-01-01 10:00:" + (10 + served++));
		StubServer.put("json/" + screen.getString("accountScreenID") + ".json", screen.toString());
		// Without this, an id already loaded in this session would not be fetched again.
		MiraLioApplication.loadedJsonIds.clear();
	}

	private View tap(String title) throws Exception {
		ListView list = menu.findViewById(R.id.list_slidermenu);
		// Searches from the end, so the last row with this title wins. A title that is not in the
		// list ends in an exception once i drops below 0.
		int i = list.getCount() - 1;
		while (!list.getItemAtPosition(i).equals(title)) {
			i--;
		}
		Fragment before = content();
		// Only the position i picks the item; the view passed in is always the first child.
		list.performItemClick(list.getChildAt(0), i, i);
		// Waits for a different fragment instance, so tapping the screen already shown still
		// counts once it is rebuilt.
		waitFor(() -> content() != before);
		return content().getView();
	}

	@Test
	public void aFormWithoutAMainImageHidesItOnlineAndAddsNoGapOffline() throws Exception {
		assertEquals(View.INVISIBLE, tap("Contact form").findViewById(R.id.form_img).getVisibility());
		// With no active network, the form reloads offline and its image view must keep a zero top
		// margin.
		shadowOf(menu.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		View image = tap("Contact form").findViewById(R.id.form_img);
		assertEquals(0, ((ViewGroup.MarginLayoutParams) image.getLayoutParams()).topMargin);
	}

	@Test
	public void aFlagTextOnTwoLinesKeepsTheMapScriptWholeAndAnAlertWithoutACommaAsksNothing() throws Exception {
		JSONObject map = new JSONObject(SampleScreens.json("102"));
		map.getJSONArray("flags").getJSONObject(0).put("detail", "Open 9 to 18\nClosed on Sundays");
		serve(map);
		WebView page = tap("Find us").findViewById(R.id.map_webview);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// The line break must reach the page as a backslash followed by n, with no raw newline
		// that would split the script's string.
		assertTrue(html.contains("Open 9 to 18\\nClosed on Sundays") && !html.contains("\n"));
		int dialogs = ShadowDialog.getShownDialogs().size();
		// An alert text with no comma opens no dialog, so the count of shown dialogs stays the
		// same.
		shadowOf(page).getWebChromeClient().onJsAlert(page, "", "Welcome", new JsResult(result -> { }));
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void customContentWithAHashOrPercentLoadsAsPageText() throws Exception {
		String html = "<p style=\"color:#336699\">100% ours</p>";
		serve(new JSONObject(SampleScreens.json("100")).put("contentHtml", html));
		WebView page = tap("About us").findViewById(R.id.custom_screen_view);
		// The HTML reaches loadDataWithBaseURL unchanged, including its # and %.
		assertEquals(html, shadowOf(page).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void aMembersRowWhoseIconIsTheTextNullIsListed() throws Exception {
		JSONObject members = new JSONObject(SampleScreens.json("501"));
		members.getJSONArray("tableItems").getJSONObject(0).put("imageName", "null");
		serve(members);
		// Sets the login status to true before the members' area opens; the row whose imageName is
		// the text null must still be listed.
		new MiraLioApplication().setUserLoginStatus(null, true);
		ListView rows = tap("Members' area").findViewById(R.id.content_list);
		assertEquals(1, rows.getCount());
	}

	@Test
	public void aWebScreensScriptRunsWhenItsPageIsDoneAndNotOnTheNextWebScreen() throws Exception {
		StubServer.put("media/title.js", "document.title = 'Ours';");
		// Screen 101 gets a scriptPath. Another screen is opened first, so 101's fragment is
		// created anew.
		serve(new JSONObject(SampleScreens.json("101")).put("scriptPath", "http://myapi.app.example/Media/title.js"));
		tap("About us");
		WebView page = tap("Our website").findViewById(R.id.web_view);
		waitFor(() -> "http://www.app.example/".equals(shadowOf(page).getLastLoadedUrl()));
		// When the page finishes, the fetched script runs as a javascript: URL.
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.app.example/");
		assertEquals("javascript:document.title = 'Ours';", shadowOf(page).getLastLoadedUrl());

		// Served again without scriptPath, so the next web screen's finished page must not run the
		// earlier script.
		serve(new JSONObject(SampleScreens.json("101")));
		tap("About us");
		WebView next = tap("Our website").findViewById(R.id.web_view);
		shadowOf(next).getWebViewClient().onPageFinished(next, "http://www.app.example/");
		assertEquals("http://www.app.example/", shadowOf(next).getLastLoadedUrl());
	}

	@Test
	public void aRadioOrTvScreenWithoutItsLinkOrARadioPlaylistWithoutAStreamSaysToCheckTheLink() throws Exception {
		JSONObject tv = new JSONObject(SampleScreens.json("402"));
		tv.remove("tvBroadcastLink");
		serve(tv);
		tap("Live TV");
		assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());

		// The radio player is static, so it is reset before the radio taps that follow.
		aveRadioBroadcastViewFragment.player.reset();
		JSONObject radio = new JSONObject(SampleScreens.json("401"));
		radio.remove("radioBroadcastLink");
		serve(radio);
		// Toasts are cleared before each tap so an earlier toast cannot satisfy the check.
		ShadowToast.reset();
		tap("Radio");
		assertEquals("Please check your stream link", ShadowToast.getTextOfLatestToast());
		// A playlist with no entries is only known to be empty after it downloads, hence the wait.
		// The progress dialog must be closed afterwards.
		StubServer.put("media/silent.pls", "[playlist]\nNumberOfEntries=0\n");
		serve(radio.put("radioBroadcastLink", "http://myapi.app.example/Media/silent.pls"));
		ShadowToast.reset();
		tap("Radio");
		waitFor(() -> "Please check your stream link".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The sample playlist's station plays
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://myapi.app.example/Media/radio.mp3"), new ShadowMediaPlayer.MediaInfo(3600000, 0));
		serve(new JSONObject(SampleScreens.json("401")));
		tap("Radio");
		waitFor(() -> aveRadioBroadcastViewFragment.player.isPlaying());
	}

	// The threads of the podcast screens' progress updates
	private static long progressUpdaters() {
		// Any live thread in ScheduledThreadPoolExecutor code counts, so the test compares against
		// a count taken before the podcast screens open.
		return Thread.getAllStackTraces().entrySet().stream().filter(thread -> thread.getKey().isAlive()
				&& Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().contains("ScheduledThreadPoolExecutor"))).count();
	}

	// Presses a podcast button and waits for the track; the player it replaced is released
	private void press(int button) throws Exception {
		// Holds the static player from before the click. Once the new track loads, that old
		// instance must be in the released END state.
		MediaPlayer before = aveMP3ViewFragment.mediaPlayer;
		content().getView().findViewById(button).performClick();
		// The fragment's progress dialog closing marks the track as loaded.
		waitFor(() -> !((aveMP3ViewFragment) content()).progressDialog.isShowing());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
	}

	@Test
	public void eachTrackChangeReleasesTheOldPlayerAndALeftPodcastScreenStopsItsUpdates() throws Exception {
		// The now-playing title scrolls for ever: frames run only as far as the test moves the clock
		ShadowChoreographer.setPaused(true);
		// Registers three tracks of three minutes each, so every press finds its source.
		for (int i = 1; i <= 3; i++) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://myapi.app.example/Media/track" + i + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(180000, 0));
		}
		// Puts the static player back to idle in case an earlier test left it in use.
		aveMP3ViewFragment.mediaPlayer.reset();
		// Number of updater threads before any podcast screen opens.
		long updaters = progressUpdaters();
		tap("Podcasts");
		press(R.id.button_play);
		press(R.id.button_forward);
		press(R.id.button_previous);
		// Paused, a new podcast screen's previous button loads the last track
		content().getView().findViewById(R.id.button_play).performClick();
		tap("Podcasts");
		press(R.id.button_previous);
		// Leaving the podcasts for another screen must stop their updaters, so the count falls
		// back to the starting number.
		tap("About us");
		waitFor(() -> progressUpdaters() == updaters);
	}
}
