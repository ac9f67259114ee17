package com.miralio.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.miralio.activities.aveRSSContentView;
import com.miralio.views.RssItem;

/**
 * Tap on an RSS row: the item opens in aveRSSContentView. The list's refresh header comes first, so
 * it is taken off the position.
 */
final class RssItemClickListener implements AdapterView.OnItemClickListener {
	final aveRSSViewFragment host;

	RssItemClickListener(aveRSSViewFragment host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - host.listView.getHeaderViewsCount();
		RssItem item = host.items.get(index);
		Intent intent = new Intent(host.getActivity(), aveRSSContentView.class);
		intent.putExtra("jObj", aveRSSViewFragment.json.toString());
		intent.putExtra("screenId", host.screenId);
		intent.putExtra("title", item.title);
		intent.putExtra("desc", item.description);
		intent.putExtra("link", item.link);
		intent.putExtra("pubdate", item.pubDate);
		intent.putExtra("position", index);
		host.startActivity(intent);
	}
}
