package com.miralio.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.TwitterObjectFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of every screen: the fields the screens share and the helpers they call. onCreate sets the
 * fields and leaves the window to the screen.
 */
public class AveActivity extends Activity {

	/** The screen JSON in hand, shared between screens and their fragments. */
	public static JSONObject jsonObject;
	public static JSONObject screenJson;
	public JSONObject json;

	public Activity activity, t;
	public Context context, activityContext;
	public ProgressDialog progressDialog, loadingDialog;
	public NetworkHelper networkHelper, connectionHelper;
	public MiraLioApplication app, application, miraLioApplication;
	public FileDownloader imageHelper = new FileDownloader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Screens fetch their content on the main thread
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		activity = t = this;
		context = activityContext = this;
		if (networkHelper == null) {
			networkHelper = new NetworkHelper(this);
		}
		if (connectionHelper == null) {
			connectionHelper = networkHelper;
		}
		app = application = miraLioApplication = (MiraLioApplication) getApplication();
	}

	// Sizes: design units of a 640 x 960 screen, scaled to the device

	private DisplayMetrics metrics() {
		return getResources().getDisplayMetrics();
	}

	public int getDeviceHeight() {
		return metrics().heightPixels;
	}

	public int getDeviceWidth() {
		return metrics().widthPixels;
	}

	public int getHeightForDevice(int units) {
		return units * getDeviceHeight() / MiraLioApplication.imageHeight;
	}

	public int getWidthForDevice(int units) {
		return units * getDeviceWidth() / MiraLioApplication.imageWidth;
	}

	/** Edge of a grid cell for the given number of columns. */
	public int getParamForColumns(int columns) {
		return getDeviceWidth() / Math.max(columns, 1);
	}

	/** Space above a grid of the given rows, so that the grid sits in the middle of the screen. */
	public int getTopSpace(int rows, int colParam) {
		return Math.max(0, (getDeviceHeight() - rows * colParam) / 2);
	}

	/**
	 * Picks the device language's text of a CMS text. A multi-language text is a JSON object keyed by
	 * language code ({"EN":"Home","TR":"Anasayfa"}); without the device's language its first text is
	 * taken. Any other text is shown as it is.
	 */
	public static String getLocalizedTitle(Context context, String text) {
		if (text == null || !text.trim().startsWith("{")) {
			return text;
		}
		try {
			JSONObject texts = new JSONObject(text);
			String lang = MiraLioApplication.getDeviceLang();
			for (Iterator<String> keys = texts.keys(); keys.hasNext();) {
				String key = keys.next();
				if (key.equalsIgnoreCase(lang)) {
					return texts.getString(key);
				}
			}
			Iterator<String> keys = texts.keys();
			return keys.hasNext() ? texts.getString(keys.next()) : null;
		} catch (JSONException e) {
			return text;
		}
	}

	/**
	 * The screen JSON handed to the screen as its "jObj" extra; a host without one keeps the last
	 * screen JSON.
	 */
	public JSONObject getJSON(Context context) {
		if (context instanceof Activity) {
			String jObj = ((Activity) context).getIntent().getStringExtra("jObj");
			if (jObj != null) {
				try {
					screenJson = new JSONObject(jObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return screenJson;
	}

	/**
	 * The account's last tweets as Twitter gives them (statuses/user_timeline), read with the app's
	 * own token (the "timeline" settings of twitter4j.properties); null when Twitter refuses the
	 * account (unknown or protected).
	 */
	public JSONArray getTwitterArray(String userName, String tweetCount) {
		JSONArray tweets = new JSONArray();
		try {
			for (Status status : new TwitterFactory("timeline").getInstance()
					.getUserTimeline(userName, new Paging(1, Integer.parseInt(tweetCount)))) {
				tweets.put(new JSONObject(TwitterObjectFactory.getRawJSON(status)));
			}
		} catch (TwitterException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
		return tweets;
	}

	// Look of a screen

	public void centerActionBarTitle(Activity activity) {
		ActionBar bar = activity.getActionBar();
		if (bar == null) {
			return;
		}
		TextView title = new TextView(activity);
		title.setText(bar.getTitle());
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(title, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	private void setBackground(View view, JSONObject json) {
		if (json == null || !json.has("backgroundImageName")) {
			return;
		}
		Drawable background = new JsonCacheLoader().getImg(json, "backgroundImageName");
		if (background != null) {
			view.setBackground(background);
		}
	}

	public void setRelativeBackground(Activity activity, RelativeLayout layout, JSONObject json) {
		setBackground(layout, json);
	}

	public void setNavRelativeBackground(Activity activity, RelativeLayout layout, JSONObject json) {
		setBackground(layout, json);
	}

	public void setLinearBackground(Activity activity, LinearLayout layout, JSONObject json) {
		setBackground(layout, json);
	}

	public void setLinearListBackground(Activity activity, LinearLayout layout, JSONObject json) {
		setBackground(layout, json);
	}

	/** Shows the screen's main image across the screen; returns the height it takes. */
	public int setMainImage(Activity activity, ImageView image, JSONObject json) {
		Drawable drawable = new JsonCacheLoader().getImg(json, "mainImageName");
		if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
			return 0;
		}
		int height = getDeviceWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
		image.setImageDrawable(drawable);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewGroup.LayoutParams params = image.getLayoutParams();
		if (params != null) {
			params.height = height;
			image.setLayoutParams(params);
		}
		return height;
	}

	/** Shows the screen's text; returns the height it takes across the screen. */
	public int setMainTextView(Activity activity, TextView text, JSONObject json) {
		try {
			text.setText(getLocalizedTitle(activity, json.getString("contentText")));
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
		text.measure(View.MeasureSpec.makeMeasureSpec(getDeviceWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return text.getMeasuredHeight();
	}

	public void setRadioTitleText(Activity activity, TextView title, JSONObject json) {
		try {
			title.setText(getLocalizedTitle(activity, json.getString("contentText")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Ads

	public void addBannerAd(Context context, RelativeLayout layout) {
		addBanner(context, layout, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	public void addBannerTop(Context context, RelativeLayout layout) {
		addBanner(context, layout, RelativeLayout.ALIGN_PARENT_TOP);
	}

	private void addBanner(Context context, RelativeLayout layout, int alignment) {
		if (!MiraLioApplication.getIsBannerAdEnabled() || layout == null) {
			return;
		}
		// A screen shown again keeps the banner it has
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView) {
				return;
			}
		}
		AdView banner = new AdView(context);
		banner.setAdUnitId(MiraLioApplication.getBannerAdUnitID());
		banner.setAdSize(AdSize.BANNER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(alignment);
		layout.addView(banner, params);
		banner.loadAd(new AdRequest.Builder().build());
	}

	// Stats

	/**
	 * Tells the analytics server that this screen was shown. A host whose intent names no screen
	 * (the drawer showing a screen's fragment) reports the screen JSON it shows.
	 */
	public void ScreenDisplayStats(Activity activity) {
		int screenId = activity.getIntent().getIntExtra("screenId", -1);
		String screenType = activity.getClass().getSimpleName();
		if (screenId == -1 && screenJson != null) {
			screenId = screenJson.optInt("accountScreenID", -1);
			screenType = screenJson.optString("screenType", screenType);
		}
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userName", MiraLioApplication.getUsername()));
		params.add(new BasicNameValuePair("deviceId", MiraLioApplication.getStoredDeviceId()));
		params.add(new BasicNameValuePair("screenId", String.valueOf(screenId)));
		params.add(new BasicNameValuePair("screenType", screenType));
		new Thread() {
			@Override
			public void run() {
				try {
					HttpPost post = new HttpPost(MiraLioApplication.screenStatsURL);
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	// Refresh button of the preview mode

	/**
	 * Adds the refresh button where the user last dragged it; a tap reloads the screen's content.
	 */
	public void setRelativeLayoutRefreshButton(Context context, RelativeLayout layout, Intent intent, Activity host) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(R.drawable.refresh);
		button.setBackgroundColor(Color.TRANSPARENT);
		int size = getWidthForDevice(80);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.leftMargin = MiraLioApplication.getMotionWidth();
		params.topMargin = MiraLioApplication.getMotionHeight();
		layout.addView(button, params);
		button.setOnTouchListener(new DragTouchListener(this, getDeviceWidth(), getDeviceHeight(), context));
		button.setOnClickListener(new LaunchClickListener(this, host, intent, context));
	}
}
