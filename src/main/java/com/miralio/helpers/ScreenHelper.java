/*
 * Builds a packed ARGB colour int from a JSON object's red, green, blue and alpha fields.
 */
package com.miralio.helpers;

import android.content.Context;
import android.graphics.Color;

import org.json.JSONObject;

/**
 * Turns the CMS's colour objects, {"red":..,"green":..,"blue":..,"alpha":..}, into colours.
 */
public class ScreenHelper {
	private final Context context;

	public ScreenHelper(Context context) {
		this.context = context;
	}

	/**
	 * Missing alpha defaults to 255, fully opaque, and missing colour fields read as 0, so an
	 * empty object gives opaque black.
	 */
	public int setColorUnselected(JSONObject color) {
		return Color.argb(color.optInt("alpha", 255), color.optInt("red"),
				color.optInt("green"), color.optInt("blue"));
	}
}
