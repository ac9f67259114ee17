/*
 * Activity that lists a screen's videos from its JSON (intent extra "jObj"). onCreate only sets
 * the layout and either the refresh button or the display stats. onResume rebuilds the rest on
 * every resume: banner ad, action bar, tracking, background, and one row per "tableItems" entry.
 * The rows go to VideoListAdapter, and YoutubeItemClickListener handles taps. Without a connection
 * it shows a toast and finishes.
 */
package com.miralio.activities;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.adapters.VideoListAdapter;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class aveYoutubeView extends AveActivity {
	
	private ListView videoListView;
	private VideoListAdapter videoAdapter;
	private RelativeLayout overlayLayout;
	
	private NetworkHelper networkHelper = new NetworkHelper(this);
	public FileDownloader fileDownloader = new FileDownloader();
	public JsonCacheLoader resourceHelper = new JsonCacheLoader(); 	
	
	public int itemLimit = 10;
	public Drawable defaultDrawable = null;

	
	/**
	 * Static, so it holds the config of the most recently resumed video screen across instances; a
	 * failed parse leaves the previous value in place.
	 */
	public static JSONObject videoConfig = null;
    public JSONArray videoItems;
	/**
	 * Indexed like videoItems; entries after an item that failed to parse stay null.
	 */
	public String[] videoUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_list);
		overlayLayout = (RelativeLayout) findViewById(R.id.video_relative_overlay);
		if(MiraLioApplication.refreshButtonEnabled){
			setRelativeLayoutRefreshButton(activityContext,overlayLayout,getIntent(),aveYoutubeView.this);
		}else{
			ScreenDisplayStats(aveYoutubeView.this);
		}
	}
	@Override
	protected void onResume() {
    	super.onResume();
		final LinearLayout imageLayout = (LinearLayout) findViewById(R.id.video_layout);
		if(overlayLayout != null){
			addBannerAd(activityContext,overlayLayout);
		}
		// Built fresh on each resume, so rows never pile up from earlier resumes.
		final ArrayList<HashMap<String, String>> videoList = new ArrayList<HashMap<String, String>>();
			if (networkHelper.isConnected()) {
				try {
					videoConfig = new JSONObject(getIntent().getStringExtra("jObj"));
					if (getActionBar() != null) {
						getActionBar().setDisplayShowHomeEnabled(false);
						getActionBar().setTitle(getLocalizedTitle(aveYoutubeView.this,videoConfig.getString("title")));
						getActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));
						centerActionBarTitle(aveYoutubeView.this);
					}
					// Tracker views are sent here only when the refresh button is off.
					if (!MiraLioApplication.refreshButtonEnabled) {
						if (application.getTracker() != null) {
							String title = getLocalizedTitle(aveYoutubeView.this,videoConfig.getString("title"));
							application.getTracker().sendView(getClass().getSimpleName() + " - " + title);
						}
					}
					setLinearListBackground(aveYoutubeView.this,imageLayout,videoConfig);
                    videoItems = videoConfig.getJSONArray("tableItems");
					videoUrls = new String[videoItems.length()];
					// Every item needs youtubeURL, title, duration, subtitle and thumb; a missing
					// key throws JSONException, which ends the loop with the rows built so far.
					for (int i = 0; i < videoItems.length(); i++) {
                        JSONObject videoJson = videoItems.getJSONObject(i);
						videoUrls[i] = videoJson.getString("youtubeURL");
						String videoUrl = videoJson.getString("youtubeURL");
						String title = videoJson.getString("title");
						String duration = videoJson.getString("duration");
						String subtitle = videoJson.getString("subtitle");
						String thumbUrl = videoJson.getString("thumb");
						HashMap<String, String> videoData = new HashMap<String, String>();
						videoData.put("video_url", videoUrl);
						videoData.put("title", title);
						videoData.put("subtitle", subtitle);
						videoData.put("duration", duration);
						videoData.put("thumb_url", thumbUrl);
						videoList.add(videoData);
					}
				} catch (Exception e) {
					// Any failure is only logged; the list is still shown with whatever rows were
					// added.
					Log.d("aveYoutubeView",String.valueOf(e.getLocalizedMessage()));
				}

				videoListView = (ListView) findViewById(R.id.video_list);
				videoAdapter = new VideoListAdapter(aveYoutubeView.this, videoList, videoConfig, aveYoutubeView.this);
				videoListView.setAdapter(videoAdapter);

				// Copies the list's current layout params and adds a bottom margin of
				// getHeightForDevice(50) when banner ads are on.
				LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(videoListView.getLayoutParams());
				if (MiraLioApplication.getIsBannerAdEnabled()) {
					listParams.setMargins(0, 0, 0, getHeightForDevice(50));
				}
				videoListView.setLayoutParams(listParams);
				videoListView.setOnItemClickListener(new YoutubeItemClickListener(aveYoutubeView.this));
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection),
						Toast.LENGTH_LONG).show();
				finish();
			}			
		}
}
