/*
 * Builds an image grid for a gallery screen from the JSON string passed in the "jObj" argument.
 * onCreateView reads the "URL" of each entry in its "images" array into imageUrls, registering
 * each one with ImageRegistry under its index, and then gives the array to ImageGridAdapter.
 * Tapping a grid item goes to GalleryItemClickListener. startImagePagerActivity hands the whole
 * URL array and a position to ImagePagerActivity. Without a connection only a toast is shown, and
 * the grid gets no adapter or click listener.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.activities.ImagePagerActivity;
import com.miralio.activities.ImageRegistry;
import com.miralio.adapters.ImageGridAdapter;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class avePhotoGalleryViewFragment extends Fragment{

	/**
	 * Static, so every instance shares it, and each online onCreateView overwrites it.
	 */
	public static JSONObject galleryJson = null;
	private GridView gridView;
	public JSONArray images;
	/**
	 * Index i here is the same as the grid position and the index registered with ImageRegistry.
	 * It stays null offline, or when the JSON fails before the array is created.
	 */
	String[] imageUrls = null;
	DisplayImageOptions displayOptions;
	RelativeLayout layout;
	private MiraLioApplication app;
	public JsonCacheLoader helper = new JsonCacheLoader();
	int screenId = 0;
	private NetworkHelper networkHelper;
	private ProgressDialog progressDialog;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	// Opens the full screen pager at the tapped image
	void startImagePagerActivity(int position) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		// The pager must read these same two keys, and the position must be a valid index into
		// imageUrls.
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
		intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gallery, container, false);
		networkHelper = new NetworkHelper(getActivity());
		Bundle arguments = getArguments();
		
		progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// layout is assigned before the connectivity check, so onResume adds the banner even when
		// offline.
		layout = (RelativeLayout) rootView.findViewById(R.id.gallery_layout);
		
		app = (MiraLioApplication) getActivity().getApplication();
		gridView = (GridView) rootView.findViewById(R.id.gallery_grid_view);
		if(networkHelper.isConnected()){
			if (MiraLioApplication.refreshButtonEnabled) {
				((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), layout, getActivity().getIntent(), getActivity());
			} else {
				((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
			}

			if (MiraLioApplication.getIsBannerAdEnabled()) {

				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
				// Leaves a bottom gap of 50, scaled by getHeightForDevice, so the banner does not
				// cover the last row.
				layoutParams.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
				gridView.setLayoutParams(layoutParams);
			}
			// The fragment must be created with arguments holding "screenId" and "jObj", or this
			// line fails on a null Bundle.
			screenId = arguments.getInt("screenId");

			try {
				galleryJson = new JSONObject(arguments.getString("jObj"));
				images = galleryJson.getJSONArray("images");

				// The array is sized before the loop, so a failure part way through leaves the
				// later slots null. For example, with three images where the second has no "URL",
				// the result is [url0, null, null].
				imageUrls = new String[images.length()];

				for (int i = 0; i < images.length(); i++) {
					JSONObject object = images.getJSONObject(i);
					imageUrls[i] = object.getString("URL");
					ImageRegistry.addImage(imageUrls[i], i);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}



			// The no_image drawable shows while loading, for an empty URI and on failure. Images
			// are kept neither in memory nor on disk, and RGB_565 uses 2 bytes per pixel instead
			// of the 4 of ARGB_8888.
			displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.no_image)
			.showImageForEmptyUri(R.drawable.no_image)
			.showImageOnFail(R.drawable.no_image)
			.cacheInMemory(false)
			.cacheOnDisc(false)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			ImageGridAdapter imageGridAdapter = new ImageGridAdapter(getActivity(),imageUrls,imageLoader, displayOptions, getActivity().getLayoutInflater());
			gridView.setAdapter(imageGridAdapter);
			gridView.setOnItemClickListener(new GalleryItemClickListener(this));
		} else{
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if(layout != null) {
			((AveActivity) getActivity()).addBannerAd(getActivity(), layout);
		}
	}


}
