/*
 * Callbacks for when a cover view item becomes selected and when the selection becomes empty.
 */
package com.miralio.adapters;

import android.view.View;

public interface OnCoverItemSelectedListener {
   void onItemSelected(CoverAdapterView<?> parent, View view, int position, long id);

   void onNothingSelected(CoverAdapterView<?> parent);
}
