package com.miralio.views;

/**
 * One item of an RSS feed. The text fields start empty, so the parser can append to them.
 */
public class RssItem {
	public String title = "";
	public String pubDate = "";
	public String link = "";
	public String description = "";
	public String guid = "";
	/** First image of the description; null when it has none. */
	public String imageUrl;
}
