/*
 * Reads sample screen JSON from the stubs content folder. It starts a screen the way the menus do,
 * with that JSON as jObj and the id as screenId.
 */
package com.miralio.activities;

import android.app.Activity;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts a screen of the sample content the way the menus start it. */
final class SampleScreens {
	private SampleScreens() {
	}

	static String json(String id) throws Exception {
		// The path is relative to the working directory, and an id with no file makes readAllBytes
		// throw.
		return new String(Files.readAllBytes(Paths.get("stubs/content/json/" + id + ".json")), StandardCharsets.UTF_8);
	}

	static <T extends Activity> ActivityController<T> start(Class<T> screen, String id) throws Exception {
		// The id is parsed as an int for screenId, so only numeric ids work here; names such as
		// sampleapp suit json() alone.
		Intent intent = new Intent().putExtra("jObj", json(id)).putExtra("screenId", Integer.parseInt(id));
		return Robolectric.buildActivity(screen, intent).setup();
	}
}
