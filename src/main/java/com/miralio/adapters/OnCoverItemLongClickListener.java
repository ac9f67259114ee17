/*
 * Callback for a long press on a CoverFlow item, given its view, position and row id.
 */
package com.miralio.adapters;

import android.view.View;

import com.miralio.layouts.CoverFlow;

public interface OnCoverItemLongClickListener {
   boolean onItemLongClick(CoverFlow parent, View view, int position, long id);
}
