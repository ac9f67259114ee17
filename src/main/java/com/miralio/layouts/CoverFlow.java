package com.miralio.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SpinnerAdapter;

import com.miralio.adapters.CoverAdapterObserver;
import com.miralio.adapters.CoverAdapterView;

/**
 * A horizontal row of covers, the selected one in the centre. A drag or a fling moves the row, and
 * the cover nearest the centre then slides into it. Tapping the centre cover clicks it; tapping
 * another brings it to the centre.
 */
public class CoverFlow extends CoverAdapterView<SpinnerAdapter> implements GestureDetector.OnGestureListener {
    private SpinnerAdapter adapter;
    private int spacing;
    private final GestureDetector gestureDetector;
    private final FlingRunnable flingRunnable = new FlingRunnable(this);
    private final SelectionRunnable selectionRunnable = new SelectionRunnable(this);
    private final UnpressRunnable unpressRunnable = new UnpressRunnable(this);
    private int downTouchPosition = -1;
    // Selection callbacks wait while the covers move
    private boolean suppressSelectionChanged;
    int flingDuration = 400;
    // Adapter position of the first child; every item is a child, so it stays 0
    int firstPosition = 0;
    // The items laid out; a fling over none ends at once
    int laidOutCount;
    // Set when a move meets the first or last cover, so that the fling stops there
    boolean touching;

    public CoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new CoverAdapterObserver(this));
        this.itemCount = adapter.getCount();
        this.nextSelectedPosition = 0;
        this.dataChanged = true;
        this.requestLayout();
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Drops the cover views; the next layout takes new ones from the adapter.
     */
    public void recycleAllViews() {
        this.removeAllViewsInLayout();
    }

    @Override
    public View getSelectedView() {
        return this.getChildAt(this.selectedPosition - this.firstPosition);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.dataChanged || this.getChildCount() != this.itemCount) {
            this.removeAllViewsInLayout();
            for (int i = 0; i < this.itemCount; i++) {
                View child = this.adapter.getView(i, null, this);
                this.addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : this.generateDefaultLayoutParams(), true);
            }
            this.selectedPosition = Math.max(0, Math.min(this.nextSelectedPosition, this.itemCount - 1));
            this.dataChanged = false;
        }
        this.laidOutCount = this.getChildCount();
        if (this.laidOutCount == 0) {
            return;
        }
        // The selected cover in the centre, the others beside it with the spacing between
        int x = (r - l) / 2 - this.measureCover(this.getSelectedView(), r - l, b - t) / 2;
        for (int i = this.selectedPosition - this.firstPosition; i < this.getChildCount(); i++) {
            x += this.place(this.getChildAt(i), x, r - l, b - t) + this.spacing;
        }
        x = (r - l) / 2 - this.getSelectedView().getMeasuredWidth() / 2;
        for (int i = this.selectedPosition - this.firstPosition - 1; i >= 0; i--) {
            int width = this.measureCover(this.getChildAt(i), r - l, b - t);
            x -= width + this.spacing;
            this.place(this.getChildAt(i), x, r - l, b - t);
        }
        this.checkSelectionChanged();
    }

    private int measureCover(View child, int width, int height) {
        this.measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return child.getMeasuredWidth();
    }

    // Lays the child out from x, centred top to bottom; returns its width
    private int place(View child, int x, int width, int height) {
        int childWidth = this.measureCover(child, width, height);
        int top = (height - child.getMeasuredHeight()) / 2;
        child.layout(x, top, x + childWidth, top + child.getMeasuredHeight());
        return childWidth;
    }

    private int centreOf(View child) {
        return (child.getLeft() + child.getRight()) / 2;
    }

    /**
     * Moves the covers by dx, no further than the first or the last cover in the centre, and
     * selects the cover then nearest the centre.
     */
    void scrollBy(int dx) {
        if (this.getChildCount() == 0) {
            return;
        }
        int centre = this.getWidth() / 2;
        int limited = dx > 0 ? Math.min(dx, centre - this.centreOf(this.getChildAt(0)))
                : Math.max(dx, centre - this.centreOf(this.getChildAt(this.getChildCount() - 1)));
        if (limited != dx) {
            this.touching = true;
        }
        int nearest = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            child.offsetLeftAndRight(limited);
            if (Math.abs(this.centreOf(child) - centre) < Math.abs(this.centreOf(this.getChildAt(nearest)) - centre)) {
                nearest = i;
            }
        }
        this.suppressSelectionChanged = true;
        this.selectedPosition = this.firstPosition + nearest;
        this.selectedRowId = this.adapter.getItemId(this.selectedPosition);
        this.checkSelectionChanged();
        this.invalidate();
    }

    /**
     * Slides the selected cover into the centre; once it is there, the selection is told.
     */
    void onScrollFinished() {
        if (this.getChildCount() == 0) {
            return;
        }
        int distance = this.getWidth() / 2 - this.centreOf(this.getSelectedView());
        if (distance != 0) {
            this.flingRunnable.startUsingDistance(distance);
        } else {
            this.post(this.selectionRunnable);
        }
    }

    static void allowSelectionChanged(CoverFlow coverFlow) {
        coverFlow.suppressSelectionChanged = false;
    }

    static void clearTouching(CoverFlow coverFlow) {
        coverFlow.touching = false;
    }

    @Override
    protected void selectionChanged() {
        if (!this.suppressSelectionChanged) {
            super.selectionChanged();
        }
    }

    public void dispatchUnpress() {
        for (int i = 0; i < this.getChildCount(); i++) {
            this.getChildAt(i).setPressed(false);
        }
        this.setPressed(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = this.gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A drag that ends without a fling settles on the nearest cover
            if (this.flingRunnable.scroller.isFinished()) {
                this.onScrollFinished();
            }
            this.postDelayed(this.unpressRunnable, ViewConfiguration.getPressedStateDuration());
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        this.flingRunnable.stop(false);
        this.downTouchPosition = -1;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                this.downTouchPosition = this.firstPosition + i;
                child.setPressed(true);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (this.downTouchPosition < 0) {
            return false;
        }
        if (this.downTouchPosition == this.selectedPosition) {
            this.performItemClick(this.getSelectedView(), this.selectedPosition, this.adapter.getItemId(this.selectedPosition));
        } else {
            this.selectedPosition = this.downTouchPosition;
            this.onScrollFinished();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.scrollBy(-(int) distanceX);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        this.flingRunnable.startUsingVelocity((int) -velocityX);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
