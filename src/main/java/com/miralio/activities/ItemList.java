/*
 * Mutable holder of a TitledDrawable list; the getter returns the stored list itself, and the
 * setter replaces the reference without copying.
 */
package com.miralio.activities;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {

	private List<TitledDrawable> items = new ArrayList<TitledDrawable>();

	public final List<TitledDrawable> getItems() {
		return this.items;
	}

	public final void setItems(List<TitledDrawable> items) {
		this.items = items;
	}
}
