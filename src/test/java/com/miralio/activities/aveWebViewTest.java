/*
 * Checks the web page screen built from sample screen 101. It loads the screen's URL behind a
 * progress dialog, walks the page history on back, and runs a screen's script once its page
 * finishes. PDF links are handled depending on whether a PDF reader resolves. Page events come
 * from calling the shadow web view client's callbacks by hand, so each test decides when a page is
 * finished or a link is followed. Only the script test starts the stub server, to serve the script
 * it loads.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.io.File;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class aveWebViewTest {

	@Test
	public void thePageAtTheScreensUrlLoadsWithTheSpinner() throws Exception {
		aveWebView screen = SampleScreens.start(aveWebView.class, "101").get();
		WebView webView = screen.findViewById(R.id.web_view);
		assertEquals("http://www.app.example/", shadowOf(webView).getLastLoadedUrl());
		// The latest dialog is the loading spinner; it shows from setup until onPageFinished fires
		// for the loaded URL.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void backWalksThePageHistoryThenCloses() throws Exception {
		aveWebView screen = SampleScreens.start(aveWebView.class, "101").get();
		WebView webView = screen.findViewById(R.id.web_view);
		// With canGoBack set on the shadow, back steps back in history once and only closes the
		// screen when no history is left.
		shadowOf(webView).setCanGoBack(true);
		screen.onBackPressed();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(screen.isFinishing());
		shadowOf(webView).setCanGoBack(false);
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void twoWebScreensOpenAtOnceEachCloseTheirOwnPage() throws Exception {
		aveWebView outer = SampleScreens.start(aveWebView.class, "101").get();
		aveWebView inner = SampleScreens.start(aveWebView.class, "101").get();
		// The inner screen closes first; the outer screen must still destroy its own web view when
		// it closes.
		inner.onBackPressed();
		outer.onBackPressed();
		assertTrue(shadowOf((WebView) outer.findViewById(R.id.web_view)).wasDestroyCalled());
		assertTrue(outer.isFinishing());
	}

	@Test
	public void aScreensScriptRunsWhenItsPageIsDoneAndNotOnTheNextWebScreen() throws Exception {
		StubServer.start();
		StubServer.put("media/title.js", "document.title = 'Ours';");
		// scriptPath is added to screen 101's JSON and points at the script just put on the stub
		// server.
		String withScript = new JSONObject(SampleScreens.json("101")).put("scriptPath", "http://myapi.app.example/Media/title.js").toString();
		WebView page = Robolectric.buildActivity(aveWebView.class, new Intent().putExtra("jObj", withScript).putExtra("screenId", 101))
				.setup().get().findViewById(R.id.web_view);
		// The page load does not happen at once here, so the loop polls up to 250 × 20 ms = 5 s,
		// idling the main looper each time, until a URL has loaded.
		for (int i = 0; i < 250 && shadowOf(page).getLastLoadedUrl() == null; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		shadowOf(page).getWebViewClient().onPageFinished(page, "http://www.app.example/");
		// The script runs by being loaded as a javascript: URL once the page finishes.
		assertEquals("javascript:document.title = 'Ours';", shadowOf(page).getLastLoadedUrl());

		// A later web screen without scriptPath must not run the earlier script, so its last URL
		// stays the page itself.
		WebView next = SampleScreens.start(aveWebView.class, "101").get().findViewById(R.id.web_view);
		shadowOf(next).getWebViewClient().onPageFinished(next, "http://www.app.example/");
		assertEquals("http://www.app.example/", shadowOf(next).getLastLoadedUrl());
	}

	@Test
	public void aPdfLinkWithoutAReaderAsksToDownloadOne() throws Exception {
		aveWebView screen = SampleScreens.start(aveWebView.class, "101").get();
		WebView webView = screen.findViewById(R.id.web_view);
		// True means the client takes over the PDF link instead of the web view loading it; with
		// no reader to resolve it, a download dialog opens.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.app.example/guide.pdf"));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No PDF reader is installed. Download one?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The positive button opens a market: URI to get a reader.
		assertEquals("market", shadowOf(screen).getNextStartedActivity().getData().getScheme());

		// Declining loads the PDF link in the web view instead; endsWith allows the link to sit at
		// the end of a longer URL.
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.app.example/guide.pdf");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("http://www.app.example/guide.pdf"));
	}

	@Test
	public void aPdfLinkWithAReaderOpensThePdf() throws Exception {
		aveWebView screen = SampleScreens.start(aveWebView.class, "101").get();
		File downloads = screen.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		// A reader is registered for a PDF view intent on a file in the app's downloads directory,
		// and guide.pdf is created there so the link has a local file to open.
		Intent viewer = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(downloads, "test.pdf")), "application/pdf");
		ResolveInfo reader = new ResolveInfo();
		reader.activityInfo = new android.content.pm.ActivityInfo();
		reader.activityInfo.packageName = "pdf.reader";
		reader.activityInfo.name = "pdf.reader.View";
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(viewer, reader);
		new File(downloads, "guide.pdf").createNewFile();

		WebView webView = screen.findViewById(R.id.web_view);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.app.example/guide.pdf");
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals("application/pdf", opened.getType());
		assertEquals("guide.pdf", opened.getData().getLastPathSegment());
		// Handing the PDF to the reader also closes the web screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void offlineAToastAndTheScreenCloses() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the screen must toast and finish during setup.
		shadowOf(manager).setActiveNetworkInfo(null);
		aveWebView screen = SampleScreens.start(aveWebView.class, "101").get();
		assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}
}
