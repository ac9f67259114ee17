package com.miralio.adapters;

import android.view.View;

/**
 * Click handler of a cell by its index in the page; the task adds the adapter's page offset.
 */
final class GridCellClickListener implements View.OnClickListener {
   final GridAdapter adapter;
   final int position;

   GridCellClickListener(GridAdapter a, int p) {
      adapter = a;
      position = p;
   }

   public final void onClick(View v) {
      new ScreenLaunchTask(this).execute();
   }
}
