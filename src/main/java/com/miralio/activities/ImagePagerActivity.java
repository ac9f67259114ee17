/*
 * Reads the image URL array and the start index from the intent's extras, builds the display
 * options, gives the URLs to an ImagePagerAdapter on the pager and then moves the pager to the
 * start index.
 */
package com.miralio.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.miralio.mobi157776301872.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full screen pager over the gallery's images, opened at the tapped one. Each page is a zoomable
 * TouchImageView filled by the shared image loader.
 */
public class ImagePagerActivity extends Activity {

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_image_pager);
        Bundle extras = getIntent().getExtras();
        // These keys must match the ones the gallery puts into the intent; without the array
        // extra, the adapter receives null.
        String[] imageUrls = extras.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        // Without the position extra, the pager opens at the first image (0).
        int position = extras.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

        // Empty or failing URLs show no_image, and nothing is cached in memory or on disc; RGB_565
        // takes two bytes per pixel where ARGB_8888 takes four.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image).cacheInMemory(false).cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(this, imageUrls));
        // Runs after setAdapter, because the pager needs its adapter to know the page count before
        // it can jump.
        pager.setCurrentItem(position);
    }
}
