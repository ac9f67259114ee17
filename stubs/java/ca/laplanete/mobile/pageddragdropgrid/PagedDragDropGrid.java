// Stand-in for the paged drag-and-drop grid library (ca.laplanete.mobile.pageddragdropgrid, not served
// by any registry). The adapter's cells in pages of rowCount() rows of columnCount() cells, each cell
// the page's height / rowCount() and width / columnCount(), one page the grid's width; a
// swipe snaps to the next or previous page and tells the page listener; a long press picks a cell up,
// and dropping it on another cell of the page swaps the two through the adapter.
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PagedDragDropGrid extends HorizontalScrollView {

    private final LinearLayout pages;
    private PagedDragDropGridAdapter adapter;
    private OnPageChangedListener listener;
    private int currentPage;
    private int draggedIndex = -1;
    private float downX;

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        pages = new LinearLayout(context);
        addView(pages, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    /** Builds the pages anew from the adapter. */
    public void notifyDataSetChanged() {
        pages.removeAllViews();
        for (int p = 0; p < adapter.pageCount(); p++) {
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setWeightSum(adapter.rowCount());
            LinearLayout row = null;
            for (int i = 0; i < adapter.itemCountInPage(p); i++) {
                if (i % adapter.columnCount() == 0) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(adapter.columnCount());
                    page.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
                }
                final int index = i;
                View cell = adapter.view(p, i);
                cell.setOnLongClickListener(v -> {
                    draggedIndex = index;
                    v.setAlpha(0.5f);
                    return true;
                });
                row.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            pages.addView(page, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        }
    }

    public int currentPage() {
        return currentPage;
    }

    public void restoreCurrentPage(int page) {
        showPage(page);
    }

    private void showPage(int page) {
        page = Math.max(0, Math.min(page, pages.getChildCount() - 1));
        scrollTo(page * getWidth(), 0);
        if (page != currentPage) {
            currentPage = page;
            listener.onPageChanged(this, page);
        }
    }

    /** Index of the current page's cell under x, y, or -1. */
    private int cellAt(float x, float y) {
        ViewGroup page = (ViewGroup) pages.getChildAt(currentPage);
        int index = 0;
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++, index++) {
                View cell = row.getChildAt(c);
                float left = page.getLeft() + row.getLeft() + cell.getLeft() - getScrollX();
                float top = page.getTop() + row.getTop() + cell.getTop();
                if (x >= left && x < left + cell.getWidth() && y >= top && y < top + cell.getHeight()) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int p = 0; p < pages.getChildCount(); p++) {
            pages.getChildAt(p).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollTo(currentPage * getWidth(), 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return draggedIndex >= 0 || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
            return draggedIndex >= 0 || super.onTouchEvent(event);
        }
        if (draggedIndex >= 0) {
            int target = cellAt(event.getX(), event.getY());
            if (target >= 0 && target != draggedIndex) {
                adapter.swapItems(currentPage, draggedIndex, target);
            }
            draggedIndex = -1;
            notifyDataSetChanged();
        } else {
            float moved = event.getX() - downX;
            showPage(moved < -getWidth() / 5 ? currentPage + 1 : moved > getWidth() / 5 ? currentPage - 1 : currentPage);
        }
        return true;
    }
}
