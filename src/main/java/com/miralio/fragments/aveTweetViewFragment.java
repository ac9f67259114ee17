/*
 * Shows a Twitter account's recent tweets as a list. onCreateView inflates the layout, sets up the
 * refresh button or display stats, creates a twitter4j instance and shows a spinner. onResume then
 * reads the screen's JSON from the "jObj" argument and fetches tweets through AveActivity. It
 * fills the tweetTexts and tweetIds arrays and the adapter rows, then cancels the spinner. The
 * follow menu action and taps on tweets go to TwitterFollowClickListener and
 * TweetItemClickListener, which receive this fragment; without a connection the activity is
 * finished.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AuthorizationActivity;
import com.miralio.activities.AveActivity;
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

public class aveTweetViewFragment extends Fragment {

	/**
	 * Static, so it holds the JSON of the tweet screen that resumed last; each onResume overwrites
	 * it.
	 */
	public static JSONObject tweetData = null;
	/**
	 * Index i of tweetTexts and tweetIds holds the text and id of list row i.
	 */
	public String[] tweetTexts;
	public Long[] tweetIds;
	public FileDownloader fileDownloader = new FileDownloader();
	public JsonCacheLoader dataHelper = new JsonCacheLoader();
	public int pageSize = 10;
	public Drawable placeholder = null;
	public String userName = null;
	AccessToken accessToken = null;
	protected ProgressDialog progressDialog;
	MiraLioApplication app;
	private View rootView;
	private ListView tweetList;
	private TwitterListAdapter tweetAdapter;
	private RelativeLayout relLayout;
	private Bundle args;
	Twitter twitter;
	private NetworkHelper nHelper;

	/**
	 * Starts AuthorizationActivity on top of the fragment's activity.
	 */
	static void openAuthorization(aveTweetViewFragment fragment) {
		fragment.startActivity(new Intent(fragment.getActivity(), AuthorizationActivity.class));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main_activity_actions, menu);

		// The menu resource must contain this item; findItem would otherwise return null and
		// setting the listener would throw.
		MenuItem menuItem = menu.findItem(R.id.twitter_follow_action);

		menuItem.setOnMenuItemClickListener(new TwitterFollowClickListener(aveTweetViewFragment.this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.twitter_list, container, false);
		// Follow is an action bar item of this fragment
		setHasOptionsMenu(true);
		nHelper = new NetworkHelper(getActivity());
		relLayout = (RelativeLayout) rootView.findViewById(R.id.twitter_relative_overlay);

		args = getArguments();
		app = (MiraLioApplication) getActivity().getApplication();
		if (MiraLioApplication.showRefreshButton) {
			((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), relLayout, getActivity().getIntent(), getActivity());
		} else {
			((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
		}

		twitter = new TwitterFactory().getInstance();

		// The spinner stays up until onResume cancels it.
		progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		// Allowing cancel on an outside touch also makes the dialog cancelable, so from here the
		// back key closes it as well.
		progressDialog.setCanceledOnTouchOutside(true);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (relLayout != null) {
			((AveActivity) getActivity()).addBannerAd(getActivity(), relLayout);
		}
		JSONObject json;
		JSONArray twits = new JSONArray();
		// Built anew on each resume, so rows do not pile up; if parsing fails, the adapter gets
		// whatever rows were added before the exception.
		ArrayList<HashMap<String, String>> tweetRows = new ArrayList<HashMap<String, String>>();
		if (nHelper.isConnected()) {
			try {
				tweetData = new JSONObject(args.getString("jObj"));
				// getTwitterArray gets the user name and the tweet count as strings from the JSON;
				// a null result leads to the toast below.
				twits = ((AveActivity) getActivity()).getTwitterArray(tweetData.getString("userName"), tweetData.getString("tweetCount"));
				userName = tweetData.getString("userName");

				LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.twitter_layout);
				((AveActivity) getActivity()).setLinearListBackground(getActivity(), layout, tweetData);

				if (twits != null) {
					tweetTexts = new String[twits.length()];
					tweetIds = new Long[twits.length()];
					for (int i = 0; i < twits.length(); i++) {
						json = twits.getJSONObject(i);
						String tweetBody = json.getString("text");
						// The id is read as a string and parsed, so "1234" gives 1234L; a
						// non-numeric id throws and ends the loop.
						Long tweetId = Long.parseLong(json.getString("id"));
						tweetTexts[i] = tweetBody;
						tweetIds[i] = tweetId;
						String filePath = json.getJSONObject("user").getString("profile_image_url");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("title", tweetBody);
						map.put("avatar_url", filePath);
						tweetRows.add(map);
					}
				} else {
					Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.invalid_or_secret_twitter_account),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// String.valueOf turns a missing message into "null", which Log.d accepts.
				Log.d("aveTweetView", String.valueOf(e.getLocalizedMessage()));
			}

			tweetList = (ListView) rootView.findViewById(R.id.twitter_list);
			try {
				tweetAdapter = new TwitterListAdapter(getActivity(), tweetRows, tweetData, getActivity());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			tweetList.setAdapter(tweetAdapter);
			// The list's current size is copied into new LinearLayout params; with banner ads, the
			// bottom margin reserves getHeightForDevice(50) for the banner.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tweetList.getLayoutParams());
			if (MiraLioApplication.getIsBannerAdEnabled())
				params.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
			tweetList.setLayoutParams(params);
			tweetList.setOnItemClickListener(new TweetItemClickListener(aveTweetViewFragment.this));
		} else {
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection),
					Toast.LENGTH_LONG).show();
			// Without a connection the screen closes after the toast.
			getActivity().finish();
		}
		// Reached on both paths; cancel has no effect when the dialog is already gone, as on later
		// resumes.
		progressDialog.cancel();
	}
}
