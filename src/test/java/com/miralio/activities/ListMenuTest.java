/*
 * Tests the list menu, started from the sample main JSON with its type set to 3. It covers which
 * rows the user's roles allow, what a tapped row starts, how failed loads are reported online and
 * offline, the intro and push dialogs, the one-time refresh overlay, and push registration with
 * session analytics. AsyncTasks run inline and the set of loaded JSON ids is cleared, so every tap
 * fetches its screen from the stub server inside the test. The helpers build the intent, start the
 * menu and drain the main looper, then tap a row and return whatever it started.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListMenuTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		MiraLioApplication.loadedJsonIds.clear();
		// With AsyncTasks inline, a tap's load is done before idleMainLooper returns, so the next
		// started activity can be read at once.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		// updateAvailable is static, and the refresh overlay test must not leave it set for the
		// tests that follow.
		MiraLioApplication.updateAvailable = false;
	}

	/** The sample main JSON as a list menu (type 3), its items changed by edit. */
	static Intent menu(aveNavigationActivityTest.Edit edit) throws Exception {
		// Builds on the tab menu test's intent, then rewrites the type inside localObj to 3 so
		// this activity lays the items out as a list.
		Intent intent = aveNavigationActivityTest.menu(edit);
		return intent.putExtra("localObj", new JSONObject(intent.getStringExtra("localObj")).put("type", "3").toString());
	}

	static ListMenu start(Intent intent) {
		ListMenu menu = Robolectric.buildActivity(ListMenu.class, intent).setup().get();
		// Drains work posted during setup, such as dialogs, so tests can read it right away.
		ShadowLooper.idleMainLooper();
		return menu;
	}

	static Intent tap(ListMenu menu, int row) {
		ListView list = menu.findViewById(R.id.list_menu);
		// Clicks by position. The returned intent is null when the tap started nothing.
		list.performItemClick(list.getChildAt(row), row, 0);
		ShadowLooper.idleMainLooper();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void aRowForEachItemTheRoleAllows() throws Exception {
		// Limiting item 0 to the admin role leaves it out for this user. The list therefore has
		// one row fewer than navigationItems and begins with the next item.
		ListMenu menu = start(menu(items -> items.getJSONObject(0).put("roles", new JSONArray("[\"admin\"]"))));
		ListView list = menu.findViewById(R.id.list_menu);
		assertEquals(new JSONObject(SampleScreens.json("sampleapp")).getJSONArray("navigationItems").length() - 1, list.getCount());
		assertEquals("About us", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Find us", ((TextView) list.getChildAt(1)).getText().toString());
	}

	@Test
	public void aTapOpensTheScreenTheDialerOrTheSignIn() throws Exception {
		// Item 2 gets isLoginActive, so tapping it opens UserLogin. UserLogin receives the
		// target's screenType and screenId instead of the screen opening directly.
		ListMenu menu = start(menu(items -> items.getJSONObject(2).put("isLoginActive", "true")));
		Intent web = tap(menu, 0);
		assertEquals(aveWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(101, web.getIntExtra("screenId", 0));
		assertEquals("101", new JSONObject(web.getStringExtra("jObj")).getString("accountScreenID"));

		// Row 3 is a call item, so its tap gives a dial intent with the CMS phone number rather
		// than a screen.
		Intent dial = tap(menu, 3);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+905551112233", dial.getData().toString());

		Intent login = tap(menu, 2);
		assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("aveMapView", login.getStringExtra("screenType"));
		assertEquals(102, login.getIntExtra("screenId", 0));
	}

	@Test
	public void aFailedLoadGivesTheErrorDialogOnlineAndTheToastOffline() throws Exception {
		// Pointing item 0 at screen 999 makes its load fail, as the null started intent and the
		// error dialog show.
		ListMenu menu = start(menu(items -> items.getJSONObject(0).put("accountScreenID", "999")));
		assertEquals(null, tap(menu, 0));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please try again later", shadowOf(error).getMessage().toString());
		assertEquals("Close", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		// With no active network, the same failing tap shows a toast instead of the dialog, so
		// connectivity decides which one is used.
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(null, tap(menu, 0));
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anIntroMessageShowsAndShowDetailsOpensItsScreen() throws Exception {
		// The intro is stored through a detached instance, which the menu can still read back, as
		// MiraLioApplicationTest checks.
		new MiraLioApplication().setIntroMessage("{\"introMessage\":\"Visit our site\",\"introMessageScreenID\":\"101\",\"introMessageScreenType\":\"aveWebView\"}");
		// The introMsg extra makes the menu show the stored intro. Its positive button opens the
		// screen named by introMessageScreenType and introMessageScreenID.
		ListMenu menu = start(menu(items -> { }).putExtra("introMsg", true));
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Visit our site", shadowOf(intro).getMessage().toString());
		intro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(aveWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("101", new JSONObject(web.getStringExtra("jObj")).getString("accountScreenID"));
	}

	@Test
	public void aPushShowsItsMessageAndShowDetailsOpensThePushedScreen() throws Exception {
		Intent push = menu(items -> { }).putExtra("pushNotified", true).putExtra("pushMessage", "Big sale today")
				.putExtra("pushScreenID", "100").putExtra("pushScreenType", "aveCustomScreenView");
		ListMenu menu = start(push);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Big sale today", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent custom = shadowOf(menu).getNextStartedActivity();
		assertEquals(aveCustomScreenView.class.getName(), custom.getComponent().getClassName());
		assertEquals(100, custom.getIntExtra("screenId", 0));

		// A push screen id of -1 means no target, so the dialog offers only OK and hides the
		// negative button.
		start(push.putExtra("pushScreenID", "-1"));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
	}

	@Test
	public void showDetailsOfAPushOrIntroWithoutAScreenNumberOpensNothing() throws Exception {
		// Two cases without a target: the intro's screen id is empty, and the push carries no
		// pushScreenID at all.
		new MiraLioApplication().setIntroMessage("{\"introMessage\":\"Visit our site\",\"introMessageScreenID\":\"\",\"introMessageScreenType\":\"aveWebView\"}");
		Intent push = menu(items -> { }).putExtra("pushNotified", true).putExtra("pushMessage", "Big sale today")
				.putExtra("pushScreenType", "aveCustomScreenView");
		for (Intent extras : new Intent[] {push, menu(items -> { }).putExtra("introMsg", true)}) {
			ListMenu menu = start(extras);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// Neither case starts an activity, and neither may leave the progress dialog showing.
			assertEquals(null, shadowOf(menu).getNextStartedActivity());
			assertFalse(menu.progressDialog.isShowing());
		}
	}

	@Test
	public void theRefreshOverlayShowsOnceThenTheRefreshButton() throws Exception {
		// With an update available, the first start shows the refresh overlay.
		MiraLioApplication.updateAvailable = true;
		ListMenu menu = start(menu(items -> { }));
		Dialog overlay = ShadowDialog.getLatestDialog();
		assertTrue(overlay instanceof RefreshIntroDialog && overlay.isShowing());
		// Touching the overlay dismisses it, and afterwards the refresh button is the last child
		// of the list layout.
		aveNavigationActivityTest.touch(overlay.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, 100, 100);
		assertFalse(overlay.isShowing());
		ViewGroup layout = menu.findViewById(R.id.list_menu_layout);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof ImageButton);

		// A second start with the flag still set shows no overlay but still adds the button, so
		// the overlay is remembered as already seen.
		menu = start(menu(items -> { }));
		assertFalse(ShadowDialog.getLatestDialog() instanceof RefreshIntroDialog && ShadowDialog.getLatestDialog().isShowing());
		layout = menu.findViewById(R.id.list_menu_layout);
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof ImageButton);
	}

	@Test
	public void pushRegistrationStoresAnIdAndTheSessionStartReachesTheAnalytics() throws Exception {
		ListMenu menu = start(menu(items -> { }));
		// Starting the menu registers for push. The saved id must be non-empty and must equal the
		// pushToken sent with the session start.
		String id = new MiraLioApplication().getRegistrationId(menu);
		assertTrue(id.length() > 0);
		List<Map<String, String>> sessions = StubServer.records("/AveAnalytics/SessionStart");
		// The stub records each request's host under _host, and the session start must reach the
		// analytics host rather than the content one.
		assertEquals("analytics.example", sessions.get(0).get("_host"));
		assertEquals(id, sessions.get(0).get("pushToken"));
		assertEquals("sampleapp", sessions.get(0).get("userName"));
	}
}
