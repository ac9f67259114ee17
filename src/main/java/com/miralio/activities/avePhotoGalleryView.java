/*
 * Shows a photo gallery screen as a thumbnail grid. When online, onCreate reads the gallery JSON
 * from the "jObj" extra, sets the action bar title, collects each image's "URL" into imageUrls and
 * hands that array to ImageGridAdapter. openImagePager starts ImagePagerActivity with the same
 * array and a start position. Offline, only a toast is shown and the grid gets no adapter.
 */
package com.miralio.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.adapters.ImageGridAdapter;
import com.miralio.helpers.JsonCacheLoader;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class avePhotoGalleryView extends AveActivity {

    DisplayImageOptions displayOptions;
    /**
     * Static, so the most recently parsed gallery is shared by every instance.
     */
    public static JSONObject galleryJson = null;
    public JSONArray images;
    private GridView gridView;
    RelativeLayout galleryLayout;

    private NetworkHelper networkHelper = new NetworkHelper(this);

    /**
     * Filled in image order. The adapter and the pager read the same array, so grid position i and
     * pager index i refer to the same image.
     */
    String[] imageUrls = null;
    // Json Cache
    public JsonCacheLoader helper = new JsonCacheLoader();
    // Screen id for content management
    int screenId = 0;

    // Open the full screen pager at the given image
    void openImagePager(int position) {
        // Both extras travel together: the full URL list plus the index to open first.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGES", imageUrls);
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        galleryLayout = (RelativeLayout) findViewById(R.id.gallery_layout);
        // Application
        app = (MiraLioApplication) getApplication();
        gridView = (GridView) findViewById(R.id.gallery_grid_view);
        if (networkHelper.isConnected()) {

            if (MiraLioApplication.updateAvailable) {
                // With an update pending, the refresh button is shown instead of recording screen
                // stats.
                setRelativeLayoutRefreshButton(context,
                        galleryLayout, getIntent(), this);
            } else {
                ScreenDisplayStats(this);
            }
            // Leave room at the bottom for the banner ad
            if (MiraLioApplication.getIsBannerAdEnabled()) {
                // Adds a bottom margin of a scaled 50 so the banner ad does not cover the last row
                // of thumbnails.
                RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) gridView
                        .getLayoutParams();
                lparams.setMargins(0, 0, 0, getHeightForDevice(50));
                gridView.setLayoutParams(lparams);
            }
            screenId = getIntent().getExtras().getInt("screenId");
            try {
                // Get json data from intent
                galleryJson = new JSONObject(getIntent().getStringExtra("jObj"));
                // Set gallery title
                if (getActionBar() != null) {
                    getActionBar().setDisplayShowHomeEnabled(false);
                    getActionBar().setTitle(
                            getLocalizedTitle(this,
                                    galleryJson.getString("title")));
                    getActionBar().setBackgroundDrawable(
                            new ColorDrawable(MiraLioApplication
                                    .getActionBarColor()));
                    // Center the action bar title
                    centerActionBarTitle(this);
                }
                // Google Analytics
                if (app.getTracker() != null) {
                    // Set screen name.
                    app.getTracker().sendView(
                            this.getClass().getSimpleName() + " - "
                                    + getLocalizedTitle(this, galleryJson.getString("title")));
                }
                images = galleryJson.getJSONArray("images");
                // Sized to the image count before the loop, so there is one slot per image.
                imageUrls = new String[images.length()];

                // Collect image urls
                for (int i = 0; i < images.length(); i++) {
                    // Create json obj and get the image element arr
                    JSONObject image = images.getJSONObject(i);
                    // Get current img url
                    imageUrls[i] = image.getString("URL");
                    // Each URL is registered together with its grid position.
                    ImageRegistry.addImage(imageUrls[i], i);
                }
            } catch (JSONException e) {
                // After a parse error the activity still goes on to set the adapter with whatever
                // imageUrls holds.
                e.printStackTrace();
            }
            // The no_image drawable covers loading, empty URIs and failures. Nothing is cached in
            // memory or on disc, and RGB_565 uses two bytes per pixel instead of four.
            displayOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.no_image)
                    .showImageForEmptyUri(R.drawable.no_image)
                    .showImageOnFail(R.drawable.no_image).cacheInMemory(false).cacheOnDisc(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            gridView.setAdapter(new ImageGridAdapter(this, imageUrls, ImageLoader.getInstance(), displayOptions, getLayoutInflater()));
            gridView.setOnItemClickListener(new GalleryItemClickListener(this));
        } else {
            // Offline, the grid is left without an adapter, so the screen stays empty apart from
            // this message.
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(
                            R.string.please_check_your_internet_connection),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is added on every resume once the layout exists.
        if (galleryLayout != null) {
            addBannerAd(context, galleryLayout);
        }
    }

}
