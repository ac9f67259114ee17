/*
 * Exercises the screen that lists an account's recent tweets against a stub of the Twitter API. It
 * checks the rows, the avatar loaded by a background task, the toast for an unknown or protected
 * account, the offline close, and following the account after a sign-in. The follow path spans two
 * activities. The first tap starts the authorization screen and its web view is sent to the
 * callback; the next tap then posts to the friendships endpoint, whose calls the stub server
 * records. Each test sets whether background tasks run inline or are collected to run later.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class aveTweetViewTest {

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
	}

	@Test
	public void theAccountsLastTweetsShowWithAvatarAndLinksAndATapOpensOne() throws Exception {
		// The avatar's task runs as it starts; its result waits on the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Screen 201's JSON names the account sampleshop; other tests swap that name in the JSON
		// text to reach other accounts.
		aveTweetView screen = SampleScreens.start(aveTweetView.class, "201").get();
		ListView list = screen.findViewById(R.id.twitter_list);
		assertEquals(3, list.getAdapter().getCount());
		// Rows are built straight from the adapter with no convertView, so the checks do not
		// depend on the list's layout pass.
		View row = list.getAdapter().getView(0, null, list);
		TextView tweet = row.findViewById(R.id.tweet);
		assertEquals("Our spring menu is out! See http://www.app.example/news/1", tweet.getText().toString());
		// The link inside the tweet text must become a URL span on the TextView, not just plain
		// text.
		assertEquals("http://www.app.example/news/1", tweet.getUrls()[0].getURL());
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.avatar_image)).getDrawable()).getBitmap());
		// Tapping row 0 must open that tweet's status page in a view intent.
		list.performItemClick(row, 0, 0);
		assertEquals("https://twitter.com/sampleshop/status/1730000000000000003",
				shadowOf(screen).getNextStartedActivity().getData().toString());
	}

	@Test
	public void anUnknownOrProtectedAccountGivesItsToast() throws Exception {
		for (String account : new String[] {"nobody", "privateshop"}) {
			// Resetting the shadow toasts keeps each pass checking only the toast of its own
			// account.
			ShadowToast.reset();
			Intent intent = new Intent().putExtra("jObj", SampleScreens.json("201").replace("sampleshop", account))
					.putExtra("screenId", 201);
			aveTweetView screen = Robolectric.buildActivity(aveTweetView.class, intent).setup().get();
			assertEquals("This Twitter account is invalid or protected", ShadowToast.getTextOfLatestToast());
			// The list still gets an adapter, only an empty one.
			assertEquals(0, ((ListView) screen.findViewById(R.id.twitter_list)).getAdapter().getCount());
		}
	}

	@Test
	public void offlineAToastAndTheScreenCloses() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		aveTweetView screen = SampleScreens.start(aveTweetView.class, "201").get();
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void followSignsInTheFirstTimeAndThenFollowsTheAccount() throws Exception {
		aveTweetView screen = SampleScreens.start(aveTweetView.class, "201").get();
		// No executor override here; the main looper is idled for 100 ms of virtual time before
		// the follow action is looked up in the window's decor view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View follow = screen.getWindow().getDecorView().findViewById(R.id.twitter_follow_action);
		follow.performClick();
		// With no sign-in stored, the first tap starts the authorization screen instead of
		// following.
		Intent signIn = shadowOf(screen).getNextStartedActivity();
		assertEquals(AuthorizationActivity.class.getName(), signIn.getComponent().getClassName());

		// The user allows the app on Twitter's page, which goes back to the callback
		AuthorizationActivity authorization = Robolectric.buildActivity(AuthorizationActivity.class, signIn).setup().get();
		WebView page = authorization.webView;
		// The authorization page is requested over HTTP with redirects turned off, so the 302 and
		// its Location header can be read directly.
		HttpURLConnection allow = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		allow.setInstanceFollowRedirects(false);
		assertEquals(302, allow.getResponseCode());
		// Handing the Location URL to the web view client plays the browser's redirect; true means
		// the client handled the callback, after which the activity finishes.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, allow.getHeaderField("Location")));
		assertTrue(authorization.isFinishing());

		// Now signed in, the tap follows at once, and the stub server must record a single create
		// call naming the account.
		follow.performClick();
		assertEquals("You now follow @sampleshop", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> follows = StubServer.records("/1.1/friendships/create.json");
		assertEquals(1, follows.size());
		assertEquals("sampleshop", follows.get(0).get("screen_name"));
	}

	@Test
	public void aSignInTheUserDeniesIsToldAndFollowAsksAgain() throws Exception {
		aveTweetView screen = SampleScreens.start(aveTweetView.class, "201").get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View follow = screen.getWindow().getDecorView().findViewById(R.id.twitter_follow_action);
		follow.performClick();
		AuthorizationActivity authorization = Robolectric.buildActivity(AuthorizationActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		WebView page = authorization.webView;
		// The callback URL with a denied parameter stands for the user refusing on the sign-in
		// page.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AuthorizationActivity.CALLBACK_URL + "?denied=x");
		assertEquals("Twitter sign-in failed", ShadowToast.getTextOfLatestToast());
		assertTrue(authorization.isFinishing());
		// The denial leaves no sign-in behind, so the next tap must start authorization again.
		follow.performClick();
		assertEquals(AuthorizationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theTweetsShowWhileTheAvatarIsFetchedInTheBackground() throws Exception {
		List<Runnable> background = new ArrayList<>();
		// Tasks are collected instead of run, so the list can be checked before the avatar
		// arrives.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		aveTweetView screen = SampleScreens.start(aveTweetView.class, "201").get();
		ListView list = screen.findViewById(R.id.twitter_list);
		View row = list.getAdapter().getView(0, null, list);
		// Before the fetch the image view already holds a BitmapDrawable, only without a bitmap,
		// so the same cast works in both states.
		assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.avatar_image)).getDrawable()).getBitmap());
		// Running the collected tasks and then idling the looper delivers the avatar; the row is
		// built again to read the adapter's new state.
		background.forEach(Runnable::run);
		ShadowLooper.idleMainLooper();
		row = list.getAdapter().getView(0, null, list);
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.avatar_image)).getDrawable()).getBitmap());
	}
}
