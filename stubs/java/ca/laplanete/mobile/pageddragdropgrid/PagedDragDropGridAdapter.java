// Stand-in for the paged drag-and-drop grid library (ca.laplanete.mobile.pageddragdropgrid, not served
// by any registry): what the grid asks of its adapter.
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {

    int pageCount();

    int itemCountInPage(int page);

    /** The cell at index of page. */
    View view(int page, int index);

    int rowCount();

    int columnCount();

    /** A cell of page was dropped on another cell of the same page. */
    void swapItems(int page, int itemIndexA, int itemIndexB);
}
