/*
 * Memory cache of bitmaps keyed by string whose capacity is counted in kilobytes, because sizeOf
 * reports each bitmap's size in KB.
 */
package com.miralio.adapters;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {
   final RssListAdapter adapter;

   BitmapLruCache(RssListAdapter adapter, int cacheSize) {
      super(cacheSize);
      this.adapter = adapter;
   }

   // Size in kilobytes
   @Override
   protected final int sizeOf(String key, Bitmap value) {
      // getByteCount needs API 12, so older devices compute the same size from row bytes times
      // height; a 100×100 ARGB_8888 bitmap is 40000 bytes, which is 39 KB after integer division.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1?value.getByteCount() / 1024:value.getRowBytes() * value.getHeight() / 1024;
   }
}
