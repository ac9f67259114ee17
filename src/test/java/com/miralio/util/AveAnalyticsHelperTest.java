/*
 * Checks that AveAnalyticsHelper.register sends exactly one session-start request to StubServer
 * and that every value the caller passes arrives unchanged under its field name.
 */
package com.miralio.util;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.miralio.stubs.StubServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AveAnalyticsHelperTest {

	@Test
	public void aSessionStartReachesTheServerWithTheCallersValues() {
		StubServer.start();
		StubServer.reset();
		// The URL names a host of its own, and the record's _host entry must keep it. The push
		// token is passed as empty, so the record must hold an empty string for it, not null.
		AveAnalyticsHelper.register(RuntimeEnvironment.getApplication(), "sampleapp", "device-1", "15",
				"3", "tr", "41.0", "29.0", "Pixel", "", "http://myapi.app.example/AveAnalytics/SessionStart");
		List<Map<String, String>> records = StubServer.records("/AveAnalytics/SessionStart");
		assertEquals(1, records.size());
		Map<String, String> session = records.get(0);
		assertEquals("myapi.app.example", session.get("_host"));
		assertEquals("sampleapp", session.get("userName"));
		assertEquals("device-1", session.get("deviceId"));
		assertEquals("15", session.get("osVersion"));
		assertEquals("3", session.get("appVersion"));
		assertEquals("tr", session.get("language"));
		assertEquals("41.0", session.get("latitude"));
		assertEquals("29.0", session.get("longitude"));
		assertEquals("Pixel", session.get("deviceModel"));
		assertEquals("", session.get("pushToken"));
	}
}
