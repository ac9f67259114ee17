/*
 * Robolectric tests for the menu grid screen. menu() builds the launch Intent from the sample main
 * JSON after a lambda has edited its navigationItems, and start() builds the activity and idles
 * the main looper. cell() and place() find a cell by its title, touch() and swipeLeft() send
 * gestures, and opened() returns the next started Intent. StubServer,
 * MiraLioApplication.loadedJsonIds and MiraLioApplication.updateAvailable are static and shared,
 * so setUp and tearDown reset them around every test.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import greendroid.widget.PageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics draws real bitmaps, whose pixels the colour and contrast checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class aveNavigationActivityTest {

	@Before
	public void setUp() {
		// StubServer is static and shared by every test class, so each test begins with a reset
		// server.
		StubServer.start();
		StubServer.reset();
		// loadedJsonIds is static; clearing it keeps ids loaded by an earlier test from changing
		// how this one loads.
		MiraLioApplication.loadedJsonIds.clear();
		// The launch and push tasks run as they start; their results wait on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// One test sets this static flag to true; resetting it here also covers that test failing
		// part way.
		MiraLioApplication.updateAvailable = false;
	}

	/** The sample main JSON with its items changed by edit, as the splash hands it over. */
	static Intent menu(Edit edit) throws Exception {
		// menu() parses a fresh copy of the sample for every call, so edits made in one test never
		// reach another.
		JSONObject main = new JSONObject(SampleScreens.json("sampleapp"));
		// The edit changes the array held inside main, so the change is part of the string put in
		// the Intent.
		edit.apply(main.getJSONArray("navigationItems"));
		// "introMsg" is false, so no intro dialog shows unless a test sets it to true.
		return new Intent().putExtra("localObj", main.toString()).putExtra("introMsg", false);
	}

	/**
	 * Unlike a java.util.function consumer, this lambda may throw checked exceptions such as
	 * JSONException.
	 */
	interface Edit {
		void apply(JSONArray items) throws Exception;
	}

	static ActivityController<aveNavigationActivity> start(Intent intent) {
		// setup() creates, starts, resumes and shows the activity. Idling afterwards delivers the
		// task results that setUp leaves on the main looper.
		ActivityController<aveNavigationActivity> grid = Robolectric.buildActivity(aveNavigationActivity.class, intent).setup();
		ShadowLooper.idleMainLooper();
		return grid;
	}

	/** The cell showing title. */
	static View cell(aveNavigationActivity screen, String title) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches by shown text. The title's parent is the whole cell, and
		// get(0) throws when no cell shows the title, so the hidden-item test checks the list
		// itself.
		screen.findViewById(R.id.gridview).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		return (View) found.get(0).getParent();
	}

	/** Where the cell showing title is on the screen. */
	static int[] place(aveNavigationActivity screen, String title) {
		int[] xy = new int[2];
		// Pages sit side by side, so until a swipe, a second-page cell's x is at least the grid
		// width.
		cell(screen, title).getLocationInWindow(xy);
		return xy;
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event is new, with its down time and event time both set to now and no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void swipeLeft(PagedDragDropGrid grid) {
		// This drags 260 px to the left along y 60, far enough for the grid to turn one page.
		touch(grid, MotionEvent.ACTION_DOWN, 300, 60);
		touch(grid, MotionEvent.ACTION_MOVE, 200, 60);
		touch(grid, MotionEvent.ACTION_UP, 40, 60);
	}

	static Intent opened(aveNavigationActivity screen) {
		// Idling first records any start posted to the main looper. getNextStartedActivity then
		// removes that Intent, and returns null when nothing was started.
		ShadowLooper.idleMainLooper();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pagesOfIconCellsWithTitlesInTheMenuColourOverTheCellBackground() throws Exception {
		// The splash's loader keeps the main JSON and the images it names
		new JsonCacheLoader().getJSONFromLocalByID(RuntimeEnvironment.getApplication(), "sampleapp", true, true, false);
		aveNavigationActivity screen = start(menu(items -> { })).get();
		View grid = screen.findViewById(R.id.gridview);
		// Three columns and three rows a page, each cell a third of the page both ways: the tenth
		// item starts the second page
		assertEquals(0, place(screen, "Our website")[0]);
		// "Find us" is the third item, so it sits in the third column at x = 2/3 of the width; the
		// delta of 1 allows for rounding.
		assertEquals(grid.getWidth() * 2 / 3, place(screen, "Find us")[0], 1);
		assertEquals(0, place(screen, "Call us")[0]);
		// "Call us" is the fourth item, so it starts the second row, one third of the grid height
		// below the first.
		assertEquals(place(screen, "Our website")[1] + grid.getHeight() / 3, place(screen, "Call us")[1], 1);
		assertEquals(grid.getHeight() / 3, cell(screen, "Call us").getHeight(), 1);
		assertEquals(place(screen, "Our website")[1], place(screen, "Photos")[1]);
		// "Photos" is the tenth item, so it is the first cell of page two: same y as the first
		// cell, and x equal to the grid width.
		assertEquals(grid.getWidth(), place(screen, "Photos")[0]);
		ViewGroup cell = (ViewGroup) cell(screen, "Our website");
		int titleColour = ((TextView) cell.getChildAt(1)).getCurrentTextColor();
		Bitmap background = ((BitmapDrawable) cell.getBackground()).getBitmap();
		assertEquals(0xFFFFFFFF, titleColour);
		assertEquals(32, background.getWidth());
		// The sample titles read on the sample cell: a contrast of 4.5:1 or more
		float title = Color.luminance(titleColour), back = Color.luminance(background.getPixel(16, 16));
		// The contrast ratio is (lighter + 0.05) / (darker + 0.05). For example, white (1.0) over
		// a centre pixel of luminance 0.18 gives 1.05 / 0.23 ≈ 4.6, which passes.
		assertTrue((Math.max(title, back) + 0.05) / (Math.min(title, back) + 0.05) >= 4.5);
		// The icon is the cell's first child and the title its second.
		assertEquals(64, ((ImageView) cell.getChildAt(0)).getDrawable().getIntrinsicWidth());
	}

	@Test
	public void theDotsFollowASwipeToTheNextPage() throws Exception {
		aveNavigationActivity screen = start(menu(items -> { })).get();
		PagedDragDropGrid grid = screen.findViewById(R.id.gridview);
		PageIndicator dots = screen.findViewById(R.id.page_indicator_other);
		assertEquals(0, dots.getActiveDot());
		swipeLeft(grid);
		// After the swipe, page two is shown, so its first cell is at x 0.
		assertEquals(0, place(screen, "Photos")[0]);
		assertEquals(1, dots.getActiveDot());
	}

	@Test
	public void itemsOutsideTheUsersRoleAreHidden() throws Exception {
		// The role is set before start, so it is in place when the grid is built.
		new MiraLioApplication().setUserRole("member");
		aveNavigationActivity screen = start(menu(items -> {
			// The first item needs admin and is hidden from a member; the second lists member and
			// stays.
			items.getJSONObject(0).put("roles", new JSONArray("[\"admin\"]"));
			items.getJSONObject(1).put("roles", new JSONArray("[\"admin\",\"member\"]"));
		})).get();
		ArrayList<View> found = new ArrayList<>();
		screen.findViewById(R.id.gridview).findViewsWithText(found, "Our website", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(found.isEmpty());
		// With the first item gone, "About us", which was second, moves up to the first cell.
		assertEquals(0, place(screen, "About us")[0]);
	}

	@Test
	public void theEmptyRoleAndEmptyContentDialogsLeaveOnOk() throws Exception {
		aveNavigationActivity screen = start(menu(items -> {
			for (int i = 0; i < items.length(); i++) {
				// Every item needs admin and no admin role is set, so no item is left.
				items.getJSONObject(i).put("roles", new JSONArray("[\"admin\"]"));
			}
		})).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("There is no content for your account yet.", shadowOf(dialog).getMessage().toString());
		// OK, the neutral button, finishes the screen.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());

		screen = start(menu(items -> {
			while (items.length() > 0) {
				// With no items at all, the message changes from "nothing for your account" to
				// "nothing in this app".
				items.remove(0);
			}
		})).get();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("There is no content in this app yet.", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void resetRestoresTheOrderACellDragChanged() throws Exception {
		aveNavigationActivity screen = start(menu(items -> { })).get();
		PagedDragDropGrid grid = screen.findViewById(R.id.gridview);
		int[] target = place(screen, "Find us");
		// The long click picks up the first cell. The move and up are at Find us's x plus 10, on
		// the first row, which drops it there.
		cell(screen, "Our website").performLongClick();
		touch(grid, MotionEvent.ACTION_MOVE, target[0] + 10, 10);
		touch(grid, MotionEvent.ACTION_UP, target[0] + 10, 10);
		ShadowLooper.idleMainLooper();
		// The two cells swap places, as both checks show.
		assertEquals(0, place(screen, "Find us")[0]);
		assertEquals(target[0], place(screen, "Our website")[0]);

		// This runs the options menu item with id 0 and returns true only when that item exists.
		// It puts the original order back.
		assertTrue(screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 0, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(0, place(screen, "Our website")[0]);
		assertEquals(target[0], place(screen, "Find us")[0]);
	}

	@Test
	public void aRotationKeepsThePage() throws Exception {
		ActivityController<aveNavigationActivity> controller = start(menu(items -> { }));
		swipeLeft((PagedDragDropGrid) controller.get().findViewById(R.id.gridview));
		// recreate() destroys the activity and builds a new one, which must restore page two from
		// its saved state.
		controller.recreate();
		ShadowLooper.idleMainLooper();
		aveNavigationActivity screen = controller.get();
		assertEquals(1, ((PagedDragDropGrid) screen.findViewById(R.id.gridview)).currentPage());
		assertEquals(0, place(screen, "Photos")[0]);
		assertEquals(1, ((PageIndicator) screen.findViewById(R.id.page_indicator_other)).getActiveDot());
	}

	@Test
	public void aTapOpensTheScreenTheDialerOrTheSignIn() throws Exception {
		// The third item, "Find us", is marked as needing login.
		aveNavigationActivity screen = start(menu(items -> items.getJSONObject(2).put("isLoginActive", "true"))).get();
		cell(screen, "Our website").performClick();
		Intent web = opened(screen);
		assertEquals(aveWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(101, web.getIntExtra("screenId", 0));
		// The target screen's JSON goes with the Intent as a string, alongside the id as an int.
		assertEquals("101", new JSONObject(web.getStringExtra("jObj")).getString("accountScreenID"));

		cell(screen, "Call us").performClick();
		Intent dial = opened(screen);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// A phone item opens the dialer with the number, without placing the call.
		assertEquals("tel:+905551112233", dial.getData().toString());

		cell(screen, "Find us").performClick();
		Intent login = opened(screen);
		assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
		// A login-marked item opens UserLogin with the target's type, id and JSON, so that after
		// login the app can go on to that screen.
		assertEquals("aveMapView", login.getStringExtra("screenType"));
		assertEquals(102, login.getIntExtra("screenId", 0));
		assertEquals("102", new JSONObject(login.getStringExtra("jObj")).getString("accountScreenID"));
	}

	@Test
	public void aFailedLoadGivesTheErrorDialogOnlineAndTheToastOffline() throws Exception {
		// The first cell now points at screen 999, whose load fails.
		aveNavigationActivity screen = start(menu(items -> items.getJSONObject(0).put("accountScreenID", "999"))).get();
		cell(screen, "Our website").performClick();
		ShadowLooper.idleMainLooper();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please try again later", shadowOf(error).getMessage().toString());
		assertEquals("Close", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// A failed load opens nothing.
		assertEquals(null, shadowOf(screen).getNextStartedActivity());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device counts as offline, and the same tap gives a toast
		// instead of the dialog.
		shadowOf(manager).setActiveNetworkInfo(null);
		cell(screen, "Our website").performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anIntroMessageShowsWhenChangedAndShowDetailsOpensItsScreen() throws Exception {
		// introMessage is itself a JSON string keyed by language; the EN text is the one expected
		// below.
		new MiraLioApplication().setIntroMessage("{\"introMessage\":\"{\\\"EN\\\":\\\"Visit our site\\\"}\",\"introMessageScreenID\":\"101\",\"introMessageScreenType\":\"aveWebView\"}");
		aveNavigationActivity screen = start(menu(items -> { })).get();
		// Nothing shows, not even a Play services message: the device has them
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With "introMsg" true, the stored message shows.
		screen = start(menu(items -> { }).putExtra("introMsg", true)).get();
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Visit our site", shadowOf(intro).getMessage().toString());
		// The positive button opens the message's screen, 101, as an aveWebView.
		intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent web = opened(screen);
		assertEquals(aveWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("101", new JSONObject(web.getStringExtra("jObj")).getString("accountScreenID"));
	}

	@Test
	public void aPushShowsItsMessageAndShowDetailsOpensThePushedScreen() throws Exception {
		Intent push = menu(items -> { }).putExtra("pushNotified", true).putExtra("pushMessage", "Big sale today")
				.putExtra("pushScreenID", "100").putExtra("pushScreenType", "aveCustomScreenView");
		aveNavigationActivity screen = start(push).get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Big sale today", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent custom = opened(screen);
		assertEquals(aveCustomScreenView.class.getName(), custom.getComponent().getClassName());
		assertEquals(100, custom.getIntExtra("screenId", 0));
		assertEquals("100", new JSONObject(custom.getStringExtra("jObj")).getString("accountScreenID"));

		// putExtra changes push itself. With screen id -1 there is nothing to open, so the dialog
		// offers only OK.
		start(push.putExtra("pushScreenID", "-1"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

		// A push that names no screen shows its message alone
		push.removeExtra("pushScreenID");
		// push still has "pushScreenID" removed from the step above.
		start(push);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Big sale today", shadowOf(dialog).getMessage().toString());
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void theRefreshOverlayShowsOnceThenTheDraggedButtonReloadsTheMenu() throws Exception {
		// With an update available, the first start shows the refresh overlay.
		MiraLioApplication.updateAvailable = true;
		aveNavigationActivity screen = start(menu(items -> { })).get();
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay instanceof RefreshIntroDialog && overlay.isShowing());
		// Any touch on the overlay dismisses it.
		touch(overlay.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 100, 100);
		assertFalse(overlay.isShowing());
		ViewGroup layout = screen.findViewById(R.id.nav_layout);
		// The refresh button is the last child added to nav_layout.
		View button = layout.getChildAt(layout.getChildCount() - 1);
		assertTrue(button instanceof ImageButton);
		touch(button, MotionEvent.ACTION_DOWN, 10, 10);
		// Dragging from (10,10) to (110,60) moves the button right by 100.
		touch(button, MotionEvent.ACTION_MOVE, 110, 60);

		screen = start(menu(items -> { })).get();
		// The overlay does not show on the second start, even though the update flag is still set.
		assertFalse(ShadowDialog.getLatestDialog() instanceof RefreshIntroDialog && ShadowDialog.getLatestDialog().isShowing());
		layout = screen.findViewById(R.id.nav_layout);
		button = layout.getChildAt(layout.getChildCount() - 1);
		// The second screen keeps the dragged position as the button's left margin of 100.
		assertEquals(100, ((ViewGroup.MarginLayoutParams) button.getLayoutParams()).leftMargin);
		button.performClick();
		Intent reopened = opened(screen);
		// A tap finishes this screen and opens a new menu screen with the reloaded main JSON.
		assertTrue(screen.isFinishing());
		assertEquals(aveNavigationActivity.class.getName(), reopened.getComponent().getClassName());
		// updateDate comes from the stub server's copy of the main JSON, which shows the menu was
		// fetched again.
		assertEquals("2026-12-01 10:00:00", new JSONObject(reopened.getStringExtra("localObj")).getString("updateDate"));
	}

	@Test
	public void pushRegistrationStoresAnIdAndTheSessionStartReachesTheAnalytics() throws Exception {
		aveNavigationActivity screen = start(menu(items -> { })).get();
		// The start registered for push, so an id is stored by now.
		String id = new MiraLioApplication().getRegistrationId(screen);
		assertTrue(id.length() > 0);
		// Two SessionStart requests are recorded in order. The second goes to the analytics host
		// with the push id and the app's user name.
		List<Map<String, String>> sessions = StubServer.records("/AveAnalytics/SessionStart");
		assertEquals("myapi.app.example", sessions.get(0).get("_host"));
		assertEquals("analytics.example", sessions.get(1).get("_host"));
		assertEquals(id, sessions.get(1).get("pushToken"));
		assertEquals("sampleapp", sessions.get(1).get("userName"));

		// Availability is static, so the finally block puts SUCCESS back for later tests.
		GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_MISSING);
		try {
			start(menu(items -> { }));
			assertEquals("Google Play services are missing on this device.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
		}
	}

	@Test
	public void aMainJsonWithoutItemsTellsOfNoContentAlsoAfterARotation() throws Exception {
		JSONObject main = new JSONObject(SampleScreens.json("sampleapp"));
		main.remove("navigationItems");
		// This Intent has no "introMsg" extra and a main JSON with no "navigationItems" at all.
		ActivityController<aveNavigationActivity> controller = start(new Intent().putExtra("localObj", main.toString()));
		assertEquals("There is no content in this app yet.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		controller.recreate();
		ShadowLooper.idleMainLooper();
		// The new activity after recreate() shows the no-content dialog again.
		assertEquals("There is no content in this app yet.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aCellBackgroundOfNullLeavesTheCellsPlainAndAMenuWithoutItsTextColourCloses() throws Exception {
		// The CMS writes an absent value as the text "null"
		JSONObject main = new JSONObject(SampleScreens.json("sampleapp")).put("itemBackgroundImage", "null");
		aveNavigationActivity screen = start(new Intent().putExtra("localObj", main.toString())).get();
		// The text "null" is read as no background, so the cell has none, yet it still opens its
		// screen.
		assertNull(cell(screen, "Our website").getBackground());
		cell(screen, "Our website").performClick();
		assertEquals(aveWebView.class.getName(), opened(screen).getComponent().getClassName());

		main.remove("menuTextColor");
		screen = start(new Intent().putExtra("localObj", main.toString())).get();
		// Without "menuTextColor" the screen finishes during start.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aCellWithoutAScreenIsDisabledOnItsOwnPageOnly() throws Exception {
		// Screen id -1 marks the first cell as having no screen.
		aveNavigationActivity screen = start(menu(items -> items.getJSONObject(0).put("accountScreenID", "-1"))).get();
		cell(screen, "Our website").performClick();
		// The tap disables that cell and opens nothing.
		assertFalse(cell(screen, "Our website").isEnabled());
		assertEquals(null, opened(screen));
		// The first cell of the second page
		cell(screen, "Photos").performClick();
		// The disabled cell does not affect page two.
		assertEquals(avePhotoGalleryView.class.getName(), opened(screen).getComponent().getClassName());
	}

	@Test
	public void aCellOfAScreenTypeTheAppLacksOpensNothingAndTheDialogCloses() throws Exception {
		// aveNewsView is a type this app has no screen for.
		aveNavigationActivity screen = start(menu(items -> items.getJSONObject(0).put("screenType", "aveNewsView"))).get();
		cell(screen, "Our website").performClick();
		assertNull(opened(screen));
		// The dialog shown by the tap is closed again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
