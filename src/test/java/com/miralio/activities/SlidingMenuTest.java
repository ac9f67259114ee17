/*
 * Drives the drawer menu under Robolectric, started with the sample main JSON forced to type "2"
 * and with the extras the splash would pass. The tests check the listed items, the fragment each
 * tap shows, dialogs, analytics records and the activities started. Each test starts and resets
 * the stub server and clears the application's loaded-screen ids, so every test fetches its
 * screens again. start creates the activity; tap clicks an item by its title and waits through
 * waitFor until the content fragment changes, an activity starts or a message appears. waitFor
 * both sleeps and advances the main looper, because loads run on background threads and finish
 * with posts to the main thread.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;

import com.miralio.MiraLioApplication;
import com.miralio.fragments.UserLoginFragment;
import com.miralio.fragments.aveCustomScreenViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The drawer menu as the splash starts it for a main JSON of type 2. */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/**
	 * Set by start and read by every helper, so start must run before content, tap or any check on
	 * the menu.
	 */
	private SlidingMenu menu;

	@Before
	public void setUp() {
		// reset undoes anything an earlier test served through put and clears its request records,
		// so each test starts from the sample files.
		StubServer.start();
		StubServer.reset();
		// Without this, screens another test loaded would count as loaded here and their load
		// paths would go untested.
		MiraLioApplication.loadedJsonIds.clear();
	}

	// The screens loaded here are not kept for the next test's fresh files
	@After
	public void tearDown() {
		MiraLioApplication.loadedJsonIds.clear();
	}

	// The sample main JSON as the splash hands it for type 2
	private static JSONObject mainJson() throws Exception {
		// Type "2" is the value the splash turns into this menu (see SplashActivityTest), so the
		// menu sees what a real start would give it.
		return new JSONObject(SampleScreens.json("sampleapp")).put("type", "2");
	}

	private void start(JSONObject main, Intent extras) {
		// setup runs create, start and resume, so the drawer list is filled and the first screen's
		// load has begun before this returns; the main JSON travels as a string in "localObj", as
		// the splash sends it, and extras is changed in place.
		menu = Robolectric.buildActivity(SlidingMenu.class, extras.putExtra("localObj", main.toString())).setup().get();
	}

	// Lets the menu's background tasks and delayed posts run
	private static void waitFor(BooleanSupplier done) throws Exception {
		// At most 250 rounds of 20 ms real sleep plus 100 ms of looper time: about 5 s of wall
		// clock and 25 s of simulated main-thread time. The sleep lets background threads
		// progress, and idleFor runs posts due within that window, delayed ones included.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Rechecks after the loop so a timeout fails here, not at a later and less clear
		// assertion.
		assertTrue(done.getAsBoolean());
	}

	// The last message shown, the screens' spinners left out
	private static AlertDialog alert() {
		// Keeps the last match while scanning in show order, so the newest message wins, even when
		// an earlier one is still listed from a previous start in the same test; null when none
		// has shown.
		AlertDialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// ProgressDialog extends AlertDialog, so without this check a loading spinner would
			// count as a message.
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				found = (AlertDialog) dialog;
			}
		}
		return found;
	}

	private Fragment content() {
		// The fragment in the content frame; null until the first screen is placed.
		return menu.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	private void tap(String title) throws Exception {
		// Items are matched by equality with the title, so the adapter's items must be the title
		// strings.
		ListView list = menu.findViewById(R.id.list_slidermenu);
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(title)) {
				// Taken before the click so the wait can tell a replaced fragment from the one
				// already shown.
				Fragment before = content();
				// Row 0 is only the view argument; the position and id carry the choice, so an
				// item scrolled out of view still works.
				list.performItemClick(list.getChildAt(0), i, i);
				// The three outcomes a tap can have: a new screen, an outside activity such as the
				// dialer, or a message.
				waitFor(() -> content() != before || shadowOf(menu).peekNextStartedActivity() != null
						|| alert() != null);
				return;
			}
		}
		// An unknown title fails with that title as its message.
		throw new AssertionError(title);
	}

	@Test
	public void theDrawerListsTheVisibleItemsAndTheFirstScreenShows() throws Exception {
		JSONObject main = mainJson();
		// Adding role "9" to the third item is expected to hide it: the count below is one short
		// of the items, and the items after it move up one place.
		main.getJSONArray("navigationItems").getJSONObject(2).getJSONArray("roles").put("9");
		start(main, new Intent());
		ListView list = menu.findViewById(R.id.list_slidermenu);
		assertEquals(main.getJSONArray("navigationItems").length() - 1, list.getCount());
		assertEquals("Our website", list.getItemAtPosition(0));
		assertEquals("Weather", list.getItemAtPosition(3));
		// The first screen loads asynchronously, so the title is checked only after it is placed.
		waitFor(() -> content() instanceof aveWebViewFragment);
		assertEquals("Our website", menu.getActionBar().getTitle());
	}

	@Test
	public void withEveryItemHiddenTheEmptyRoleMessageShowsAndOkLeaves() throws Exception {
		JSONObject main = mainJson();
		// Hiding every item leaves nothing to show, so the menu shows the empty-role message
		// instead of a screen.
		for (int i = 0; i < main.getJSONArray("navigationItems").length(); i++) {
			main.getJSONArray("navigationItems").getJSONObject(i).getJSONArray("roles").put("9");
		}
		start(main, new Intent());
		assertEquals(menu.getString(R.string.empty_role_message), shadowOf(alert()).getMessage().toString());
		alert().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs the work the neutral button posts, which finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aTapClosesTheDrawerAndShowsTheScreenWithItsTitle() throws Exception {
		start(mainJson(), new Intent());
		waitFor(() -> content() instanceof aveWebViewFragment);
		// Opened without animation, so isDrawerOpen is true at once.
		menu.drawerLayout.openDrawer(Gravity.LEFT, false);
		assertTrue(menu.drawerLayout.isDrawerOpen(Gravity.LEFT));
		ListView list = menu.findViewById(R.id.list_slidermenu);
		// Position 1 is the item titled "About us".
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The spinner shows as soon as the tap happens, before the load ends.
		assertTrue(menu.progressDialog.isShowing());
		waitFor(() -> content() instanceof aveCustomScreenViewFragment);
		assertFalse(menu.progressDialog.isShowing());
		// A frame after the slide's time lets the drawer's closing slide end
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// computeScroll moves the drawer's settle on by one frame; after a second of looper time
		// the slide is past its end and the drawer counts as closed.
		menu.drawerLayout.computeScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.drawerLayout.isDrawerOpen(Gravity.LEFT));
		assertEquals("About us", menu.getActionBar().getTitle());
		// The analytics hear of the screen shown, not of the drawer
		waitFor(() -> StubServer.records("/AveAnalytics/ScreenDisplay").stream()
				.anyMatch(view -> "100".equals(view.get("screenId")) && "aveCustomScreenView".equals(view.get("screenType"))));
	}

	@Test
	public void aProtectedItemShowsTheSignInAndCallNowOpensTheDialer() throws Exception {
		// Logged out, so the protected item is expected to show the sign-in fragment instead of
		// its content.
		start(mainJson(), new Intent());
		waitFor(() -> content() instanceof aveWebViewFragment);
		tap("Members' news");
		assertTrue(content() instanceof UserLoginFragment);
		tap("Call us");
		Intent dial = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The number is read from sample screen 103, so the check follows the sample data.
		assertEquals("tel:" + new JSONObject(SampleScreens.json("103")).getString("phoneNumber"), dial.getDataString());
	}

	@Test
	public void everyScreenTypeShowsItsFragment() throws Exception {
		// Marks the user as logged in, so protected items show their screens instead of the
		// sign-in.
		new MiraLioApplication().setUserLoginStatus(null, true);
		start(mainJson(), new Intent());
		waitFor(() -> content() instanceof aveWebViewFragment);
		// Title and expected fragment class per item; one class can serve two titles.
		String[][] shown = {{"About us", "aveCustomScreenViewFragment"}, {"Find us", "aveMapViewFragment"},
				{"News", "aveRSSViewFragment"}, {"Tweets", "aveTweetViewFragment"}, {"Photos", "avePhotoGalleryViewFragment"},
				{"Contact form", "aveFormViewFragment"}, {"Podcasts", "aveMP3ViewFragment"}, {"Radio", "aveRadioBroadcastViewFragment"},
				{"Live TV", "aveTVBroadcastViewFragment"}, {"Videos", "aveYoutubeViewFragment"},
				{"Members' news", "aveCustomScreenViewFragment"}, {"Members' area", "aveMainListViewFragment"}};
		for (String[] item : shown) {
			tap(item[0]);
			// Each assertion carries the title, so a failure names the item.
			assertEquals(item[0], item[1], content().getClass().getSimpleName());
			assertTrue(item[0], content().getView().isShown());
			assertEquals(item[0], menu.getActionBar().getTitle());
		}
	}

	@Test
	public void aMembersListRowWhoseScreenCannotLoadGivesTheConnectionErrorOnlineAndTheToastOffline() throws Exception {
		// Points the first row of the members list at screen 999, which cannot load.
		JSONObject members = new JSONObject(SampleScreens.json("501"));
		members.getJSONArray("tableItems").getJSONObject(0).put("accountScreenID", "999");
		// The menu fetches this changed copy instead of the sample file.
		StubServer.put("json/501.json", members.toString());
		new MiraLioApplication().setUserLoginStatus(null, true);
		start(mainJson(), new Intent());
		waitFor(() -> content() instanceof aveWebViewFragment);
		tap("Members' area");
		ListView rows = content().getView().findViewById(R.id.content_list);
		// performItemClick accepts a null view; only position and id matter to the listener here.
		rows.performItemClick(null, 0, 0);
		waitFor(() -> alert() != null);
		assertEquals("Connection error", shadowOf(alert()).getTitle().toString());

		// With no active network the same row is expected to give the offline toast instead of the
		// dialog.
		shadowOf(menu.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		rows.performItemClick(null, 0, 0);
		waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFailedLoadGivesTheConnectionError() throws Exception {
		JSONObject main = mainJson();
		// The first item points at a screen that cannot load, so the failure happens during the
		// start itself.
		main.getJSONArray("navigationItems").getJSONObject(0).put("accountScreenID", "999");
		start(main, new Intent());
		waitFor(() -> alert() != null);
		AlertDialog error = alert();
		assertEquals("Connection error", shadowOf(error).getTitle().toString());
		assertEquals("Please try again later", shadowOf(error).getMessage().toString());
		// menuProgressDialog is the first-load spinner, separate from the progressDialog shown on
		// taps; the error must leave it hidden.
		assertFalse(menu.menuProgressDialog.isShowing());
		// The positive button only dismisses; the menu stays open.
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(error.isShowing());
	}

	@Test
	public void aPushWithAScreenShowsTheMessageAndShowDetailsOpensIt() throws Exception {
		// Push extras as the splash forwards them from a tapped notification.
		start(mainJson(), new Intent().putExtra("pushNotified", true).putExtra("pushMessage", "Sale today")
				.putExtra("pushScreenID", "101").putExtra("pushScreenType", "aveWebView"));
		AlertDialog push = alert();
		assertEquals("Sale today", shadowOf(push).getMessage().toString());
		push.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Show details starts the screen's activity asynchronously after its load.
		waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(aveWebView.class.getName(), opened.getComponent().getClassName());
		// The id travels as an int extra, not as a string.
		assertEquals(101, opened.getIntExtra("screenId", 0));
	}

	// The sample intro message, pointing at a screen
	private static void intro(String id, String type) throws Exception {
		// Stores the sample intro message with its target screen swapped for the given id and
		// type.
		new MiraLioApplication().setIntroMessage(new JSONObject(SampleScreens.json("aveIntroMessage_sampleapp"))
				.put("introMessageScreenID", id).put("introMessageScreenType", type).toString());
	}

	@Test
	public void theIntroMessageShowsAndShowDetailsOpensItsScreen() throws Exception {
		intro("100", "aveCustomScreenView");
		// introMsg tells the menu to show the stored intro message at start.
		start(mainJson(), new Intent().putExtra("introMsg", true));
		AlertDialog dialog = alert();
		assertEquals("Welcome to the sample app", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
		Intent opened = shadowOf(menu).getNextStartedActivity();
		assertEquals(aveCustomScreenView.class.getName(), opened.getComponent().getClassName());
		// The whole screen JSON is passed as a string in "jObj".
		assertEquals("100", new JSONObject(opened.getStringExtra("jObj")).getString("accountScreenID"));
	}

	@Test
	public void aPushOrIntroScreenThatFailsToLoadGivesTheConnectionError() throws Exception {
		intro("999", "aveCustomScreenView");
		// Intro and push routes run in one test; each round starts a fresh menu.
		for (Intent extras : new Intent[] {new Intent().putExtra("introMsg", true), new Intent().putExtra("pushNotified", true)
				.putExtra("pushMessage", "Sale today").putExtra("pushScreenID", "999").putExtra("pushScreenType", "aveWebView")}) {
			start(mainJson(), extras);
			AlertDialog dialog = alert();
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits for an alert other than the push or intro message, since that one stays in the
			// shown list.
			waitFor(() -> alert() != dialog);
			assertEquals("Connection error", shadowOf(alert()).getTitle().toString());
			assertFalse(menu.progressDialog.isShowing());
		}
	}

	@Test
	public void offlineAPushOrIntroScreenGivesTheConnectionErrorNotTheScreenLoadedBefore() throws Exception {
		// Opens screen 101 once online, so it counts as already loaded for the offline rounds.
		intro("101", "aveWebView");
		start(mainJson(), new Intent().putExtra("introMsg", true));
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
		// Consumes that start so the later null check sees only what happens offline.
		shadowOf(menu).getNextStartedActivity();
		// From here the app sees no network.
		shadowOf(menu.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		for (Intent extras : new Intent[] {new Intent().putExtra("introMsg", true), new Intent().putExtra("pushNotified", true)
				.putExtra("pushMessage", "Sale today").putExtra("pushScreenID", "100").putExtra("pushScreenType", "aveCustomScreenView")}) {
			// The intro still points at the screen loaded before; the push points at screen 100.
			start(mainJson(), extras);
			alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the button's posted work before waiting for the spinner to close.
			shadowOf(Looper.getMainLooper()).idle();
			waitFor(() -> !menu.progressDialog.isShowing());
			// Offline, neither route is expected to open a screen, not even one loaded earlier.
			assertEquals(null, shadowOf(menu).getNextStartedActivity());
			assertEquals("Connection error", shadowOf(alert()).getTitle().toString());
		}
	}

	@Test
	public void aPushedMessageShowsAsAToastWhileTheMenuIsOpen() throws Exception {
		start(mainJson(), new Intent());
		// The first screen's load ends here, not in the next test
		waitFor(() -> content() != null);
		// The menu is expected to turn this broadcast's "message" extra into a toast.
		menu.sendBroadcast(new Intent(MainActivity.DISPLAY_MESSAGE_ACTION).putExtra("message", "Doors open at 9"));
		// Delivers the broadcast and runs the toast on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Doors open at 9", ShadowToast.getTextOfLatestToast());
	}
}
