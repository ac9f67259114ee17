/*
 * Launches the splash the way the launcher, a notification or a login would, lets its loader run,
 * and checks which menu it starts and with what main JSON and extras. The stub server stands in
 * for the CMS: cms swaps the main JSON it serves, and goOffline removes the network and makes that
 * file unreadable. start polls until an activity starts or the splash finishes. In these tests the
 * menu type picks the activity, 0 giving MainActivity, 2 SlidingMenu and 3 ListMenu, and a missing
 * type closes the splash with a message.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.FileDownloader;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The app as its launcher starts it: the splash loads the main JSON and opens the menu it names. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Robolectric's application, whose system services and private files the activities under test
	 * share.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private SplashActivity splash;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		MiraLioApplication.loadedJsonIds.clear();
	}

	@After
	public void tearDown() {
		MiraLioApplication.loadedJsonIds.clear();
	}

	static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	// Starts the splash and lets its loader run; the screen it opens, or null when it closes
	private Intent start(Intent intent) throws Exception {
		// setup runs create, start and resume, so the loader is already under way.
		splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		Intent opened = null;
		// At most 500 rounds of 20 ms, about 10 s of wall clock; stops once something is started
		// or the splash is finishing.
		for (int i = 0; i < 500 && opened == null && !splash.isFinishing(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
			opened = shadowOf(splash).getNextStartedActivity();
		}
		// A last idle and read catch a start posted after the final poll; getNextStartedActivity
		// consumes the intent, so it is null when nothing started.
		ShadowLooper.idleMainLooper();
		return opened != null ? opened : shadowOf(splash).getNextStartedActivity();
	}

	// The sample main JSON with another menu type
	private static JSONObject sample(String type) throws Exception {
		return new JSONObject(SampleScreens.json("sampleapp")).put("type", type);
	}

	private static void cms(JSONObject main) {
		// Replaces the served main JSON until the next reset.
		StubServer.put("json/sampleapp.json", main.toString());
	}

	private void goOffline() {
		// A null active network makes the app see itself as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// nor does the CMS answer
		StubServer.put("json/sampleapp.json", "{");
	}

	private static JSONObject main(Intent opened) throws Exception {
		// The menu's main JSON travels as the string extra "localObj".
		return new JSONObject(opened.getStringExtra("localObj"));
	}

	@Test
	public void theFirstStartOpensTheBundledCopyUntilTheCmsCopyCanBeHad() throws Exception {
		// An unparseable CMS answer makes the first start fall back to the bundled copy.
		StubServer.put("json/sampleapp.json", "{");
		Intent opened = start(launcher());
		assertEquals(splash.getString(R.string.for_first_time), ShadowToast.getTextOfLatestToast());
		ProgressBar bar = splash.findViewById(R.id.splash_progress);
		// A full bar shows the load ran to its end.
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(aveNavigationActivity.class.getName(), opened.getComponent().getClassName());
		// The update date tells the bundled copy from the CMS copy.
		assertEquals("2026-11-01 10:00:00", main(opened).getString("updateDate"));
		assertTrue(opened.getBooleanExtra("introMsg", false));
		assertTrue(MiraLioApplication.getFirstTime());

		// Restores the CMS's sample file, so the second start gets the CMS copy and the first-time
		// flag is cleared.
		StubServer.reset();
		opened = start(launcher());
		assertEquals("2026-12-01 10:00:00", main(opened).getString("updateDate"));
		assertFalse(MiraLioApplication.getFirstTime());
	}

	@Test
	public void eachStartOpensTheMenuOfTheContentTheCmsHasThen() throws Exception {
		// The loader and its preload task (on its own thread) both load the changed main JSON
		for (int i = 1; i <= 20; i++) {
			// Each start must load the changed main JSON instead of counting it as already loaded.
			MiraLioApplication.loadedJsonIds.clear();
			String date = String.format("2027-01-%02d 10:00:00", i);
			cms(sample(String.valueOf(i % 4)).put("updateDate", date));
			Intent opened = start(launcher());
			assertNotNull(date, opened);
			assertEquals(date, main(opened).getString("updateDate"));
			// This start's preload is done before the next start clears the loaded ids
			FutureTask<Void> preloadDone = new FutureTask<>(() -> null);
			// SERIAL_EXECUTOR runs its tasks one after another, so this empty task completes only
			// after every task queued before it; get throws after 30 s.
			AsyncTask.SERIAL_EXECUTOR.execute(preloadDone);
			preloadDone.get(30, TimeUnit.SECONDS);
		}
	}

	@Test
	public void aLaterStartOfflineOpensTheStoredCopy() throws Exception {
		// A later start, so the splash does not take the bundled first-start path.
		new MiraLioApplication().setFirstTime(false);
		// Writes the type-2 sample as the stored copy an offline start reads.
		new FileDownloader().downloadJson(app, sample("2"), "sampleapp");
		goOffline();
		Intent opened = start(launcher());
		assertEquals(SlidingMenu.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", main(opened).getString("type"));
	}

	@Test
	public void withNoReadableMainJsonTheLoadFailedMessageShowsAndTheSplashCloses() throws Exception {
		new MiraLioApplication().setFirstTime(false);
		// An empty file: a stored copy exists but cannot be parsed.
		app.openFileOutput("sampleapp.json", Context.MODE_PRIVATE).close();
		goOffline();
		// Null means the splash started no activity.
		assertNull(start(launcher()));
		assertTrue(splash.isFinishing());
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMainJsonWithoutAMenuTypeGivesTheLoadFailedMessageAndTheSplashCloses() throws Exception {
		new MiraLioApplication().setFirstTime(false);
		JSONObject main = sample("1");
		// Online, but the CMS copy has no menu type.
		main.remove("type");
		cms(main);
		assertNull(start(launcher()));
		assertTrue(splash.isFinishing());
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withIsAppStartLoginTheSignInComesFirstAndALoginOpensTheMenuWithTheSplashsExtras() throws Exception {
		// isAppStartLogin makes the sign-in come before any menu.
		cms(sample("2").put("isAppStartLogin", true));
		Intent opened = start(launcher().putExtra("pushMessage", "Sale").putExtra("pushScreenID", "100")
				.putExtra("pushScreenType", "aveCustomScreenView"));
		assertEquals(UserLogin.class.getName(), opened.getComponent().getClassName());

		UserLogin login = Robolectric.buildActivity(UserLogin.class, opened).setup().get();
		WebView page = login.findViewById(R.id.web_view);
		// Stands in for the sign-in page reporting a good login with role 2.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"file:///android_asset/html/login/success?email=ada@example.com&pass=secret&rememberme=true&roleID=2");
		// The login is expected to pass on the splash's main JSON and push extras to the menu.
		Intent menu = shadowOf(login).getNextStartedActivity();
		assertEquals(SlidingMenu.class.getName(), menu.getComponent().getClassName());
		assertEquals("2", main(menu).getString("type"));
		assertTrue(menu.getBooleanExtra("introMsg", false));
		assertTrue(menu.getBooleanExtra("pushNotified", false));
		assertEquals("Sale", menu.getStringExtra("pushMessage"));
		assertTrue(login.isFinishing());
	}

	@Test
	public void withTheInterstitialOnTheAdRunsBeforeTheMenuAndScreensKeepRoomForTheBanner() throws Exception {
		// Ads and banner enabled on a type-0 menu.
		cms(sample("0").put("adMobCode", "ca-app-pub-1/1").put("isAdEnabled", "true")
				.put("adMobBannerCode", "ca-app-pub-1/2").put("isBannerAdEnabled", "true"));
		Intent opened = start(launcher());
		assertNotNull(splash.interstitialAd);
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

		ActivityController<aveWebView> shown = SampleScreens.start(aveWebView.class, "101");
		aveWebView screen = shown.get();
		WebView page = screen.findViewById(R.id.web_view);
		// The page keeps a bottom margin of 50 converted by getHeightForDevice, room for the
		// banner.
		assertEquals(screen.getHeightForDevice(50), ((ViewGroup.MarginLayoutParams) page.getLayoutParams()).bottomMargin);
		ViewGroup layout = screen.findViewById(R.id.web_layout);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
		// Shown again: still one banner
		shown.pause().resume();
		int banners = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			banners += layout.getChildAt(i) instanceof AdView ? 1 : 0;
		}
		assertEquals(1, banners);
	}

	@Test
	public void aPushIsNotifiedOpensTheAppWithItsMessageAndReachesAnOpenMenuAsAToast() throws Exception {
		// A menu is open, so the pushed message can reach it as a toast.
		Robolectric.buildActivity(SlidingMenu.class, new Intent().putExtra("localObj", sample("2").toString())).setup();
		// GCM delivers the CMS's message to the app
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("message", "New photos").putExtra("screenID", "300").putExtra("screenType", "avePhotoGalleryView"));
		// Delivers the broadcast and the toast.
		ShadowLooper.idleMainLooper();
		assertEquals("New photos", ShadowToast.getTextOfLatestToast());
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("New photos", shadowOf(notification).getContentText());

		// The notification's intent opens the splash, which then loads the main JSON again.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tapped.getComponent().getClassName());
		// Type 3 makes the splash open the list menu.
		cms(sample("3"));
		Intent opened = start(tapped);
		assertEquals(ListMenu.class.getName(), opened.getComponent().getClassName());
		// Built with the extras the splash forwarded, the list menu shows the push message with
		// its Show details button.
		Robolectric.buildActivity(ListMenu.class, opened).setup();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New photos", shadowOf(message).getMessage().toString());
		assertEquals("Show details", message.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
