package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.adapters.ScreenListAdapter;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment twin of aveMainListView: the "jObj" argument's main image and text, then a row for each
 * sub-screen the user's role may see. A tap opens the row's screen (MainListItemThread).
 */
public class aveMainListViewFragment extends Fragment {
	MiraLioApplication app;
	NetworkHelper networkHelper;
	JsonCacheLoader activityHelper = new JsonCacheLoader();
	/**
	 * screenIds holds the rows' screen ids (-1 for a row that opens nothing); it shares indices
	 * with screenTypes and loginActiveFlags, counted after the role filter.
	 */
	int[] screenIds;
	String[] screenTypes;
	Boolean[] loginActiveFlags;
	protected ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.content, container, false);
		AveActivity host = (AveActivity) getActivity();
		app = (MiraLioApplication) getActivity().getApplication();
		networkHelper = new NetworkHelper(getActivity());
		progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
		JSONObject screenData = null;
		try {
			// Any exception ends parsing; the rows added so far stay.
			screenData = new JSONObject(getArguments().getString("jObj"));
			host.setRelativeBackground(getActivity(), (RelativeLayout) view.findViewById(R.id.content_layout), screenData);

			ImageView img = (ImageView) view.findViewById(R.id.content_img);
			if (!screenData.isNull("mainImageName")) {
				host.setMainImage(getActivity(), img, screenData);
				img.setVisibility(View.VISIBLE);
			}
			TextView mainTextView = (TextView) view.findViewById(R.id.content_text);
			if (!screenData.isNull("contentText") && !screenData.getString("contentText").isEmpty()) {
				host.setMainTextView(getActivity(), mainTextView, screenData);
				mainTextView.setVisibility(View.VISIBLE);
			}

			// An item without roles is for everyone; otherwise the user's role must be listed.
			JSONArray tableItems = screenData.getJSONArray("tableItems");
			JSONArray visibleItems = new JSONArray();
			for (int i = 0; i < tableItems.length(); i++) {
				JSONArray roles = tableItems.getJSONObject(i).optJSONArray("roles");
				boolean visible = roles == null || roles.length() == 0;
				for (int j = 0; roles != null && j < roles.length(); j++) {
					visible |= roles.getString(j).equals(MiraLioApplication.getUserRole());
				}
				if (visible) {
					visibleItems.put(tableItems.get(i));
				}
			}

			screenIds = new int[visibleItems.length()];
			screenTypes = new String[visibleItems.length()];
			loginActiveFlags = new Boolean[visibleItems.length()];
			for (int i = 0; i < visibleItems.length(); i++) {
				JSONObject c = visibleItems.getJSONObject(i);
				screenIds[i] = Integer.parseInt(c.getString("accountScreenID"));
				screenTypes[i] = c.getString("screenType");
				loginActiveFlags[i] = Boolean.parseBoolean(c.optString("isLoginActive"));
				// The icon is read from the files directory under the last segment of its URL.
				String img_url = null;
				// A row without an icon holds null, as JSON or as text
				if (c.optJSONObject("imageName") != null) {
					String[] pieces = c.getJSONObject("imageName").getString("imageURL").split("/");
					img_url = MiraLioApplication.imageDirectory + "/" + pieces[pieces.length - 1];
				}
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", host.getLocalizedTitle(getActivity(), c.getString("title")));
				map.put("img_url", img_url);
				map.put("screen_type", screenTypes[i]);
				map.put("screen_id", c.getString("accountScreenID"));
				listItems.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		ListView listView = (ListView) view.findViewById(R.id.content_list);
		listView.setAdapter(new ScreenListAdapter(getActivity(), listItems, screenData, getActivity()));
		listView.setOnItemClickListener(new MainListItemClickListener(this));
		return view;
	}
}
