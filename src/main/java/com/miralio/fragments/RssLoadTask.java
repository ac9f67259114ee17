package com.miralio.fragments;

import android.os.AsyncTask;

import com.miralio.activities.RssFetchTask;
import com.miralio.views.RssItem;

import java.util.ArrayList;

/**
 * Reads a page of the feed off the UI thread, then adds the items the list does not hold yet (by
 * link): on top for a fresh load, at the end for the next page.
 */
final class RssLoadTask extends AsyncTask<String, Void, ArrayList<RssItem>> {
	final aveRSSViewFragment host;

	RssLoadTask(aveRSSViewFragment host) {
		this.host = host;
	}

	@Override
	protected ArrayList<RssItem> doInBackground(String... urls) {
		return RssFetchTask.readFeed(urls[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<RssItem> result) {
		int top = 0;
		for (RssItem item : result) {
			if (!host.links.contains(item.link)) {
				host.links.add(item.link);
				host.titles.add(item.title);
				host.items.add(host.freshLoad ? top++ : host.items.size(), item);
			}
		}
		host.adapter.notifyDataSetChanged();
		host.loading = false;
		if (host.freshLoad) {
			host.listView.onRefreshComplete();
		} else {
			host.listView.onLoadingMoreComplete();
		}
	}
}
