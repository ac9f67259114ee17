package com.miralio.fragments;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Downloads the web screen's script off the UI thread, then loads the page, whose client runs the
 * script once the page has finished. A script that cannot be downloaded leaves the page unloaded.
 */
final class ScriptLoadTask extends AsyncTask<String, Void, String> {
	final aveWebViewFragment fragment;
	final String url;

	ScriptLoadTask(aveWebViewFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	protected String doInBackground(String... scriptPaths) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(scriptPaths[0]);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			return EntityUtils.toString(httpEntity);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String script) {
		if (fragment.isAdded() && script != null) {
			aveWebViewFragment.scriptContent = script;
			fragment.webView.loadUrl(url);
		}
	}
}
