/*
 * Feeds each pinch step's scale factor and focus point to zoomBy, which keeps the total zoom
 * between 1 and MAX_ZOOM.
 */
package com.miralio.views;

import android.view.ScaleGestureDetector;

final class TouchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final TouchImageView imageView;

    TouchScaleListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        imageView.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }
}
