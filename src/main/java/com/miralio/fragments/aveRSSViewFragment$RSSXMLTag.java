package com.miralio.fragments;

/**
 * Kinds of feed elements a parser can tag; IGNORETAG marks all others.
 */
enum aveRSSViewFragment$RSSXMLTag {
    TITLE, DATE, LINK, CONTENT, GUID, IGNORETAG
}
