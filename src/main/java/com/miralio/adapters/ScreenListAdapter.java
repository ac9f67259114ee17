package com.miralio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.miralio.helpers.FileDownloader;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Rows of a main list: the sub-screen's icon, title and an arrow. A row map holds "title",
 * "img_url" (null for no icon), "screen_type" and "screen_id"; the icons load off the UI thread
 * (DrawableLoadTask).
 */
public final class ScreenListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<HashMap<String, String>> items;
	public FileDownloader fileDownloader = new FileDownloader();
	/** Cell background set on each row as its icon arrives; none here. */
	public Drawable background = null;

	public ScreenListAdapter(Activity a, ArrayList<HashMap<String, String>> items, JSONObject screenJson, Context c) {
		this.activity = a;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ContentViewHolder holder;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.content_list_item, parent, false);
			holder = new ContentViewHolder(this, row);
			row.setTag(holder);
		} else {
			holder = (ContentViewHolder) row.getTag();
		}
		HashMap<String, String> item = items.get(position);
		holder.position = position;
		holder.title.setText(item.get("title"));
		holder.image.setVisibility(View.GONE);
		if (item.get("img_url") != null) {
			new DrawableLoadTask(this, item.get("img_url"), position, row).execute(holder);
		}
		return row;
	}
}
