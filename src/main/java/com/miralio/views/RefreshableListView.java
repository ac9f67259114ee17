package com.miralio.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.miralio.mobi157776301872.R;

/**
 * List with a refresh spinner as its header and a "load more" footer. A pull down from the top of
 * the list asks the listener for a fresh load, a tap on the footer for the next page; the spinners
 * run until the matching on...Complete().
 */
public class RefreshableListView extends ListView {
	private RefreshListener listener;
	private ProgressBar refreshProgress;
	private View loadMoreItem;
	private float downY;

	public RefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshProgress = new ProgressBar(context);
		refreshProgress.setVisibility(View.GONE);
		// Held in a frame, which takes no room while the spinner is gone (a list row would)
		FrameLayout header = new FrameLayout(context);
		header.addView(refreshProgress);
		addHeaderView(header, null, false);
		loadMoreItem = LayoutInflater.from(context).inflate(R.layout.load_more_list_item, this, false);
		loadMoreItem.setOnClickListener(new LoadMoreClickListener(this));
		addFooterView(loadMoreItem, null, false);
	}

	public void setOnRefresh(RefreshListener listener) {
		this.listener = listener;
	}

	public void onRefreshStart() {
		refreshProgress.setVisibility(View.VISIBLE);
		listener.startFresh();
	}

	public void onRefreshComplete() {
		refreshProgress.setVisibility(View.GONE);
	}

	void onLoadMoreStart() {
		loadMoreItem.findViewById(R.id.load_more_progress).setVisibility(View.VISIBLE);
		listener.startLoadMore();
	}

	public void onLoadingMoreComplete() {
		loadMoreItem.findViewById(R.id.load_more_progress).setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& event.getY() - downY > getHeight() / 4) {
			// Pulled down by a quarter of the list from its top
			onRefreshStart();
		}
		return super.onTouchEvent(event);
	}
}
