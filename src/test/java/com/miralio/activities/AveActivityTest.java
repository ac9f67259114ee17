/*
 * Tries behaviour that screens share on one weather screen, started with screen id 100 and a
 * minimal jObj: localized titles, size scaling, the background download, display analytics and the
 * draggable refresh button. The stub server is started and reset before every test, so requests
 * get its canned responses and its recorded calls start empty. The 320x480 mdpi qualifier fixes
 * the device size that the scaling asserts rely on.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.stubs.StubServer;

import java.util.List;
import java.util.Map;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** What every screen takes from AveActivity, tried on a screen of the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AveActivityTest {
	/**
	 * Built afresh by setUp before every test.
	 */
	private aveWeatherView screen;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		// The screenId extra is what the analytics report carries, and the refresh test checks
		// that jObj's update stamp changes after a reload.
		Intent intent = new Intent().putExtra("screenId", 100).putExtra("jObj", "{\"updateDate\":\"2026-10-01 10:00:00\"}");
		screen = Robolectric.buildActivity(aveWeatherView.class, intent).setup().get();
	}

	@Test
	public void titlesComeInTheDevicesLanguage() {
		String title = "{\"EN\":\"About us\",\"TR\":\"Hakkımızda\"}";
		// Turkish picks the TR entry, and a locale with no entry, German here, falls back to EN. A
		// title that is not JSON comes back unchanged.
		Locale.setDefault(new Locale("tr", "TR"));
		assertEquals("Hakkımızda", screen.getLocalizedTitle(screen, title));
		Locale.setDefault(Locale.GERMANY);
		assertEquals("About us", screen.getLocalizedTitle(screen, title));
		assertEquals("Plain", screen.getLocalizedTitle(screen, "Plain"));
		// Locale.setDefault is JVM-wide, so it is set back here or later tests would run in
		// German.
		Locale.setDefault(Locale.US);
	}

	@Test
	public void sizesAreScaledToTheDevice() {
		// At mdpi the density is 1, so the 480dp height is 480 px. The helpers scale 10 to 5 and
		// 80 to 40, which halves both values on this device.
		assertEquals(480, screen.getDeviceHeight());
		assertEquals(5, screen.getHeightForDevice(10));
		assertEquals(40, screen.getWidthForDevice(80));
	}

	@Test
	public void theBackgroundIsFetchedFromTheCmsAndKept() throws Exception {
		RelativeLayout layout = new RelativeLayout(screen);
		JSONObject json = new JSONObject("{\"backgroundImageName\":{\"name\":\"background\",\"imageURL\":\"http://myapi.app.example/Images/background.png\"}}");
		screen.setRelativeBackground(screen, layout, json);
		// The 32 px intrinsic width shows the drawable is the downloaded image, and the file under
		// getFilesDir is the copy that was kept.
		assertEquals(32, layout.getBackground().getIntrinsicWidth());
		assertTrue(new java.io.File(screen.getFilesDir(), "background.png").exists());
	}

	@Test
	public void aShownScreenIsReportedToTheServer() throws Exception {
		// The report can arrive after this call returns, so the loop polls the stub's records
		// every 100 ms, for up to 5 seconds, before it reads the first one.
		screen.ScreenDisplayStats(screen);
		List<Map<String, String>> records = StubServer.records("/AveAnalytics/ScreenDisplay");
		for (int i = 0; records.isEmpty() && i < 50; i++) {
			Thread.sleep(100);
			records = StubServer.records("/AveAnalytics/ScreenDisplay");
		}
		assertEquals("100", records.get(0).get("screenId"));
		assertEquals("aveWeatherView", records.get(0).get("screenType"));
		assertEquals("sampleapp", records.get(0).get("userName"));
	}

	@Test
	public void theRefreshButtonIsDraggedAndReloadsTheScreen() throws Exception {
		RelativeLayout layout = new RelativeLayout(screen);
		// Gives the screen a 320x480 layout, so the button added next sits in a view that is
		// actually shown.
		screen.setContentView(layout, new FrameLayout.LayoutParams(320, 480));
		screen.setRelativeLayoutRefreshButton(screen, layout, screen.getIntent(), screen);
		View button = layout.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A drag from (10,10) to (110,60) moves 100 across and 50 down, and the application then
		// reports these as the motion width and height.
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 110, 60, 0));
		assertEquals(100, MiraLioApplication.getMotionWidth());
		assertEquals(50, MiraLioApplication.getMotionHeight());

		// The click reloads in the background. Each round sleeps, then drains the main looper,
		// until the restarted activity shows up, for at most 50 rounds.
		button.performClick();
		Intent restarted = null;
		for (int i = 0; restarted == null && i < 50; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			restarted = shadowOf(screen).getNextStartedActivity();
		}
		// The old screen finishes and the same class starts again with the fetched jObj. Its
		// changed update stamp shows the data came back from the server.
		assertTrue(screen.isFinishing());
		assertEquals(aveWeatherView.class.getName(), restarted.getComponent().getClassName());
		assertEquals("2026-12-01 10:00:00", new JSONObject(restarted.getStringExtra("jObj")).getString("updateDate"));
	}
}
