/*
 * Shows an RSS feed as a list that can be refreshed and paged. onCreateView takes the screen JSON
 * from AveActivity.getJSON, not from the arguments. It applies the background and optional main
 * image, reads "rssLink", and binds RssListAdapter to the empty items list. The fragment is the
 * list's RefreshListener: startFresh loads page 1 from the bare link, and startLoadMore loads the
 * next page by appending "?paged=". Both run an RssLoadTask. The loading flag lets only one task
 * start at a time, and freshLoad records which kind of load is running.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.adapters.RssListAdapter;
import com.miralio.mobi157776301872.R;
import com.miralio.views.RefreshListener;
import com.miralio.views.RefreshableListView;
import com.miralio.views.RssItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class aveRSSViewFragment extends Fragment implements RefreshListener{

	RefreshableListView listView;
	MiraLioApplication app;
	ArrayList<String> titles;
	ArrayList<String> links;
	ArrayList<RssItem> items;
	RssListAdapter adapter;
	private RelativeLayout overlayLayout;
	public  aveRSSViewFragment() {
	}
	/**
	 * Static and shared by every instance; each onCreateView replaces it with the hosting
	 * activity's JSON.
	 */
	public static JSONObject json = null;
	RelativeLayout layout;
	private String rssLink;
	/**
	 * Page 1 is the first feed, and a fresh load starts it again. startLoadMore increments before
	 * use, so the first load-more after a fresh load requests page 2.
	 */
	private int page = 1;

	private AdapterView.OnItemClickListener itemClickListener = new RssItemClickListener(this);
	int screenId;
	boolean freshLoad = true;
	/**
	 * While this stays true, every refresh or load-more request only closes the list's indicator.
	 * It must be cleared after a load ends, or no later load can start.
	 */
	boolean loading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_postlist, container, false);
		Bundle arguments = getArguments();
		app = (MiraLioApplication) getActivity().getApplication();
		screenId = arguments.getInt("screenId");

		layout = null;
		json = ((AveActivity) getActivity()).getJSON(getActivity());

		layout = (RelativeLayout) rootView.findViewById(R.id.rss_layout);
		overlayLayout = (RelativeLayout) rootView.findViewById(R.id.rss_layout_overlay);

		if (!MiraLioApplication.refreshButtonEnabled) {
			((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
		}
		((AveActivity) getActivity()).setRelativeBackground(getActivity(), layout, json);

		try {

			// This shares one try block with the image setup, so a missing "rssLink" also skips
			// the main image and leaves rssLink null.
			rssLink = json.getString("rssLink").trim();

			ImageView imageView = (ImageView) rootView.findViewById(R.id.rss_main_img);

			// getString returns the text "null" for a JSON null, so this comparison is how an
			// absent image is detected.
			if (!"null".equals(json.getString("mainImageName"))) {
				RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
						imageView.getLayoutParams());
				// The image keeps its side padding as margins and gets a device-scaled top margin
				// of 5.
				layoutParam.setMargins(imageView.getPaddingLeft(), ((AveActivity) getActivity()).getHeightForDevice(5), imageView.getPaddingRight(), 0);
				imageView.setLayoutParams(layoutParam);
				((AveActivity) getActivity()).setMainImage(getActivity(), imageView, json);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.GONE);
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}

		titles = new ArrayList<String>();
		links = new ArrayList<String>();
		items = new ArrayList<RssItem>();


		listView = (RefreshableListView) rootView.findViewById(R.id.postListView);

		adapter = new RssListAdapter(getActivity(), items, json, getActivity()); 
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		// The listener is registered before onRefreshStart, so this fragment is in place when the
		// refresh begins.
		listView.setOnRefresh(this);
		listView.onRefreshStart();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(listView.getLayoutParams());

		// Left, top and right margins are each 10 device-scaled units. The bottom is 50 when a
		// banner ad is shown and 0 otherwise.
		if (MiraLioApplication.getIsBannerAdEnabled()) {
			layoutParams.setMargins(((AveActivity) getActivity()).getHeightForDevice(10), ((AveActivity) getActivity()).getHeightForDevice(10), ((AveActivity) getActivity()).getHeightForDevice(10), ((AveActivity) getActivity()).getHeightForDevice(50));
		} else {
			layoutParams.setMargins(((AveActivity) getActivity()).getHeightForDevice(10), ((AveActivity) getActivity()).getHeightForDevice(10), ((AveActivity) getActivity()).getHeightForDevice(10), 0);
		}
		listView.setLayoutParams(layoutParams);

		int widthMeasureSpec = View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		int heightMeasureSpec = View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// Both specs are UNSPECIFIED with size 0, so the list measures to its content size.
		listView.measure(widthMeasureSpec, heightMeasureSpec);

		listView.setOnItemClickListener(itemClickListener);		

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(layout != null) {
			((AveActivity) getActivity()).addBannerAd(getActivity(), layout);
		}
	}

	@Override
	public void startFresh() {
		if (!loading) {
			freshLoad = true;
			loading = true;
			// A fresh load resets paging, so the next load-more asks for page 2.
			page = 1;
			new RssLoadTask(this).execute(rssLink);
		} else {
			listView.onRefreshComplete();
		}

	}

	@Override
	public void startLoadMore() {
		if (!loading) {
			freshLoad = false;
			loading = true;

			// Pre-increment: after a fresh load page is 1, so this requests rssLink + "?paged=2"
			// and leaves page at 2.
			new RssLoadTask(this).execute(rssLink + "?paged=" + ++page);
		} else {
			listView.onLoadingMoreComplete();
		}

	}

	public ArrayList<RssItem> entries = new ArrayList<RssItem>();
	public ArrayList<HashMap<String, String>> rawEntries = new ArrayList<HashMap<String, String>>();

	enum RSSXMLTag {
	    TITLE, DATE, LINK, CONTENT, GUID, IGNORETAG
	}
}
