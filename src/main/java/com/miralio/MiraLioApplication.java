/*
 * Turns the build's resource settings into static fields when the process starts, and wraps each
 * stored value in a typed getter and setter over one private preferences file. onCreate must run
 * first. It keeps the context that every getter and put rely on, fills in the URLs and flags,
 * makes sure a device id is stored, and sets up the analytics tracker and the image loader.
 * Setters commit at once through put, so a value written by one screen is read back by the next.
 * Until a key is first written, its getter returns a fixed default.
 */
package com.miralio;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.miralio.mobi157776301872.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

import twitter4j.auth.AccessToken;

/**
 * The app's settings and its stored state. Stored values live in the shared preferences file
 * "MiraLio_Preferences" reached through the application context kept in onCreate, so a detached
 * new MiraLioApplication() reads and writes the same values.
 */
public class MiraLioApplication extends Application {

	/**
	 * Renaming this file name leaves every value already stored behind in the old file.
	 */
	public static final String PREFERENCES = "MiraLio_Preferences";

	public static String encoding = "UTF-8";
	public static int bufferSize = 8192;

	// Base URLs, from res/values/settings.xml
	public static String jsonBaseUrl;
	/**
	 * A copy of jsonBaseUrl made in onCreate, so readers using either name get the same URL.
	 */
	public static String baseJsonUrl;
	public static String mainJsonPrefix = "";
	public static String loginURL;
	public static String registerURL;
	public static String forgotPassURL;
	public static String profileItemsURL;
	public static String screenStatsURL;

	// Package of the screen classes
	public static String screenPackage = "com.miralio.activities";
	/**
	 * Same value as screenPackage. CoverLaunchTask joins activitiesPackage, a dot and a screen
	 * type to name the activity class it opens.
	 */
	public static String activityPath = screenPackage;
	public String activitiesPackage = screenPackage;

	// Flags, from res/values/settings.xml. The preview flag stands under every name its readers use:
	// in preview mode a screen gets the refresh button, images are fetched online and no stats are sent.
	public static boolean onlineOnly;
	public static boolean stageViewMode;
	/**
	 * onCreate sets all six from the single preview_mode setting, so they start out equal; each
	 * can be changed on its own after that.
	 */
	public static boolean isPreviewMode, showRefreshButton, refreshButtonEnabled, useRefreshButton, isForTest, updateAvailable;

	/** Ids of the JSON files already refreshed from the CMS in this session. */
	public static Collection<String> loadedJsonIds = new HashSet<String>();

	/** Downloaded images. */
	public static String imageDirectory;

	/** Design size that the device sizes are scaled from. */
	public static int imageWidth = 640;
	/**
	 * These are the divisors of every device-size conversion, so they must not be zero.
	 */
	public static int imageHeight = 960;

	/**
	 * Set only in onCreate. Every static getter that reads preferences or resources goes through
	 * it, so a call before onCreate fails with a NullPointerException.
	 */
	private static Context appContext;
	private static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// Kept before anything else in onCreate, because setDeviceId and prefs() below need it.
		appContext = getApplicationContext();
		Resources res = getResources();
		jsonBaseUrl = res.getString(R.string.json_base_url);
		baseJsonUrl = jsonBaseUrl;
		loginURL = res.getString(R.string.login_url);
		registerURL = res.getString(R.string.register_url);
		forgotPassURL = res.getString(R.string.forgot_pass_url);
		profileItemsURL = res.getString(R.string.profile_items_url);
		screenStatsURL = res.getString(R.string.screen_stats_url);
		onlineOnly = res.getBoolean(R.bool.online_only);
		stageViewMode = res.getBoolean(R.bool.stage_view_mode);
		// A chained assignment: one resource value goes to all six flags.
		isPreviewMode = showRefreshButton = refreshButtonEnabled = useRefreshButton = isForTest = updateAvailable = res.getBoolean(R.bool.preview_mode);
		imageDirectory = getFilesDir().getAbsolutePath();
		// Must follow the appContext assignment, since it reads and writes preferences.
		setDeviceId();
		tracker = GoogleAnalytics.getInstance(this).getTracker(res.getString(R.string.ga_tracking_id));
		// The photo gallery's images load through the shared image loader
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Opens the preferences again on each call instead of caching them.
	 */
	private static SharedPreferences prefs() {
		return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Booleans and Integers are stored under their own types; anything else is cast to String, so
	 * a value of another type throws ClassCastException. commit writes to disk before returning.
	 */
	private static void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else {
			editor.putString(key, (String) value);
		}
		editor.commit();
	}

	// Account

	/** The CMS account: in stage mode the stored app code, otherwise the build's. */
	public static String getUsername() {
		return stageViewMode ? getAppCode() : appContext.getString(R.string.miralio_username);
	}

	/** The app code last entered on the stage screen; the setting until then. */
	public static String getAppCode() {
		return prefs().getString("appCode", appContext.getString(R.string.app_code));
	}

	public void setAppCode(String appCode) {
		put("appCode", appCode);
	}

	public static String getLogoURL() {
		return appContext.getString(R.string.logo_url);
	}

	public static boolean getFirstTime() {
		// Stays true until setFirstTime(false) has been stored.
		return prefs().getBoolean("firstTime", true);
	}

	public void setFirstTime(boolean firstTime) {
		put("firstTime", firstTime);
	}

	public String getIntroMessage() {
		// Null until an intro message has been stored.
		return prefs().getString("introMessage", null);
	}

	public void setIntroMessage(String introMessage) {
		put("introMessage", introMessage);
	}

	public static boolean getRefreshIntroStatus() {
		return prefs().getBoolean("refreshIntroStatus", false);
	}

	public void setRefreshIntroStatus(Context context, boolean shown) {
		put("refreshIntroStatus", shown);
	}

	// Ads

	public String getAddUnitID() {
		return prefs().getString("adUnitId", null);
	}

	public void setAddUnitID(String id) {
		put("adUnitId", id);
	}

	public static String getBannerAdUnitID() {
		return prefs().getString("bannerAdUnitId", null);
	}

	public void setBannerAdUnitID(String id) {
		put("bannerAdUnitId", id);
	}

	public static boolean getIsAdEnabled() {
		return prefs().getBoolean("isAdEnabled", false);
	}

	public void setIsAdEnabled(boolean enabled) {
		put("isAdEnabled", enabled);
	}

	public static boolean getIsBannerAdEnabled() {
		return prefs().getBoolean("isBannerAdEnabled", false);
	}

	public void setIsBannerAdEnabled(boolean enabled) {
		put("isBannerAdEnabled", enabled);
	}

	// Menus

	public static boolean getIsTabMenu() {
		return prefs().getBoolean("isTabMenu", false);
	}

	public void setIsTabMenu(Context context, boolean tabMenu) {
		put("isTabMenu", tabMenu);
	}

	public static boolean getTabActive() {
		return prefs().getBoolean("tabActive", false);
	}

	public void setTabActive(Context context, boolean active) {
		put("tabActive", active);
	}

	/** Height of the tab bar: 60 design units scaled to the device. */
	public static int getTabHeight() {
		// Integer maths, multiplying before dividing. On a 1920-pixel-high screen: 60 * 1920 / 960
		// = 120 pixels.
		return 60 * appContext.getResources().getDisplayMetrics().heightPixels / imageHeight;
	}

	/**
	 * 0 until stored. CoverLaunchTask sets it to 1 before opening a cover's screen.
	 */
	public static int getInnerStep() {
		return prefs().getInt("innerStep", 0);
	}

	public void setInnerStep(int step) {
		put("innerStep", step);
	}

	/**
	 * The refresh button's dragged position, stored as a layout margin.
	 * setRelativeLayoutRefreshButton reads it back as leftMargin through getMotionWidth and
	 * topMargin through getMotionHeight.
	 */
	public void setMotionHeight(Context context, int topMargin) {
		put("motionHeight", topMargin);
	}

	public void setMotionWidth(Context context, int leftMargin) {
		put("motionWidth", leftMargin);
	}

	/**
	 * 0 puts the refresh button at the layout's top edge until the user drags it.
	 */
	public static int getMotionHeight() {
		return prefs().getInt("motionHeight", 0);
	}

	public static int getMotionWidth() {
		return prefs().getInt("motionWidth", 0);
	}

	public static int getActionBarColor() {
		return appContext.getResources().getColor(R.color.action_bar);
	}

	// Sign-in

	public static boolean getUserLoginStatus() {
		// While this is false, CoverLaunchTask sends a login-protected screen to UserLogin
		// instead.
		return prefs().getBoolean("userLoginStatus", false);
	}

	public void setUserLoginStatus(Context context, boolean loggedIn) {
		put("userLoginStatus", loggedIn);
	}

	public static String getUserLoginMail() {
		// An empty string, not null, until a mail address is stored; the same holds for the
		// password and role below.
		return prefs().getString("userLoginMail", "");
	}

	public void setUserLoginMail(String mail) {
		put("userLoginMail", mail);
	}

	public static String getUserLoginPass() {
		return prefs().getString("userLoginPass", "");
	}

	public void setUserLoginPass(String pass) {
		put("userLoginPass", pass);
	}

	/** The Twitter access token AuthorizationActivity got; null before the first sign-in. */
	public static AccessToken getTwitterAccessToken() {
		String token = prefs().getString("twitterToken", null);
		// The secret is read only when a token is stored. setTwitterAccessToken writes both, token
		// first, in two separate commits.
		return token == null ? null : new AccessToken(token, prefs().getString("twitterTokenSecret", null));
	}

	public void setTwitterAccessToken(AccessToken token) {
		put("twitterToken", token.getToken());
		put("twitterTokenSecret", token.getTokenSecret());
	}

	public static String getUserRole() {
		return prefs().getString("userRole", "");
	}

	public void setUserRole(String role) {
		put("userRole", role);
	}

	public static boolean getUserLoginRegistrationActive() {
		return prefs().getBoolean("registrationActive", false);
	}

	public void setUserLoginRegistrationActive(Context context, boolean active) {
		put("registrationActive", active);
	}

	// Push registration: the stored id counts only for the app version that got it

	public String getRegistrationId(Context context) {
		String id = prefs().getString("registrationId", "");
		// With no stored id, or an id stored under another version code, an empty string comes
		// back, so the caller registers again. Integer.MIN_VALUE as the default makes a missing
		// version count as a mismatch.
		if (id.length() == 0 || prefs().getInt("registrationVersion", Integer.MIN_VALUE) != getAppVersion(context)) {
			return "";
		}
		return id;
	}

	public void setRegistrationId(Context context, String id) {
		put("registrationId", id);
		// The version is stored next to the id, so an app update makes getRegistrationId return an
		// empty string.
		put("registrationVersion", getAppVersion(context));
	}

	// Device

	public static int getAppVersion(Context context) {
		try {
			// The app's own package is always installed, so the checked exception is rethrown
			// unchecked rather than handled.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static String getDeviceLang() {
		// The default locale's language code, for example "en"; getLocalizedTitle matches it
		// against the CMS keys ignoring case.
		return Locale.getDefault().getLanguage();
	}

	/** Keeps a device id: the Android id, or a random one where the device has none. */
	public void setDeviceId() {
		// Only the first run stores an id; later runs keep that one.
		if (prefs().getString("deviceId", null) == null) {
			String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Falls back to a random UUID when ANDROID_ID is null.
			put("deviceId", id != null ? id : UUID.randomUUID().toString());
		}
	}

	public static String getStoredDeviceId() {
		// An empty string before setDeviceId has run.
		return prefs().getString("deviceId", "");
	}

	/**
	 * The same stored id as getStoredDeviceId, under another name; so is getDeviceUdid.
	 */
	public static String getDeviceIdentifier() {
		return getStoredDeviceId();
	}

	public static String getDeviceUdid() {
		return getStoredDeviceId();
	}

	public String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getLatitude() {
		Location location = lastLocation();
		// "0" when no location is known or it cannot be read; getLongitude does the same.
		return location != null ? Double.toString(location.getLatitude()) : "0";
	}

	public String getLongitude() {
		Location location = lastLocation();
		return location != null ? Double.toString(location.getLongitude()) : "0";
	}

	/**
	 * Reads only the network provider's last cached fix and requests no new one, so the result may
	 * be old, or null.
	 */
	private static Location lastLocation() {
		try {
			LocationManager manager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
			return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (RuntimeException e) {
			// No location permission or provider
			return null;
		}
	}

	/**
	 * Null before onCreate has run.
	 */
	public Tracker getTracker() {
		return tracker;
	}
}
