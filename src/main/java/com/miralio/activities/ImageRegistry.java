/*
 * Stores image URLs by index in one shared static array of 1000 slots.
 */
package com.miralio.activities;

public final class ImageRegistry {

	public static String[] imageUrls = new String[1000];

	public static void addImage(String url, int i) {
		try {
			// An index outside 0 to 999 throws, the catch swallows it, and nothing is stored.
			imageUrls[i] = url;
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}

}
