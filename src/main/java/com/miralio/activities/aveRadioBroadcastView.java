/*
 * Plays an internet radio stream whose link comes from the screen's JSON, through one static
 * MediaPlayer shared by every instance of this screen, so a stream started earlier keeps playing
 * when the screen is opened again. onCreate shows a spinner, wires the title, volume bar, volume
 * buttons and play button to listener classes, and, if nothing is playing, either checks the link
 * with isPlayable and prepares it asynchronously or hands a .pls link to PlaylistTask. getUrls
 * turns a playlist read through playlistReader into stream URLs. Volume keys move the seek bar
 * rather than acting on the system volume themselves.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class aveRadioBroadcastView extends AveActivity {
	/**
	 * Static, so state set by one instance (data source, listeners, playback) is seen by the next;
	 * onCreate re-points the error and prepared listeners to the newest instance.
	 */
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	ImageButton playButton;
	static boolean playbackStarted=false;
	BufferedReader playlistReader;
	private MiraLioApplication app;
	/**
	 * Reads playlistReader to its end, so it must be open beforehand and is used up afterwards.
	 * Each trimmed line is cut to start at its first "http": a line like "File1=" followed by a
	 * URL yields just the URL, while "Title1=Name" has no "http" and is dropped. An IOException
	 * stops reading and the URLs found so far are returned.
	 */
	public List<String> getUrls() {
		String line, url;
		List<String> urls = new LinkedList<String>();
		try {
			while ((line = playlistReader.readLine()) != null) {
				url = (line == null) ? null : line.trim();
				if (url != null) {
					if (url.indexOf("http") >= 0) {
						url = url.substring(url.indexOf("http"));
					} else {
						url = "";
					}
				}
				if (url != null && !url.equals(""))
					urls.add(url);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return urls;
	}

	/**
	 * Tests only whether the player accepts the URI as a data source, not whether the stream can
	 * be fetched or decoded. The shared player is stopped and reset first and reset again on
	 * success, so either way it ends idle with no source; any exception gives false.
	 */
	public boolean isPlayable(Uri uri) {
		try {
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setDataSource(aveRadioBroadcastView.this, uri);
			mediaPlayer.reset();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	RelativeLayout playerLayout;
	private ImageButton volumeUpButton;
	private ImageButton volumeMuteButton;
	private TextView titleView;
	public LinearLayout coverLayout;
	private String[] streamExtensions = { "m3u8", "m3u", "mp4", "3gp", "m4a",
			"aac", "wav", "ts", "mid", "flac", "xmf", "ogg", "mp3", "pls" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_broadcast_view);
		// With no connection, the else branch only reports it; views and listeners are not set up.
		if (networkHelper.isConnected()) {
			progressDialog = new ProgressDialog(this,R.style.ProgressTheme);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
			playerLayout = (RelativeLayout) findViewById(R.id.video_broadcast_layout);
			app = (MiraLioApplication) getApplication();
			json = getJSON(activity);

			if (!MiraLioApplication.isPreviewMode) {
				ScreenDisplayStats(aveRadioBroadcastView.this);
			}

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			coverLayout = (LinearLayout) findViewById(R.id.broadcast_cover_layout);
			if (MiraLioApplication.getIsBannerAdEnabled()) {
				RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverLayout
						.getLayoutParams();
				// The cover gets a bottom margin of getHeightForDevice(50) so the banner added in
				// onResume does not cover it.
				coverParams.setMargins(0, 0, 0, getHeightForDevice(50));
				coverLayout.setLayoutParams(coverParams);
			}
			setLinearBackground(aveRadioBroadcastView.this, coverLayout, json);
			titleView = (TextView) findViewById(R.id.radio_broadcast_title);
			try {
				if (app.getTracker() != null) {
					app.getTracker().sendView(
							this.getClass().getSimpleName()
									+ " - "
									+ getLocalizedTitle(aveRadioBroadcastView.this,
											json.getString("title")));
				}
				// The title shows only for non-empty text that is not the "null" text org.json
				// gives for a JSON null; setSelected(true) lets a marquee TextView scroll.
				if (!json.getString("contentText").isEmpty()
						&& !json.getString("contentText").equals("null")) {
					setRadioTitleText(aveRadioBroadcastView.this, titleView, json);
					titleView.setVisibility(View.VISIBLE);
					titleView.setSelected(true);
				} else {
					titleView.setVisibility(View.INVISIBLE);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			mediaPlayer.setOnErrorListener(new RadioErrorListener(
					aveRadioBroadcastView.this));
			mediaPlayer.setOnPreparedListener(new RadioPreparedListener(
					aveRadioBroadcastView.this));
			playButton = (ImageButton) findViewById(R.id.radio_play);
			volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The bar's range and position are matched to the music stream's maximum and current
			// volume, so one bar step equals one volume step.
			volumeSeekBar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeUpButton = (ImageButton) findViewById(R.id.volume_up);
			volumeUpButton.setOnClickListener(new VolumeUpClickListener(
					aveRadioBroadcastView.this));
			volumeMuteButton = (ImageButton) findViewById(R.id.volume_mute);
			volumeMuteButton.setOnClickListener(new VolumeMuteClickListener(
					aveRadioBroadcastView.this));
			// A stream from an earlier instance is still playing: the spinner closes and the pause
			// image shows instead of the stream starting over.
			if (mediaPlayer.isPlaying()) {
				progressDialog.dismiss();
				playButton.setImageResource(R.drawable.stream_pause_128);
			}
			volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(
					aveRadioBroadcastView.this));
			playButton.setOnClickListener(new RadioPlayClickListener(
					aveRadioBroadcastView.this));
			if (!mediaPlayer.isPlaying()) {
				String radioLink = null;
				try {
					radioLink = json.getString("radioBroadcastLink");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					Uri streamUri = Uri.parse(radioLink);
					// The link's last dot-separated part picks the path: a link ending in ".pls"
					// goes to PlaylistTask, anything else, including "PLS" in upper case or a link
					// with no dot, is played directly. If the link key is missing, radioLink is
					// null, parsing throws and the catch below reports a bad link.
					String[] streamParts = radioLink.split("\\.");
					if (streamParts == null
							|| !streamParts[streamParts.length - 1].equals("pls")) {
						if (isPlayable(streamUri)) {
							mediaPlayer.stop();
							mediaPlayer.reset();
							if (mediaPlayer == null) {
								mediaPlayer = new MediaPlayer();
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mediaPlayer.setDataSource(this, streamUri);
							} else if (mediaPlayer.isPlaying()) {
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mediaPlayer.setDataSource(this, streamUri);
							} else {
								mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
								mediaPlayer.setDataSource(this, streamUri);

							}
							// Preparation runs in the background; the RadioPreparedListener set
							// above is called once the stream is ready.
							mediaPlayer.prepareAsync();
						} else {
							// The source was refused: the spinner closes, the play button stops
							// taking clicks and the user is asked to check the link.
							progressDialog.dismiss();
							mediaPlayer.stop();
							mediaPlayer.reset();
							playButton.setClickable(false);
							Toast.makeText(
									getApplicationContext(),
									getResources()
											.getString(R.string.please_check_your_stream_link),
									Toast.LENGTH_LONG).show();
						}
					} else {
						// .pls playlist: read off the UI thread, then the first stream it lists plays
						new PlaylistTask(aveRadioBroadcastView.this).execute(radioLink.trim());
					}
				} catch (Exception e) {
					progressDialog.dismiss();
					mediaPlayer.stop();
					mediaPlayer.reset();
					playButton.setClickable(false);
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.please_check_your_stream_link),
							Toast.LENGTH_LONG).show();
				}
			}

		} else {
			// progressDialog and playButton may not be set on this path, hence the null checks;
			// the shared player is still stopped and reset, ending any stream left from an earlier
			// instance.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			mediaPlayer.stop();
			mediaPlayer.reset();
			if (playButton != null) {
				playButton.setClickable(false);
			}
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(
							R.string.please_check_your_internet_connection),
					Toast.LENGTH_LONG).show();
		}
	}

	SeekBar volumeSeekBar = null;
	AudioManager audioManager = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are consumed here and move the seek bar by one step; setProgress clamps to
		// 0..max, so pressing past either end changes nothing.
		if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
			int volume = volumeSeekBar.getProgress();
			volumeSeekBar.setProgress(volume + 1);
			return true;

		} else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
			volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
			int volume = volumeSeekBar.getProgress();
			volumeSeekBar.setProgress(volume - 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// playerLayout is null when onCreate found no connection, so no banner is added then.
		if (playerLayout != null) {
			addBannerAd(activity, playerLayout);
		}

	}

}
