/*
 * Passes a tap on a cell of the gallery grid to the gallery, which opens its full screen image
 * pager at that cell's index.
 */
package com.miralio.activities;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    GalleryItemClickListener(avePhotoGalleryView galleryView) {
        this.galleryView = galleryView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid has no header, so position indexes imageUrls directly.
        galleryView.openImagePager(position);
    }

    /**
     * Set once in the constructor; the listener acts only through this gallery.
     */
    private final avePhotoGalleryView galleryView;
}
