package com.miralio.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo of the image pager: fitted in the view, zoomed by a pinch or a double tap, moved by a
 * drag while zoomed. Unzoomed it cannot scroll, so horizontal swipes go to the pager.
 */
public class TouchImageView extends ImageView {

    // Zoom over the fitted size
    float zoom = 1f;
    static final float MAX_ZOOM = 4f;
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new TouchScaleListener(this));
        gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
        fit();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    // Only a zoomed photo with more to show on that side scrolls
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF bounds = bounds();
        if (zoom == 1f || bounds == null)
            return false;
        return direction < 0 ? bounds.left < 0 : bounds.right > getWidth();
    }

    // Fits the whole photo in the view, centred, and drops the zoom
    void fit() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0)
            return;
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        zoom = 1f;
        setImageMatrix(matrix);
    }

    void zoomBy(float factor, float x, float y) {
        float next = Math.max(1f, Math.min(zoom * factor, MAX_ZOOM));
        matrix.postScale(next / zoom, next / zoom, x, y);
        zoom = next;
        moveBy(0, 0);
    }

    // Moves the photo, keeping it on screen: centred where it is smaller than the view
    void moveBy(float dx, float dy) {
        if (bounds() == null)
            return;
        matrix.postTranslate(dx, dy);
        RectF bounds = bounds();
        matrix.postTranslate(inside(bounds.left, bounds.right, getWidth()), inside(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float inside(float start, float end, int size) {
        if (end - start <= size)
            return (size - end - start) / 2;
        if (start > 0)
            return -start;
        return end < size ? size - end : 0;
    }

    private RectF bounds() {
        Drawable drawable = getDrawable();
        if (drawable == null)
            return null;
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return bounds;
    }
}
