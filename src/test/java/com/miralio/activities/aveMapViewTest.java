/*
 * Robolectric tests for the map screen, each starting it from the sample screen "102". The first
 * test reads the HTML the web view was last given and checks the centre, the title and one marker
 * per flag. The other two call the web chrome client's onJsAlert directly: a message holding
 * "lat,lng" asks whether to navigate, and any other message is left to the web view.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.miralio.mobi157776301872.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class aveMapViewTest {

	@Test
	public void theMapIsCentredOnTheScreenWithItsTitleAndAMarkerPerFlag() throws Exception {
		aveMapView screen = SampleScreens.start(aveMapView.class, "102").get();
		WebView map = screen.findViewById(R.id.map_webview);
		// The page is the data last passed to loadDataWithBaseURL, so these checks search the
		// generated HTML text rather than a drawn map.
		String page = shadowOf(map).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("setView([41.0082, 28.9784]"));
		assertTrue(page.contains("<title>Find us</title>"));
		// Each flag shows up as its name plus a getCoords call with its latitude and longitude,
		// for example "Head office" at 41.0086,28.9802.
		assertTrue(page.contains("Head office") && page.contains("getCoords(41.0086,28.9802)"));
		assertTrue(page.contains("Shop") && page.contains("getCoords(41.037,28.985)"));
		// Robolectric does not run the page, so the test calls onPageFinished itself; the screen's
		// client must then dismiss loadingDialog.
		shadowOf(map).getWebViewClient().onPageFinished(map, shadowOf(map).getLastLoadedUrl());
		assertTrue(!screen.loadingDialog.isShowing());
	}

	@Test
	public void navigateYesOpensNavigationToTheSpotAndNoLeavesIt() throws Exception {
		aveMapView screen = SampleScreens.start(aveMapView.class, "102").get();
		WebView map = screen.findViewById(R.id.map_webview);
		// The result's receiver does nothing, and the same result is reused for both alerts.
		JsResult result = new JsResult(r -> { });
		// The alert text is the tapped marker's "lat,lng", which the screen treats as a spot and
		// answers with the Navigate? dialog.
		shadowOf(map).getWebChromeClient().onJsAlert(map, "", "41.0086,28.9802", result);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Navigate?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		// No starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());

		shadowOf(map).getWebChromeClient().onJsAlert(map, "", "41.0086,28.9802", result);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Yes starts navigation, with the alert's coordinates copied unchanged after
		// "google.navigation:q=".
		assertEquals("google.navigation:q=41.0086,28.9802", shadowOf(screen).getNextStartedActivity().getData().toString());
	}

	@Test
	public void anAlertOfThePageThatIsNoSpotIsLeftToTheWebView() throws Exception {
		aveMapView screen = SampleScreens.start(aveMapView.class, "102").get();
		WebView map = screen.findViewById(R.id.map_webview);
		// false: the web view shows the alert itself
		assertFalse(shadowOf(map).getWebChromeClient().onJsAlert(map, "", "Location unavailable", new JsResult(r -> { })));
	}
}
