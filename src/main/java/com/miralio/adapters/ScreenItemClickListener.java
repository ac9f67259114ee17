package com.miralio.adapters;

import android.view.View;

/**
 * Click handler of a cell by its index in the page; the task adds the adapter's index offset.
 */
final class ScreenItemClickListener implements View.OnClickListener {
   final GridAdapter adapter;
   final int position;

   ScreenItemClickListener(GridAdapter a, int p) {
      adapter = a;
      position = p;
   }

   public final void onClick(View v) {
      new OpenScreenTask(this).execute();
   }
}
