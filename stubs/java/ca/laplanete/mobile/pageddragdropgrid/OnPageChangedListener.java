// Stand-in for the paged drag-and-drop grid library (ca.laplanete.mobile.pageddragdropgrid, not served
// by any registry): told when the grid shows another page.
package ca.laplanete.mobile.pageddragdropgrid;

public interface OnPageChangedListener {

    void onPageChanged(PagedDragDropGrid sender, int newPageNumber);
}
