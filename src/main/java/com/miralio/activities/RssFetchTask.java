/*
 * readFeed is a static pull-parser pass that turns one feed URL into RssItem objects. The task
 * runs it on a worker thread and merges the result into the host's parallel lists links, titles
 * and items. onPostExecute also clears the host's loading flag and ends either the refresh or the
 * load-more state, chosen by freshLoad, so the host must set freshLoad before executing.
 */
package com.miralio.activities;

import android.os.AsyncTask;
import android.util.Xml;

import com.miralio.views.RssItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a page of the feed off the UI thread, then adds the items the list does not hold yet (by
 * link): on top for a fresh load, at the end for the next page.
 */
public final class RssFetchTask extends AsyncTask<String, Void, ArrayList<RssItem>> {
	/**
	 * Captures the src value of an img tag, e.g. <img class="a" src="x.jpg"> gives x.jpg; single
	 * and double quotes both match.
	 */
	private static final Pattern IMAGE = Pattern.compile("<img[^>]+src=[\"']([^\"']+)");
	final aveRSSView host;

	RssFetchTask(aveRSSView host) {
		this.host = host;
	}

	@Override
	protected ArrayList<RssItem> doInBackground(String... urls) {
		return readFeed(urls[0]);
	}

	@Override
	protected void onPostExecute(ArrayList<RssItem> result) {
		// Insertion point for a fresh load: new items take 0, 1, 2 and so on, keeping feed order
		// above the items already held.
		int top = 0;
		for (RssItem item : result) {
			// A link already in the list is skipped, so a refresh that returns only known items
			// adds nothing.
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

	/**
	 * The items of an RSS 2.0 feed; a feed that cannot be read gives none.
	 */
	public static ArrayList<RssItem> readFeed(String url) {
		ArrayList<RssItem> items = new ArrayList<RssItem>();
		try {
			InputStream in = new URL(url).openStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, null);
				RssItem item = null;
				// Names the element the next text belongs to; every end tag resets it, so
				// whitespace between tags is dropped.
				aveRSSView.RSSXMLTag tag = aveRSSView.RSSXMLTag.IGNORETAG;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG) {
						String name = parser.getName();
						// A new item starts at each item start tag; text seen before the first one
						// has no item and is ignored.
						if (name.equals("item")) {
							item = new RssItem();
						}
						tag = name.equals("title") ? aveRSSView.RSSXMLTag.TITLE
								: name.equals("pubDate") ? aveRSSView.RSSXMLTag.DATE
								: name.equals("link") ? aveRSSView.RSSXMLTag.LINK
								: name.equals("description") ? aveRSSView.RSSXMLTag.CONTENT
								: name.equals("guid") ? aveRSSView.RSSXMLTag.GUID : aveRSSView.RSSXMLTag.IGNORETAG;
					} else if (event == XmlPullParser.END_TAG) {
						if (parser.getName().equals("item")) {
							// Only the first image in the description becomes imageUrl; with none
							// it is null.
							Matcher image = IMAGE.matcher(item.description);
							item.imageUrl = image.find() ? image.group(1) : null;
							items.add(item);
							item = null;
						}
						tag = aveRSSView.RSSXMLTag.IGNORETAG;
					} else if (event == XmlPullParser.TEXT && item != null) {
						// Text of the item's own tags only; channel tags have no item
						switch (tag) {
						// Text is appended, so an element whose text arrives in several TEXT
						// events is joined.
						case TITLE: item.title += parser.getText(); break;
						case DATE: item.pubDate += parser.getText(); break;
						case LINK: item.link += parser.getText(); break;
						case CONTENT: item.description += parser.getText(); break;
						case GUID: item.guid += parser.getText(); break;
						default: break;
						}
					}
				}
			} finally {
				// Closed in finally, so a parse error still releases the stream.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// After a parse error, the items finished before it are still returned.
		return items;
	}
}
