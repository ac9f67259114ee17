/*
 * Value holder pairing an item id with a title and drawable, set once in the constructor; only
 * title and drawable are exposed.
 */
package com.miralio.activities;

import android.graphics.drawable.Drawable;

public final class TitledDrawable {
	public TitledDrawable(long id, String title, Drawable drawable) {
		this.itemId = id;
		this.title = title;
		this.drawable = drawable;
	}

	public final Drawable getDrawable() {
		return this.drawable;
	}

	public final String getTitle() {
		return this.title;
	}

	private long itemId;
	private Drawable drawable;
	private String title;
}
