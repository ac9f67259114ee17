/*
 * Plays a TV stream whose link comes from the screen's JSON in a VideoView. Click, touch, error
 * and prepared events go to listener classes bound to this activity. Without a connection, or when
 * the link can't be read or parsed, the screen shows a message and finishes.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;

public class aveTvBroadcastView extends AveActivity {
	MiraLioApplication app;
	ProgressBar progressBar;
	ImageButton playButton;
	VideoView videoView;
	public Uri videoUri;
	private String[] streamExtensions = { "m3u8", "mp4", "3gp", "mkv" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_broadcast_view);
		// The dialog is built as a spinner and dismissed at once; this method never shows it and
		// only dismisses it again on the failure paths.
		this.progressDialog = new ProgressDialog(this,R.style.ProgressTheme);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);
		app = (MiraLioApplication) getApplication();
		this.progressDialog.dismiss();
		if(!MiraLioApplication.isPreviewMode){
			ScreenDisplayStats(aveTvBroadcastView.this);
		}
		videoView = (VideoView) findViewById(R.id.video_broadcast_view);
		progressBar = (ProgressBar) findViewById(R.id.my_spinner);
		playButton = (ImageButton) findViewById(R.id.play_tv);
		playButton.setOnClickListener(new TvPlayClickListener(aveTvBroadcastView.this));
		videoView.setOnErrorListener(new TvErrorListener(aveTvBroadcastView.this));
		videoView.setOnTouchListener(new TvTouchListener(aveTvBroadcastView.this));
		if (networkHelper.isConnected()) {
			json = getJSON(activity);
			try {
				String videoLink = null;
				try {
					// A missing key leaves videoLink null; Uri.parse then throws into the outer
					// catch, which closes the screen.
					videoLink = json.getString("tvBroadcastLink");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				videoUri = Uri.parse(videoLink);
				videoView.requestFocus();
				videoView.setOnPreparedListener(new TvPreparedListener(aveTvBroadcastView.this));
				// Without the tab menu, the stream loads at once in landscape and the play button
				// stops taking clicks. With the tab menu, the play button is shown instead.
				if (!MiraLioApplication.getIsTabMenu()) {	
					playButton.setClickable(false);
					videoView.setVideoURI(videoUri);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else{
					playButton.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				progressDialog.dismiss();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.please_check_your_stream_link),
						Toast.LENGTH_LONG).show();
				// Closing after the toast means a bad link leaves no empty player on screen.
				finish();

			}
		} else {
			progressDialog.dismiss();
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.please_check_your_internet_connection),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

}
