/*
 * Shows a list of audio tracks read from a JSON string passed in the intent under "jObj", and
 * drives one MediaPlayer held in a static field so that it outlives any single screen. onCreate
 * fills in the header image and text, copies each item's title and fileURL into two parallel
 * arrays, builds the list adapter and attaches the listener objects, passing them the screen
 * itself. The static helpers togglePlayback and updateProgress take the screen as a parameter and
 * work through its playState, currentIndex, titles and widget fields. A one-thread scheduled
 * executor runs ProgressUpdateTask 500 ms after each run ends, and onDestroy shuts it down.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.adapters.MediaListAdapter;
import com.miralio.fragments.ImageButtonTouchListener;
import com.miralio.fragments.ListMoveTouchListener;
import com.miralio.fragments.ScrollMoveTouchListener;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;
import com.miralio.views.ScrollingTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class aveMP3View extends AveActivity {
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private RelativeLayout mainLayout;
	private MiraLioApplication app;
	private ListView listView;
	private MediaListAdapter listAdapter;
	/**
	 * Static, so each new screen overwrites the value that any earlier screen parsed in onCreate.
	 */
	public static JSONObject mediaJson = null;
	private NetworkHelper network = new NetworkHelper(this);

	public Animation marqueeAnimation;
	public String[] titles;
	/**
	 * Starts as null, which togglePlayback treats like any state other than Paused or Started, so
	 * the first toggle shows the title.
	 */
	MP_State playState;
	public ProgressDialog progressDialog;

	public JsonCacheLoader helper = new JsonCacheLoader();
	/**
	 * Created once for the class and shared by every instance, so a new screen can find it already
	 * playing a track chosen earlier.
	 */
	public static MediaPlayer mediaPlayer = new MediaPlayer();
	public ImageButton playButton;
	public ImageButton forwardButton;
	public ImageButton previousButton;
	public SeekBar seekBar;
	public boolean hasTableItems = false;
	public TextView totalTimeText = null;
	public TextView currentTimeText = null;
	/**
	 * A value of -1 means no track is chosen, and togglePlayback refuses to act while it is
	 * negative; otherwise it indexes titles and fileUrls.
	 */
	public int currentIndex = -1;
	public Animation.AnimationListener animationListener;

	/**
	 * Parallel to titles, and both are sized to the number of entries in tableItems.
	 */
	public String[] fileUrls;
	public JSONArray tableItems;

	ScrollingTextView nowPlayingText = null;

	Handler progressHandler = new ProgressHandler(this);
	/**
	 * Holds one thread, so progress updates never overlap one another.
	 */
	private ScheduledExecutorService progressExecutor = Executors.newScheduledThreadPool(1);

	// Starts or pauses the current track, showing its title when playback begins anew
	static void togglePlayback(aveMP3View view) {
		// With no player or no chosen track, only the failure toast is shown.
		if (mediaPlayer != null && view.currentIndex >= 0) {
			// The playState values null, Stopped and PlaybackCompleted also pass this test, so the
			// title is shown again after a stop.
			if (view.playState != MP_State.Paused && view.playState != MP_State.Started) {
				view.nowPlayingText = (ScrollingTextView) view.findViewById(R.id.mp3_play_text);
				view.nowPlayingText.setText(view.getResources().getString(R.string.now_playing) + view.titles[view.currentIndex]);
				view.nowPlayingText.setSelected(true);
				view.nowPlayingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				view.nowPlayingText.setSingleLine(true);
				view.nowPlayingText.requestFocus();
				view.nowPlayingText.startAnimation(view.marqueeAnimation);
			}
			// Pause or start is decided by the player's own isPlaying rather than by playState,
			// which is then set to match.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				view.playState = MP_State.Paused;
				view.playButton.setImageResource(R.drawable.play);
			} else {
				mediaPlayer.start();
				view.playState = MP_State.Started;
				view.playButton.setImageResource(R.drawable.pause);
			}
		} else {
			Toast.makeText(view, view.getResources().getString(R.string.failed), Toast.LENGTH_LONG).show();
		}
	}

	// Updates the seek bar and the elapsed and total time texts
	static void updateProgress(aveMP3View view) {
		// When the player exists but is not playing, nothing changes, so a paused track keeps its
		// last times and seek position.
		if (mediaPlayer == null) {
			view.totalTimeText.setText("--:--:--");
			view.currentTimeText.setText("--:--:--");
		} else if (mediaPlayer.isPlaying()) {
			int duration = mediaPlayer.getDuration();
			int currentPosition = mediaPlayer.getCurrentPosition();
			// Max and progress are both in milliseconds, and max is reset on each update because
			// the track can change.
			view.seekBar.setMax(duration);
			view.seekBar.setProgress(currentPosition);
			// For example, a duration of 3725000 ms gives 1 hour, 125000 / 60000 = 2 minutes and
			// 5000 / 1000 = 5 seconds, shown as "01:02:05".
			int totalHours = duration / 3600000;
			int totalMinutes = duration % 3600000 / 60000;
			int totalSeconds = duration % 60000 / 1000;
			int currentHours = currentPosition / 3600000;
			int currentMinutes = currentPosition % 3600000 / 60000;
			int currentSeconds = currentPosition % 60000 / 1000;
			view.currentTimeText.setText(String.format("%02d:%02d:%02d", Integer.valueOf(currentHours), Integer.valueOf(currentMinutes), Integer.valueOf(currentSeconds)));
			view.totalTimeText.setText(String.format("%02d:%02d:%02d", Integer.valueOf(totalHours), Integer.valueOf(totalMinutes), Integer.valueOf(totalSeconds)));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		preferences = getSharedPreferences("MiraLio_Preferences", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		super.onCreate(savedInstanceState);

		progressDialog = new ProgressDialog(aveMP3View.this, R.style.ProgressTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		setContentView(R.layout.mp3_list);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Stays null if onCreate returns early or fails before the layout is found, and onResume
		// then adds no banner.
		mainLayout = null;
		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.mp3_ad_layout);

		// Animation listening for title of playing song
		animationListener = new SlideAnimationListener(this);
		marqueeAnimation = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
		marqueeAnimation.setAnimationListener(animationListener);

		app = (MiraLioApplication) getApplication();

		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

		// Without a connection the method returns at once, so no listeners are attached and no
		// progress updates are scheduled.
		if (network.isConnected()) {
			int listHeight = 0;
			try {
				// Any failure in this block is logged and skips the rest of it. Once the buttons are
				// found, the list is still built from the items read up to that point.
				mediaJson = new JSONObject(getIntent().getStringExtra("jObj"));
				mainLayout = (RelativeLayout) findViewById(R.id.mp3_layout);
				// When MiraLioApplication.isPreviewMode is set, the refresh button is set up instead of
				// screen stats and the tracker view.
				if (MiraLioApplication.isPreviewMode)
					setRelativeLayoutRefreshButton(t, mainLayout, getIntent(), aveMP3View.this);
				else {
					ScreenDisplayStats(aveMP3View.this);
					if (app.getTracker() != null)
						app.getTracker().sendView(getClass().getSimpleName() + " - " + getLocalizedTitle(aveMP3View.this, mediaJson.getString("title")));
				}
				if (MiraLioApplication.getIsBannerAdEnabled()) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
					layoutParams.setMargins(0, 0, 0, getHeightForDevice(50));
					adLayout.setLayoutParams(layoutParams);
				}
				setRelativeBackground(aveMP3View.this, mainLayout, mediaJson);
				if (currentIndex > 0) {
					nowPlayingText = (ScrollingTextView) findViewById(R.id.mp3_play_text);
					nowPlayingText.setText(getResources().getString(R.string.now_playing) + titles[currentIndex]);
					nowPlayingText.setSelected(true);
				}

				// FIND AND ASSIGN ALL VIEWS
				seekBar = (SeekBar) findViewById(R.id.seek_bar);
				totalTimeText = (TextView) findViewById(R.id.mp3_total_time_text);
				currentTimeText = (TextView) findViewById(R.id.mp3_timer_text);
				RelativeLayout coverLayout = (RelativeLayout) findViewById(R.id.mp3_cover_layout);
				coverLayout.getLayoutParams().height = getHeightForDevice(150);
				coverLayout.requestLayout();
				playButton = (ImageButton) findViewById(R.id.button_play);
				// The shared player may still be playing from an earlier screen, so the button
				// starts out showing pause.
				if (mediaPlayer.isPlaying())
					playButton.setImageResource(R.drawable.pause);
				playButton.setOnTouchListener(new ImageButtonTouchListener(aveMP3View.this, playButton));
				previousButton = (ImageButton) findViewById(R.id.button_previous);
				forwardButton = (ImageButton) findViewById(R.id.button_forward);
				ImageView mainImageView = (ImageView) findViewById(R.id.mp3_img);
				TextView mainTextView = (TextView) findViewById(R.id.mp3_text);

				// SET AND VIEW PROPERTIES
				if (!"null".equals(mediaJson.getString("mainImageName"))) {

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getHeightForDevice(150), mainImageView.getLayoutParams().height);
					layoutParams.setMargins(mainImageView.getPaddingLeft(), 0, mainImageView.getPaddingRight(), 0);
					mainImageView.setLayoutParams(layoutParams);

					// The heights returned by this call and by setMainTextView add up in
					// listHeight, which later decides which touch listener the list gets.
					listHeight += setMainImage(aveMP3View.this, mainImageView, mediaJson);

					mainImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					mainImageView.setVisibility(View.VISIBLE);
				} else {
					mainImageView.setVisibility(View.GONE);
				}
				if (!mediaJson.getString("contentText").isEmpty()) {
					listHeight += setMainTextView(aveMP3View.this, mainTextView, mediaJson);
					mainTextView.setVisibility(View.VISIBLE);
				} else {
					mainTextView.setVisibility(View.GONE);
				}

				// GET MEDIA ITEMS
				tableItems = mediaJson.getJSONArray("tableItems");
				if (tableItems.length() > 0) {
					hasTableItems = true;
				}
				// Both arrays are sized before the loop, so if it fails partway the later slots
				// stay null while rows holds only the earlier items.
				titles = new String[tableItems.length()];
				fileUrls = new String[tableItems.length()];

				// FILL LIST WITH MEDIA ITEMS
				for (int i = 0; i < tableItems.length(); i++) {
					JSONObject track = tableItems.getJSONObject(i);
					titles[i] = track.getString("title");
					fileUrls[i] = track.getString("fileURL");
					String title = track.getString("title");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", title);
					map.put("fileURL", fileUrls[i]);
					rows.add(map);
				}
			} catch (Exception e) {
				// The tag names the list view class, not this screen.
				Log.d("aveMainListView", String.valueOf(e.getLocalizedMessage()));
				// A failure before the play button is found ends onCreate here, which also skips
				// building the list and scheduling progress updates.
				if (playButton == null) {
					return;
				}
			}
			listView = (ListView) findViewById(R.id.mp3_list);
			listAdapter = new MediaListAdapter(this, rows, mediaJson, aveMP3View.this);
			listView.setAdapter(listAdapter);
			listView.setVisibility(View.VISIBLE);
			// The list gets a fixed height of 300 units scaled for the device, whatever the number
			// of items.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(listView.getLayoutParams().width, getHeightForDevice(300));
			listView.setLayoutParams(params);
			listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// The list's unconstrained measured height is taken as one row's height. For example,
			// 60 px rows, 5 items and a 2 px divider give 5 × 60 + 5 × 2 = 310.
			int viewHeight = listView.getMeasuredHeight() * listAdapter.getCount() + listView.getDividerHeight() * listAdapter.getCount();
			int totalHeight = listHeight + viewHeight;

			// ASSIGN LISTENERS
			listView.setOnItemClickListener(new ItemClickListener(aveMP3View.this));

			playButton.setOnClickListener(new PlayClickListener(this));
			previousButton.setOnClickListener(new PreviousClickListener(this));
			forwardButton.setOnClickListener(new ForwardClickListener(this));
			seekBar.setOnTouchListener(new SeekBarTouchListener(this));

			// A move listener is attached only when the content fits on screen. For example, a
			// total of 700 plus a tab bar of 100 against a device height of 1280 gives 800 < 1280,
			// so ScrollMoveTouchListener is used.
			if (MiraLioApplication.getTabActive()) {
				if (totalHeight + MiraLioApplication.getTabHeight() < getDeviceHeight()) {
					listView.setOnTouchListener(new ScrollMoveTouchListener(aveMP3View.this));
				}
			} else {
				if (totalHeight < getDeviceHeight()) {
					listView.setOnTouchListener(new ListMoveTouchListener(aveMP3View.this));
				}
			}

		} else {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
			return;
		}

		// Runs ProgressUpdateTask on one background thread, first after 500 ms and then 500 ms
		// after each run ends, until the screen is destroyed.
		progressExecutor.scheduleWithFixedDelay(new ProgressUpdateTask(this), 500, 500, TimeUnit.MILLISECONDS);

	}

	@Override
	protected void onDestroy() {
		// Stops any further progress runs but does not stop or release the shared player, so
		// playback continues after the screen closes.
		progressExecutor.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so addBannerAd is called again each time the screen comes back.
		if (mainLayout != null) {
			addBannerAd(t, mainLayout);
		}
	}

}
