/*
 * onCreate builds the drawer from the navigationItems array in the localObj intent extra, keeping
 * only items the current role may see, then sets up the drawer, dialogs and push registration and
 * starts ProgressTask. selectItem loads one item's screen JSON, stores it in the shared screenJson
 * and swaps the matching fragment into frame_container. Launch extras choose a follow-up dialog: a
 * push message or an intro message, each of which may link to a screen. The message receiver is
 * registered only between onResume and onPause.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.fragments.UserLoginFragment;
import com.miralio.fragments.aveCustomScreenViewFragment;
import com.miralio.fragments.aveFormViewFragment;
import com.miralio.fragments.aveHtmlViewFragment;
import com.miralio.fragments.aveMP3ViewFragment;
import com.miralio.fragments.aveMainListViewFragment;
import com.miralio.fragments.aveMapViewFragment;
import com.miralio.fragments.avePhotoGalleryViewFragment;
import com.miralio.fragments.aveRSSViewFragment;
import com.miralio.fragments.aveRadioBroadcastViewFragment;
import com.miralio.fragments.aveTVBroadcastViewFragment;
import com.miralio.fragments.aveTweetViewFragment;
import com.miralio.fragments.aveWebViewFragment;
import com.miralio.fragments.aveYoutubeViewFragment;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.mobi157776301872.R;
import com.miralio.views.EmptyFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer menu (main JSON type 2): the drawer lists the navigation items and the selected item's
 * screen is shown as a fragment in the content frame.
 */
public class SlidingMenu extends AveActivity {

    // Variables
    public static String registrationId;
    /**
     * Static, like registrationId, and filled in onCreate from miraLioApplication.
     */
    public static String osVersion;
    public static String deviceModel;
    GoogleCloudMessaging gcm;
    // Json Cache
    public JsonCacheLoader jsonLoader = new JsonCacheLoader();
    // Navigation items visible to the current user's role
    public JSONArray items = new JSONArray();
    /**
     * Set in onCreate only when items is non-empty; after the empty-menu return they stay null.
     */
    DrawerLayout drawerLayout;
    ListView drawerList;
    SlidingMenuDrawerToggle drawerToggle;
    /**
     * Built non-cancelable in onCreate, separate from the inherited progressDialog.
     */
    ProgressDialog menuProgressDialog;
    /**
     * Starts as the app name and becomes the selected item's localized title.
     */
    CharSequence menuTitle;
    /**
     * Set only when the launch intent carries introMsg and the stored message parses.
     */
    JSONObject introMessage = null;
    /**
     * Registered in onResume and unregistered in onPause.
     */
    MessageReceiver messageReceiver = new MessageReceiver(this);

    // Create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuTitle = getString(R.string.app_name);
        // Starts empty, so if the extra cannot be parsed the check below still runs and picks the
        // empty-content message.
        JSONArray navigationItems = new JSONArray();
        try {
            // Read json data via intent
            navigationItems = new JSONObject(getIntent().getStringExtra("localObj")).getJSONArray("navigationItems");
            for (int i = 0; i < navigationItems.length(); i++) {
                JSONObject screenObject = navigationItems.getJSONObject(i);
                // An empty role list (or none) lets everyone see the screen
                JSONArray roles = screenObject.optJSONArray("roles");
                // E.g. roles ["admin","editor"] with user role "editor" becomes true at j = 1; an
                // absent or empty roles array is true before the loop runs.
                boolean hasRoleAccess = roles == null || roles.length() == 0;
                for (int j = 0; roles != null && j < roles.length(); j++) {
                    // Or-assignment keeps the flag true once any role has matched.
                    hasRoleAccess |= roles.getString(j).equals(MiraLioApplication.getUserRole());
                }
                if (hasRoleAccess) {
                    items.put(screenObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Check empty because cms or empty because filter by roles
        if (items.length() == 0) {
            // A non-empty navigationItems with an empty items means the role filter removed
            // everything; otherwise the CMS sent nothing. Each case has its own message and OK
            // listener.
            new AlertDialog.Builder(this).setTitle(R.string.app_name)
                    .setMessage(navigationItems.length() > 0 ? R.string.empty_role_message : R.string.empty_content_warning)
                    .setCancelable(false)
                    .setNeutralButton(getString(R.string.OK), navigationItems.length() > 0 ? new BackPressDialogListener(this) : new EmptyContentBackListener(this))
                    .show();
            // Returns before setContentView, so no drawer, dialogs, registration or first screen
            // are set up.
            return;
        }
        setContentView(R.layout.sliding_menu);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.list_slidermenu);
        String[] titles = new String[items.length()];
        for (int i = 0; i < titles.length; i++) {
            // Row i shows item i, so a clicked position indexes items directly in selectItem.
            titles[i] = getLocalizedTitle(this, items.optJSONObject(i).optString("title"));
        }
        // The activated layout shows the row checked by setItemChecked in selectItem.
        drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, titles));
        drawerList.setOnItemClickListener(new MenuItemClickListener(this));
        drawerToggle = new SlidingMenuDrawerToggle(this, this, drawerLayout);
        drawerLayout.setDrawerListener(drawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // The inherited progressDialog; unlike menuProgressDialog it stays cancelable.
        progressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        progressDialog.setIndeterminate(true);
        menuProgressDialog = new ProgressDialog(this, R.style.ProgressTheme);
        menuProgressDialog.setIndeterminate(true);
        menuProgressDialog.setCancelable(false);
        // Register the device for push messages once (project_id "xxx" turns push off)
        registrationId = miraLioApplication.getRegistrationId(this);
        osVersion = miraLioApplication.getOsVersion();
        deviceModel = miraLioApplication.getDeviceModel();
        // An empty stored id means the device is not registered yet; registrationId must not be
        // null here.
        if (registrationId.length() == 0 && !getString(R.string.project_id).equals("xxx")) {
            new SlidingMenuRegisterDeviceTask(this).execute();
        }
        // Show the first item's screen
        new ProgressTask(this).execute();
        // Check incoming PUSH Status
        if (getIntent().getBooleanExtra("pushNotified", false)) {
            String pushMsg = getIntent().getStringExtra("pushMessage");
            String pushScreenID = getIntent().getStringExtra("pushScreenID");
            if (pushMsg != null) {
                // pushScreenID "-1", "null" or absent means no target screen, so the message gets
                // only an OK button.
                if (pushScreenID != null && !pushScreenID.equals("-1") && !pushScreenID.equals("null")) {
                    // Push Notification ( Message + Navigate to screen )
                    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.app_name).setMessage(pushMsg)
                            .setPositiveButton(getString(R.string.show_details), new ConfirmDialogListener(this))
                            .setNegativeButton(getString(R.string.cancel), new SlidingMenuCancelListener(this)).show();
                } else {
                    // Push message only
                    new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(pushMsg)
                            .setPositiveButton(getString(R.string.OK), new NoopDialogListener(this)).show();
                }
            }
        } else if (getIntent().getBooleanExtra("introMsg", false)) {
            try {
                // The stored intro message must hold introMessage and introMessageScreenID; a
                // missing field throws and no dialog shows.
                introMessage = new JSONObject(miraLioApplication.getIntroMessage());
                String text = getLocalizedTitle(this, introMessage.getString("introMessage"));
                // The text "null", which is how a JSON null reads through getString, marks an
                // intro with no target screen.
                if (introMessage.getString("introMessageScreenID").equals("null")) {
                    // Intro Message Info
                    new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(text)
                            .setPositiveButton(android.R.string.ok, new SlidingMenuDismissListener(this)).show();
                } else {
                    // Intro message ( Message + Navigate to screen )
                    new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(R.string.app_name).setMessage(text)
                            .setPositiveButton(getString(R.string.show_details), new IntroMessageClickListener(this))
                            .setNegativeButton(android.R.string.no, new NoopDialogClickListener(this)).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the screen of the item at position in the content frame, on the UI thread. A call-now
     * item opens the dialer instead, and a protected item the sign-in while logged out.
     */
    public void selectItem(int position) {
        try {
            // position indexes the filtered items, in the same order as the drawer rows.
            JSONObject item = items.getJSONObject(position);
            String type = item.getString("screenType");
            String id = item.getString("accountScreenID");
            JSONObject screen;
            // YouTube and MP3 screens each have their own loader
            if (type.equals("aveYoutubeView"))
                screen = jsonLoader.getJSONFromLight(this, id, true, networkHelper.isConnected(), false);
            else if (type.equals("aveMP3View"))
                screen = jsonLoader.getJSONFromLightForMp3(this, id, true, networkHelper.isConnected(), false);
            else
                screen = jsonLoader.getJSONFromLocalByID(this, id, true, networkHelper.isConnected(), false);
            // Without JSON from cache or network, the error dialog goes to the UI thread and the
            // drawer and frame stay as they were.
            if (screen == null) {
                runOnUiThread(new SlidingMenuErrorRunnable(this));
                return;
            }
            if (type.equals("aveCallNowView")) {
                // getString throws if phoneNumber is missing, ending in the catch with no dialer.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + screen.getString("phoneNumber"))));
                return;
            }
            // Fragments that read the host's screen JSON (getJSON) get this one
            screenJson = screen;
            Bundle args = new Bundle();
            args.putString("class", MiraLioApplication.screenPackage + "." + type);
            // accountScreenID must be a decimal integer string, e.g. "42"; other text throws
            // NumberFormatException, which the catch below does not handle.
            args.putInt("screenId", Integer.parseInt(id));
            args.putString("jObj", screen.toString());
            args.putString("screenType", type);
            // EmptyFragment stays for any type not listed below and still gets the arguments.
            Fragment fragment = new EmptyFragment();
            // The login check comes first: isLoginActive "true" in any letter case with no
            // logged-in user shows UserLoginFragment whatever the type.
            if (Boolean.parseBoolean(item.optString("isLoginActive")) && !MiraLioApplication.getUserLoginStatus()) {
                fragment = new UserLoginFragment();
            } else if (type.equals("aveWebView")) {
                fragment = new aveWebViewFragment();
            } else if (type.equals("aveMainListView")) {
                fragment = new aveMainListViewFragment();
            } else if (type.equals("aveRSSView")) {
                fragment = new aveRSSViewFragment();
            } else if (type.equals("aveHtmlView")) {
                fragment = new aveHtmlViewFragment();
            } else if (type.equals("aveFormView")) {
                fragment = new aveFormViewFragment();
            } else if (type.equals("aveCustomScreenView")) {
                fragment = new aveCustomScreenViewFragment();
            } else if (type.equals("aveMapView")) {
                fragment = new aveMapViewFragment();
            } else if (type.equals("aveTweetView")) {
                fragment = new aveTweetViewFragment();
            } else if (type.equals("aveYoutubeView")) {
                fragment = new aveYoutubeViewFragment();
            } else if (type.equals("avePhotoGalleryView")) {
                fragment = new avePhotoGalleryViewFragment();
            } else if (type.equals("aveRadioBroadcastView")) {
                fragment = new aveRadioBroadcastViewFragment();
            } else if (type.equals("aveTvBroadcastView")) {
                fragment = new aveTVBroadcastViewFragment();
            } else if (type.equals("aveMP3View")) {
                fragment = new aveMP3ViewFragment();
            }
            fragment.setArguments(args);
            // replace drops the previous screen's fragment, and no back-stack entry is added.
            getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
            // The row is checked, the title updated and the drawer closed only after the swap is
            // committed.
            drawerList.setItemChecked(position, true);
            menuTitle = getLocalizedTitle(this, item.getString("title"));
            getActionBar().setTitle(menuTitle);
            drawerLayout.closeDrawer(drawerList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // drawerToggle is null when onCreate returned early for an empty menu.
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    // The home button opens and closes the drawer
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes home-button presses; other items fall through to the superclass.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    // Pushed messages show as a toast while the menu is open
    @Override
    protected void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps the receiver from getting broadcasts sent by other apps.
        registerReceiver(messageReceiver, new IntentFilter(MainActivity.DISPLAY_MESSAGE_ACTION), RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(messageReceiver);
        super.onPause();
    }
}
