/*
 * Drives JsonCacheLoader and FileDownloader through the app's content loads, with StubServer
 * serving the content. Each test checks both the JSONObject a call returns and the cache file the
 * call leaves behind. The cache for an id is the file id + ".json" in the application's files
 * directory: cache() seeds it and cached() reads it back. This lets a test tell a served copy from
 * a cached one by a field that only one of them has. setUp runs before every test, and goOffline
 * makes NetworkHelper report no connection within that test.
 */
package com.miralio.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.miralio.MiraLioApplication;
import com.miralio.stubs.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loading content as the splash and the screens load it, against the replacement CMS. */
@RunWith(RobolectricTestRunner.class)
public class JsonCacheLoaderTest {
	/**
	 * The Robolectric application, whose files directory holds every cache file these tests read
	 * or write.
	 */
	private Context context;
	/**
	 * JUnit 4 builds a new test instance per test method, so no loader state carries from one test
	 * to the next.
	 */
	private final JsonCacheLoader loader = new JsonCacheLoader();

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		// loadedJsonIds is static on the application class, so without this it would keep the ids
		// loaded by an earlier test in the same JVM.
		MiraLioApplication.loadedJsonIds.clear();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads the whole cache file for id as UTF-8; Files.readAllBytes throws if the file is absent,
	 * which fails the test.
	 */
	private String cached(String id) throws Exception {
		return new String(Files.readAllBytes(context.getFileStreamPath(id + ".json").toPath()), "UTF-8");
	}

	/**
	 * Creates or overwrites the cache file for id, standing in for a copy saved on an earlier run.
	 */
	private void cache(String id, String json) throws Exception {
		Files.write(context.getFileStreamPath(id + ".json").toPath(), json.getBytes("UTF-8"));
	}

	private void goOffline() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadowed ConnectivityManager reports no connection, and
		// offlineTheCacheIsRead asserts NetworkHelper sees it so.
		shadowOf(manager).setActiveNetworkInfo(null);
	}

	@Test
	public void firstRunCopiesTheBundledMainJsonThenStoresTheCmsCopy() throws Exception {
		String user = MiraLioApplication.getUsername();
		FileDownloader downloader = new FileDownloader();
		// The bundled copy is taken only on a first run, so this must hold before the copy is
		// made.
		assertTrue(MiraLioApplication.getFirstTime());
		downloader.copyLocalJSONFile(context, user);
		assertEquals("2026-11-01 10:00:00", new JSONObject(cached(user)).getString("updateDate"));

		// The CMS copy is fetched from baseJsonUrl + user, stored under user, then read back by
		// its main id mainJsonPrefix + user; its updateDate must be the served one, not the
		// bundled one.
		JSONObject cms = loader.getJSONFromUrl(MiraLioApplication.baseJsonUrl + user, context);
		assertTrue(downloader.downloadJson(context, cms, user));
		JSONObject main = loader.getJSONFromLocalByID(context, MiraLioApplication.mainJsonPrefix + user, true,
				new NetworkHelper(context).isConnected(), false);
		assertEquals("2026-12-01 10:00:00", main.getString("updateDate"));
		assertEquals("1", main.getString("type"));
	}

	@Test
	public void nothingFetchedOnFirstRunThrowsSoTheBundledCopyStays() throws Exception {
		FileDownloader downloader = new FileDownloader();
		downloader.copyLocalJSONFile(context, "sampleapp");
		// Both the fetch of an unknown user and its storing sit inside the try, so the IOException
		// may come from either call; any way of getting past the try without one fails the test.
		try {
			downloader.downloadJson(context, loader.getJSONFromUrl(MiraLioApplication.baseJsonUrl + "nobody", context), "sampleapp");
		} catch (java.io.IOException expected) {
			assertEquals("2026-11-01 10:00:00", new JSONObject(cached("sampleapp")).getString("updateDate"));
			return;
		}
		throw new AssertionError("no IOException");
	}

	@Test
	public void onlineLoadRefetchesAScreenWhoseUpdateDateChanged() throws Exception {
		// The cached copy is older than the served one and lacks screenType, so finding screenType
		// in the file afterwards proves the served copy replaced it.
		cache("100", "{\"updateDate\":\"2026-10-01 10:00:00\",\"title\":\"Old\"}");
		JSONObject screen = loader.getJSONFromLocalByID(context, "100", true, true, false);
		assertEquals("2026-12-01 10:00:00", screen.getString("updateDate"));
		assertEquals("aveCustomScreenView", new JSONObject(cached("100")).getString("screenType"));
	}

	@Test
	public void onlineLoadKeepsTheCacheWhenTheUpdateDateIsTheSame() throws Exception {
		// Same updateDate as the server: the title Kept exists only in this cached copy, so
		// finding it both in the result and in the file shows no fetch was written.
		cache("100", "{\"updateDate\":\"2026-12-01 10:00:00\",\"title\":\"Kept\"}");
		JSONObject screen = loader.getJSONFromLocalByID(context, "100", true, true, false);
		assertEquals("Kept", screen.getString("title"));
		assertEquals("Kept", new JSONObject(cached("100")).getString("title"));
	}

	@Test
	public void aScreenRefreshedOnceIsNotFetchedAgainInTheSameSession() throws Exception {
		// Nothing is cached, so this first load takes the served copy; the server then changes it,
		// yet the second load must still give the first copy's updateDate.
		loader.getJSONFromLocalByID(context, "100", true, true, false);
		StubServer.put("json/100.json", "{\"updateDate\":\"2026-12-02 10:00:00\",\"title\":\"New\"}");
		JSONObject screen = loader.getJSONFromLocalByID(context, "100", true, true, false);
		assertEquals("2026-12-01 10:00:00", screen.getString("updateDate"));
	}

	@Test
	public void offlineTheCacheIsRead() throws Exception {
		cache("100", "{\"updateDate\":\"2026-10-01 10:00:00\",\"title\":\"Cached\"}");
		goOffline();
		NetworkHelper network = new NetworkHelper(context);
		assertEquals(false, network.isConnected());
		// Offline, the older cached copy is returned as it stands, without any check against the
		// server.
		JSONObject screen = loader.getJSONFromLocalByID(context, "100", true, network.isConnected(), false);
		assertEquals("Cached", screen.getString("title"));
	}

	@Test
	public void anIdWithNoCopyAnywhereGivesNull() {
		assertNull(loader.getJSONFromLocalByID(context, "999", true, true, false));
		goOffline();
		// Offline with no cached copy the result is null, and no empty cache file may be left for
		// the id.
		assertNull(loader.getJSONFromLocalByID(context, "998", true, false, false));
		assertTrue(!new File(context.getFilesDir(), "998.json").exists());
	}

	@Test
	public void aDateWithoutItsTimeRefetchesOnceAndGivesTheFetchedCopy() throws Exception {
		// Dates with no time part still compare: the served date is the later one, so the served
		// copy is returned and also written to the cache.
		cache("100", "{\"updateDate\":\"2026-10-01\",\"title\":\"Old\"}");
		StubServer.put("json/100.json", "{\"updateDate\":\"2026-12-01\",\"title\":\"New\"}");
		assertEquals("New", loader.getJSONFromLocalByID(context, "100", true, true, false).getString("title"));
		assertEquals("New", new JSONObject(cached("100")).getString("title"));
	}

	@Test
	public void aScreenWithoutACellBackgroundLoadsAndItsChangedBackgroundIsFetched() throws Exception {
		// The path is relative to the working directory, where the served sample content lives;
		// with tableCellBackground1 removed, the load must still succeed.
		JSONObject podcasts = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/content/json/400.json")), "UTF-8"));
		podcasts.remove("tableCellBackground1");
		StubServer.put("json/400.json", podcasts.toString());
		assertEquals("400", loader.getJSONFromLightForMp3(context, "400", true, true, false).getString("accountScreenID"));

		JSONObject videos = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/content/json/404.json")), "UTF-8"));
		videos.remove("tableCellBackground");
		videos.getJSONObject("backgroundImageName").put("name", "videos");
		// The server copy is stored before the cached copy's background updateDate is changed;
		// toString() captures its state at that moment, so the two copies differ only in that
		// date, and the change makes the loader fetch videos.png.
		StubServer.put("json/404.json", videos.toString());
		videos.getJSONObject("backgroundImageName").put("updateDate", "2026-10-01 10:00:00");
		cache("404", videos.toString());
		loader.getJSONFromLight(context, "404", true, true, false);
		assertTrue(context.getFileStreamPath("videos.png").exists());
	}

	@Test
	public void anImageWithNoBundledDrawableGivesNoImage() throws Exception {
		// summer_menu has no bundled drawable, so no offline image can be built and null is
		// expected.
		assertNull(loader.getOfflineImg(new JSONObject("{\"icon\":{\"name\":\"summer_menu\"}}"), "icon", context));
	}
}
