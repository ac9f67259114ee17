package com.miralio.views;

/**
 * Receiver of a RefreshableListView's requests: a fresh load, or the next page.
 */
public interface RefreshListener {
	void startFresh();

	void startLoadMore();
}
