/*
 * Checks that the custom screen puts its JSON contentHtml into its WebView unchanged, over the
 * screen's background image and under its action-bar title. page recovers the HTML from the last
 * loadData call whatever encoding the screen chose, so both tests compare plain strings.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class aveCustomScreenViewTest {

	/** The page the web view reads from its data: base64, or else a data: URL, which ends at a "#" and unescapes "%xx". */
	private static String page(WebView view) {
		ShadowWebView.LoadData data = shadowOf(view).getLastLoadData();
		if ("base64".equals(data.encoding)) {
			return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
		}
		return Uri.decode(data.data.split("#")[0]);
	}

	@Test
	public void theContentHtmlIsShownOverTheScreensBackground() throws Exception {
		StubServer.start();
		aveCustomScreenView screen = SampleScreens.start(aveCustomScreenView.class, "100").get();
		WebView page = screen.findViewById(R.id.custom_screen_view);
		assertEquals(new JSONObject(SampleScreens.json("100")).getString("contentHtml"), page(page));
		// An intrinsic width of 32 shows that a bitmap background of that width was set on the
		// layout.
		assertEquals(32, screen.findViewById(R.id.custom_screen_layout).getBackground().getIntrinsicWidth());
		assertEquals("About us", ((TextView) screen.getActionBar().getCustomView()).getText().toString());
	}

	@Test
	public void contentWithAColourAndAPercentShowsWhole() throws Exception {
		// "#" and "%" are the two characters page treats specially outside base64, so equality
		// proves the screen's loading keeps both intact.
		String html = "<p style=\"color:#336699\">100% fresh</p>";
		String json = new JSONObject(SampleScreens.json("100")).put("contentHtml", html).toString();
		// The screen is built from its own intent with the edited JSON and screen id 100 rather
		// than through SampleScreens, so only contentHtml differs from the sample JSON.
		aveCustomScreenView screen = Robolectric.buildActivity(aveCustomScreenView.class, new Intent().putExtra("jObj", json).putExtra("screenId", 100)).setup().get();
		assertEquals(html, page((WebView) screen.findViewById(R.id.custom_screen_view)));
	}
}
