/*
 * Builds a scrolling screen from a JSON object passed as the "jObj" intent extra: an optional
 * header image and text, then a list of rows that point at other screens. onCreate takes one of
 * two near-identical paths depending on NetworkHelper.isConnected. Both paths parse the JSON,
 * filter "tableItems" by the user's role, fill parallel per-row arrays and a list of row maps for
 * ScreenListAdapter, and then size the list and attach a click listener. The connected path also
 * reports screen views and hides absent image and text views, while the offline path can download
 * missing row images in test mode. A touch listener is attached only when the estimated content
 * height is shorter than the device.
 */
package com.miralio.activities;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miralio.MiraLioApplication;
import com.miralio.adapters.ScreenListAdapter;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class aveMainListView extends AveActivity {

    MiraLioApplication application;

    /**
     * Consulted once in onCreate to choose between the connected and offline paths.
     */
    NetworkHelper networkHelper = new NetworkHelper(aveMainListView.this);
    public JsonCacheLoader activityHelper = new JsonCacheLoader();
    /**
     * Static, so every instance shares it and each onCreate replaces it; it is also handed to
     * ScreenListAdapter.
     */
    public static JSONObject screenData = null;
    /**
     * Starts as the raw "tableItems" array and is replaced by the role-filtered array when any
     * items exist, so after onCreate its indices match the list rows.
     */
    public JSONArray tableItems;
    public JSONArray visibleItems;
    /**
     * Raised once for each role entry equal to the user's role, and once for each item whose
     * "roles" array is missing or empty.
     */
    public int visibleCount = 0;
    /**
     * One flag per raw table item, true when the item shows for the current role; it stays null
     * when tableItems is empty, which skips the filtering step.
     */
    public Boolean[] roleVisibleFlags;
    private ListView listView;
    /**
     * screenIds, screenTypes and loginActiveFlags are parallel arrays indexed by filtered row
     * position, in the same order as the rows in listItems.
     */
    public int[] screenIds;
    public String[] screenTypes;
    public Boolean[] loginActiveFlags;
    private ScreenListAdapter listAdapter;
    public ProgressDialog progressDialog;
    private RelativeLayout contentLayout = null;
    private LinearLayout contentListLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(aveMainListView.this, R.style.ProgressTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        setContentView(R.layout.content);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        application = (MiraLioApplication) getApplication();

        // Looked up before the branch because both paths give it a bottom margin when there are no
        // table items.
        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll_text);

        ArrayList<HashMap<String, String>> listItems = new ArrayList<HashMap<String, String>>();
        int totalHeight = 0;

        JSONObject imageJson;

        // Both branches repeat the same parse, filter and build steps; they differ in tracking,
        // test-mode image handling, the main image margins and the click and touch listener
        // classes.
        if(networkHelper.isConnected()){
            try {
                // Any exception from here on skips the rest of the try block. Rows already added
                // to listItems stay, and the list is still built from them below.
                screenData = new JSONObject(getIntent().getStringExtra("jObj"));

                if (getActionBar() != null) {
                    getActionBar().setDisplayShowHomeEnabled(false);
                    getActionBar().setTitle(getLocalizedTitle(aveMainListView.this, screenData.getString("title")));
                    getActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));
                    centerActionBarTitle(aveMainListView.this);
                }

                // Screen-view reporting runs only outside test mode, and the tracker is
                // null-checked because it may be absent.
                if (!MiraLioApplication.isForTest) {
                    ScreenDisplayStats(aveMainListView.this);
                    if (application.getTracker() != null) {
                        application.getTracker().sendView(this.getClass().getSimpleName() + " - " + getLocalizedTitle(aveMainListView.this, screenData.getString("title")));
                    }
                }

                //Init views
                contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
                contentListLayout = (LinearLayout) findViewById(R.id.content_list_layout);
                RelativeLayout contentOverlayLayout = (RelativeLayout) findViewById(R.id.content_overlay);

                setRelativeBackground(aveMainListView.this, contentLayout, screenData);

                //If there is main image, show it
                ImageView img = (ImageView) findViewById(R.id.content_img);
                // getString reads a JSON null back as the text "null", so that text means there is
                // no main image; a missing key throws instead.
                if (!screenData.getString("mainImageName").equals("null")) {
                    // Copies the image's current params and turns its own left and right padding
                    // into margins, with no top or bottom margin.
                    RelativeLayout.LayoutParams mainImageLayoutParams = new RelativeLayout.LayoutParams(img.getLayoutParams());
                    mainImageLayoutParams.setMargins(img.getPaddingLeft(), 0, img.getPaddingRight(), 0);
                    img.setLayoutParams(mainImageLayoutParams);

                    // The return value of setMainImage is added to totalHeight, the estimate later
                    // compared with the device height.
                    totalHeight += setMainImage(aveMainListView.this, img, screenData);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setVisibility(View.VISIBLE);
                }else{
                    img.setVisibility(View.GONE);
                }

                TextView mainTextView = (TextView) findViewById(R.id.content_text);
                // Lets the text view scroll its own content; the offline path doesn't set this.
                mainTextView.setMovementMethod(new ScrollingMovementMethod());
                // Both an empty string and the text "null" count as no content text, and the view
                // is then hidden.
                if (!screenData.getString("contentText").isEmpty() && !screenData.getString("contentText").equals("null")) {
                    totalHeight += setMainTextView(aveMainListView.this, mainTextView, screenData);
                    mainTextView.setVisibility(View.VISIBLE);
                } else {
                    mainTextView.setVisibility(View.GONE);
                }

                // In test mode the screen JSON is passed to imageHelper.getJSONImages and a
                // refresh button is placed on the overlay layout.
                if (MiraLioApplication.isForTest) {
                    imageHelper.getJSONImages(screenData);
                    setRelativeLayoutRefreshButton(activity, contentOverlayLayout, getIntent(), aveMainListView.this);
                }

                // A missing "tableItems" key throws here, so the list ends up with no rows.
                tableItems = screenData.getJSONArray("tableItems");

                // Mark the items visible to the current user's role
                if (tableItems.length() > 0) {
                    // An item shows when it has no "roles" key, an empty "roles" array, or a role
                    // string equal to the user's role. Example: roles ["admin","editor"] with user
                    // role "editor" gives true, and ["admin"] gives false.
                    roleVisibleFlags = new Boolean[tableItems.length()];
                    for (int i = 0; i < tableItems.length(); i++) {
                        JSONObject item = tableItems.getJSONObject(i);
                        if (item.has("roles")) {
                            JSONArray rolesJsonArray = item.getJSONArray("roles");
                            if (rolesJsonArray.length() > 0) {
                                boolean isRoleVisible = false;
                                for (int j = 0; j < rolesJsonArray.length(); j++) {
                                    if (rolesJsonArray.getString(j).equals(MiraLioApplication.getUserRole())) {
                                        visibleCount++;
                                        isRoleVisible = true;
                                    }
                                }
                                roleVisibleFlags[i] = isRoleVisible;
                            } else {
                                roleVisibleFlags[i] = true;
                                visibleCount++;
                            }
                        } else {
                            roleVisibleFlags[i] = true;
                            visibleCount++;
                        }
                    }
                } else {
                    // With no table items the scroll view gets a device-scaled bottom margin of
                    // 50, and no role flags are built.
                    RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    scrollViewLayoutParams.setMargins(0, 0, 0, getHeightForDevice(50));
                    scrollView.setLayoutParams(scrollViewLayoutParams);
                }

                // Keeps the original order. Example: flags [true,false,true] keep items 0 and 2,
                // which become rows 0 and 1.
                if (roleVisibleFlags != null && roleVisibleFlags.length > 0) {
                    visibleItems = new JSONArray();
                    for (int i = 0; i < roleVisibleFlags.length; i++) {
                        if (roleVisibleFlags[i]) {
                            visibleItems.put(tableItems.get(i));
                        }
                    }

                    // From here on tableItems means the filtered list, so every later index is a
                    // row position.
                    tableItems = visibleItems;
                }

                screenIds = new int[tableItems.length()];
                screenTypes = new String[tableItems.length()];
                loginActiveFlags = new Boolean[tableItems.length()];

                for (int i = 0; i < tableItems.length(); i++) {
                    JSONObject c = tableItems.getJSONObject(i);

                    // The id is read with getString and then parsed, so both a JSON number and a
                    // numeric string work; the same text goes unparsed into the row map.
                    int screenId = Integer.parseInt(c.getString("accountScreenID"));
                    screenIds[i] = screenId;

                    String type = c.getString("screenType");
                    screenTypes[i] = type;

                    Boolean isItemLoginActive = false;
                    if (c.has("isLoginActive")) {
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // text, or a missing key, gives false.
                        isItemLoginActive = Boolean.parseBoolean(c.getString("isLoginActive"));
                    }
                    loginActiveFlags[i] = isItemLoginActive;

                    String title = getLocalizedTitle(aveMainListView.this, c.getString("title"));
                    String img_url = null;
                    // A JSON null reads back as "null" and leaves img_url null in the row map.
                    if (!c.getString("imageName").equals("null")) {
                        imageJson = c.getJSONObject("imageName");
                        String fileName = imageJson.getString("imageURL");
                        // Keeps the last path segment. Example: "a/b/icon.png" gives "icon.png",
                        // stored as "<image directory>/icon.png". split drops trailing
                        // empty strings, so "a/b/" gives "b".
                        String[] pieces = fileName.split("/");

                        String image_name = pieces[pieces.length - 1];
                        img_url = MiraLioApplication.imageDirectory + "/" + image_name;
                    }
                    String screen_id = c.getString("accountScreenID");

                    // Each row map carries title, img_url, screen_type and screen_id for
                    // ScreenListAdapter, and img_url may be null.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("title", title);
                    map.put("img_url", img_url);
                    map.put("screen_type", type);
                    map.put("screen_id", screen_id);
                    listItems.add(map);
                }
            }catch (Exception e){
                // String.valueOf turns a null message into the text "null".
                Log.d("aveMainListView", String.valueOf(e.getLocalizedMessage()));
            }

            // Runs even after a failure above, so the list shows whatever rows were built,
            // possibly none.
            listView = (ListView) findViewById(R.id.content_list);
            listAdapter = new ScreenListAdapter(aveMainListView.this, listItems, screenData, aveMainListView.this);
            listView.setAdapter(listAdapter);
            listView.setVisibility(View.VISIBLE);

            // Sides and top get 10 device-scaled units, and the bottom gets 50 only when banner
            // ads are enabled.
            LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(listView.getLayoutParams());
            if (MiraLioApplication.getIsBannerAdEnabled()) {
                listLayoutParams.setMargins(getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(50));
            } else {
                listLayoutParams.setMargins(getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(10), 0);
            }
            listView.setLayoutParams(listLayoutParams);
            // Measuring with unspecified specs gives a height that is then multiplied by the row
            // count to estimate the list's full height.
            listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Example: a measured height of 120, 5 rows and a 2-pixel divider add 5*120 + 5*2 =
            // 610 to totalHeight.
            totalHeight += listView.getMeasuredHeight() * listAdapter.getCount() +
                    (listAdapter.getCount() * listView.getDividerHeight());

            listView.setOnItemClickListener(new ListItemClickListener(aveMainListView.this));


            // With tabs, the tab height counts toward the content. Example: totalHeight 900 plus
            // tab height 100 against a device height of 1280 gives 1000 < 1280, so the listener is
            // attached; content as tall as the screen or taller gets none.
            if (MiraLioApplication.getTabActive()) {
                if ((totalHeight + MiraLioApplication.getTabHeight()) < getDeviceHeight()) {
                    listView.setOnTouchListener(new MainListOnlineTabMoveTouchListener(aveMainListView.this));
                }
            } else {
                if (totalHeight < getDeviceHeight()) {
                    listView.setOnTouchListener(new MainListOnlineMoveTouchListener(aveMainListView.this));
                }
            }

        }else{
            // Offline path: no view tracking, and the image and text views are touched only when
            // there is content to show.
            try {
                screenData = new JSONObject(getIntent().getStringExtra("jObj"));

                if (getActionBar() != null) {
                    getActionBar().setDisplayShowHomeEnabled(false);
                    getActionBar().setTitle(getLocalizedTitle(aveMainListView.this, screenData.getString("title")));
                    getActionBar().setBackgroundDrawable(new ColorDrawable(MiraLioApplication.getActionBarColor()));
                    centerActionBarTitle(aveMainListView.this);
                }

                //Init views
                contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
                contentListLayout = (LinearLayout) findViewById(R.id.content_list_layout);

                setRelativeBackground(aveMainListView.this, contentLayout, screenData);

                //If there is main image, show it
                if (!screenData.getString("mainImageName").equals("null")) {
                    ImageView img = (ImageView) findViewById(R.id.content_img);
                    RelativeLayout.LayoutParams mainImageLayoutParams = new RelativeLayout.LayoutParams(img.getLayoutParams());
                    // Unlike the connected path, the margins here are device-scaled 10, 5, 10 and
                    // 0 rather than taken from the view's padding.
                    mainImageLayoutParams.setMargins(getHeightForDevice(10), getHeightForDevice(5), getHeightForDevice(10), 0);
                    img.setLayoutParams(mainImageLayoutParams);
                    totalHeight += setMainImage(aveMainListView.this, img, screenData);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setVisibility(View.VISIBLE);
                }

                if (!screenData.getString("contentText").isEmpty() && !screenData.getString("contentText").equals("null")) {
                    TextView mainTextView = (TextView) findViewById(R.id.content_text);
                    totalHeight += setMainTextView(aveMainListView.this, mainTextView, screenData);
                    mainTextView.setVisibility(View.VISIBLE);
                }

                tableItems = screenData.getJSONArray("tableItems");

                // Mark the items visible to the current user's role
                if (tableItems.length() > 0) {
                    roleVisibleFlags = new Boolean[tableItems.length()];
                    for (int i = 0; i < tableItems.length(); i++) {
                        JSONObject item = tableItems.getJSONObject(i);
                        if (item.has("roles")) {
                            JSONArray rolesJsonArray = item.getJSONArray("roles");
                            if (rolesJsonArray.length() > 0) {
                                boolean isRoleVisible = false;
                                for (int j = 0; j < rolesJsonArray.length(); j++) {
                                    if (rolesJsonArray.getString(j).equals(MiraLioApplication.getUserRole())) {
                                        visibleCount++;
                                        isRoleVisible = true;
                                    }
                                }
                                roleVisibleFlags[i] = isRoleVisible;
                            } else {
                                roleVisibleFlags[i] = true;
                                visibleCount++;
                            }
                        } else {
                            roleVisibleFlags[i] = true;
                            visibleCount++;
                        }
                    }
                } else {
                    RelativeLayout.LayoutParams scrollViewLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
                    scrollViewLayoutParams.setMargins(0, 0, 0, getHeightForDevice(50));
                    scrollView.setLayoutParams(scrollViewLayoutParams);
                }

                if (roleVisibleFlags != null && roleVisibleFlags.length > 0) {
                    visibleItems = new JSONArray();
                    for (int i = 0; i < roleVisibleFlags.length; i++) {
                        if (roleVisibleFlags[i]) {
                            visibleItems.put(tableItems.get(i));
                        }
                    }

                    tableItems = visibleItems;
                }

                screenIds = new int[tableItems.length()];
                screenTypes = new String[tableItems.length()];
                loginActiveFlags = new Boolean[tableItems.length()];

                for (int i = 0; i < tableItems.length(); i++) {
                    JSONObject c = tableItems.getJSONObject(i);

                    int screenId = Integer.parseInt(c.getString("accountScreenID"));
                    screenIds[i] = screenId;

                    String type = c.getString("screenType");
                    screenTypes[i] = type;

                    Boolean isItemLoginActive = false;
                    if (c.has("isLoginActive")) {
                        isItemLoginActive = Boolean.parseBoolean(c.getString("isLoginActive"));
                    }
                    loginActiveFlags[i] = isItemLoginActive;

                    String title = getLocalizedTitle(aveMainListView.this, c.getString("title"));
                    String img_url = null;
                    if (!c.getString("imageName").equals("null")) {
                        imageJson = c.getJSONObject("imageName");
                        String fileName = imageJson.getString("imageURL");
                        String[] pieces = fileName.split("/");

                        String image_name = pieces[pieces.length - 1];
                        img_url = MiraLioApplication.imageDirectory + "/" + image_name;

                        // In test mode a row image missing from the image directory is downloaded
                        // using the full imageURL, not the trimmed file name.
                        if (MiraLioApplication.isForTest) {
                            File imageFile = new File(img_url);
                            if (!imageFile.exists()) {
                                imageHelper.downloadImageFromUrl(fileName);
                            }
                        }
                    }
                    String screen_id = c.getString("accountScreenID");

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("title", title);
                    map.put("img_url", img_url);
                    map.put("screen_type", type);
                    map.put("screen_id", screen_id);
                    listItems.add(map);
                }
            }catch (Exception e){
                Log.d("aveMainListView", String.valueOf(e.getLocalizedMessage()));
            }

            listView = (ListView) findViewById(R.id.content_list);
            listAdapter = new ScreenListAdapter(aveMainListView.this, listItems, screenData, aveMainListView.this);
            listView.setAdapter(listAdapter);
            listView.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(listView.getLayoutParams());
            if (MiraLioApplication.getIsBannerAdEnabled()) {
                listLayoutParams.setMargins(getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(50));
            } else {
                listLayoutParams.setMargins(getHeightForDevice(10), getHeightForDevice(10), getHeightForDevice(10), 0);
            }
            listView.setLayoutParams(listLayoutParams);
            listView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listView.getMeasuredHeight() * listAdapter.getCount() +
                    (listAdapter.getCount() * listView.getDividerHeight());

            // Offline rows use MainListItemClickListener instead of ListItemClickListener.
            listView.setOnItemClickListener(new MainListItemClickListener(aveMainListView.this));


            // Same height test as the connected path, but with the offline touch listener classes.
            if (MiraLioApplication.getTabActive()) {
                if ((totalHeight + MiraLioApplication.getTabHeight()) < getDeviceHeight()) {
                    listView.setOnTouchListener(new MainListOfflineTabMoveTouchListener(aveMainListView.this));
                }
            } else {
                if (totalHeight < getDeviceHeight()) {
                    listView.setOnTouchListener(new MainListOfflineMoveTouchListener(aveMainListView.this));
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // contentLayout is set only once the intent JSON parses, so a failed parse leaves the
        // banner out.
        if (contentLayout != null) {
            addBannerAd(activity, contentLayout);
        }
    }
}
