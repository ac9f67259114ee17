package com.miralio.activities;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Downloads the script of an aveWebView screen off the UI thread, then loads the screen's page, so
 * scriptContent is already set when the page starts loading. A script that cannot be downloaded
 * leaves the page unloaded.
 */
final class ScriptLoadTask extends AsyncTask<String, Void, String> {
	final aveWebView view;
	final String url;

	ScriptLoadTask(aveWebView view, String url) {
		this.view = view;
		this.url = url;
	}

	@Override
	protected String doInBackground(String... scriptPaths) {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(new HttpGet(scriptPaths[0]));
			HttpEntity entity = response.getEntity();
			return EntityUtils.toString(entity);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String script) {
		if (script != null) {
			aveWebView.scriptContent = script;
			view.webView.loadUrl(url);
		}
	}
}
