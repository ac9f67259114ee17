/*
 * Tests the list screen built from sample screen 650: its header, the rows the user role allows,
 * row icons when opened from the navigation menu, and what each row tap launches online, offline
 * or when loading fails. A row tap's result arrives on the main thread from background work, so
 * the tests wait with waitFor, which sleeps and idles the main looper until a value appears. The
 * stub server and the cache of loaded screen ids are reset before each test, so which screens are
 * held offline depends only on what a test loads itself.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class aveMainListViewTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		MiraLioApplication.loadedJsonIds.clear();
	}

	// What the screen's launch thread ends in, once the main looper has run its posts
	static <T> T waitFor(Supplier<T> what) throws InterruptedException {
		// Polls up to 250 times at 20 ms, about five seconds, and returns the first non-null
		// value, or null on timeout.
		T seen = null;
		for (int i = 0; i < 250 && seen == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			seen = what.get();
		}
		return seen;
	}

	private static ListView list(aveMainListView screen) {
		return screen.findViewById(R.id.content_list);
	}

	private static Intent tap(aveMainListView screen, int row) throws InterruptedException {
		list(screen).performItemClick(null, row, row);
		// Null here means no activity started within the wait.
		return waitFor(() -> shadowOf(screen).getNextStartedActivity());
	}

	private static String titles(aveMainListView screen) {
		ListView list = list(screen);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each title is followed by a semicolon, so four rows give a string ending in one.
			titles.append(((TextView) row.findViewById(R.id.content_list_title)).getText()).append(';');
		}
		return titles.toString();
	}

	@Test
	public void titleBackgroundImageTextAndARowPerItemTheRoleAllows() throws Exception {
		aveMainListView screen = SampleScreens.start(aveMainListView.class, "650").get();
		assertEquals("Our services", ((TextView) screen.getActionBar().getCustomView()).getText().toString());
		// Intrinsic widths of 32 and 200 show that both served images were decoded and set.
		assertEquals(32, screen.findViewById(R.id.content_layout).getBackground().getIntrinsicWidth());
		assertEquals(200, ((ImageView) screen.findViewById(R.id.content_img)).getDrawable().getIntrinsicWidth());
		assertEquals("Everything we offer, one tap away.", ((TextView) screen.findViewById(R.id.content_text)).getText().toString());
		// Without a role the user sees four rows; Hotel tasks is hidden.
		assertEquals("Our website;Call us;Reservations;Weather;", titles(screen));

		// A new application object is enough here: the role reaches the next screen started, which
		// then lists Hotel tasks between Reservations and Weather.
		new MiraLioApplication().setUserRole("staff");
		screen = SampleScreens.start(aveMainListView.class, "650").get();
		assertEquals("Our website;Call us;Reservations;Hotel tasks;Weather;", titles(screen));
	}

	@Test
	public void openedFromTheMenuEachRowShowsTheIconFetchedWithTheScreen() throws Exception {
		// The menu is built by the navigation test's helpers with no extra items, and tapping its
		// Our services cell yields the intent this screen is then built from.
		aveNavigationActivity menu = aveNavigationActivityTest.start(aveNavigationActivityTest.menu(items -> { })).get();
		aveNavigationActivityTest.cell(menu, "Our services").performClick();
		aveMainListView screen = Robolectric.buildActivity(aveMainListView.class, waitFor(() -> shadowOf(menu).getNextStartedActivity())).setup().get();
		ListView list = list(screen);
		ImageView icon = list.getChildAt(0).findViewById(R.id.content_list_image);
		// Icons load after the screen appears, so the row icon's drawable is awaited before its 32
		// px width is read.
		assertEquals(32, waitFor(icon::getDrawable).getIntrinsicWidth());
	}

	@Test
	public void aTapShowsTheSpinnerAndOpensTheItemsScreen() throws Exception {
		aveMainListView screen = SampleScreens.start(aveMainListView.class, "650").get();
		list(screen).performItemClick(null, 0, 0);
		assertTrue(screen.progressDialog.isShowing());
		Intent opened = waitFor(() -> shadowOf(screen).getNextStartedActivity());
		assertEquals(aveWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals(101, opened.getIntExtra("screenId", 0));
		// The JSON passed on for screen 101 must contain a URL key.
		assertTrue(opened.getStringExtra("jObj").contains("\"URL\""));
		// The launch thread closes the spinner after starting the screen; off the UI thread that close is a post
		assertEquals(Boolean.FALSE, waitFor(() -> screen.progressDialog.isShowing() ? null : Boolean.FALSE));
	}

	@Test
	public void callNowDialsAndAProtectedItemGoesToSignInWhileLoggedOut() throws Exception {
		aveMainListView screen = SampleScreens.start(aveMainListView.class, "650").get();
		// Row 1 is the call-now item and row 2 a protected screen, which while logged out routes
		// to UserLogin carrying the target's type and id.
		Intent dial = tap(screen, 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+905551112233", dial.getData().toString());

		Intent signIn = tap(screen, 2);
		assertEquals(UserLogin.class.getName(), signIn.getComponent().getClassName());
		assertEquals("aveHotelInsideReservationView", signIn.getStringExtra("screenType"));
		assertEquals(106, signIn.getIntExtra("screenId", 0));
	}

	@Test
	public void aFailedLoadGivesTheErrorDialogOnlineAndTheToastOffline() throws Exception {
		// A lone "{" makes screen 104's JSON unparsable, and row 3 is the row that loads it.
		StubServer.put("json/104.json", "{");
		aveMainListView screen = SampleScreens.start(aveMainListView.class, "650").get();
		list(screen).performItemClick(null, 3, 3);
		AlertDialog error = waitFor(ShadowAlertDialog::getLatestAlertDialog);
		assertEquals("Connection error", shadowOf(error).getTitle().toString());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		list(screen).performItemClick(null, 0, 0);
		// Offline, row 0 gives the connection toast instead of loading.
		assertEquals("Please check your internet connection", waitFor(ShadowToast::getTextOfLatestToast));
	}

	private static aveMainListView start(JSONObject json) {
		return Robolectric.buildActivity(aveMainListView.class, new Intent().putExtra("jObj", json.toString()).putExtra("screenId", 650)).setup().get();
	}

	@Test
	public void aRowOfAScreenTypeThisAppLacksOpensNothingOnlineOrOffline() throws Exception {
		JSONObject json = new JSONObject(SampleScreens.json("650"));
		// aveGameView names a screen type the app has no screen for.
		json.getJSONArray("tableItems").getJSONObject(0).put("screenType", "aveGameView");
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Every uncaught exception on any thread, the launch thread included, is collected so the
		// test can assert there were none.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			aveMainListView screen = start(json);
			list(screen).performItemClick(null, 0, 0);
			// Joining every ScreenLaunchThread ensures the launch has finished before the screen's
			// state is checked.
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof ScreenLaunchThread) {
					thread.join();
				}
			}
			// Runs what the finished thread posted, such as closing the spinner.
			ShadowLooper.idleMainLooper();
			assertTrue(!screen.progressDialog.isShowing());
			assertNull(shadowOf(screen).getNextStartedActivity());

			ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(manager).setActiveNetworkInfo(null);
			screen = start(json);
			list(screen).performItemClick(null, 0, 0);
			assertNull(shadowOf(screen).getNextStartedActivity());
		} finally {
			// Restoring the earlier handler in finally stops later tests from reporting into this
			// list.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Checked after the handler is restored, so a crash on any thread fails the test here.
		assertEquals(List.of(), crashes);
	}

	@Test
	public void offlineAScreenWithoutAMainImageLeavesNoGapAboveItsText() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		// mainImageName is JSON null while offline, and the text must then sit at the very top of
		// its parent, top 0.
		aveMainListView screen = start(new JSONObject(SampleScreens.json("650")).put("mainImageName", JSONObject.NULL));
		ShadowLooper.idleMainLooper();
		assertEquals("Everything we offer, one tap away.", ((TextView) screen.findViewById(R.id.content_text)).getText().toString());
		assertEquals(0, screen.findViewById(R.id.content_text).getTop());
	}

	@Test
	public void offlineTheListOpensTheScreensItHasAndToastsForTheRest() throws Exception {
		// Row 0's screen is loaded once online, so the device keeps it
		tap(SampleScreens.start(aveMainListView.class, "650").get(), 0);
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		aveMainListView screen = SampleScreens.start(aveMainListView.class, "650").get();
		// Offline the same four rows are listed; row 0, loaded before, opens its web view, while
		// row 3, never loaded, only toasts.
		assertEquals("Our website;Call us;Reservations;Weather;", titles(screen));
		assertEquals(aveWebView.class.getName(), tap(screen, 0).getComponent().getClassName());
		list(screen).performItemClick(null, 3, 3);
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}
}
