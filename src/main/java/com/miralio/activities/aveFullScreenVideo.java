/*
 * Plays a video stream in landscape, taken from the tvBroadcastLink field of the screen JSON in
 * the jObj extra. onCreate wires error, completion and touch listeners to the VideoView, sets the
 * stream URI, and adds a prepared listener once the URI is set. With no connection, or when the
 * link cannot be read or parsed, it shows a long toast and finishes.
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
import org.json.JSONObject;

public class aveFullScreenVideo extends AveActivity
{

    public aveFullScreenVideo()
    {
        supportedFormats = (new String[] {
            "m3u8", "mp4", "3gp", "mkv"
        });
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.video_broadcast_view);
        loadingDialog = new ProgressDialog(this, R.style.ProgressTheme);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        app = (MiraLioApplication)getApplication();
        videoView = (VideoView)findViewById(R.id.video_broadcast_view);
        progressBar = (ProgressBar)findViewById(R.id.my_spinner);
        playButton = (ImageButton)findViewById(R.id.play_tv);
        // The play button starts gone, taking no space, and unclickable.
        playButton.setClickable(false);
        playButton.setVisibility(View.GONE);
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this));
        if(connectionHelper.isConnected())
        {
            try
            {
                // If parsing fails, screenJson is not assigned here. If it is still null, the
                // getString call below throws, and the outer catch closes the screen.
                screenJson = new JSONObject(getIntent().getStringExtra("jObj"));
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
            try
            {
                String link = null;
                try
                {
                    link = screenJson.getString("tvBroadcastLink");
                }
                catch(JSONException jsonexception)
                {
                    jsonexception.printStackTrace();
                }
                // A missing link leaves link null, and Uri.parse then throws a NullPointerException
                // that the catch below takes, as it takes one from an extra that could not be read.
                streamUri = Uri.parse(link);
                videoView.setVideoURI(streamUri);
                videoView.requestFocus();
                videoView.setOnPreparedListener(new VideoPreparedListener(this));
                // Landscape is requested only after the stream is set, so a failed start finishes
                // without rotating the screen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            catch(Exception exception)
            {
                loadingDialog.dismiss();
                // finish follows the toast straight away, so the screen closes while the message
                // is still showing.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_stream_link), Toast.LENGTH_LONG).show();
                finish();
            }
        } else
        {
            loadingDialog.dismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private MiraLioApplication app;
    ProgressBar progressBar;
    ImageButton playButton;
    private String supportedFormats[];
    VideoView videoView;
    public Uri streamUri;
}
