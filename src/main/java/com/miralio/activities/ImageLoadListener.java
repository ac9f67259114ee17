/*
 * Keeps one pager page's spinner in step with its image load: shown when loading starts, hidden
 * when it ends either way, with a short toast naming the failure.
 */
package com.miralio.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class ImageLoadListener extends SimpleImageLoadingListener {
    /**
     * The spinner belongs to the page being built in ImagePagerAdapter.instantiateItem, one
     * listener per page.
     */
    ImageLoadListener(ImagePagerAdapter pagerAdapter, final ProgressBar spinner) {
        this.pagerAdapter = pagerAdapter;
        this.spinner = spinner;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        spinner.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Each failure type maps to a fixed message; the toast uses the adapter's activity as its
        // context.
        String message = null;
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case DECODING_ERROR:
                message = "Image can't be decoded";
                break;
            case NETWORK_DENIED:
                message = "Downloads are denied";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
        }
        Toast.makeText(pagerAdapter.activity, message, Toast.LENGTH_SHORT).show();

        // Hidden after the toast on failure too, so a failed page stops spinning.
        spinner.setVisibility(View.GONE);
    }

    private final ImagePagerAdapter pagerAdapter;
    private final ProgressBar spinner;
}
