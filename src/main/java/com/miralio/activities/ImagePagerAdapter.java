/*
 * Supplies a ViewPager with one zoomable image page per URL, loading each image through the
 * activity's image loader with its display options. Each page's view is itself the key object
 * handed to the pager, so isViewFromObject compares views and destroyItem removes that same view.
 * No page state is saved or restored.
 */
package com.miralio.activities;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.miralio.mobi157776301872.R;
import com.miralio.views.TouchImageView;

final class ImagePagerAdapter extends PagerAdapter {
    private String[] imageUrls;
    final ImagePagerActivity activity;

    ImagePagerAdapter(ImagePagerActivity activity, String[] imageUrls) {
        super();
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.inflater = this.activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // Page count equals the number of URLs; positions run from 0 to length minus 1.
        return this.imageUrls.length;
    }

    @Override
    public final Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = this.inflater.inflate(R.layout.item_pager_image, view, false);
        TouchImageView imageView = (TouchImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        // Loading runs asynchronously; the listener shows and hides this page's spinner.
        this.activity.imageLoader.displayImage(this.imageUrls[position], imageView, this.activity.options, new ImageLoadListener(this, spinner));
        ((ViewPager) view).addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // True only for the layout that instantiateItem returned for that page.
        return view.equals(object);
    }

    // Simple Functions
    @Override
    public final void startUpdate(View view) {
    }

    @Override
    public final void finishUpdate(View view) {
    }

    @Override
    public final void restoreState(Parcelable p, ClassLoader c) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void destroyItem(ViewGroup view, int position, Object object) {
        ((ViewPager) view).removeView((View) object);
    }

    private LayoutInflater inflater;
}
