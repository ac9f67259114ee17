/*
 * Checks the application's stored state under Robolectric. Values set on the running application
 * read back the same from a newly constructed instance. A saved push registration id reads back
 * empty once the app's version code changes. Colour JSON from the CMS becomes Android colour ints.
 */
package com.miralio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.miralio.helpers.ScreenHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiraLioApplicationTest {

	@Test
	public void storedStateReadsTheSameFromADetachedInstance() {
		MiraLioApplication app = (MiraLioApplication) RuntimeEnvironment.getApplication();
		app.setIntroMessage("{\"introMessage\":\"Hi\"}");
		app.setTabActive(app, true);
		// A new instance never goes through onCreate, so the reads below pass only if this state
		// is not held per instance.
		MiraLioApplication detached = new MiraLioApplication();
		assertEquals("{\"introMessage\":\"Hi\"}", detached.getIntroMessage());
		assertEquals(true, MiraLioApplication.getTabActive());
		detached.setFirstTime(false);
		assertEquals(false, MiraLioApplication.getFirstTime());
	}

	@Test
	public void aPushRegistrationIdIsDroppedWhenTheAppVersionChanges() {
		MiraLioApplication app = (MiraLioApplication) RuntimeEnvironment.getApplication();
		assertEquals("", app.getRegistrationId(app));
		app.setRegistrationId(app, "reg-1");
		assertEquals("reg-1", app.getRegistrationId(app));
		// Raising the package's versionCode to 2 makes the saved id read back as empty, so an id
		// only counts for the version it was saved under.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		assertEquals("", app.getRegistrationId(app));
	}

	@Test
	public void cmsColoursBecomeColours() throws Exception {
		ScreenHelper helper = new ScreenHelper(RuntimeEnvironment.getApplication());
		// Components may come as strings or numbers; with no alpha the colour is opaque, which is
		// why the first case equals Color.RED.
		assertEquals(Color.RED, helper.setColorUnselected(new JSONObject("{\"red\":\"255\",\"green\":\"0\",\"blue\":\"0\"}")));
		assertEquals(Color.argb(128, 0, 0, 255), helper.setColorUnselected(new JSONObject("{\"red\":0,\"green\":0,\"blue\":255,\"alpha\":128}")));
	}
}
