/*
 * Exercises the cover-flow screen built from sample screen 651 against a stub server: swiping and
 * snapping, tapping the centred cover, and item clicks that dial, redirect to sign-in or fail to
 * load. Each test starts from the setup method, which resets the server and the loaded-id cache,
 * runs background tasks inline and lets the covers settle. settle stands in for the frame clock,
 * touch feeds synthetic gestures to the CoverFlow, and centred measures where a cover has come to
 * rest. Every check on moving covers follows a settle call.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.layouts.CoverFlow;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class aveCoverViewTest {
	private aveCoverView screen;
	private CoverFlow covers;

	@Before
	public void openTheCovers() throws Exception {
		StubServer.start();
		StubServer.reset();
		MiraLioApplication.loadedJsonIds.clear();
		// The launch task loads as it starts; its result waits on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		screen = SampleScreens.start(aveCoverView.class, "651").get();
		covers = screen.findViewById(R.id.coverflow);
		settle();
	}

	// Frames of 16 ms: the covers' moving steps post themselves for the next frame
	private static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// 300 frames of 16 ms move the simulated clock 4.8 s in all, and at most five queued tasks
		// run per frame, so animation steps that repost themselves are spread over frames and have
		// that long to come to rest.
		for (int frame = 0; frame < 300; frame++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			for (int task = 0; task < 5 && !looper.isIdle(); task++) {
				looper.runOneTask();
			}
		}
	}

	private void touch(int action, long time, float x) {
		// Down time is fixed at 0 and y is half the view height, so only the action, event time
		// and x vary between calls.
		covers.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, covers.getHeight() / 2f, 0));
	}

	private boolean centred(int cover) {
		View child = covers.getChildAt(cover);
		// Both sides use integer halves: a cover spanning 200 to 280 has midpoint 240, which
		// counts as centred in a 480-wide view.
		return (child.getLeft() + child.getRight()) / 2 == covers.getWidth() / 2;
	}

	@Test
	public void coversScrollAndSnapToTheCentre() {
		assertEquals(4, covers.getChildCount());
		assertEquals("Photos", ((TextView) covers.getChildAt(0).findViewById(R.id.cover_title)).getText().toString());
		assertTrue(centred(0));
		// A 150 px drag to the left spread over two seconds, with the up at the same time and
		// place as the last move, must end with cover 1 selected and centred.
		touch(MotionEvent.ACTION_DOWN, 0, 200);
		touch(MotionEvent.ACTION_MOVE, 1000, 120);
		touch(MotionEvent.ACTION_MOVE, 2000, 50);
		touch(MotionEvent.ACTION_UP, 2000, 50);
		settle();
		assertEquals(1, covers.selectedPosition);
		assertTrue(centred(1));
	}

	@Test
	public void tappingTheCentreCoverShowsTheSpinnerAndOpensItsScreen() {
		touch(MotionEvent.ACTION_DOWN, 0, covers.getWidth() / 2f);
		touch(MotionEvent.ACTION_UP, 50, covers.getWidth() / 2f);
		// The spinner is checked before settle, while the load's result is still waiting on the
		// main looper.
		assertTrue(screen.progressDialog.isShowing());
		settle();
		assertTrue(!screen.progressDialog.isShowing());
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(avePhotoGalleryView.class.getName(), opened.getComponent().getClassName());
		assertEquals(300, opened.getIntExtra("screenId", 0));
		assertTrue(opened.getStringExtra("jObj").contains("photo4.png"));
	}

	@Test
	public void callNowDialsAndAProtectedCoverGoesToSignInWhileLoggedOut() {
		// performItemClick gets a null view, with position and id both equal to the cover index;
		// cover 1 is the call-now item and cover 2 a protected screen.
		covers.performItemClick(null, 1, 1);
		settle();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+905551112233", dial.getData().toString());

		covers.performItemClick(null, 2, 2);
		settle();
		Intent signIn = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserLogin.class.getName(), signIn.getComponent().getClassName());
		assertEquals("aveHotelInsideReservationView", signIn.getStringExtra("screenType"));
		assertEquals(106, signIn.getIntExtra("screenId", 0));
	}

	@Test
	public void aFailedLoadGivesTheErrorDialogOnlineAndTheToastOffline() {
		// A lone "{" cannot parse as JSON, so loading the screen behind cover 3 fails while the
		// network is up.
		StubServer.put("json/200.json", "{");
		covers.performItemClick(null, 3, 3);
		settle();
		assertEquals("Connection error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same kind of click on cover 0 gives a toast instead of the
		// dialog.
		shadowOf(manager).setActiveNetworkInfo(null);
		covers.performItemClick(null, 0, 0);
		settle();
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}
}
