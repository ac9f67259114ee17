/*
 * Loads JSON documents by id, either from a remote base URL or from app-private "<id>.json" files,
 * keeps the local file in step with the server, and resolves images named inside those documents.
 * Each reader joins lines with "\n", strips a leading BOM from each line, parses the text, and
 * stores the text and the result in the static rawJson and parsedJson, so every instance and
 * caller sees the latest load. The by-id loaders share one pattern: they may fetch the remote
 * copy, have FileDownloader write it, then read the local file back. When the file is missing they
 * call copyLocalJSONFile and retry with isCopy true. Comparing updateDate values decides whether
 * to fetch again or download changed images.
 */
package com.miralio.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.miralio.MiraLioApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCacheLoader {
	/**
	 * Shared by the local-file readers; each one sets it back to null after closing, so it only
	 * holds a reader while a read is in progress.
	 */
	public BufferedReader reader = null;
	/**
	 * Static text of the last document read by any loader; URL fetches null it first, so a failed
	 * connection leaves it null while a parse failure leaves the raw text.
	 */
	public static String rawJson = "";
	public MiraLioApplication application = new MiraLioApplication();
	/**
	 * Static content stream of the most recent HTTP response, closed once its lines are read.
	 */
	public static InputStream lastStream = null;
	/**
	 * Static result of the last successful object parse; getJSONOfflineById and getLocalJSON
	 * return it, and the by-id loaders copy it into their result.
	 */
	public static JSONObject parsedJson = null;

	/**
	 * Replaced with a new FileDownloader by most methods before use, so no downloader state
	 * carries over between calls.
	 */
	public FileDownloader downloader;
	private NetworkHelper networkHelper;

	public static String removeUTF8BOM(String s) {
		if (s.startsWith("\uFEFF")) {
			s = s.substring(1);
		}
		return s;
	}

	/**
	 * True only when both objects are non-null and their updateDate strings parse to the same
	 * instant; an unparseable date is printed and gives false, while a missing updateDate key
	 * throws JSONException to the caller.
	 */
	public boolean dateControl(JSONObject oldJson, JSONObject newJson)
			throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		boolean sameDate = false;
		if (oldJson == null || newJson == null)
			return sameDate;
		try {
			Date oldDate = format.parse(oldJson.getString("updateDate"));
			Date newDate = format.parse(newJson.getString("updateDate"));

			if (oldDate.compareTo(newDate) == 0)
				sameDate = true;

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sameDate;
	}

	/**
	 * For each of tableCellBackground and backgroundImageName that both documents contain,
	 * compares the section's updateDate and downloads the new document's image when they differ; a
	 * section missing on either side is skipped. A ParseException in the first section skips the
	 * second and returns false; otherwise it returns true.
	 */
	public boolean dateBackgroundControl(JSONObject oldJson,
			JSONObject newJson, Context context) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		boolean checked = false;
		if (oldJson == null || newJson == null)
			return checked;
		try {

			downloader = new FileDownloader();
			if (oldJson.optJSONObject("tableCellBackground") != null
					&& newJson.optJSONObject("tableCellBackground") != null) {
				JSONObject oldBackgroundJsonObject = oldJson
						.getJSONObject("tableCellBackground");
				JSONObject newBackgroundJsonObject = newJson
						.getJSONObject("tableCellBackground");

				Date oldBackgroundDate = format.parse(oldBackgroundJsonObject
						.getString("updateDate"));
				Date newBackgroundDate = format.parse(newBackgroundJsonObject
						.getString("updateDate"));

				if (oldBackgroundDate.compareTo(newBackgroundDate) != 0) {
					downloader
							.downloadImage(newBackgroundJsonObject, context);
				}
			}

			if (oldJson.optJSONObject("backgroundImageName") != null
					&& newJson.optJSONObject("backgroundImageName") != null) {
				JSONObject oldBackgroundJsonObject = oldJson
						.getJSONObject("backgroundImageName");
				JSONObject newBackgroundJsonObject = newJson
						.getJSONObject("backgroundImageName");

				Date oldBackgroundDate = format.parse(oldBackgroundJsonObject
						.getString("updateDate"));
				Date newBackgroundDate = format.parse(newBackgroundJsonObject
						.getString("updateDate"));

				if (oldBackgroundDate.compareTo(newBackgroundDate) != 0) {
					downloader
							.downloadImage(newBackgroundJsonObject, context);
				}
			}

			checked = true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return checked;
	}

	/**
	 * Same comparison as dateBackgroundControl, but the first section checked is
	 * tableCellBackground1 instead of tableCellBackground.
	 */
	public boolean mp3BackgroundControl(JSONObject oldJson,
			JSONObject newJson, Context context) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		boolean checked = false;
		if (oldJson == null || newJson == null)
			return checked;
		try {

			downloader = new FileDownloader();
			if (oldJson.optJSONObject("tableCellBackground1") != null
					&& newJson.optJSONObject("tableCellBackground1") != null) {
				JSONObject oldBackgroundJsonObject = oldJson
						.getJSONObject("tableCellBackground1");
				JSONObject newBackgroundJsonObject = newJson
						.getJSONObject("tableCellBackground1");

				Date oldBackgroundDate = format.parse(oldBackgroundJsonObject
						.getString("updateDate"));
				Date newBackgroundDate = format.parse(newBackgroundJsonObject
						.getString("updateDate"));

				if (oldBackgroundDate.compareTo(newBackgroundDate) != 0) {
					downloader
							.downloadImage(newBackgroundJsonObject, context);
				}
			}

			if (oldJson.optJSONObject("backgroundImageName") != null
					&& newJson.optJSONObject("backgroundImageName") != null) {
				JSONObject oldBackgroundJsonObject = oldJson
						.getJSONObject("backgroundImageName");
				JSONObject newBackgroundJsonObject = newJson
						.getJSONObject("backgroundImageName");

				Date oldBackgroundDate = format.parse(oldBackgroundJsonObject
						.getString("updateDate"));
				Date newBackgroundDate = format.parse(newBackgroundJsonObject
						.getString("updateDate"));

				if (oldBackgroundDate.compareTo(newBackgroundDate) != 0) {
					downloader
							.downloadImage(newBackgroundJsonObject, context);
				}
			}

			checked = true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return checked;
	}

	/**
	 * Uses a client with default parameters, so no timeouts are set here. Removing every double
	 * quote turns a body of "x" into x; the trailing "\n" added by the loop is kept. Any caught
	 * failure returns null.
	 */
	public String getIPAddress() {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet();
			httpGet.setURI(new URI("http://myapi.example/Api/GetIpAddress"));
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();

			lastStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(lastStream,
							MiraLioApplication.encoding),
					MiraLioApplication.bufferSize);
			StringBuilder builder = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				builder.append(removeUTF8BOM(line) + "\n");
			}
			reader.close();
			lastStream.close();
			// The service answers with a quoted string
			return builder.toString().replace("\"", "");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Connect and socket timeouts of 2000 ms each; the response status is not checked, so a
	 * non-JSON body ends in the JSONException branch. Every caught failure returns null, and
	 * parsedJson changes only when parsing succeeds.
	 */
	public JSONObject getJSONFromUrl(String url, Context context) {

		JSONObject json = null;

		try {
			// Drop Previous Data
			rawJson = null;

			networkHelper = new NetworkHelper(context);

			// Set Connection Time Out

			HttpParams httpParams = new BasicHttpParams();
			// The socket timeout bounds each wait for data, not the whole download, so a slow but
			// steady response can take longer than 2000 ms in total.
			HttpConnectionParams.setConnectionTimeout(httpParams, 2000);
			HttpConnectionParams.setSoTimeout(httpParams, 2000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet();
			httpGet.setURI(new URI(url));
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();

			lastStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(lastStream,
							MiraLioApplication.encoding),
					MiraLioApplication.bufferSize);
			StringBuilder builder = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				builder.append(removeUTF8BOM(line) + "\n");
			}
			reader.close();
			lastStream.close();
			// Rebuilt with "\n" after every line, so CR/LF endings in the body come out as plain
			// "\n" before parsing.
			rawJson = builder.toString();
			json = new JSONObject(rawJson);
			parsedJson = json;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Buffer Error",
					"Error while parsing data " + e.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JSON Parse Error",
					"Error while parsing string to JSON Object "
							+ e.toString());
		}
		return json;

	}

	/**
	 * Identical to getJSONFromUrl except for the 10000 ms connect and socket timeouts;
	 * getJSONFromLight uses it.
	 */
	public JSONObject getJSONFromUrlWithLongerTimeout(String url,
			Context context) {

		JSONObject json = null;

		try {
			// Drop Previous Data
			rawJson = null;

			networkHelper = new NetworkHelper(context);

			// Set Connection Time Out

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet();
			httpGet.setURI(new URI(url));
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();

			lastStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(lastStream,
							MiraLioApplication.encoding),
					MiraLioApplication.bufferSize);
			StringBuilder builder = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				builder.append(removeUTF8BOM(line) + "\n");
			}
			reader.close();
			lastStream.close();
			rawJson = builder.toString();
			json = new JSONObject(rawJson);
			parsedJson = json;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("Buffer Error",
					"Error while parsing data " + e.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JSON Parse Error",
					"Error while parsing string to JSON Object "
							+ e.toString());
		}
		return json;

	}

	/**
	 * Synchronized on the instance, unlike the other loaders. In online-only mode it just fetches.
	 * Otherwise, example with getOffline and getOnline true, id not yet loaded and an older file
	 * present: it fetches, but skips the write because the file exists and getOffline is set. It
	 * then reads the file, sees a different updateDate and recurses with getOffline false. That
	 * pass fetches again, overwrites the file, reads it back and returns it without another date
	 * check.
	 */
	public synchronized JSONObject getJSONFromLocalByID(Context context, String id,
			boolean getOffline, boolean getOnline, boolean isCopy) {

		JSONObject js = null, storedJson = null;

		if (MiraLioApplication.onlineOnly) {
			js = getJSONFromUrl(MiraLioApplication.jsonBaseUrl + id, context);
		} else {

			try {

				downloader = new FileDownloader();
				File files = context.getFileStreamPath(id + ".json");
				// The network is skipped when offline data is preferred and the id was already
				// loaded (or no id set exists yet), when getOnline is false, or on the pass after
				// copying a bundled file.
				if ((getOffline && (MiraLioApplication.loadedJsonIds == null || MiraLioApplication.loadedJsonIds.contains(id))) || !getOnline || isCopy) {
					// Do Nothing
				} else {
					js = getJSONFromUrl(MiraLioApplication.jsonBaseUrl + id, context);
					// Writes the fetched document only when there is no local file yet or the
					// caller did not ask for offline data; otherwise the existing file is kept
					// until the date check below.
					if (js != null && (!files.exists() || !getOffline)) {
						downloader.downloadJson(context, js, id);
					}
					// Recording the id makes later offline-preferring calls for it skip the
					// network.
					MiraLioApplication.loadedJsonIds.add(id);
				}

				// isCopy forces the read after a copy attempt, so a copy that produced no file
				// fails in the catch below and returns null instead of recursing again.
				if (files.exists() || isCopy) {
					InputStream inStream = new BufferedInputStream(
							new FileInputStream(files));
					StringBuilder builder = new StringBuilder();
					String line = null;
					reader = new BufferedReader(
							new InputStreamReader(inStream,
									MiraLioApplication.encoding),
							MiraLioApplication.bufferSize);
					while ((line = reader.readLine()) != null) {
						builder.append(removeUTF8BOM(line) + "\n");
					}
					reader.close();
					reader = null;
					inStream.close();

					rawJson = builder.toString();
					storedJson = new JSONObject(rawJson);
					parsedJson = storedJson;

					if (getOnline && js != null) {
						// A changed date refetches once: the second pass (getOffline false)
						// stores the fetched copy and returns what it reads back
						if (getOffline && !dateControl(storedJson, js)) {
							// The recursion passes isCopy false, so the second pass may fetch;
							// with getOffline false it cannot reach this branch again, which
							// bounds the recursion to one extra level.
							return getJSONFromLocalByID(context, id, false,
									getOnline, false);
						}
					}
				} else {
					// After copying, the retry runs with isCopy true, which skips the network and
					// goes straight to reading the file.
					downloader.copyLocalJSONFile(context, id);
					return getJSONFromLocalByID(context, id, getOffline,
							getOnline, true);
				}

			} catch (JSONException e) {
				Log.e("JSON Parse Error",
						"Error while parsing string to JSON Object "
								+ e.toString());
				return null;
			} catch (Exception e) {
				Log.e("Buffer Error",
						"Error while parsing data" + e.toString());
				return null;
			}

			// The returned object is the one parsed from the file, not the one fetched from the
			// server.
			js = parsedJson;
		}

		return js;
	}

	/**
	 * Fetches whenever getOnline is set and this is not the copy pass, using the 10000 ms timeout,
	 * and writes the file under the same rule as getJSONFromLocalByID. There is no loaded-id
	 * tracking and no refetch on a date mismatch. When both a fetched and a stored copy exist, it
	 * downloads changed images and returns the fetched copy.
	 */
	public JSONObject getJSONFromLight(Context context, String id,
			boolean getOffline, boolean getOnline, boolean isCopy) {

		JSONObject js = null, storedJson = null;

		if (MiraLioApplication.onlineOnly) {
			js = getJSONFromUrl(MiraLioApplication.jsonBaseUrl + id, context);
		} else {

			try {
				File files = context.getFileStreamPath(id + ".json");
				downloader = new FileDownloader();
				if (getOnline && !isCopy) {
					js = getJSONFromUrlWithLongerTimeout(
							MiraLioApplication.jsonBaseUrl + id, context);
					if (js != null && (!files.exists() || !getOffline)) {
						downloader.downloadJson(context, js, id);
					}
				} else {
					// Do Nothing
				}

				if (files.exists() || isCopy) {
					File localFile = context.getFileStreamPath(id + ".json");
					InputStream inStream = new BufferedInputStream(
							new FileInputStream(localFile));
					StringBuilder builder = new StringBuilder();
					String line = null;
					reader = new BufferedReader(
							new InputStreamReader(inStream,
									MiraLioApplication.encoding),
							MiraLioApplication.bufferSize);
					while ((line = reader.readLine()) != null) {
						builder.append(removeUTF8BOM(line) + "\n");
					}
					reader.close();
					reader = null;
					inStream.close();

					rawJson = builder.toString();
					storedJson = new JSONObject(rawJson);
					parsedJson = storedJson;

					if (getOnline && js != null) {
						// The boolean result is ignored; the call runs only for its image
						// downloads, and the fetched object is returned either way.
						dateBackgroundControl(storedJson, js,
								context);
						return js;
					}
				} else {
					downloader.copyLocalJSONFile(context, id);
					return getJSONFromLight(context, id, getOffline, getOnline,
							true);
				}

			} catch (JSONException e) {
				Log.e("JSON Parse Error",
						"Error while parsing string to JSON Object "
								+ e.toString());
				// On a read or parse failure, a successful fetch is still returned, so a damaged
				// or missing local file does not hide fresh server data.
				if (getOnline && js != null)
					return js;
				else
					return null;
			} catch (Exception e) {
				Log.e("Buffer Error",
						"Error while parsing data" + e.toString());
				if (getOnline && js != null)
					return js;
				else
					return null;
			}

			js = parsedJson;
		}

		return js;
	}

	/**
	 * Works like getJSONFromLight, but fetches with the 2000 ms timeout, checks images through
	 * mp3BackgroundControl, and returns null on any failure even when the fetch succeeded.
	 */
	public JSONObject getJSONFromLightForMp3(Context context, String id,
			boolean getOffline, boolean getOnline, boolean isCopy) {

		JSONObject js = null, storedJson = null;

		if (MiraLioApplication.onlineOnly) {
			js = getJSONFromUrl(MiraLioApplication.jsonBaseUrl + id, context);
		} else {

			try {
				File files = context.getFileStreamPath(id + ".json");
				downloader = new FileDownloader();
				if (getOnline && !isCopy) {
					js = getJSONFromUrl(MiraLioApplication.jsonBaseUrl + id, context);
					if (js != null && (!files.exists() || !getOffline)) {
						downloader.downloadJson(context, js, id);
					}
				} else {
					// Do Nothing
				}

				if (files.exists() || isCopy) {
					File localFile = context.getFileStreamPath(id + ".json");
					InputStream inStream = new BufferedInputStream(
							new FileInputStream(localFile));
					StringBuilder builder = new StringBuilder();
					String line = null;
					reader = new BufferedReader(
							new InputStreamReader(inStream,
									MiraLioApplication.encoding),
							MiraLioApplication.bufferSize);
					while ((line = reader.readLine()) != null) {
						builder.append(removeUTF8BOM(line) + "\n");
					}
					reader.close();
					reader = null;
					inStream.close();

					rawJson = builder.toString();
					storedJson = new JSONObject(rawJson);
					parsedJson = storedJson;

					if (getOnline && js != null) {
						mp3BackgroundControl(storedJson, js,
								context);
						return js;
					}
				} else {
					downloader.copyLocalJSONFile(context, id);
					return getJSONFromLightForMp3(context, id, getOffline,
							getOnline, true);
				}

			} catch (JSONException e) {
				Log.e("JSON Parse Error",
						"Error while parsing string to JSON Object "
								+ e.toString());
				return null;
			} catch (Exception e) {
				Log.e("Buffer Error",
						"Error while parsing data" + e.toString());
				return null;
			}

			js = parsedJson;
		}

		return js;
	}

	/**
	 * Uses a default client with no timeouts set. Catches every exception and returns null; it
	 * updates rawJson but never parsedJson, since the result is an array.
	 */
	public JSONArray getJSONArrayFromUrl(String url) {

		JSONArray jArray = null;
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet();
			httpGet.setURI(new URI(url));
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();

			lastStream = httpEntity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(lastStream,
							MiraLioApplication.encoding),
					MiraLioApplication.bufferSize);
			StringBuilder builder = new StringBuilder();
			String line = null;

			while ((line = reader.readLine()) != null) {
				builder.append(removeUTF8BOM(line) + "\n");
			}
			reader.close();
			lastStream.close();
			rawJson = builder.toString();
			jArray = new JSONArray(rawJson);

		} catch (Exception e) {
			Log.e("Buffer Error", "Error while parsing data " + e.toString());
		}

		return jArray;
	}

	/**
	 * Reads and closes the caller's stream; context and id play no part in the result, which is
	 * taken from the shared parsedJson.
	 */
	public JSONObject getJSONOfflineById(Context context, String id,
			InputStream stream) {
		JSONObject jObj = null;
		StringBuilder builder = new StringBuilder();
		String line = null;

		try {
			reader = new BufferedReader(new InputStreamReader(stream,
					MiraLioApplication.encoding), MiraLioApplication.bufferSize);

			while ((line = reader.readLine()) != null) {
				builder.append(removeUTF8BOM(line) + "\n");
			}
			reader.close();
			reader = null;
			stream.close();

			rawJson = builder.toString();
			jObj = new JSONObject(rawJson);
			parsedJson = jObj;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return parsedJson;

	}

	/**
	 * Local only: when "<id>.json" is absent, it asks FileDownloader to copy it in and then reads
	 * it. Any failure, including a copy that produced no file, returns null.
	 */
	public JSONObject getLocalJSON(Context context, String id) {
		JSONObject storedJson = null;
		try {
			File files = context.getFileStreamPath(id + ".json");
			if (!files.exists()) {
				downloader = new FileDownloader();
				downloader.copyLocalJSONFile(context, id);
			}

			File localFile = context.getFileStreamPath(id + ".json");
			InputStream inStream = new BufferedInputStream(
					new FileInputStream(localFile));
			StringBuilder builder = new StringBuilder();
			String line = null;
			reader = new BufferedReader(new InputStreamReader(inStream,
					MiraLioApplication.encoding), MiraLioApplication.bufferSize);
			while ((line = reader.readLine()) != null) {
				builder.append(removeUTF8BOM(line) + "\n");
			}
			reader.close();
			reader = null;
			inStream.close();

			rawJson = builder.toString();
			storedJson = new JSONObject(rawJson);
			parsedJson = storedJson;

		} catch (Exception e) {
			Log.e("JSON Parse Error",
					"Error while parsing string to JSON Object " + e.toString());
			return null;
		}
		return parsedJson;

	}

	/**
	 * Builds imageDirectory/<name>.png from the JSON entry under key; e.g. name "bg" gives
	 * imageDirectory/bg.png. In online-only mode a missing file is downloaded first. If loading
	 * still yields null, it downloads once more and retries the load a single time. JSON or I/O
	 * errors return null.
	 */
	public Drawable getImg(JSONObject imgJson, String key) {
		downloader = new FileDownloader();
		Drawable d = null;
		try {
			JSONObject bgImageJsonObj = imgJson.getJSONObject(key);
			String imgName = bgImageJsonObj.getString("name");
			String imagePath = MiraLioApplication.imageDirectory + "/" + imgName
					+ ".png";
			// A name such as "../x" resolves outside the image directory, so the method returns
			// null without downloading or loading anything.
			if (!isInsideDirectory(new File(MiraLioApplication.imageDirectory
					+ "/"), new File(imagePath))) {
				return d;
			}
			if (MiraLioApplication.onlineOnly) {
				if (!(new File(imagePath)).exists())
					downloader.downloadImageFromUrl(bgImageJsonObj
							.getString("imageURL"));
			}
			d = downloader.ImageFromPath(imagePath);
			if (d == null) {
				downloader.downloadImageFromUrl(bgImageJsonObj
						.getString("imageURL"));
				d = downloader.ImageFromPath(imagePath);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test. The appended separator stops a sibling such as ".../images2/a.png" from matching the
	 * base ".../images".
	 */
	private static boolean isInsideDirectory(File directory, File file)
			throws IOException {
		String base = directory.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Looks the image up among packaged drawable resources by its name, except that the
	 * splashImage key always maps to "splash". getIdentifier returns 0 when no resource has that
	 * name, and the method then returns null.
	 */
	public Drawable getOfflineImg(JSONObject imgJson, String key, Context context) {
		Drawable d = null;
		try {
			JSONObject bgImageJsonObj = imgJson.getJSONObject(key);
			String imgName = bgImageJsonObj.getString("name");
			if (key.equals("splashImage")) {
				imgName = "splash";
			}
			int resID = context.getResources().getIdentifier(imgName,
					"drawable", context.getPackageName());
			if (resID != 0)
				d = context.getResources().getDrawable(resID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * Returns null for a null document; a missing or non-array navigationItems entry is printed
	 * and also gives null.
	 */
	public JSONArray getNavItems(JSONObject jsonObject) {
		JSONArray nArray = null;
		if (jsonObject != null) {
			try {
				nArray = jsonObject.getJSONArray("navigationItems");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return nArray;
	}

}
