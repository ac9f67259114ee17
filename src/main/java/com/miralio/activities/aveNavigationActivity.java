/*
 * Builds the app's main menu from a navigation JSON passed in the "localObj" intent extra.
 * onCreate first drops items whose "roles" list lacks the current user role. If nothing is left it
 * shows a blocking dialog; otherwise it lays out a paged drag-and-drop grid through GridAdapter,
 * fed by arrays of screen ids, screen types and login flags built index by index from the filtered
 * items. When the network is up it also checks Play Services, registers for push messages and
 * starts an analytics session. After the grid is built, a pending push message takes priority over
 * the intro message, and the grid's current page is kept across recreation through the saved state
 * bundle.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGrid;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.miralio.MiraLioApplication;
import com.miralio.adapters.GridAdapter;
import com.miralio.helpers.FileDownloader;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.ScreenHelper;
import com.miralio.mobi157776301872.R;
import com.miralio.util.AveAnalyticsHelper;

import greendroid.widget.PageIndicator;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its own onClick is empty; dialog buttons, page changes and the menu item are handled by separate
 * listener classes that each receive this activity.
 */
public class aveNavigationActivity extends AveActivity implements View.OnClickListener {

    // Variables
    public static String registrationId;
    /**
     * Static, so the device model and OS version set in onCreate stay readable from any instance
     * after this activity runs.
     */
    public static String deviceModel;
    public static String osVersion;
    /**
     * Assigned only when Play Services reports SUCCESS; otherwise it stays null.
     */
    GoogleCloudMessaging gcm;
    public ProgressDialog progressDialog;
    public Context appContext;
    // Json Cache
    public JsonCacheLoader helper = new JsonCacheLoader();
    // Json array for navigation json
    public JSONArray items = null;
    // Default download task
    public FileDownloader fileDownloader = new FileDownloader();
    // Items visible to the current user's role
    public JSONArray visibleItems = null;
    /**
     * Account screen id of each visible item, index-aligned with items and passed to GridAdapter.
     */
    public int[] indexes;
    // Screen Type Array
    public String[] screenType;
    /**
     * One entry per unfiltered navigation item; true marks an item the current role may see.
     */
    public Boolean[] flags;
    /**
     * One entry per visible item; false when the item has no "isLoginActive" key.
     */
    public Boolean[] isLoginActive;
    // Helpers
    public ScreenHelper screenHelper = new ScreenHelper(this);
    public MiraLioApplication application = new MiraLioApplication();
    public NetworkHelper networkHelper = new NetworkHelper(this);
    public String extraValue = null;
    public Drawable navigationBGImage = null;
    public int numberOfRows = 0;
    public int numberOfColumns = 0;
    /**
     * Counts role matches and unrestricted items; an item that lists the user's role twice is
     * counted twice.
     */
    public int visibleCount = 0;
    public int columnParam = 0;
    /**
     * Computed by getTopSpace and used as the minimum height of the spacer image above the grid.
     */
    public int topSpace = 0;
    public int menuTextColor = 0;
    PageIndicator pageIndicator;
    PagedDragDropGrid grid;
    private String cachedValue = null;
    private boolean introMessageEnabled = false;
    private boolean pushNotified = false;
    JSONObject introMessage = null;
    RelativeLayout navLayout = null;
    /**
     * Bundle key under which the grid's current page is saved and read back.
     */
    private String currentPageKey = "CURRENT_PAGE_KEY";

    // Back button event
    @Override
    public void onBackPressed() {
        // Back closes the menu activity directly.
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    // Create method
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Permits every StrictMode check on this thread, so the synchronous image download further
        // down can run on the main thread without a policy violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Window features must be requested before any content view is set, so the title removal
        // and fullscreen flags come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        JSONObject response = null;
        try {
            // Read json data via intent
            response = new JSONObject(getIntent().getStringExtra("localObj"));
            // Read intro message enabled attr via intent
            introMessageEnabled = getIntent().getBooleanExtra("introMsg", false);
            // Read push status message enabled attr via intent
            pushNotified = getIntent().getBooleanExtra("pushNotified", false);
            // Get all navigation items array
            items = response.getJSONArray("navigationItems");
            // An empty array leaves flags null, so the filtering step below is skipped and the
            // empty content warning is shown.
            if (items.length() > 0) {
                flags = new Boolean[items.length()];
                for (int i = 0; i < items.length(); i++) {
                    JSONObject screenObject = items.getJSONObject(i);
                    // Check whenever screen limited with any role
                    if (screenObject.has("roles")) {
                        // Yes! It's limited with any role
                        JSONArray roles = screenObject.getJSONArray("roles");
                        // A "roles" key holding an empty array counts as unrestricted, the same as
                        // having no key.
                        if (roles.length() > 0) {
                            boolean hasRoleAccess = false;
                            // Check user has available role for current screen
                            for (int j = 0; j < roles.length(); j++) {
                                // Compares each listed role to the current user role; a null user
                                // role never matches, because String.equals(null) is false.
                                if (roles.getString(j).equals(
                                        MiraLioApplication.getUserRole())) {
                                    // User has available role for current
                                    // screen!
                                    hasRoleAccess = true;
                                    visibleCount++;
                                }
                            }
                            // Set visibility flag of item
                            flags[i] = hasRoleAccess;
                        } else {
                            // Empty role list: everyone can see this screen
                            flags[i] = true;
                            visibleCount++;
                        }
                    } else {
                        // No role restriction: everyone can see this screen
                        flags[i] = true;
                        visibleCount++;
                    }
                }
            }
            // Keeps the visible items in their original order. Example: three items flagged true,
            // false, true give a two-item array holding the first and third, which then sit at
            // indexes 0 and 1.
            if (flags != null && flags.length > 0) {
                visibleItems = new JSONArray();
                for (int i = 0; i < flags.length; i++) {
                    if (flags[i]) {
                        visibleItems.put(this.items.get(i));
                    }
                }
                items = visibleItems;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Check the json array for whenever is empty or not (missing when the json is unreadable)
        if (items == null || items.length() == 0) {
            // Check empty because cms or empty because filter by roles
            if (visibleItems != null && visibleItems.length() == 0) {
                // Display empty role message
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(
                                getResources().getString(
                                        R.string.empty_role_message))
                        .setCancelable(false)
                        .setNeutralButton(
                                getResources().getString(R.string.OK),
                                new NavigationBackListener(this))
                        .setIcon(R.drawable.icon).show();

            } else {
                // Reached when the navigation array had no items, or the JSON failed before
                // filtering, so visibleItems is still null.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(
                                getResources().getString(
                                        R.string.empty_content_warning))
                        .setCancelable(false)
                        .setNeutralButton(
                                getResources().getString(R.string.OK),
                                new NavigationExitListener(this))
                        .setIcon(R.drawable.icon).show();
            }
        } else {
            // Json array isn't empty
            // Set content view paged grid
            setContentView(R.layout.paged_grid);
            // Top padding of the device height minus a scaled 10 pushes the indicator down near
            // the bottom edge of the screen.
            pageIndicator = (PageIndicator) findViewById(R.id.page_indicator_other);
            pageIndicator.setPadding(0, getDeviceHeight() - getHeightForDevice(10), 0, 0);
            appContext = getApplicationContext();
            // Fills the static device fields before the analytics call below reads them.
            osVersion = application.getOsVersion();
            deviceModel = application.getDeviceModel();
            application.setDeviceId();
            Context context = getApplicationContext();
            application.setTabActive(context, false);
            // Offline, push registration and analytics are skipped entirely; the grid is still
            // built below.
            if (networkHelper.isConnected()) {
                boolean isPlayServicesAvailable = true;
                int isPlayServicesAvailableInt = GooglePlayServicesUtil
                        .isGooglePlayServicesAvailable(getApplicationContext());
                // A user-recoverable error shows the Play Services error dialog with request code
                // 9000, and any other error finishes the activity. In both cases no
                // GoogleCloudMessaging instance is created.
                if (isPlayServicesAvailableInt != ConnectionResult.SUCCESS) {
                    if (GooglePlayServicesUtil
                            .isUserRecoverableError(isPlayServicesAvailableInt)) {
                        GooglePlayServicesUtil
                                .getErrorDialog(
                                        isPlayServicesAvailableInt,
                                        this,
                                        9000).show();
                    } else {
                        finish();
                    }
                    isPlayServicesAvailable = false;
                }
                if (isPlayServicesAvailable) {
                    gcm = GoogleCloudMessaging
                            .getInstance(this);
                }
                // checkDevice and checkManifest throw when the device or manifest cannot support
                // push messaging; any exception here is swallowed so the menu still loads.
                try {
                    // Make sure the device has the proper dependencies.
                    GCMRegistrar.checkDevice(this);
                    GCMRegistrar.checkManifest(this);
                    // project_id check
                    if (!getString(R.string.project_id).equals("xxx"))
                    // Register the device for push messages
                    {
                        // A project_id resource of "xxx" turns push registration off, both here
                        // and for the background task below.
                        GCMRegistrar
                                .register(this,
                                        getString(R.string.project_id));
                    }
                } catch (Exception ignored) {

                }
                // Read after the register call. An empty id starts PushRegistrationTask, again
                // only when project_id is not "xxx".
                registrationId = application.getRegistrationId(context);
                // Start an analytics session
                AveAnalyticsHelper.register(
                        context,
                        getResources().getString(R.string.miralio_username),
                        MiraLioApplication.getStoredDeviceId(), osVersion,
                        Integer.toString(MiraLioApplication
                                .getAppVersion(context)), MiraLioApplication
                                .getDeviceLang(), application.getLatitude(),
                        application.getLongitude(), deviceModel,
                        registrationId,
                        "https://myapi.app.example/AveAnalytics/SessionStart");
                // Check registration id value
                if (registrationId.length() == 0) {
                    // project_id check
                    if (!getString(R.string.project_id).equals("xxx")) {
                        PushRegistrationTask registerTask = new PushRegistrationTask(
                                this);
                        registerTask.execute(null, null, null);
                    }
                }
            }
            try {
                // Kept in a field because onResume adds the top banner to this layout.
                navLayout = (RelativeLayout) findViewById(R.id.nav_layout);
                // Content update available: offer refresh
                if (MiraLioApplication.updateAvailable) {
                    // Check refresh dialog showed before or not
                    if (!MiraLioApplication.getRefreshIntroStatus()) {
                        // Refresh dialog does not showed before
                        final RefreshIntroDialog refreshIntroDialog = new RefreshIntroDialog(this, navLayout);
                        // When getRefreshIntroStatus reports false, the refresh intro opens as a
                        // fullscreen dialog; back or a touch outside cancels it, which
                        // NavigationCancelDismissListener handles.
                        refreshIntroDialog.setContentView(getLayoutInflater().inflate(R.layout.refresh_intro, null));
                        refreshIntroDialog.getWindow().setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        refreshIntroDialog.show();
                        refreshIntroDialog.setCancelable(true);
                        refreshIntroDialog.setOnCancelListener(new NavigationCancelDismissListener(this));
                        refreshIntroDialog.setCanceledOnTouchOutside(true);
                    } else {
                        // Otherwise the refresh button goes into the layout directly. The
                        // analytics screen view is sent only when no update is pending.
                        setRelativeLayoutRefreshButton(
                                this,
                                navLayout, getIntent(),
                                this);
                    }
                } else {
                    // Google Analytics
                    if (application.getTracker() != null) {
                        // Set screen name.
                        application
                                .getTracker()
                                .sendView(
                                        this.getClass().getSimpleName()
                                                + " - "
                                                + getString(R.string.app_name));
                    }
                }
                setNavRelativeBackground(this, navLayout, response);
                // Set navigation properties
                numberOfRows = Integer.parseInt(response
                        .getString("numberOfRows"));
                numberOfColumns = Integer.parseInt(response
                        .getString("numberOfColumns"));
                // Get parameter for the number of columns
                columnParam = getParamForColumns(numberOfColumns);
                // Top space based on the number of rows
                topSpace = getTopSpace(numberOfRows, columnParam);
                // Menu text color
                menuTextColor = screenHelper.setColorUnselected(response
                        .getJSONObject("menuTextColor"));
                // org.json's getString turns a JSON null into the text "null", so this check
                // detects a missing background; otherwise the value must be an object with an
                // "imageURL".
                if (!response.getString("itemBackgroundImage").equals("null")) {
                    String menuBackgroundImage = response.getJSONObject(
                            "itemBackgroundImage").getString("imageURL");
                    // Check device's local cache and (or) cms update status
                    // Extract the image file name from the url
                    String[] imageNameArray = menuBackgroundImage.split("/");
                    int size = imageNameArray.length;
                    String imageName = imageNameArray[--size];

                    // With an update pending, the image is downloaded again at the scaled image
                    // size; otherwise the cached file is read by name for this package. Download
                    // failures land in the catch blocks below and finish the activity.
                    if (MiraLioApplication.updateAvailable) {
                        navigationBGImage = new BitmapDrawable(
                                fileDownloader
                                        .getBitmapFromUrl(
                                                menuBackgroundImage,
                                                getWidthForDevice(MiraLioApplication.imageWidth),
                                                getHeightForDevice(MiraLioApplication.imageHeight)));
                    } else {
                        Bitmap localBitmap = fileDownloader
                                .getLocalBitmapAll(imageName,
                                        appContext.getPackageName());
                        navigationBGImage = new BitmapDrawable(
                                localBitmap);
                    }
                }
                // Init arrays
                indexes = new int[items.length()];
                screenType = new String[items.length()];
                isLoginActive = new Boolean[items.length()];
                // Set values
                for (int i = 0; i < items.length(); i++) {
                    JSONObject nav = items.getJSONObject(i);
                    // accountScreenID is stored as a string and parsed to an int; screenType is
                    // kept as text.
                    indexes[i] = Integer.parseInt(nav.getString("accountScreenID"));
                    screenType[i] = nav.getString("screenType");
                    // Check whenever loginActive key exists or not
                    isLoginActive[i] = nav.has("isLoginActive") ? Boolean.parseBoolean(nav.getString("isLoginActive")) : false;
                }
            } catch (JSONException e) {
                // Without its properties the grid cannot be built: the menu closes
                e.printStackTrace();
                // Returning here keeps the grid from being built with arrays that are only partly
                // filled.
                finish();
                return;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                finish();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                finish();
                return;
            }
            // Spacer image whose minimum height, topSpace, pushes the grid down from the top.
            ImageView img = (ImageView) findViewById(R.id.gridImage);
            img.setMinimumHeight(topSpace);
            StateListDrawable myColor = new StateListDrawable();
            myColor.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable._celloverlay));
            myColor.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable._celloverlay));
            myColor.addState(new int[]{}, getResources().getDrawable(R.drawable._celloverlay));
            grid = (PagedDragDropGrid) findViewById(R.id.gridview);
            // The adapter receives the filtered items together with the aligned arrays, the layout
            // sizes, the text color, the page indicator and the background drawable; the arrays
            // must stay in step with items.
            GridAdapter adapter = new GridAdapter(
                    this,
                    grid,
                    items,
                    numberOfRows,
                    numberOfColumns, indexes,
                    screenType,
                    isLoginActive,
                    columnParam,
                    menuTextColor,
                    pageIndicator,
                    navigationBGImage);
            grid.setAdapter(adapter);
            grid.setBackgroundResource(R.drawable.transparent);
            grid.setOnPageChangedListener(new PageChangeListener(this));
            // Check incoming PUSH Status
            if (pushNotified) {
                // Push dialogs come first; the intro message is considered only when this launch
                // did not come from a push notification.
                String pushMsg = getIntent().getStringExtra("pushMessage");
                // A pushScreenID that is missing, "-1" or the text "null" means there is no target
                // screen, so only an OK button is shown.
                if (pushMsg != null) {
                    // With a valid target screen, offer to open it
                    if (getIntent().getStringExtra("pushScreenID") != null
                            && !getIntent().getStringExtra("pushScreenID").equals("-1")
                            && (!getIntent().getStringExtra("pushScreenID").equals("null"))) {

                        // Push Notification ( Message + Navigate to screen )
                        new AlertDialog.Builder(this,
                                AlertDialog.THEME_HOLO_DARK)
                                .setTitle(R.string.app_name)
                                .setMessage(pushMsg)
                                .setPositiveButton(
                                        getString(R.string.show_details),

                                        new NavigationPushDetailsListener(this))
                                .setNegativeButton(
                                        getString(R.string.cancel),

                                        new NavigationNegativeButtonListener(
                                                this))
                                .setIcon(R.drawable.icon).show();
                    } else {
                        // Push message only
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.app_name)
                                .setMessage(pushMsg)
                                .setPositiveButton(
                                        getString(R.string.OK),
                                        new NavigationDialogNoopListener(
                                                this))
                                .setIcon(R.drawable.icon).show();
                    }

                }
            } else {
                // The intro message JSON comes from the application as a string; its
                // "introMessageScreenID" decides between a plain info dialog and one that offers
                // the target screen.
                if (introMessageEnabled) {
                    try {
                        introMessage = new JSONObject(
                                application.getIntroMessage());
                        if (introMessage != null) {
                            // Intro message without a target screen
                            if (introMessage.getString("introMessageScreenID")
                                    .equals("null")
                                    || introMessage
                                    .getString("introMessageScreenID") == null) {
                                // No dialog is shown when getLocalizedTitle returns null for the
                                // message.
                                if (getLocalizedTitle(appContext, introMessage
                                        .getString("introMessage")) != null) {

                                    // Intro Message Info
                                    new AlertDialog.Builder(this)
                                            .setTitle(R.string.app_name)
                                            .setMessage(
                                                    getLocalizedTitle(
                                                            appContext,
                                                            introMessage
                                                                    .getString("introMessage")))
                                            .setPositiveButton(
                                                    android.R.string.ok,
                                                    new NavigationDialogNoopListener(
                                                            this))

                                            .setIcon(R.drawable.icon).show();
                                }
                            } else {
                                if (getLocalizedTitle(appContext, introMessage
                                        .getString("introMessage")) != null) {
                                    // Intro message ( Message + Navigate to
                                    // screen )
                                    new AlertDialog.Builder(this,
                                            AlertDialog.THEME_HOLO_DARK)
                                            .setTitle(R.string.app_name)
                                            .setMessage(
                                                    getLocalizedTitle(
                                                            appContext,
                                                            introMessage
                                                                    .getString("introMessage")))
                                            .setPositiveButton(
                                                    getString(R.string.show_details),
                                                    new NavigationIntroDetailsListener(
                                                            this))

                                            .setNegativeButton(
                                                    android.R.string.no,
                                                    new NavigationNegativeButtonListener(
                                                            this))

                                            .setIcon(R.drawable.icon).show();
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed intro message only skips the dialog; the menu stays usable.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reset menu
        menu.add("Reset").setOnMenuItemClickListener(new NavigationMenuItemListener(this));
        // Returning true makes the menu with its single Reset item visible.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Exceptions from GCMRegistrar.onDestroy are ignored so that super.onDestroy always runs.
        try {
            GCMRegistrar
                    .onDestroy(this);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Always true, so the menu shows every time it is opened.
        return true;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getInt returns 0 when the key is missing, which happens when no grid existed at
        // save time.
        int page = savedInstanceState.getInt(currentPageKey);
        // No grid while the empty content message shows
        if (grid != null)
            grid.restoreCurrentPage(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // navLayout is null when the empty-content dialog path ran, so no banner is added then.
        if (navLayout != null) {
            addBannerTop(appContext, navLayout);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before the super call so the page number is part of the bundle passed on.
        if (grid != null)
            savedInstanceState.putInt(currentPageKey, grid.currentPage());
        super.onSaveInstanceState(savedInstanceState);
    }

}
