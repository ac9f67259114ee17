package com.miralio.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the app of an app code: its main JSON (the CMS account named by the code), then each
 * navigation item's screen JSON and the images they name, kept where JsonCacheLoader reads them.
 * The progress goes from 0 to 100 over these files. Then the app's menu opens; with no main JSON
 * the user is told to check the connection.
 */
final class StageDownloadTask extends AsyncTask<String, Integer, JSONObject> {
	final aveStageView stage;

	StageDownloadTask(aveStageView stage) {
		this.stage = stage;
	}

	@Override
	protected JSONObject doInBackground(String... appCode) {
		JsonCacheLoader loader = new JsonCacheLoader();
		FileDownloader downloader = new FileDownloader();
		JSONObject mainJson = loader.getJSONFromUrl(MiraLioApplication.baseJsonUrl + appCode[0], stage);
		if (mainJson == null) {
			return null;
		}
		try {
			downloader.getJSONImages(mainJson);
			JSONArray items = mainJson.getJSONArray("navigationItems");
			int files = items.length() + 1;
			publishProgress(100 / files);
			for (int i = 0; i < items.length(); i++) {
				String id = items.getJSONObject(i).getString("accountScreenID");
				JSONObject screen = loader.getJSONFromUrl(MiraLioApplication.jsonBaseUrl + id, stage);
				if (screen != null) {
					downloader.downloadJson(stage, screen, id);
				}
				publishProgress((i + 2) * 100 / files);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mainJson;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		stage.progressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(JSONObject mainJson) {
		stage.dismissDialog(0);
		try {
			if (mainJson == null) {
				Toast.makeText(stage, stage.getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
			} else {
				stage.startActivity(SplashActivity.menuIntent(stage, mainJson));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
