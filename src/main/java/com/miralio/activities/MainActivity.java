/*
 * Builds a TabHost in which each tab runs one screen activity, started with that screen's JSON.
 * onCreate loads each screen's JSON synchronously, using the loader its screen type needs.
 * onCreate also registers ToastReceiver for the push broadcast, starts the device registration
 * when online with push configured, and shows a pending push or intro message through showMessage.
 * onTabChanged closes loadingDialog, and onDestroy unregisters the receiver that onCreate
 * registered.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab menu (main JSON type 0): one tab per navigation item the user's role may see, each holding
 * its screen's activity.
 */
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {

    // Action of the broadcast that brings a push message to an open menu
    public static final String DISPLAY_MESSAGE_ACTION = "com.miralio.DISPLAY_MESSAGE";

    // Variables
    public static String registrationId;
    /**
     * These static fields are filled in onCreate only while the device is online.
     */
    public static String osVersion;
    public static String deviceModel;
    GoogleCloudMessaging gcm;
    /**
     * The application context, used for the registration id lookup.
     */
    public Context appContext;
    /**
     * Created in onCreate and dismissed on every tab change.
     */
    public ProgressDialog loadingDialog;
    // Helpers
    public MiraLioApplication prefsHelper;
    public NetworkHelper networkHelper = new NetworkHelper(this);
    public JsonCacheLoader jsonLoader = new JsonCacheLoader();
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired, or
     * unregisterReceiver throws.
     */
    ToastReceiver toastReceiver = new ToastReceiver(this);

    // Create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' screen JSON is loaded on the main thread
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_menu);
        appContext = getApplicationContext();
        prefsHelper = (MiraLioApplication) getApplication();
        loadingDialog = new ProgressDialog(this, R.style.ProgressTheme);
        // The tab bar height comes from the application's setting and is applied before any tab is
        // added.
        getTabWidget().getLayoutParams().height = MiraLioApplication.getTabHeight();
        try {
            // If navigationItems is missing, the catch is reached and no tabs are added; if an
            // item fails partway through the loop, the tabs added before it stay.
            JSONArray items = new JSONObject(getIntent().getStringExtra("localObj")).getJSONArray("navigationItems");
            for (int i = 0; i < items.length(); i++) {
                // Items limited to roles show only for those roles
                JSONArray roles = items.getJSONObject(i).optJSONArray("roles");
                // Example: roles ["admin","staff"] with the user role "staff" becomes visible on
                // the second pass; roles ["admin"] with the role "staff" stays hidden.
                boolean visible = roles == null || roles.length() == 0;
                for (int j = 0; roles != null && j < roles.length(); j++)
                    visible |= roles.getString(j).equals(MiraLioApplication.getUserRole());
                if (visible)
                    addTab(items.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getTabHost().setOnTabChangedListener(this);
        // RECEIVER_NOT_EXPORTED accepts only this app's broadcasts, which matches the setPackage
        // call in GcmBroadcastReceiver.
        registerReceiver(toastReceiver, new IntentFilter(DISPLAY_MESSAGE_ACTION), Context.RECEIVER_NOT_EXPORTED);
        if (networkHelper.isConnected()) {
            osVersion = prefsHelper.getOsVersion();
            deviceModel = prefsHelper.getDeviceModel();
            // An empty id means this device has not registered yet, and that triggers
            // RegisterDeviceTask below.
            registrationId = prefsHelper.getRegistrationId(appContext);
            // project_id "xxx" turns push off
            if (registrationId.length() == 0 && !getString(R.string.project_id).equals("xxx"))
                new RegisterDeviceTask(this).execute();
        }
        // A push start shows its message, otherwise a changed intro message shows
        if (getIntent().getBooleanExtra("pushNotified", false)) {
            // The three extras come through the splash as GcmBroadcastReceiver put them in; a null
            // message shows nothing.
            showMessage(getIntent().getStringExtra("pushMessage"), getIntent().getStringExtra("pushScreenID"), getIntent().getStringExtra("pushScreenType"));
        } else if (getIntent().getBooleanExtra("introMsg", false)) {
            try {
                JSONObject intro = new JSONObject(prefsHelper.getIntroMessage());
                // The intro text is localized the same way as the tab titles; a missing key drops
                // into the catch, and no dialog shows.
                showMessage(AveActivity.getLocalizedTitle(this, intro.getString("introMessage")), intro.getString("introMessageScreenID"), intro.getString("introMessageScreenType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // One tab: the item's title over its screen, started with the screen's JSON
    private void addTab(JSONObject nav) throws JSONException {
        // A missing accountScreenID, screenType or title throws JSONException, which stops the
        // remaining items in onCreate.
        String id = nav.getString("accountScreenID");
        String type = nav.getString("screenType");
        JSONObject json;
        // YouTube and MP3 screens use their own light loaders, and every other type reads the
        // screen's JSON by id. All of them run on the UI thread, which the StrictMode policy set
        // in onCreate allows.
        if (type.equals("aveYoutubeView"))
            json = jsonLoader.getJSONFromLight(this, id, true, networkHelper.isConnected(), false);
        else if (type.equals("aveMP3View"))
            json = jsonLoader.getJSONFromLightForMp3(this, id, true, networkHelper.isConnected(), false);
        else
            json = jsonLoader.getJSONFromLocalByID(this, id, true, networkHelper.isConnected(), false);
        // A screen without its JSON gets no tab
        if (json == null)
            return;
        // The activity class name is screenPackage followed by a dot and the screen type, so the
        // type aveMP3View names screenPackage + ".aveMP3View".
        Intent intent = new Intent().setClassName(this, MiraLioApplication.screenPackage + "." + type);
        // accountScreenID must be numeric here; the tab spec keeps it as a string.
        intent.putExtra("screenId", Integer.parseInt(id));
        intent.putExtra("jObj", json.toString());
        // A protected screen asks for the login first
        if (Boolean.parseBoolean(nav.optString("isLoginActive")) && !MiraLioApplication.getUserLoginStatus()) {
            // UserLogin is started in place of the screen, with screenId, jObj and the screen
            // type.
            intent.putExtra("screenType", type);
            intent.setClass(this, UserLogin.class);
        }
        TextView indicator = (TextView) getLayoutInflater().inflate(R.layout.tab_indicator, getTabWidget(), false);
        indicator.setText(AveActivity.getLocalizedTitle(this, nav.getString("title")));
        // The tag and the tab spec both carry the screen id.
        indicator.setTag(id);
        indicator.setOnTouchListener(new TabTouchListener(this));
        // The tab content is the intent, so the TabHost starts that activity when the tab is
        // shown.
        getTabHost().addTab(getTabHost().newTabSpec(id).setIndicator(indicator).setContent(intent));
    }

    // Message with "Show details" when it names a screen, else with OK only
    void showMessage(String message, String screenId, String screenType) {
        // A push start without a message shows no dialog.
        if (message == null)
            return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.app_name).setMessage(message);
        // Both "-1" and the string "null" mean there is no target screen; for example, screenId
        // "42" gets Show details, which ShowDetailsClickListener handles together with the screen
        // type.
        if (screenId != null && !screenId.equals("-1") && !screenId.equals("null"))
            dialog.setPositiveButton(R.string.show_details, new ShowDetailsClickListener(this, screenId, screenType)).setNegativeButton(android.R.string.cancel, null);
        else
            dialog.setPositiveButton(android.R.string.ok, null);
        dialog.show();
    }

    // The touched tab is showing: the loading dialog goes
    @Override
    public void onTabChanged(String tabId) {
        // Dismissing a dialog that is not showing has no effect, so every tab change can call
        // this.
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(toastReceiver);
        super.onDestroy();
    }
}
