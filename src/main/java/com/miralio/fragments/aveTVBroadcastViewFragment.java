/*
 * Plays a TV stream in a VideoView, using the "tvBroadcastLink" from the JSON passed in the "jObj"
 * argument. The play, error, touch and prepared handlers are separate classes that each receive
 * this fragment. Outside the tab menu the URI is set straight away. In the tab menu the play
 * button is shown instead. When offline, or when setting up the view throws, the fragment shows a
 * toast and finishes the hosting activity.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;
import org.json.JSONObject;

public class aveTVBroadcastViewFragment extends Fragment{

	VideoView videoView;
	public Uri videoUri;
	ProgressBar spinner;
	private MiraLioApplication app;
	public aveTVBroadcastViewFragment() {
	}

	private String[] supportedFormats = { "m3u8", "mp4", "3gp", "mkv"};
	private View rootView;
	private NetworkHelper networkHelper;
	ProgressDialog progressDialog;
	/**
	 * Static and shared by every instance. If parsing fails, it keeps whatever an earlier instance
	 * stored, or null.
	 */
	public static JSONObject json = null;
	
	ImageButton playButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.video_broadcast_view, container, false);
		Bundle arguments = getArguments();
		networkHelper = new NetworkHelper(getActivity());
		
		try {
			json = new JSONObject(arguments.getString("jObj"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		app = (MiraLioApplication) getActivity().getApplication();
		progressDialog.dismiss();
		if (!MiraLioApplication.refreshButtonEnabled) {
			((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
		}

		videoView = (VideoView) rootView.findViewById(R.id.video_broadcast_view);
		spinner = (ProgressBar) rootView.findViewById(R.id.my_spinner);
		playButton = (ImageButton) rootView.findViewById(R.id.play_tv);
		// These listeners are attached before the connectivity check, so they are in place on
		// every path.
		playButton.setOnClickListener(new TvPlayClickListener(this));
		videoView.setOnErrorListener(new TvErrorListener(this));
	    videoView.setOnTouchListener(new TvTouchListener(this));

		
		if(networkHelper.isConnected()){
			String videoLink = null;
			// catch Exception also covers the NullPointerException raised when json is null, so a
			// JSON that failed to parse ends up in the same error path.
			try {
				videoLink = json.getString("tvBroadcastLink");
			} catch (Exception e) {
				e.printStackTrace();
				// Without a link the screen says so, as for a stream that fails
				new TvErrorListener(this).onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				return rootView;
			}
			// videoUri is public and is set only when a link was read.
			videoUri = Uri.parse(videoLink);
			String[] parts = videoLink.split("\\.");
			
			try{
				// Focus lets the VideoView receive input once it is shown.
				videoView.requestFocus();
				videoView.setOnPreparedListener(new TvPreparedListener(this));
				// Outside the tab menu the stream loads at once and the play button is made
				// unclickable; inside the tab menu it is made visible.
				if (!MiraLioApplication.getIsTabMenu()) {
					playButton.setClickable(false);
					videoView.setVideoURI(videoUri);
				} else {
					playButton.setVisibility(View.VISIBLE);
				}
			} catch(Exception e){
				progressDialog.dismiss();
				Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_stream_link), Toast.LENGTH_LONG).show();
				// A setup failure closes the whole hosting activity, not just this fragment.
				getActivity().finish();
			} 
		} else{
			progressDialog.dismiss();
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
			getActivity().finish();
		}
		
		return rootView;
	}
}
