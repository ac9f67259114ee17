package com.miralio.adapters;

import android.os.Handler;

/**
 * A Handler that is also its own Runnable, so run can post itself again.
 */
final class CoverFlowHandler extends Handler implements Runnable {
   final CoverAdapterView view;

   private CoverFlowHandler(CoverAdapterView coverFlow) {
      this.view = coverFlow;
   }

   /**
    * The byte argument is ignored; it only gives a second constructor.
    */
   CoverFlowHandler(CoverAdapterView coverFlow, byte unused) {
      this(coverFlow);
   }

   // Re-posts itself until the pending data change has been handled
   @Override
   public final void run() {
      if(this.view.dataChanged) {
         this.post(this);
      } else {
         CoverAdapterView.fireOnSelected(this.view);
      }

   }
}
