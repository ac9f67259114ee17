/*
 * Shows a screen that lists audio tracks and plays them. onCreateView reads a JSON object from the
 * fragment arguments under jObj and lays out an optional cover image and text. It fills a list
 * with each track's title and fileURL and keeps parallel titles and fileUrls arrays, which
 * selectedIndex points into. Playback runs on one static MediaPlayer shared by every instance, and
 * togglePlayback switches it between started and paused while keeping playState and the play
 * button icon in step. A single-thread scheduler, created with each view, runs a task built with
 * this fragment every 500 ms, and updateProgress turns the player's duration and position into
 * seek bar values and hh:mm:ss labels.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.miralio.activities.AveActivity;
import com.miralio.adapters.MediaListAdapter;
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

public class aveMP3ViewFragment extends Fragment {

    public ProgressDialog progressDialog;
    public Animation scrollAnimation;
    public JsonCacheLoader playerHelper = new JsonCacheLoader();

    View rootView;
    /**
     * Static, so the last parsed content stays reachable from any instance; each onCreateView that
     * gets a connection and valid arguments replaces it.
     */
    public static JSONObject contentJson = null;
    private NetworkHelper networkHelper;
    private ListView listView;
    private MediaListAdapter adapter;
    /**
     * Set to true only when the JSON holds at least one table item; nothing in this class sets it
     * back to false.
     */
    public boolean hasItems = false;
    public JSONArray tableItems;
    /**
     * titles and fileUrls are filled in the same loop, so index i in each refers to the same entry
     * of tableItems.
     */
    public String[] titles;
    public String[] fileUrls;
    public ImageButton playButton, forwardButton, previousButton;
    public TextView totalTimeText = null;
    public TextView timerText = null;
    /**
     * Index into titles and fileUrls for the chosen track; -1 means none, and togglePlayback
     * refuses to play while it is negative.
     */
    public int selectedIndex = -1;
    ScrollingTextView nowPlayingText = null;
    public SeekBar seekBar;
    Handler progressHandler = new ProgressHandler(this);
    /**
     * One player for the whole process: a new view may find it still playing, which is why
     * onCreateView checks isPlaying before choosing the button icon.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Starts as null; the shown code only ever sets Paused or Started.
     */
    MP_State playState;
    // Animation listener
    public Animation.AnimationListener animationListener;
    private RelativeLayout layout;
    private MiraLioApplication application;
    // Runs the progress updates of the view shown
    private ScheduledExecutorService progressUpdater;

    /**
     * togglePlayback treats every value other than Paused and Started, including a null playState,
     * as a fresh start that needs the title shown.
     */
    enum MP_State {
        Idle, Initialized, Prepared, Started, Paused, Stopped, PlaybackCompleted, End, Error, Preparing
    }

    // Starts or pauses playback of the selected track, showing its title on first start
    static void togglePlayback(aveMP3ViewFragment fragment) {
        // A null player or no selection, such as the initial selectedIndex of -1, ends in the
        // failure toast instead of playback.
        if (mediaPlayer != null && fragment.selectedIndex >= 0) {
            // The title is set and its marquee restarted only when not resuming, for example on
            // the first press, while playState is still null.
            if (fragment.playState != MP_State.Paused && fragment.playState != MP_State.Started) {
                fragment.nowPlayingText = (ScrollingTextView) fragment.rootView.findViewById(R.id.mp3_play_text);
                fragment.nowPlayingText.setText(fragment.getResources().getString(R.string.now_playing) + fragment.titles[fragment.selectedIndex]);
                fragment.nowPlayingText.setSelected(true);
                fragment.nowPlayingText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                fragment.nowPlayingText.setSingleLine(true);
                fragment.nowPlayingText.requestFocus();
                fragment.nowPlayingText.startAnimation(fragment.scrollAnimation);
            }
            // isPlaying, not playState, decides which way to switch, so the icon and playState
            // follow the player's real state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                fragment.playState = MP_State.Paused;
                fragment.playButton.setImageResource(R.drawable.play);
            } else {
                mediaPlayer.start();
                fragment.playState = MP_State.Started;
                fragment.playButton.setImageResource(R.drawable.pause);
            }
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.failed), Toast.LENGTH_LONG).show();
        }
    }

    // Updates the seek bar and the elapsed / total time labels
    static void updateProgress(aveMP3ViewFragment fragment) {
        // Without a player both labels show placeholders; while the player exists but is paused
        // nothing changes, so the last position stays on screen.
        if (mediaPlayer == null) {
            fragment.totalTimeText.setText("--:--:--");
            fragment.timerText.setText("--:--:--");
        } else if (mediaPlayer.isPlaying()) {
            int duration = mediaPlayer.getDuration();
            int currentPosition = mediaPlayer.getCurrentPosition();
            // Max and progress are both in milliseconds, so the bar's scale matches
            // getCurrentPosition directly.
            fragment.seekBar.setMax(duration);
            fragment.seekBar.setProgress(currentPosition);
            // Worked example: a duration of 3725000 ms gives 3725000 / 3600000 = 1 hour, 125000 /
            // 60000 = 2 minutes and 5000 / 1000 = 5 seconds, shown as 01:02:05.
            int totalHours = duration / 3600000;
            int totalMinutes = duration % 3600000 / 60000;
            int totalSeconds = duration % 60000 / 1000;
            int currentHours = currentPosition / 3600000;
            int currentMinutes = currentPosition % 3600000 / 60000;
            int currentSeconds = currentPosition % 60000 / 1000;
            fragment.timerText.setText(String.format("%02d:%02d:%02d", Integer.valueOf(currentHours), Integer.valueOf(currentMinutes),
                    Integer.valueOf(currentSeconds)));
            fragment.totalTimeText.setText(String.format("%02d:%02d:%02d", Integer.valueOf(totalHours), Integer.valueOf(totalMinutes),
                    Integer.valueOf(totalSeconds)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.mp3_list, container, false);

        networkHelper = new NetworkHelper(getActivity());

        Bundle tmpBundle = getArguments();

        // The dialog is built as non-cancelable but is not shown anywhere in this method.
        progressDialog = new ProgressDialog(getActivity(),R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        layout = null;
        // Animation listener
        animationListener = new AnimationLoopListener(this) ;
        // Setting animation for title transformations
        scrollAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.right_to_left);

        scrollAnimation.setAnimationListener(animationListener);

        application = (MiraLioApplication) getActivity().getApplication();

        // One map per track with keys title and fileURL, handed to MediaListAdapter; it stays
        // empty when offline or when parsing fails before the loop.
        ArrayList<HashMap<String, String>> indexItems = new ArrayList<>();

        // Getting back relative layout
        final RelativeLayout adViewLayout = (RelativeLayout) rootView.findViewById(R.id.mp3_ad_layout);
        layout = (RelativeLayout) rootView.findViewById(R.id.mp3_layout);

        // Running sum in pixels of the cover, text and list heights, later compared with the
        // device height to decide whether the list gets a touch listener.
        int contentHeight = 0;

        seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        totalTimeText = (TextView) rootView.findViewById(R.id.mp3_total_time_text);
        timerText = (TextView) rootView.findViewById(R.id.mp3_timer_text);

        // Getting back reference to Cover layout
        final RelativeLayout coverLayout = ( RelativeLayout ) rootView.findViewById(R.id.mp3_cover_layout);

        if (networkHelper.isConnected()) {
            try {
                // Missing arguments or malformed JSON throw here and go to the catch below before
                // any button is found.
                contentJson = new JSONObject(tmpBundle.getString("jObj"));

                if (MiraLioApplication.isPreviewMode) {
                    ((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), layout, getActivity().getIntent(),
                            getActivity());
                } else {
                    ((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
                }
                // Leaving room for the banner ad
                if(MiraLioApplication.getIsBannerAdEnabled()){
                    RelativeLayout.LayoutParams tempParams = (RelativeLayout.LayoutParams) adViewLayout.getLayoutParams();
                    tempParams.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
                    adViewLayout.setLayoutParams(tempParams);
                }
                ((AveActivity) getActivity()).setRelativeBackground(getActivity(), layout, contentJson);
                // Restores the now playing label for a track chosen earlier; this needs titles to
                // be filled already, because the table is parsed further down.
                if (selectedIndex > 0) {
                    nowPlayingText = (ScrollingTextView) rootView.findViewById(R.id.mp3_play_text);
                    nowPlayingText.setText(getResources().getString(R.string.now_playing) + titles[selectedIndex]);
                    nowPlayingText.setSelected(true);
                }

                // Setting layout height as 150dp, So cover also gets smaller.
                int coverLayoutHeight = 150;
                coverLayout.getLayoutParams().height = (( AveActivity ) getActivity()).getHeightForDevice( coverLayoutHeight );
                coverLayout.requestLayout();

                // Getting reference to buttons.
                playButton = (ImageButton) rootView
                        .findViewById(R.id.button_play);
                // The static player may still be running from an earlier view, in which case the
                // button starts with the pause icon.
                if (mediaPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.pause);
                }
                playButton.setOnTouchListener(new ImageButtonTouchListener(this, playButton));
                previousButton = (ImageButton) rootView.findViewById(R.id.button_previous);
                forwardButton = (ImageButton) rootView.findViewById(R.id.button_forward);
                // Reference to Banner Cover Image
                final ImageView mp3CoverImg = ( ImageView ) rootView.findViewById(R.id.mp3_img);
                // If Cover image id is not equal null, Scale Cover Image and Get height to calculate List view Height
                if (!"null".equals(contentJson.getString("mainImageName"))) {
                    // Setting height of cover 150dp in all devices.
                    int targetCoverHeight = (( AveActivity ) getActivity()).getHeightForDevice( coverLayoutHeight );
                    // The width becomes the scaled cover size, while the height keeps the image's
                    // current layout value.
                    RelativeLayout.LayoutParams mp3CoverLayoutParams = new RelativeLayout.LayoutParams( targetCoverHeight, mp3CoverImg.getLayoutParams().height );
                    mp3CoverLayoutParams.setMargins( mp3CoverImg.getPaddingLeft(), 0, mp3CoverImg.getPaddingRight(), 0 );
                    mp3CoverImg.setLayoutParams( mp3CoverLayoutParams );
                    // setMainImage returns the image height, which is added to contentHeight; a
                    // hidden cover adds nothing.
                    int imgHeight = (( AveActivity ) getActivity()).setMainImage( getActivity(), mp3CoverImg, contentJson );
                    contentHeight = contentHeight + imgHeight;
                    mp3CoverImg.setScaleType( ImageView.ScaleType.FIT_XY );
                    mp3CoverImg.setVisibility( View.VISIBLE );
                } else {
                    mp3CoverImg.setVisibility( View.GONE );
                }

                // Reference to mp3Text
                final TextView mp3Text = ( TextView ) rootView.findViewById( R.id.mp3_text );
                // Empty contentText hides the view and adds nothing to contentHeight; a missing
                // key throws and ends parsing in the catch.
                if(!contentJson.getString("contentText").isEmpty()) {
                    int textHeight = (( AveActivity ) getActivity()).setMainTextView( getActivity(), mp3Text, contentJson );
                    contentHeight = contentHeight + textHeight;
                    mp3Text.setVisibility( View.VISIBLE );
                } else {
                    mp3Text.setVisibility( View.GONE );
                }

                // get and parse table entries
                JSONObject jObj;
                // A missing tableItems key throws here, leaving titles and fileUrls null and the
                // list empty.
                tableItems = contentJson.getJSONArray("tableItems");
                if (tableItems.length() > 0) {
                    hasItems = true;
                }
                // get title and urls
                titles = new String[tableItems.length()];
                fileUrls = new String[tableItems.length()];
                // Each entry needs both title and fileURL; one missing key throws, and the entries
                // read before it stay in indexItems.
                for (int i = 0; i < tableItems.length(); i++) {
                    jObj = tableItems.getJSONObject(i);
                    titles[i] = jObj.getString("title");
                    fileUrls[i] = jObj.getString("fileURL");
                    String title = jObj.getString("title");
                    HashMap<String, String> temp = new HashMap<>();
                    temp.put("title", title);
                    temp.put("fileURL", fileUrls[i]);
                    indexItems.add(temp);
                }
            } catch (Exception e) {
                // String.valueOf keeps the log call working when the exception carries no message.
                Log.d("aveMainListView", String.valueOf(e.getLocalizedMessage()));
                // Failing before the buttons are found, the screen stays without its controls
                if (playButton == null) {
                    // Returning here skips the list and listener setup, which would otherwise
                    // dereference the null buttons; the progress scheduler is not started on this
                    // path.
                    return rootView;
                }
            }
            // Also reached after a failure later in parsing, in which case the adapter gets only
            // the items gathered so far.
            listView = (ListView) rootView.findViewById(R.id.mp3_list);
            adapter = new MediaListAdapter(getActivity(), indexItems, contentJson, getActivity());
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);

            // Changing pixels to dp for Height
            int mp3ListViewHeight = 250;
            // The width keeps the list's current layout width; the height is 250 passed through
            // getHeightForDevice.
            LinearLayout.LayoutParams mp3ListViewParams = new LinearLayout.LayoutParams(listView.getLayoutParams().width, (( AveActivity ) getActivity()).getHeightForDevice( mp3ListViewHeight ) );
            listView.setLayoutParams( mp3ListViewParams );
            // Calculate total height of list view
            // Setting measure for unlimited width and height
            listView.measure( View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED ), View.MeasureSpec.makeMeasureSpec( 0, View.MeasureSpec.UNSPECIFIED) );
            // Total Height
            int totalListViewHeight = ( ( listView.getMeasuredHeight() * adapter.getCount() ) + ( adapter.getCount() * ( listView.getDividerHeight() ) ) );
            // The estimate multiplies the list's measured height by the item count and adds one
            // divider per item, for example 60 px, 4 items and 2 px dividers give 240 + 8 = 248.
            contentHeight = contentHeight + totalListViewHeight;

            listView.setOnItemClickListener(new ItemClickListener( this ));
            // a button press to play music
            playButton.setOnClickListener(new PlayClickListener(this));
            previousButton.setOnClickListener(new PreviousClickListener(this));
            forwardButton.setOnClickListener(new ForwardClickListener(this));
            this.seekBar.setOnTouchListener(new SeekBarTouchListener(this));

            // If tab menu exists
            if( MiraLioApplication.getTabActive() ){
                // With a tab bar, its height counts against the screen; the listener is attached
                // only when content plus tab height stays below the device height.
                if( contentHeight + MiraLioApplication.getTabHeight() < ( ( AveActivity ) getActivity()).getDeviceHeight() ) {
                    listView.setOnTouchListener(new ScrollMoveTouchListener( this ));
                }
            // If tab menu does not exists
            } else {
                // Without tabs, only contentHeight is compared with the device height.
                if( contentHeight < ( ( AveActivity ) getActivity()).getDeviceHeight() ) {
                    listView.setOnTouchListener(new ListMoveTouchListener( this ));
                }
            }
        } else {
            // Offline, no JSON is read and no click listeners are set, so the buttons stay
            // unwired.
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    getResources().getString(R.string.please_check_your_internet_connection),
                    Toast.LENGTH_LONG).show();
        }

        // The scheduled task updates the progress periodically
        // Each view gets a single-thread pool that runs the update every 500 ms after a 500 ms
        // first delay, offline or not, until the view is destroyed.
        progressUpdater = Executors.newScheduledThreadPool(1);
        // A fixed delay means each run starts 500 ms after the previous one ends, so slow runs
        // never overlap.
        progressUpdater.scheduleWithFixedDelay(
                new Mp3UpdateRunnable(this), 500, 500,
                TimeUnit.MILLISECONDS);

        return rootView;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The progress updates end with the view they draw on
        if (progressUpdater != null) {
            // shutdownNow also interrupts a run in progress, and each later onCreateView creates a
            // fresh scheduler instead of reusing this one.
            progressUpdater.shutdownNow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // layout is looked up before the connection check, so after onCreateView the banner is
        // added offline too; it is null only if onCreateView has not set it.
        if (layout != null) {
            ((AveActivity) getActivity()).addBannerAd(getActivity(),
                    layout);

        }
    }
 }
