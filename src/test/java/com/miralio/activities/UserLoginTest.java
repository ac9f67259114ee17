/*
 * Drives the sign-in activity where the WebView runs no script, so tests call its WebViewClient
 * and WebChromeClient as a page would: going to the success, register, reset-password or guest
 * addresses, or raising an alert. signIn posts the form to the login address on the stub server to
 * get the answer a page would get, and signedIn puts that answer's role into the success address.
 * The tests check the query parameters of the loaded pages, the login state kept in
 * MiraLioApplication and what the screen shows after a login.
 */
package com.miralio.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sign-in pages run no script here: the tests send what a page sends and go where it goes. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

	/**
	 * The bundled login pages; every page address starts with this.
	 */
	private static final String PAGES = "file:///android_asset/html/login/";
	private UserLogin screen;
	private WebView page;

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
	}

	// Opens the sign-in as a menu opens a protected screen while logged out
	private void open(String screenType, String id) throws Exception {
		// The whole screen JSON in "jObj", its id as an int and its type, as a menu sends them.
		Intent intent = new Intent().putExtra("jObj", SampleScreens.json(id)).putExtra("screenId", Integer.parseInt(id))
				.putExtra("screenType", screenType);
		screen = Robolectric.buildActivity(UserLogin.class, intent).setup().get();
		page = screen.findViewById(R.id.web_view);
	}

	// The sign-in page's request to the login address, and the server's answer
	private JSONObject signIn(String email, String password) throws Exception {
		// The stub server answers the login address; values are joined without encoding, so the
		// email and password used here are plain.
		HttpURLConnection post = (HttpURLConnection) new URL(MiraLioApplication.loginURL).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(("email=" + email + "&password=" + password + "&udid=1&accountEmail="
				+ MiraLioApplication.getUsername() + "&lang=EN").getBytes(UTF_8));
		// The JSON answer carries roleID on success or message on failure.
		return new JSONObject(new String(post.getInputStream().readAllBytes(), UTF_8));
	}

	// The page hands a good login to the app by going to the success address
	private void signedIn(String email, String password) throws Exception {
		// The success address carries email, password, the remember flag and the server's role.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, PAGES + "success?email=" + email + "&pass="
				+ password + "&rememberme=true&roleID=" + signIn(email, password).getString("roleID"));
		// Runs what the success handling posts, such as showing the screen.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aProtectedScreenOpensTheSignInPagePrefilledAndAGoodLoginShowsIt() throws Exception {
		new MiraLioApplication().setUserLoginMail("ada@example.com");
		new MiraLioApplication().setUserLoginPass("secret");
		open("aveCustomScreenView", "500");
		String url = shadowOf(page).getLastLoadedUrl();
		// The login address is passed whole as a query parameter between & separators.
		assertTrue(url, url.startsWith(PAGES + "sign-in.html?") && url.contains("&loginURL=" + MiraLioApplication.loginURL + "&"));
		assertEquals("ada@example.com", Uri.parse(url).getQueryParameter("email"));
		assertEquals("secret", Uri.parse(url).getQueryParameter("password"));

		signedIn("ada@example.com", "secret");
		assertTrue(MiraLioApplication.getUserLoginStatus());
		assertEquals("ada@example.com", MiraLioApplication.getUserLoginMail());
		assertEquals("2", MiraLioApplication.getUserRole());
		WebView content = screen.findViewById(R.id.custom_screen_view);
		// Screen 500's content is loaded into the custom screen view after the login.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("the spring meeting is on 12 March"));
	}

	@Test
	public void aStoredPasswordWithAnAmpersandPlusOrHashReachesThePageWhole() throws Exception {
		// Each of these characters would split or end a query value if sent raw.
		new MiraLioApplication().setUserLoginPass("a&b+c#d");
		open("aveCustomScreenView", "500");
		assertEquals("a&b+c#d", Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("password"));
	}

	@Test
	public void aUserWithoutARoleIsSignedInAndSeesTheScreen() throws Exception {
		open("aveCustomScreenView", "500");
		// An empty role is still a login.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, PAGES + "success?email=ada@example.com&pass=secret&rememberme=true&roleID=");
		ShadowLooper.idleMainLooper();
		assertTrue(MiraLioApplication.getUserLoginStatus());
		assertEquals("", MiraLioApplication.getUserRole());
		assertTrue(screen.findViewById(R.id.custom_screen_view).isShown());
	}

	@Test
	public void aWrongPasswordShowsTheServersMessageAndOfflineTheToastShows() throws Exception {
		open("aveCustomScreenView", "500");
		// The page shows the server's message in an alert
		String message = signIn("ada@example.com", "wrong").getString("message");
		// The JsResult's listener ignores the answer; only the dialog the activity builds matters.
		shadowOf(page).getWebChromeClient().onJsAlert(page, PAGES + "sign-in.html", message, new JsResult(result -> { }));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Wrong e-mail or password.", shadowOf(alert).getMessage().toString());
		assertEquals("Close", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// No screen view is created while the login has failed.
		assertNull(screen.findViewById(R.id.custom_screen_view));
		assertFalse(MiraLioApplication.getUserLoginStatus());

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		open("aveCustomScreenView", "500");
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		// Offline, the sign-in page is never loaded.
		assertNull(shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void signUpAndResetPasswordOpenTheirPagesAndAGuestLosesTheRole() throws Exception {
		// A role is set so the guest step has one to clear.
		new MiraLioApplication().setUserRole("2");
		open("aveCustomScreenView", "500");
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.shouldOverrideUrlLoading(page, "register://");
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(PAGES + "sign-up.html?") && url.contains("&profileItemsURL=" + MiraLioApplication.profileItemsURL
				+ "&") && url.contains("&key=sampleapp-registration&registerURL=" + MiraLioApplication.registerURL + "&"));
		client.shouldOverrideUrlLoading(page, "resetpassword://");
		url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith(PAGES + "reset-password.html?") && url.contains("&forgotPassURL=" + MiraLioApplication.forgotPassURL + "&"));

		client.shouldOverrideUrlLoading(page, "guest://");
		assertEquals("", MiraLioApplication.getUserRole());
		assertEquals(screen.getString(R.string.empty_role_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anAppStartLoginOpensTheSignInPage() throws Exception {
		// The extras a splash start with isAppStartLogin passes.
		Intent intent = new Intent().putExtra("localObj", SampleScreens.json("sampleapp")).putExtra("introMsg", "");
		screen = Robolectric.buildActivity(UserLogin.class, intent).setup().get();
		page = screen.findViewById(R.id.web_view);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(PAGES + "sign-in.html?"));
	}

	@Test
	public void theMainListAfterALoginShowsTheRowsOfTheRoleAndATapOpensOne() throws Exception {
		open("aveMainListView", "501");
		signedIn("ada@example.com", "secret");
		ListView list = screen.findViewById(R.id.content_list);
		// Two rows are visible to the signed-in role.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Our website", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.content_list_title)).getText());
		assertEquals("Members' news", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.content_list_title)).getText());

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent opened = null;
		// Polls about 5 s for the activity the tapped row starts.
		for (int i = 0; i < 250 && opened == null; i++) {
			Thread.sleep(20);
			opened = shadowOf(screen).getNextStartedActivity();
		}
		assertEquals(aveWebView.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://www.app.example/", new JSONObject(opened.getStringExtra("jObj")).getString("URL"));
	}
}
