package com.miralio.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.miralio.MiraLioApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores what the app fetches in its files directory: JSON files as <id>.json, where JsonCacheLoader
 * reads them, and images under their own file names.
 */
public class FileDownloader {

	/**
	 * Writes the JSON as files/<id>.json and fetches the images it names (each "imageURL"), so that
	 * the app runs offline. A null JSON (nothing could be fetched) throws, so that the caller goes on
	 * with the copy it already has.
	 */
	public boolean downloadJson(Context context, JSONObject json, String id) throws IOException {
		if (json == null) {
			throw new IOException("No JSON to store for " + id);
		}
		Writer writer = new OutputStreamWriter(context.openFileOutput(id + ".json", Context.MODE_PRIVATE),
				MiraLioApplication.encoding);
		try {
			writer.write(json.toString());
		} finally {
			writer.close();
		}
		getJSONImages(json);
		return true;
	}

	/** Copies the bundled assets/<id>.json to files/<id>.json; does nothing when none is bundled. */
	public void copyLocalJSONFile(Context context, String id) {
		try {
			InputStream in = context.getAssets().open(id + ".json");
			copy(in, context.openFileOutput(id + ".json", Context.MODE_PRIVATE));
		} catch (FileNotFoundException e) {
			Log.i("FileDownloader", "No bundled copy of " + id);
		} catch (IOException e) {
			Log.e("FileDownloader", "Could not copy " + id + " " + e.toString());
		}
	}

	/** Fetches the image object's imageURL into files/<name>.png. */
	public void downloadImage(JSONObject image, Context context) {
		try {
			save(image.getString("imageURL"), new File(context.getFilesDir(), image.getString("name") + ".png"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Fetches the URL into the image directory under the URL's last segment. */
	public void downloadImageFromUrl(String url) {
		String[] pieces = url.split("/");
		save(url, new File(MiraLioApplication.imageDirectory, pieces[pieces.length - 1]));
	}

	/** Fetches every image that a JSON names (each "imageURL", at any depth), each URL once. */
	public void getJSONImages(JSONObject json) {
		fetchImages(json, new HashSet<String>());
	}

	private void fetchImages(Object node, Set<String> fetched) {
		if (node instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) node).length(); i++) {
				fetchImages(((JSONArray) node).opt(i), fetched);
			}
		} else if (node instanceof JSONObject) {
			JSONObject object = (JSONObject) node;
			String url = object.optString("imageURL", null);
			if (url != null && fetched.add(url)) {
				downloadImageFromUrl(url);
			}
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				fetchImages(object.opt(keys.next()), fetched);
			}
		}
	}

	public Drawable ImageFromPath(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public Bitmap getBitmapFromUrl(String url, int width, int height) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) {
				throw new IOException("Not an image: " + url);
			}
			return Bitmap.createScaledBitmap(bitmap, width, height, true);
		} finally {
			in.close();
		}
	}

	/** Reads a file of the app's files directory; packageName names the app. */
	public Bitmap getLocalBitmapAll(String fileName, String packageName) {
		return BitmapFactory.decodeFile(MiraLioApplication.imageDirectory + "/" + fileName);
	}

	private void save(String url, File file) {
		try {
			copy(new URL(url).openStream(), new FileOutputStream(file));
		} catch (IOException e) {
			Log.e("FileDownloader", "Could not fetch " + url + " " + e.toString());
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[MiraLioApplication.bufferSize];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
