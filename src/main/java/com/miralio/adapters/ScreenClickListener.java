/*
 * Starts a ClickScreenLaunchTask for a tapped cell, showing the progress dialog first.
 */
package com.miralio.adapters;

import android.view.View;

final class ScreenClickListener implements View.OnClickListener {
   final int position;
  final int index;
  final GridAdapter adapter;

  ScreenClickListener(GridAdapter a, int p, int i) {
     adapter = a;
     position = p;
     index = i;
  }
  public final void onClick(View v) {
     // Example: 3 rows, 4 columns and position 2 give i = 24; index 5 then reads slot 29, and i
     // goes to the task as its position.
     int i = adapter.rowCount() *adapter.columnCount() * position;
     // -1 marks an empty slot: the view is disabled and no task starts.
     if (adapter.screenIds[index + i] != -1) {
        adapter.progressDialog.show();
        adapter.progressDialog.setCanceledOnTouchOutside(true);
        adapter.progressDialog.setOnCancelListener(new CancelListener(this));
     } else {
       v.setEnabled(false);
     }
     if (adapter.screenIds[index + i] != -1) {
        (new ClickScreenLaunchTask(this,i)).execute();
     }
  }
}
