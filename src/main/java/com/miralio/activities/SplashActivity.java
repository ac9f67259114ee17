package com.miralio.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;

import com.google.android.gms.ads.InterstitialAd;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: a splash with a progress bar while SplashLoaderThread loads the main JSON and opens
 * the first screen. A push notification starts it with pushMessage, pushScreenID and pushScreenType.
 */
public class SplashActivity extends Activity {

	NetworkHelper connectionDetector;
	int progress = 0;
	ProgressBar progressBar;
	Handler handler;
	FileDownloader fileDownloader = new FileDownloader();
	JsonCacheLoader jsonParser = new JsonCacheLoader();
	Context context;
	MiraLioApplication application;
	boolean introMessage = false;
	boolean pushNotified = false;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		progressBar = (ProgressBar) findViewById(R.id.splash_progress);
		handler = new Handler();
		context = this;
		application = (MiraLioApplication) getApplication();
		connectionDetector = new NetworkHelper(this);
		pushNotified = getIntent().getStringExtra("pushMessage") != null;
		new SplashLoaderThread(this).start();
	}

	/** A new or changed intro message is shown on the first screen. */
	void onIntroMessageChanged() {
		introMessage = true;
	}

	/**
	 * The menu that the main JSON's type picks, as the loader picks it: 0 tabs, 1 the grid, 2 the
	 * drawer, anything else the list. The tab flags are set as the loader sets them.
	 */
	public static Intent menuIntent(Context context, JSONObject mainJson) throws JSONException {
		int type = Integer.parseInt(mainJson.getString("type"));
		new MiraLioApplication().setIsTabMenu(context, type == 0);
		new MiraLioApplication().setTabActive(context, type == 0);
		Class<?> menu = type == 0 ? MainActivity.class : type == 1 ? aveNavigationActivity.class
				: type == 2 ? SlidingMenu.class : ListMenu.class;
		return new Intent(context, menu).putExtra("localObj", mainJson.toString());
	}
}
