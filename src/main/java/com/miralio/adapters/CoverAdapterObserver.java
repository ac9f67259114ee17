/*
 * Keeps a CoverAdapterView in step with its adapter: each notification marks the data as changed,
 * moves the current item count into oldItemCount, and requests a new layout. When the adapter has
 * stable ids, onInvalidated saves the view's state and onChanged restores it once items come back
 * after an empty set; in every other case onChanged resyncs the selection.
 */
package com.miralio.adapters;

import android.database.DataSetObserver;
import android.os.Parcelable;

public final class CoverAdapterObserver extends DataSetObserver {
   final CoverAdapterView coverView;
   private Parcelable savedState = null;

   public CoverAdapterObserver(CoverAdapterView coverFlow) {
      this.coverView = coverFlow;
   }

   @Override
   public final void onChanged() {
      this.coverView.dataChanged = true;
      this.coverView.oldItemCount = this.coverView.itemCount;
      this.coverView.itemCount = this.coverView.getAdapter().getCount();
      // Restore the state saved on invalidation once data is back
      if(this.coverView.getAdapter().hasStableIds() && this.savedState != null && this.coverView.oldItemCount == 0 && this.coverView.itemCount > 0) {
         this.coverView.onRestoreInstanceState(this.savedState);
         this.savedState = null;
      } else {
         this.coverView.resyncSelection();
      }

      this.coverView.checkFocus();
      this.coverView.requestLayout();
   }

   @Override
   public final void onInvalidated() {
      this.coverView.dataChanged = true;
      if(this.coverView.getAdapter().hasStableIds()) {
         this.savedState = this.coverView.onSaveInstanceState();
      }

      this.coverView.oldItemCount = this.coverView.itemCount;
      this.coverView.itemCount = 0;
      // Positions are reset to -1 and row ids to Long.MIN_VALUE, so no item stays selected while
      // the count is zero, and checkSelectionChanged can then report the cleared selection.
      this.coverView.selectedPosition = -1;
      this.coverView.selectedRowId = Long.MIN_VALUE;
      this.coverView.nextSelectedPosition = -1;
      this.coverView.nextSelectedRowId = Long.MIN_VALUE;
      this.coverView.needSync = false;
      this.coverView.checkSelectionChanged();
      this.coverView.checkFocus();
      this.coverView.requestLayout();
   }
}
