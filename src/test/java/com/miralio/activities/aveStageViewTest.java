/*
 * Checks the app-code screen that a stage build opens. Setup turns on the stage flag of the
 * application class and tearDown clears it. Tests serve app JSON from the stub server, store or
 * type an app code, and follow the login through the download dialog to the navigation screen.
 * Tasks run inline, so after a click only the main looper needs idling before results are checked.
 * The stored code is shared state: the tests set it through a new application instance and read it
 * back through the static getter.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The stage (app code) screen of a stage build, which opens any app of the CMS by its code. */
@RunWith(RobolectricTestRunner.class)
public class aveStageViewTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The flag is static, so tearDown must clear it or stage mode would leak into tests of
		// other classes.
		MiraLioApplication.stageViewMode = true;
	}

	@After
	public void tearDown() {
		MiraLioApplication.stageViewMode = false;
	}

	// The stage screen as the splash of a stage build opens it
	private static aveStageView open() throws Exception {
		// The splash finishes asynchronously, so the loop sleeps up to 250 × 20 ms = 5 s for it to
		// finish before reading the activity it started.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, SplashActivityTest.launcher()).setup().get();
		for (int i = 0; i < 250 && !splash.isFinishing(); i++) {
			Thread.sleep(20);
		}
		Intent opened = shadowOf(splash).getNextStartedActivity();
		// In stage mode the splash is expected to open this screen; the screen is then built from
		// the very intent the splash sent, so every extra it passed is kept.
		assertEquals(aveStageView.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(aveStageView.class, opened).setup().get();
	}

	@Test
	public void loginDownloadsTheAppOfTheStoredCodeAndOpensItAndTheButtonsOpenThePages() throws Exception {
		// An app of another account than the build's
		StubServer.put("json/shopapp.json", SampleScreens.json("sampleapp"));
		// The code is stored before the screen opens, so the field comes up already filled with
		// it.
		new MiraLioApplication().setAppCode("shopapp");
		aveStageView stage = open();
		assertEquals("shopapp", stage.appCodeField.getText().toString());

		// Login shows a download dialog with a maximum of 100 before anything arrives; idling
		// completes the download to 100 and dismisses the dialog.
		stage.loginButton.performClick();
		assertEquals(stage.getString(R.string.app_download), shadowOf(stage.progressDialog).getMessage().toString());
		assertEquals(100, stage.progressDialog.getMax());
		ShadowLooper.idleMainLooper();
		assertEquals(100, stage.progressDialog.getProgress());
		assertFalse(stage.progressDialog.isShowing());
		Intent menu = shadowOf(stage).getNextStartedActivity();
		assertEquals(aveNavigationActivity.class.getName(), menu.getComponent().getClassName());
		// Both sides go through JSONObject.toString(), so they compare in the same serialization
		// rather than as raw file text.
		assertEquals(new JSONObject(SampleScreens.json("sampleapp")).toString(), menu.getStringExtra("localObj"));
		// the screens are kept for the app, whose account its sign-in names
		assertEquals(new JSONObject(SampleScreens.json("300")).toString(), new JsonCacheLoader().getLocalJSON(stage, "300").toString());
		UserLogin login = Robolectric.buildActivity(UserLogin.class, new Intent().putExtra("screenType", "aveWebView")
				.putExtra("screenId", 101).putExtra("jObj", SampleScreens.json("101"))).setup().get();
		assertTrue(shadowOf((WebView) login.findViewById(R.id.web_view)).getLastLoadedUrl().contains("&accountEmail=shopapp&"));

		// Buttons and string resources are paired by index; each click must fire an ACTION_VIEW
		// intent to the page URL at the same index.
		int[] buttons = {R.id.login_facebook, R.id.login_twitter, R.id.login_webpage};
		int[] pages = {R.string.facebook_url, R.string.twitter_url, R.string.webpage_url};
		for (int i = 0; i < buttons.length; i++) {
			stage.findViewById(buttons[i]).performClick();
			Intent page = shadowOf(stage).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertEquals(stage.getString(pages[i]), page.getDataString());
		}
	}

	@Test
	public void openedForAnAutomaticLoginItDownloadsTheAppOfTheStoredCode() throws Exception {
		StubServer.put("json/shopapp.json", SampleScreens.json("sampleapp"));
		new MiraLioApplication().setAppCode("shopapp");
		// A localObj extra starts an automatic login: no click is made, and idling alone must
		// reach the navigation screen.
		Intent intent = new Intent().putExtra("localObj", SampleScreens.json("sampleapp"));
		aveStageView stage = Robolectric.buildActivity(aveStageView.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		Intent menu = shadowOf(stage).getNextStartedActivity();
		assertEquals(aveNavigationActivity.class.getName(), menu.getComponent().getClassName());
	}

	@Test
	public void withoutACodeLoginIsOffAndAnUnknownCodeShowsTheConnectionToast() throws Exception {
		aveStageView stage = open();
		assertEquals("", stage.appCodeField.getText().toString());
		long now = SystemClock.uptimeMillis();
		// The field is touched before typing, as a user would; the button then follows the text,
		// enabled for a code and disabled for whitespace only.
		stage.appCodeField.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		stage.appCodeField.setText("nosuchapp");
		assertTrue(stage.loginButton.isEnabled());
		stage.appCodeField.setText(" ");
		assertFalse(stage.loginButton.isEnabled());

		stage.appCodeField.setText("nosuchapp");
		stage.loginButton.performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(stage.progressDialog.isShowing());
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		// An unknown code gets the connection toast and no next screen, yet the typed code is
		// still stored.
		assertEquals(null, shadowOf(stage).getNextStartedActivity());
		assertEquals("nosuchapp", MiraLioApplication.getAppCode());
	}
}
