package com.miralio.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * An AdapterView for the cover flow: the item counts and selection its data observer keeps, the
 * item click and the selection callbacks.
 */
public abstract class CoverAdapterView<T extends Adapter> extends ViewGroup {
   // FlingRunnable, outside this package, moves the selection while it flings
   public int selectedPosition = -1;
   protected long selectedRowId = Long.MIN_VALUE;
   protected int nextSelectedPosition = -1;
   protected long nextSelectedRowId = Long.MIN_VALUE;
   protected int itemCount;
   protected int oldItemCount;
   protected boolean dataChanged;
   protected boolean needSync;
   private int oldSelectedPosition = -1;
   private long oldSelectedRowId = Long.MIN_VALUE;
   private OnCoverItemClickListener onItemClickListener;
   private OnCoverItemSelectedListener onItemSelectedListener;
   private CoverFlowHandler selectionNotifier;

   public CoverAdapterView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public abstract T getAdapter();

   public abstract View getSelectedView();

   public void setOnItemClickListener(OnCoverItemClickListener listener) {
      this.onItemClickListener = listener;
   }

   public void setOnItemSelectedListener(OnCoverItemSelectedListener listener) {
      this.onItemSelectedListener = listener;
   }

   public boolean performItemClick(View view, int position, long id) {
      if(this.onItemClickListener == null) {
         return false;
      }
      this.playSoundEffect(SoundEffectConstants.CLICK);
      this.onItemClickListener.onItemClick(this, view, position, id);
      return true;
   }

   // Declared here so that the data observer can save and restore the view's state
   @Override
   protected Parcelable onSaveInstanceState() {
      return super.onSaveInstanceState();
   }

   @Override
   protected void onRestoreInstanceState(Parcelable state) {
      super.onRestoreInstanceState(state);
   }

   /**
    * Keeps the selected item across a data change; the next layout selects it again.
    */
   void resyncSelection() {
      this.nextSelectedPosition = this.selectedPosition;
   }

   // Only a cover flow with items takes focus
   void checkFocus() {
      this.setFocusable(this.itemCount > 0);
   }

   protected void checkSelectionChanged() {
      if(this.selectedPosition != this.oldSelectedPosition || this.selectedRowId != this.oldSelectedRowId) {
         this.selectionChanged();
         this.oldSelectedPosition = this.selectedPosition;
         this.oldSelectedRowId = this.selectedRowId;
      }
   }

   /**
    * Tells the selected listener after the current layout pass, once the data is settled.
    */
   protected void selectionChanged() {
      if(this.onItemSelectedListener != null) {
         if(this.selectionNotifier == null) {
            this.selectionNotifier = new CoverFlowHandler(this);
         }
         this.selectionNotifier.post(this.selectionNotifier);
      }
   }

   static void fireOnSelected(CoverAdapterView view) {
      if(view.selectedPosition >= 0) {
         view.onItemSelectedListener.onItemSelected(view, view.getSelectedView(), view.selectedPosition, view.getAdapter().getItemId(view.selectedPosition));
      } else {
         view.onItemSelectedListener.onNothingSelected(view);
      }
   }
}
