/*
 * Lists the YouTube videos given in the screen's JSON. onCreateView inflates the layout and sets
 * up the refresh button or display stats. Each onResume parses the "jObj" argument, copies the
 * items' youtubeURL into videoUrls and their fields into adapter rows, and then attaches
 * VideoListAdapter and VideoItemClickListener, which receives this fragment. Without a connection
 * it shows a toast and finishes the activity.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.adapters.VideoListAdapter;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class aveYoutubeViewFragment extends Fragment {

	/**
	 * Static, so it holds the JSON of the video screen that resumed last; each onResume overwrites
	 * it.
	 */
	public static JSONObject videoData = null;
	public JSONArray tableItems;
	/**
	 * Entry i is the URL of list row i, so a tapped position maps straight to its video.
	 */
	public String[] videoUrls;
	public FileDownloader fileDownloader = new FileDownloader();
	public JsonCacheLoader dataHelper = new JsonCacheLoader();
	public int pageSize = 10;
	public Drawable placeholder = null;
	private ListView videoList;
	private VideoListAdapter videoAdapter;
	private RelativeLayout relLayout;
	private View rootView;
	private Bundle args;
	private NetworkHelper nHelper; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.video_list, container, false);

		nHelper = new NetworkHelper(getActivity());
		args = getArguments();
		relLayout = (RelativeLayout) rootView.findViewById(R.id.video_relative_overlay);
		
		if (MiraLioApplication.showRefreshButton) {
			((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), relLayout, getActivity().getIntent(),getActivity());
		} else {
			((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (relLayout != null) {
			((AveActivity) getActivity()).addBannerAd(getActivity(), relLayout);
		}
		// Built anew on each resume, so rows from an earlier resume do not pile up.
		ArrayList<HashMap<String, String>> videoRows = new ArrayList<HashMap<String, String>>();
		if (nHelper.isConnected()) {
			try {
				videoData = new JSONObject(args.getString("jObj"));
				LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.video_layout);
				((AveActivity) getActivity()).setLinearListBackground(getActivity(),layout,videoData);
				// Each item needs youtubeURL, title, duration, subtitle and thumb; getString
				// throws on a missing key and ends the loop, so later items are dropped.
				tableItems = videoData.getJSONArray("tableItems");
				// Sized from the whole array, so entries after a failing item stay null.
				videoUrls = new String[tableItems.length()];
				for (int i = 0; i < tableItems.length(); i++) {
					JSONObject json = tableItems.getJSONObject(i);
					videoUrls[i] = json.getString("youtubeURL");
					String videoURL = json.getString("youtubeURL");
					String title = json.getString("title");
					String duration = json.getString("duration");
					String subtitle = json.getString("subtitle");
					String thumb = json.getString("thumb");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("video_url", videoURL);
					map.put("title", title);
					map.put("subtitle", subtitle);
					map.put("duration",duration);
					map.put("thumb_url",thumb);
					videoRows.add(map);
				}
			} catch (Exception e) {
				// An exception may come without a message, which Log.d does not take
				Log.d("aveYoutubeView", String.valueOf(e.getLocalizedMessage()));
			}
			videoList  =  (ListView) rootView.findViewById(R.id.video_list);
			// The adapter gets the rows built so far, which may be none if parsing failed early.
			videoAdapter = new VideoListAdapter(getActivity(), videoRows,videoData,getActivity());
			videoList.setAdapter(videoAdapter);
		    // With banner ads, the bottom margin of getHeightForDevice(50) keeps the list clear of
		    // the banner.
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(videoList.getLayoutParams());
		    if(MiraLioApplication.getIsBannerAdEnabled())
		    	 params.setMargins(0, 0, 0,((AveActivity) getActivity()).getHeightForDevice(50));
		    videoList.setLayoutParams(params);
	        videoList.setOnItemClickListener(new VideoItemClickListener(aveYoutubeViewFragment.this));	        
		} else {
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection),
					Toast.LENGTH_LONG).show();
			// Without a connection the screen closes after the toast, and the list is not set up.
			getActivity().finish();
		}
	    
	}
}
