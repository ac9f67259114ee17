/*
 * Shows a feed whose address and look come from the screen's JSON, in a pull-to-refresh list with
 * load-more paging. onCreate styles the screen from that JSON, binds an RssListAdapter to the
 * items list, registers this activity as the list's RefreshListener and asks the list to begin a
 * refresh. The list then calls startFresh or startLoadMore, and each of them launches an
 * RssFetchTask. The loading flag keeps these two methods from starting a second task while one is
 * marked as running, and page and freshLoad record what was asked for.
 */
package com.miralio.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miralio.MiraLioApplication;
import com.miralio.adapters.RssListAdapter;
import com.miralio.mobi157776301872.R;
import com.miralio.views.RefreshListener;
import com.miralio.views.RefreshableListView;
import com.miralio.views.RssItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class aveRSSView extends AveActivity implements RefreshListener {
	ArrayList<String> titles;
	ArrayList<String> links;
	ArrayList<RssItem> items;
	RefreshableListView listView;
	MiraLioApplication app;
	private String rssLink;
	RssListAdapter adapter;
	private RelativeLayout rssLayout;
	private RelativeLayout overlayLayout;
	int screenId;
	/**
	 * Page of the feed last asked for: 1 at first and after each fresh load. Each load-more raises
	 * it first, so the first load-more after a fresh load asks for page 2.
	 */
	private int page = 1;
	/**
	 * True when the running or last load is a fresh first-page load, false for a load-more.
	 */
	boolean freshLoad = true;
	/**
	 * Set when a fetch task starts; while it stays true, startFresh and startLoadMore start
	 * nothing and only close the list's refresh or loading indicator.
	 */
	boolean loading = false;

	public ArrayList<RssItem> loadedItems = new ArrayList<RssItem>();
	public ArrayList<HashMap<String, String>> loadedItemMaps = new ArrayList<HashMap<String, String>>();
	/**
	 * Built at construction with this activity, before onCreate runs, and attached to the list at
	 * the end of onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new RssItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_postlist);
		app = (MiraLioApplication) getApplication();
		// The launching intent must carry extras with a "screenId"; without any extras,
		// getExtras() is null and this line throws.
		screenId = getIntent().getExtras().getInt("screenId");

		rssLayout = null;

		json = getJSON(aveRSSView.this);
		rssLayout = (RelativeLayout) findViewById(R.id.rss_layout);
		overlayLayout = (RelativeLayout) findViewById(R.id.rss_layout_overlay);
		if (MiraLioApplication.isPreviewMode) {
			setRelativeLayoutRefreshButton(activity, overlayLayout,
					getIntent(), aveRSSView.this);
		} else {
			ScreenDisplayStats(aveRSSView.this);
		}
		setRelativeBackground(aveRSSView.this, rssLayout, json);
		// A missing key throws and skips everything after it in this block, so rssLink can stay
		// null and the header image keeps the visibility its layout gives it.
		try {

			if (getActionBar() != null) {
				getActionBar().setDisplayShowHomeEnabled(false);
				getActionBar().setTitle(
						getLocalizedTitle(aveRSSView.this,
								json.getString("title")));
				ColorDrawable colorDrawable = new ColorDrawable(
						MiraLioApplication.getActionBarColor());
				getActionBar().setBackgroundDrawable(colorDrawable);
				centerActionBarTitle(aveRSSView.this);
			}
			if (app.getTracker() != null) {
				app.getTracker().sendView(
						this.getClass().getSimpleName()
								+ " - "
								+ getLocalizedTitle(aveRSSView.this,
										json.getString("title")));
			}
			rssLink = json.getString("rssLink").trim();
			ImageView mainImage = (ImageView) findViewById(R.id.rss_main_img);
			// org.json returns the text "null" for a JSON null, so this tests for a configured
			// image; one that is set gets a top margin of getHeightForDevice(5) and is stretched
			// to fit its view.
			if (!json.getString("mainImageName").equals("null")) {
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(mainImage.getLayoutParams());
			    imageParams.setMargins(mainImage.getPaddingLeft(), getHeightForDevice(5), mainImage.getPaddingRight(), 0);
				mainImage.setLayoutParams(imageParams);
				setMainImage(aveRSSView.this, mainImage, json);
				mainImage.setScaleType(ImageView.ScaleType.FIT_XY);
				mainImage.setVisibility(View.VISIBLE);
			}else{
				mainImage.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		titles = new ArrayList<String>();
		links = new ArrayList<String>();
		items = new ArrayList<RssItem>();
		listView = (RefreshableListView) findViewById(R.id.postListView);
		adapter = new RssListAdapter(this, items, json, aveRSSView.this);
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnRefresh(this);
		listView.onRefreshStart();
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				listView.getLayoutParams());
		// With banner ads on, the bottom margin of getHeightForDevice(50) leaves room for the
		// banner that onResume adds to rssLayout.
		if (MiraLioApplication.getIsBannerAdEnabled()) {
		listParams.setMargins(getHeightForDevice(10),
				getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(50));
		} else {
			listParams.setMargins(getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(10), 0);
		}
		listView.setLayoutParams(listParams);
		listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
		        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		listView.setOnItemClickListener(itemClickListener);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// rssLayout is null only if onCreate did not find it; then no banner is added.
		if (rssLayout != null) {
			addBannerAd(activity, rssLayout);
		}

	}

	@Override
	public void startFresh() {
		// A fresh load resets page to 1 and requests the bare feed link.
		if (!loading) {
			freshLoad = true;
			loading = true;
			page = 1;
			new RssFetchTask(this).execute(rssLink);
		} else {
			// A fetch is already running, so the pull gesture is just ended without starting
			// another.
			listView.onRefreshComplete();
		}

	}

	@Override
	public void startLoadMore() {
		if (!loading) {
			freshLoad = false;
			loading = true;
			// page is raised before the URL is built: after a fresh load the first load-more asks
			// for rssLink + "?paged=2", the next one for "?paged=3".
			new RssFetchTask(this).execute(rssLink + "?paged=" + ++page);
		} else {
			listView.onLoadingMoreComplete();
		}

	}

	enum RSSXMLTag {
		TITLE, DATE, LINK, CONTENT, GUID, IGNORETAG
	}
}
