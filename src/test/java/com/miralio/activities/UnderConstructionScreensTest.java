/*
 * Opens the weather, hotel task and hotel reservation screens with sample screen files and checks
 * that each shows only an "Under construction" text. The back test also checks two static values
 * the tab menu reads: the tab-active flag and the inner step.
 */
package com.miralio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miralio.MiraLioApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Weather and hotel screens. */
@RunWith(RobolectricTestRunner.class)
public class UnderConstructionScreensTest {

	/**
	 * Expects the content root's first child to be a TextView; any other view fails with a
	 * ClassCastException.
	 */
	private static String shown(Activity screen) {
		return ((TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
	}

	@Test
	public void backClosesTheScreenAndSetsTheInnerStepTheTabMenuReads() throws Exception {
		// Both types open the same sample screen 104.
		for (Class<? extends Activity> type : java.util.Arrays.asList(aveWeatherView.class, aveHotelTaskView.class)) {
			ActivityController<? extends Activity> controller = SampleScreens.start(type, "104");
			assertEquals("Under construction", shown(controller.get()));
			assertEquals(true, MiraLioApplication.getTabActive());
			controller.get().onBackPressed();
			assertTrue(controller.get().isFinishing());
			// Back sets the inner step to -1 for the tab menu.
			assertEquals(-1, MiraLioApplication.getInnerStep());
			controller.pause().resume();
			assertEquals(false, MiraLioApplication.getTabActive());
			// Restores the inner step so the next type starts from the same state.
			new MiraLioApplication().setInnerStep(0);
		}
	}

	@Test
	public void theReservationScreenShowsTheUnderConstructionPage() throws Exception {
		assertEquals("Under construction", shown(SampleScreens.start(aveHotelInsideReservationView.class, "106").get()));
	}
}
