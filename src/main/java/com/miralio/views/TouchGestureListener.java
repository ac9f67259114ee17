/*
 * Turns double taps and drags into TouchImageView calls, reading the view's zoom field to choose
 * between zooming, fitting and ignoring.
 */
package com.miralio.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    final TouchImageView imageView;

    TouchGestureListener(TouchImageView imageView) {
        this.imageView = imageView;
    }

    // A double tap zooms in at the tap, or back out to the whole photo
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (imageView.zoom > 1f)
            imageView.fit();
        else
            imageView.zoomBy(2f, e.getX(), e.getY());
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Drags move the photo only while it is zoomed. The scroll distances run from the new
        // point to the old, hence the negation: a finger moving right gives a negative distanceX
        // and a rightward move.
        if (imageView.zoom > 1f)
            imageView.moveBy(-distanceX, -distanceY);
        return true;
    }
}
