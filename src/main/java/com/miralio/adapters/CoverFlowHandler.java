package com.miralio.adapters;

import android.os.Handler;

/**
 * A Handler that is also its own Runnable, so run can post itself again.
 */
final class CoverFlowHandler extends Handler implements Runnable {
   final CoverAdapterView view;

   CoverFlowHandler(CoverAdapterView coverFlow) {
      this.view = coverFlow;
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
