/*
 * Builds the cover list's data once, in the constructor, writing each cover's title, subtitle,
 * image and item index into the host aveCoverView's arrays. getView then serves views from those
 * arrays by position. Because the arrays belong to the host, CoverItemClickListener reads
 * itemIndexes from there to find the tapped item. An item without "title" or "subtitle" makes the
 * constructor throw JSONException.
 */
package com.miralio.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cover per item of the screen's "coverItems": its image with its title and subtitle. The
 * host's arrays are filled here; itemIndexes gives each cover's item.
 */
class CoverFlowAdapter extends BaseAdapter {
	final aveCoverView coverView;
	private final LayoutInflater inflater;

	CoverFlowAdapter(Context context, aveCoverView coverView) throws JSONException {
		this.coverView = coverView;
		this.inflater = LayoutInflater.from(context);
		int count = coverView.coverItems.length();
		coverView.titles = new String[count];
		coverView.subtitles = new String[count];
		coverView.images = new Drawable[count];
		coverView.itemIndexes = new int[count];
		JsonCacheLoader loader = new JsonCacheLoader();
		// itemIndexes starts as the identity mapping, so cover 2 shows item 2.
		for (int i = 0; i < count; i++) {
			JSONObject item = coverView.coverItems.getJSONObject(i);
			coverView.titles[i] = coverView.getLocalizedTitle(context, item.getString("title"));
			coverView.subtitles[i] = coverView.getLocalizedTitle(context, item.getString("subtitle"));
			coverView.images[i] = loader.getImg(item, "imageName");
			coverView.itemIndexes[i] = i;
		}
	}

	@Override
	public int getCount() {
		// The count follows itemIndexes, which has the same size as the other three arrays.
		return coverView.itemIndexes.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every position; convertView is not reused.
		View cover = inflater.inflate(R.layout.cover_item, parent, false);
		((ImageView) cover.findViewById(R.id.cover_image)).setImageDrawable(coverView.images[position]);
		((TextView) cover.findViewById(R.id.cover_title)).setText(coverView.titles[position]);
		((TextView) cover.findViewById(R.id.cover_subtitle)).setText(coverView.subtitles[position]);
		return cover;
	}
}
