package com.miralio.activities;

/**
 * RSS tag kinds. The values are declared here.
 */
enum aveRSSView$RSSXMLTag {
	TITLE, DATE, LINK, CONTENT, GUID, IGNORETAG
}
