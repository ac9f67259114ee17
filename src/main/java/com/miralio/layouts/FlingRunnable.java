/*
 * Animates a CoverFlow scroll one frame at a time, either a fling from a velocity or a scroll over
 * a fixed distance. A start method resets lastFlingX, primes the Scroller and posts this runnable
 * on the view. Each run moves the view by the change in the scroller's x since the previous frame,
 * then reposts itself. The chain stops when the scroller has finished or the view's touching field
 * is set. lastFlingX is the only state carried between runs, and every start or stop first removes
 * queued runs.
 */
package com.miralio.layouts;

import android.widget.Scroller;

final class FlingRunnable implements Runnable {
    Scroller scroller;
    private int lastFlingX;
    final CoverFlow coverFlow;

    public FlingRunnable(final CoverFlow source) {
        this.coverFlow = source;
        this.scroller = new Scroller(source.getContext());
    }

    private void removeCallbacks() {
        this.coverFlow.removeCallbacks(this);
    }

    /**
     * Force-finishes without calling onScrollFinished; unlike stop, it leaves any already posted
     * run in the queue.
     */
    static void finishQuietly(final FlingRunnable flingRunnable) {
        flingRunnable.finishFling(false);
    }

    /**
     * forceFinished(true) halts the scroller at its current x; post decides whether the view's
     * onScrollFinished is called.
     */
    final void finishFling(final boolean post) {
        this.scroller.forceFinished(true);
        if (post) {
            this.coverFlow.onScrollFinished();
        }
    }

    @Override
    public final void run() {
        // With a laidOutCount of zero there is nothing to move, so the scroll ends and reports
        // that it finished.
        if (this.coverFlow.laidOutCount == 0) {
            this.finishFling(true);
            return;
        }
        CoverFlow.clearTouching(this.coverFlow);
        final Scroller scroller = this.scroller;
        // computeScrollOffset must run before getCurrX so the x is updated for this frame; it
        // returns true while the animation continues.
        final boolean computeScrollOffset = scroller.computeScrollOffset();
        final int currX = scroller.getCurrX();
        final int step = this.lastFlingX - currX;
        int cappedStep;
        // Limit each step to the visible width in either direction
        if (step > 0) {
            this.coverFlow.selectedPosition = this.coverFlow.firstPosition;
            // Example: width 500 with 10 padding on each side caps the step at 479, so a step of
            // 600 becomes 479.
            final int coverFlowSpaces = this.coverFlow.getWidth() - this.coverFlow.getPaddingLeft() - this.coverFlow.getPaddingRight() - 1;
            cappedStep = Math.min(coverFlowSpaces, step);
        } else {
            // A zero or negative step selects the adapter position of the last child and caps at
            // minus the same width.
            final int lastChild = this.coverFlow.getChildCount() - 1;
            this.coverFlow.selectedPosition = lastChild + this.coverFlow.firstPosition;
            final int coverFlowSpaces = -(this.coverFlow.getWidth() - this.coverFlow.getPaddingRight() - this.coverFlow.getPaddingLeft() - 1);
            cappedStep = Math.max(coverFlowSpaces, step);
        }
        this.coverFlow.scrollBy(cappedStep);
        // lastFlingX is stored so that the next frame measures its step from this frame's x.
        if (computeScrollOffset && !this.coverFlow.touching) {
            this.lastFlingX = currX;
            this.coverFlow.post(this);
        } else {
            this.finishFling(true);
        }
    }

    /**
     * A zero distance is ignored. lastFlingX is reset to 0 to match the scroll origin, and the
     * duration comes from the view's flingDuration.
     */
    public final void startUsingDistance(final int distance) {
        if (distance == 0) {
            return;
        }
        this.removeCallbacks();
        this.lastFlingX = 0;
        // Scrolls toward -distance, so each step (last minus current) has the same sign as distance.
        this.scroller.startScroll(0, 0, -distance, 0, this.coverFlow.flingDuration);
        this.coverFlow.post(this);
    }

    public final void startUsingVelocity(final int velocity) {
        if (velocity == 0) {
            return;
        }
        this.removeCallbacks();
        int lastFlingX;
        // A negative velocity moves x downward, so it starts at Integer.MAX_VALUE inside the 0 to
        // MAX_VALUE bounds and gives positive steps. A positive velocity starts at 0 and gives
        // negative steps.
        if (velocity < 0) {
            lastFlingX = Integer.MAX_VALUE;
        } else {
            lastFlingX = 0;
        }
        this.lastFlingX = lastFlingX;
        this.scroller.fling(lastFlingX, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);

        this.coverFlow.post(this);
    }

    /**
     * Unlike finishQuietly, this also removes queued runs before force-finishing.
     */
    public final void stop(final boolean post) {
        this.coverFlow.removeCallbacks(this);
        this.finishFling(post);
    }
}
