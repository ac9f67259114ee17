/*
 * Carries the view, adapter position and row id of a long-pressed item to context menu callbacks
 * as their ContextMenuInfo.
 */
package com.miralio.adapters;

import android.view.ContextMenu;
import android.view.View;

public final class AdapterContextInfo implements ContextMenu.ContextMenuInfo {
   public View view;
   public int position;
   public long id;

   public AdapterContextInfo(View targetView, int pos, long id) {
      this.view = targetView;
      this.position = pos;
      this.id = id;
   }
}
