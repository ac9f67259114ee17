/*
 * Sends one form-encoded POST of device and app details to the given url. register builds nine
 * name/value pairs, encodes them as UTF-8, posts them and reads the reply to its end without
 * looking at it.
 */
package com.miralio.util;

import android.content.Context;
import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts an analytics session: posts the device's and the app's data to the analytics server. The
 * answer is not used.
 */
public final class AveAnalyticsHelper {

	private AveAnalyticsHelper() {
	}

	public static void register(Context context, String userName, String deviceId, String osVersion,
			String appVersion, String language, String latitude, String longitude, String deviceModel,
			String pushToken, String url) {
		// The pair names here are the form field names the server receives, in this order.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("deviceId", deviceId));
		params.add(new BasicNameValuePair("osVersion", osVersion));
		params.add(new BasicNameValuePair("appVersion", appVersion));
		params.add(new BasicNameValuePair("language", language));
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("longitude", longitude));
		params.add(new BasicNameValuePair("deviceModel", deviceModel));
		params.add(new BasicNameValuePair("pushToken", pushToken));
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Consuming the entity reads the whole response so the connection is freed; the
			// content itself is discarded.
			EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
		} catch (Exception e) {
			// A failure inside the try, from a bad url to a network error, is only logged under
			// the Analytics tag, so register returns normally.
			Log.e("Analytics", "Session start failed " + e.toString());
		}
	}
}
