package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.miralio.mobi157776301872.R;
import com.miralio.stubs.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class aveCustomScreenViewTest {

	@Test
	public void theContentHtmlIsShownOverTheScreensBackground() throws Exception {
		StubServer.start();
		aveCustomScreenView screen = SampleScreens.start(aveCustomScreenView.class, "100").get();
		WebView page = screen.findViewById(R.id.custom_screen_view);
		assertEquals(new JSONObject(SampleScreens.json("100")).getString("contentHtml"), shadowOf(page).getLastLoadData().data);
		assertEquals(32, screen.findViewById(R.id.custom_screen_layout).getBackground().getIntrinsicWidth());
		assertEquals("About us", ((TextView) screen.getActionBar().getCustomView()).getText().toString());
	}
}
