/*
 * Callback for a tap on a cover view item, given its view, position and row id.
 */
package com.miralio.adapters;

import android.view.View;

public interface OnCoverItemClickListener {
   void onItemClick(CoverAdapterView<?> parent, View view, int position, long id);
}
