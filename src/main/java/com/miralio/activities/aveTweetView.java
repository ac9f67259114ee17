/*
 * Lists recent tweets of a Twitter user named in the screen JSON passed as the "jObj" intent
 * extra. onCreate builds the overlay, a Twitter instance and a spinner. onResume, run on every
 * return to the screen, parses that JSON, styles the action bar, fetches tweets through
 * getTwitterArray and fills tweetTexts, tweetIds and one title/avatar map per tweet for a
 * TwitterListAdapter. Taps on tweets and on the follow menu item go to listener classes bound to
 * this activity.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.adapters.TwitterListAdapter;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

public class aveTweetView extends AveActivity {
	/**
	 * Static, so the JSON of the last screen shown is visible to every instance and stays after
	 * this one is gone.
	 */
	public static JSONObject tweetJson = null;

	private ListView tweetList;
	Twitter twitter;

	/**
	 * tweetTexts and tweetIds are parallel: index i holds the text and id of the same tweet, in
	 * the order the fetched array gives.
	 */
	public String[] tweetTexts;
	public Long[] tweetIds;
	private RelativeLayout overlayLayout;

	private NetworkHelper networkHelper = new NetworkHelper(this);
	public FileDownloader fileDownloader = new FileDownloader();
	public JsonCacheLoader fileDownloaderHelper = new JsonCacheLoader();

	private TwitterListAdapter tweetAdapter;
	/**
	 * Not passed to getTwitterArray in this class; the count used there comes from the JSON.
	 */
	public int tweetCount = 10;

	protected ProgressDialog progressDialog;

	public Drawable defaultAvatar = null;
	public String userName = null;
	AccessToken accessToken = null;

	// Opens the Twitter authorization screen.
	void startAuthorization() {
		startActivity(new Intent(this, AuthorizationActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter_list);
		overlayLayout = (RelativeLayout) findViewById(R.id.twitter_relative_overlay);
		if (MiraLioApplication.isPreviewMode) {
			setRelativeLayoutRefreshButton(activity, overlayLayout,
					getIntent(), aveTweetView.this);
		} else {
			ScreenDisplayStats(aveTweetView.this);
		}
		twitter = new TwitterFactory().getInstance();
		this.progressDialog = new ProgressDialog(this,R.style.ProgressTheme);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);
		this.progressDialog.show();
		// Touching outside the spinner cancels it, which also runs TweetCancelListener.
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setOnCancelListener(new TweetCancelListener(
				aveTweetView.this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		MenuItem followButton = menu
				.findItem(R.id.twitter_follow_action);
		followButton.setOnMenuItemClickListener(new TweetFollowMenuListener(
				aveTweetView.this));
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (overlayLayout != null) {
			addBannerAd(activity, overlayLayout);
		}
		// Starting empty means a failed fetch still yields an adapter, over an empty list.
		JSONArray tweetObjArray = new JSONArray();
		ArrayList<HashMap<String, String>> tweetData = new ArrayList<HashMap<String, String>>();
		if (networkHelper.isConnected()) {
			try {
				tweetJson = new JSONObject(getIntent()
						.getStringExtra("jObj"));
				if (getActionBar() != null) {
					getActionBar().setDisplayShowHomeEnabled(false);
					getActionBar().setTitle(
							getLocalizedTitle(aveTweetView.this,
									tweetJson.getString("title")));
					ColorDrawable colorDrawable = new ColorDrawable(
							MiraLioApplication.getActionBarColor());
					getActionBar().setBackgroundDrawable(colorDrawable);
					centerActionBarTitle(aveTweetView.this);
				}
				if (app.getTracker() != null) {
					app.getTracker().sendView(
							this.getClass().getSimpleName()
									+ " - "
									+ getLocalizedTitle(aveTweetView.this,
											tweetJson.getString("title")));

				}
				// The count is passed as the JSON's "tweetCount" text, not the tweetCount field. A
				// null result means the account could not be read, and a toast says so below.
				tweetObjArray = getTwitterArray(
						tweetJson.getString("userName"),
						tweetJson.getString("tweetCount"));
				userName = tweetJson.getString("userName");
				String avatarUrl;
				setLinearListBackground(aveTweetView.this,
						(LinearLayout) findViewById(R.id.twitter_layout),
						tweetJson);
				if (tweetObjArray != null) {
					tweetTexts = new String[tweetObjArray.length()];
					tweetIds = new Long[tweetObjArray.length()];
					for (int i = 0; i < tweetObjArray.length(); i++) {
						JSONObject tweet = tweetObjArray.getJSONObject(i);
						String tweetText = tweet.getString("text");
						// The "id" value is read as text and parsed; a non-numeric value throws
						// NumberFormatException into the catch below.
						Long tweetId = Long.parseLong(tweet.getString("id"));
						tweetTexts[i] = tweetText;
						tweetIds[i] = tweetId;
						avatarUrl = tweet.getJSONObject("user").getString(
								"profile_image_url");
						HashMap<String, String> values = new HashMap<String, String>();
						values.put("title", tweetText);
						values.put("avatar_url", avatarUrl);
						tweetData.add(values);
					}
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.invalid_or_secret_twitter_account),
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				// Any failure is only logged; tweetData keeps the tweets added before it, and the
				// list shows those.
				Log.d("aveTweetView", String.valueOf(e.getLocalizedMessage()));
			}
			tweetList = (ListView) this.findViewById(R.id.twitter_list);
			try {
				tweetAdapter = new TwitterListAdapter(aveTweetView.this,
						tweetData, tweetJson, aveTweetView.this);
			} catch (JSONException e) {
				// If the adapter can't be built, tweetAdapter keeps its earlier value, null on the
				// first resume, and the list gets that.
				e.printStackTrace();
			}

			tweetList.setAdapter(tweetAdapter);
			LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
					tweetList.getLayoutParams());
			
			if (MiraLioApplication.getIsBannerAdEnabled()) {
				// Leaves getHeightForDevice(50) at the bottom for the banner added at the start of
				// this method.
				listParams.setMargins(0, 0, 0, getHeightForDevice(50));
			} 
			tweetList.setLayoutParams(listParams);
			tweetList
					.setOnItemClickListener(new TweetItemClickListener(aveTweetView.this));
		} else {
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.please_check_your_internet_connection),
					Toast.LENGTH_LONG).show();
			finish();
		}
		// cancel, unlike dismiss, can also run the TweetCancelListener set in onCreate; this runs
		// on every resume, even after finish() when offline.
		progressDialog.cancel();
	}

}
