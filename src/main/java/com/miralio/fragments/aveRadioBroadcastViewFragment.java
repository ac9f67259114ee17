/*
 * Plays an internet radio stream through one static MediaPlayer that every instance shares.
 * Playback therefore outlives the view, and a recreated view shows the pause icon when the player
 * is already playing. When online, onCreateView reads the "jObj" JSON, sets up the title, volume
 * and mute controls, and attaches error, prepared and play listeners to the shared player. If
 * nothing is playing, a link ending in "pls" is handed to PlaylistLoadTask. Any other link is
 * first checked with isPlayable and then prepared asynchronously. Each failure path dismisses the
 * spinner, resets the player, disables the play button and shows a toast.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class aveRadioBroadcastViewFragment extends Fragment{
	
	public static MediaPlayer player = new MediaPlayer();
	static boolean started = false;
	public static JSONObject json = null;
	ImageButton playButton;
	RelativeLayout layout;
	public LinearLayout coverLayout;

	private MiraLioApplication app;

	/**
	 * Must be opened on the playlist before getUrls runs. getUrls reads it to the end but does not
	 * close it.
	 */
	BufferedReader reader;
	private String[] supportedExtensions = { "m3u8", "m3u", "mp4", "3gp", "m4a",
			"aac", "wav", "ts", "mid", "flac", "xmf", "ogg", "mp3", "pls" };
	private NetworkHelper networkHelper;
	ProgressDialog progressDialog;
	private View rootView;
	AudioManager audioManager = null;
	SeekBar volumeBar = null;
	private ImageButton volumeUpButton;
	private ImageButton muteButton;
	private TextView titleView;

	public aveRadioBroadcastViewFragment() {
	}

	// Collects every line of the playlist that contains a URL, starting at its "http"
	public List<String> getUrls() {
		List<String> urlList = new LinkedList<String>();
		String raw;
		// A read error ends the list with the URLs read so far
		while (true) {
			try {
				while ((raw = reader.readLine()) != null) {
					String url = null == raw ? null : raw.trim();
					if (null != url) {

						int startIndex = url.indexOf("http");
						if (startIndex >= 0) {
							url = url.substring(startIndex);
						} else {
							url = "";
						}
					}
					if (null != url && !"".equals(url)) {
						urlList.add(url);
					}
				}
				return urlList;
			} catch (IOException e) {
				e.printStackTrace();
				return urlList;
			}
		}
	}

	/**
	 * Probes a link by setting it as the data source and then resetting. The result is true only
	 * if setDataSource does not throw, and nothing is prepared, so a true result does not prove
	 * the stream decodes. As a side effect, any current playback stops and the player is left
	 * reset.
	 */
	public boolean isPlayable(Uri link) {
		boolean isPlayable = false;
		try {
			player.stop();
			player.reset();
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.setDataSource(getActivity(), link);
			player.reset();
			isPlayable = true;
		} catch (Exception e) {
			isPlayable = false;
		}
		return isPlayable;
	}


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.radio_broadcast_view, container, false);
		Bundle arguments = getArguments();
		networkHelper = new NetworkHelper(getActivity());
		if(networkHelper.isConnected()){
			progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			// The spinner cannot be cancelled. Here it is dismissed only on the failure paths or
			// when the player is already playing.
			progressDialog.show();
			
			layout = (RelativeLayout) rootView.findViewById(R.id.video_broadcast_layout);
			app = (MiraLioApplication) getActivity().getApplication();
			if (!MiraLioApplication.refreshButtonEnabled) {
				((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
			}
			// Hardware volume keys adjust the music stream, the same stream the player uses, while
			// this activity is in front.
			getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
			coverLayout = (LinearLayout) rootView.findViewById(R.id.broadcast_cover_layout);
			if (MiraLioApplication.getIsBannerAdEnabled()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
				// Leaves a device-scaled gap of 50 at the bottom for the banner ad.
				layoutParams.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
				coverLayout.setLayoutParams(layoutParams);
			}
			try {
				json = new JSONObject(arguments.getString("jObj"));
				((AveActivity) getActivity()).setLinearBackground(getActivity(), coverLayout, json);
				titleView = (TextView) rootView.findViewById(R.id.radio_broadcast_title);
				// An empty title, or the text "null" that getString returns for a JSON null, hides
				// the title but keeps its space in the layout.
				if(json.getString("contentText").isEmpty() || json.getString("contentText").equals("null")){
					titleView.setVisibility(View.INVISIBLE);
				} else{
					((AveActivity) getActivity()).setRadioTitleText(getActivity(),titleView, json);
					titleView.setVisibility(View.VISIBLE);
					// The selected state is what lets a marquee-ellipsized TextView scroll.
					titleView.setSelected(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The player is static, so each new view replaces the listeners of any earlier
			// instance with ones bound to this fragment.
			player.setOnErrorListener(new RadioErrorListener(this));
			player.setOnPreparedListener(new RadioPreparedListener(this));

			playButton = (ImageButton) rootView.findViewById(R.id.radio_play);
			volumeBar = (SeekBar) rootView.findViewById(R.id.volume_seek_bar);
			audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// The seek bar range is 0 to the music stream's maximum, and it starts at the current
			// volume.
			volumeBar.setMax(audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeBar.setProgress(audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeUpButton = (ImageButton) rootView.findViewById(R.id.volume_up);
			volumeUpButton.setOnClickListener(new VolumeUpClickListener(this));
			muteButton = (ImageButton) rootView.findViewById(R.id.volume_mute);
			muteButton.setOnClickListener(new MuteClickListener(this));
			
			// A stream left playing by an earlier view skips loading entirely, and the button
			// shows pause.
			if(player.isPlaying()){
				progressDialog.dismiss();
				playButton.setImageResource(R.drawable.stream_pause_128);
			}
			
			volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

			playButton.setOnClickListener(new RadioPlayClickListener(this));

			if (!player.isPlaying()) {
				String streamLink = null;
				try {
					streamLink = json.getString("radioBroadcastLink");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					// Inside the try, so a screen without a link gets the stream-link message
					Uri link = Uri.parse(streamLink);
					String[] parts = streamLink.split("\\.");
					// .pls playlists are read off the UI thread (PlaylistLoadTask), then the first
					// stream URL they list plays
					if ((parts != null && parts[parts.length - 1].equals("pls"))) {
						new PlaylistLoadTask(this).execute(streamLink.trim());
					} else {
						// isPlayable has already stopped and reset the player, so the data source
						// is set again before preparing.
						if (isPlayable(link)) {
							player.stop();
							player.reset();
							
							if (player == null) {
								player = new MediaPlayer();
								player.setAudioStreamType(AudioManager.STREAM_MUSIC);
								player.setDataSource(getActivity(), link);
							} else {
								if (player.isPlaying()) {
									player.setAudioStreamType(AudioManager.STREAM_MUSIC);
									player.setDataSource(getActivity(), link);
								} else {
									player.setAudioStreamType(AudioManager.STREAM_MUSIC);
									player.setDataSource(getActivity(), link);
								}
							}
							// prepareAsync returns at once, and RadioPreparedListener or
							// RadioErrorListener handles the result.
							player.prepareAsync();
						} else {
							progressDialog.dismiss();
							player.stop();
							player.reset();
							playButton.setClickable(false);
							Toast.makeText(
									getActivity().getApplicationContext(),
									getResources().getString(
											R.string.please_check_your_stream_link),
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					progressDialog.dismiss();
					player.stop();
					player.reset();
					playButton.setClickable(false);
					Toast.makeText(
							getActivity().getApplicationContext(),
							getResources().getString(
									R.string.please_check_your_stream_link),
							Toast.LENGTH_LONG).show();
				}
			}
		} else{
			// progressDialog and playButton are assigned only in the online branch, so a new
			// fragment reaches this point with both null. Stopping the shared player here also
			// ends a stream started by an earlier view.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			player.stop();
			player.reset();
			if (playButton != null) {
				playButton.setClickable(false);
			}
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
		}

		return rootView;
	}

	/**
	 * Plays the first stream URL of a .pls playlist that PlaylistLoadTask has read; urls is null when
	 * the playlist could not be read. Only urls.get(0) is played; later playlist entries are not tried.
	 */
	void playPlaylist(List<String> urls) {
		if (null != urls && !urls.isEmpty()) {
			try {
				player.stop();
				player.reset();
				Uri mediaUri = Uri.parse(urls.get(0));
				// The probe resets the player, so the URL is set once more before prepareAsync.
				// The stream type is set before preparing, where MediaPlayer needs it.
				if (isPlayable(mediaUri)) {
					player.setDataSource(urls.get(0));
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
					player.prepareAsync();
				} else {
					progressDialog.dismiss();
					player.stop();
					player.reset();
					playButton.setClickable(false);
					Toast.makeText(
							getActivity().getApplicationContext(),
							getResources()
									.getString(
											R.string.device_not_supporting_this_format),
							Toast.LENGTH_LONG).show();
				}
			} catch (IllegalArgumentException | IllegalStateException | IOException e) {
				// A failure here goes through the same RadioErrorListener path as a player error,
				// with MEDIA_ERROR_UNKNOWN and extra 0.
				new RadioErrorListener(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		} else {
			// A playlist that could not be read or lists no stream
			new RadioErrorListener(this).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if(layout != null) {
			((AveActivity) getActivity()).addBannerAd(getActivity(), layout);
		}
	}
}
