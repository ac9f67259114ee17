/*
 * Checks that tapping the call-now image of sample screen 103 starts a dial intent for its number.
 * The check still holds after a second screen has been started and destroyed while the first stays
 * open.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.miralio.mobi157776301872.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class aveCallNowViewTest {

	@Test
	public void tappingTheScreenOpensTheDialerWithItsNumber() throws Exception {
		aveCallNowView screen = SampleScreens.start(aveCallNowView.class, "103").get();
		// Another screen opened over it and closed again
		SampleScreens.start(aveCustomScreenView.class, "100").pause().stop().destroy();
		screen.findViewById(R.id.call_now_image).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+905551112233", dial.getData().toString());
	}
}
