package com.miralio.util;

import android.content.Context;

/**
 * Image cache helper of a list; it keeps the application context it is made with.
 */
public class ImageCacheUtil {
	private final Context context;

	public ImageCacheUtil(Context context) {
		this.context = context;
	}
}
