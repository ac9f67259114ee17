/*
 * Tests the tab menu, built from the sample main JSON with type 0. Every visible item becomes a
 * tab with its screen running inside it, and touches switch tabs behind a loading dialog.
 * Protected items go through sign-in, push and intro messages open their screens or show errors,
 * and a broadcast received while the menu is open becomes a toast. AsyncTasks run inline, and the
 * set of loaded ids is cleared before and after every test, so every screen is fetched from the
 * stub server.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainActivityTest.ActivityGroupAsIs.class, MainActivityTest.TabActivityAsIs.class, MainActivityTest.TabHostAsIs.class, MainActivityTest.TabSpecAsIs.class, MainActivityTest.NoSdkSandbox.class})
public class MainActivityTest {

	// Robolectric's own TabActivity and TabHost only pretend; these let the framework's code run
	// (the tab's screen starts through LocalActivityManager, past the SDK sandbox check)
	@Implements(ActivityGroup.class)
	public static class ActivityGroupAsIs extends ShadowActivity {
	}

	// Has no methods of its own, so the default TabActivity shadow is replaced and the framework's
	// methods run, with the ActivityGroup shadow behaviour inherited.
	@Implements(TabActivity.class)
	public static class TabActivityAsIs extends ActivityGroupAsIs {
	}

	// Same for TabHost: registering an empty shadow lets its real tab switching run.
	@Implements(TabHost.class)
	public static class TabHostAsIs extends ShadowViewGroup {
	}

	// Same for TabSpec, whose real code builds each tab's indicator and content intent.
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecAsIs {
	}

	// Answers this one check only: no intent counts as a sandbox activity, so a tab's activity
	// starts by the normal path.
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		// Makes a screen's load finish inside the touch or click that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MiraLioApplication.loadedJsonIds.clear();
	}

	// The ids loaded this session outlive the test's files; later tests must fetch them again
	@After
	public void tearDown() {
		MiraLioApplication.loadedJsonIds.clear();
	}

	// Opens the tab menu as the splash opens it for a main JSON of type 0
	private static ActivityController<MainActivity> open(Intent extras) throws Exception {
		JSONObject main = new JSONObject(SampleScreens.json("sampleapp")).put("type", "0");
		// The fourth item is for members only
		main.getJSONArray("navigationItems").getJSONObject(3).getJSONArray("roles").put("member");
		// The menu reads its items from the localObj extra.
		return Robolectric.buildActivity(MainActivity.class, extras.putExtra("localObj", main.toString())).setup();
	}

	private static void touch(View view, int action) {
		// Sends one event at (0,0) stamped with the current uptime.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
	}

	@Test
	public void eachVisibleItemIsATabWithItsScreenInside() throws Exception {
		MainActivity menu = open(new Intent()).get();
		// One item is left out, so there is one tab fewer than navigationItems, and the others
		// keep their order.
		assertEquals(new JSONObject(SampleScreens.json("sampleapp")).getJSONArray("navigationItems").length() - 1, menu.getTabWidget().getTabCount());
		assertEquals("Our website", ((TextView) menu.getTabWidget().getChildTabViewAt(0)).getText().toString());
		assertEquals("Weather", ((TextView) menu.getTabWidget().getChildTabViewAt(3)).getText().toString());
		// The first tab is current at start. Its web screen got id 101 and loaded the site's
		// address into its WebView.
		aveWebView screen = (aveWebView) menu.getCurrentActivity();
		assertEquals(101, screen.getIntent().getIntExtra("screenId", 0));
		assertEquals("http://www.app.example/", shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
		// A protected item opens the sign-in inside its tab
		menu.getTabHost().setCurrentTabByTag("500");
		assertTrue(menu.getCurrentActivity() instanceof UserLogin);
	}

	@Test
	public void touchingAnotherTabSwitchesToIt() throws Exception {
		MainActivity menu = open(new Intent()).get();
		View about = menu.getTabWidget().getChildTabViewAt(1);
		// Pressing a tab other than the current one shows the loading dialog at once. Lifting
		// switches to tag 100, and the dialog closes once the looper is drained.
		touch(about, MotionEvent.ACTION_DOWN);
		assertTrue(menu.loadingDialog.isShowing());
		touch(about, MotionEvent.ACTION_UP);
		ShadowLooper.idleMainLooper();
		assertEquals("100", menu.getTabHost().getCurrentTabTag());
		assertTrue(menu.getCurrentActivity() instanceof aveCustomScreenView);
		assertFalse(menu.loadingDialog.isShowing());
		// The tab that is showing: the dialog goes with the lift
		touch(about, MotionEvent.ACTION_DOWN);
		touch(about, MotionEvent.ACTION_UP);
		assertFalse(menu.loadingDialog.isShowing());
	}

	@Test
	public void aProtectedCallNowTabSignsInAndDials() throws Exception {
		JSONObject main = new JSONObject(SampleScreens.json("sampleapp")).put("type", "0");
		// Here item 3 is login-protected instead, with no extra role, and the menu is built
		// directly rather than through open.
		main.getJSONArray("navigationItems").getJSONObject(3).put("isLoginActive", "true");
		MainActivity menu = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("localObj", main.toString())).setup().get();
		menu.getTabHost().setCurrentTabByTag("103");
		// Selecting tag 103 shows UserLogin in the tab. That screen then starts the dial for the
		// number in screen 103's JSON.
		assertTrue(menu.getCurrentActivity() instanceof UserLogin);
		Intent dial = shadowOf(menu.getCurrentActivity()).getNextStartedActivity();
		assertEquals("tel:" + new JSONObject(SampleScreens.json("103")).getString("phoneNumber"), dial.getDataString());
	}

	@Test
	public void aPushStartShowsTheMessageAndShowDetailsOpensItsScreen() throws Exception {
		MainActivity menu = open(new Intent().putExtra("pushNotified", true).putExtra("pushMessage", "New photos")
				.putExtra("pushScreenID", "300").putExtra("pushScreenType", "avePhotoGalleryView")).get();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New photos", shadowOf(message).getMessage().toString());
		message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The pushed screen is started through the application, so its intent is read from the
		// application's shadow, not the menu's.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(avePhotoGalleryView.class.getName(), opened.getComponent().getClassName());
		assertEquals(300, opened.getIntExtra("screenId", 0));
		// jObj carries screen 300's JSON as fetched, matched here by its title.
		assertEquals(new JSONObject(SampleScreens.json("300")).getString("title"), new JSONObject(opened.getStringExtra("jObj")).getString("title"));
		assertFalse(menu.loadingDialog.isShowing());
	}

	@Test
	public void aChangedIntroMessageWithoutAScreenShowsWithOkOnly() throws Exception {
		// The sample intro names no screen, so only the positive button is shown.
		new MiraLioApplication().setIntroMessage(SampleScreens.json("aveIntroMessage_sampleapp"));
		open(new Intent().putExtra("introMsg", true));
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Welcome to the sample app", shadowOf(message).getMessage().toString());
		assertTrue(message.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
		assertFalse(message.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
	}

	@Test
	public void aPushedScreenThatCannotLoadGivesTheConnectionError() throws Exception {
		MainActivity menu = open(new Intent().putExtra("pushNotified", true).putExtra("pushMessage", "Gone")
				.putExtra("pushScreenID", "999").putExtra("pushScreenType", "aveWebView")).get();
		// Screen 999 fails to load, so after Show details the dialog is titled Connection error,
		// the loading dialog is hidden and nothing starts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Connection error", shadowOf(error).getTitle().toString());
		assertEquals("Please try again later", shadowOf(error).getMessage().toString());
		assertFalse(menu.loadingDialog.isShowing());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aPushWhileTheMenuIsOpenShowsAsAToast() throws Exception {
		ActivityController<MainActivity> menu = open(new Intent());
		// A DISPLAY_MESSAGE_ACTION broadcast shows its message extra as a toast while the menu is
		// alive.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.DISPLAY_MESSAGE_ACTION).putExtra("message", "Doors open at 9"));
		ShadowLooper.idleMainLooper();
		assertEquals("Doors open at 9", ShadowToast.getTextOfLatestToast());
		// After destroy the receiver no longer gets broadcasts, so the second one leaves the last
		// toast unchanged.
		menu.destroy();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.DISPLAY_MESSAGE_ACTION).putExtra("message", "Closed"));
		ShadowLooper.idleMainLooper();
		assertEquals("Doors open at 9", ShadowToast.getTextOfLatestToast());
	}
}
