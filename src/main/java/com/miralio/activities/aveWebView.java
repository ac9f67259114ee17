/*
 * Activity that loads the URL from its screen JSON (intent extra "jObj") into a JavaScript-enabled
 * WebView, first fetching the screen's script when a "scriptPath" is given. Without a connection
 * it shows a toast and finishes. Back steps through the page history before the WebView is
 * destroyed and the activity is left. Results for request code 1 go to the pending file-path
 * callback. Static helpers open PDF links: they check that a viewer exists, download the file once
 * into the app's external downloads folder and view it, or otherwise ask the user about getting a
 * reader.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.mobi157776301872.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class aveWebView extends AveActivity {
	WebView webView;
	/**
	 * Pending answer to a page's file request; onActivityResult calls it once and then clears it,
	 * so a later result cannot reach it.
	 */
	ValueCallback<Uri> filePathCallback;
	WebViewClient webViewClient;
	/**
	 * True when no load is in flight; while it is false, back and pause stop the load and reset
	 * it.
	 */
	boolean pageDone = true;
	/**
	 * Returned to the page when the picker result carries no intent.
	 */
	Uri cameraUri = null;
	/**
	 * Body fetched from the screen's "scriptPath" (or the PDF viewer's); a screen without one runs
	 * none.
	 */
	public static String scriptContent;
	RelativeLayout webLayout;
	private MiraLioApplication app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		progressDialog = new ProgressDialog(this,R.style.ProgressTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();

		webLayout = (RelativeLayout)findViewById(R.id.web_layout);

		app = (MiraLioApplication)getApplication();
		webView = (WebView) findViewById(R.id.web_view);

		if (connectionHelper.isConnected()) {

			if(MiraLioApplication.refreshButtonEnabled){
				setRelativeLayoutRefreshButton(activityContext,webLayout,getIntent(),aveWebView.this);
			}else{
				ScreenDisplayStats(aveWebView.this);
			}
			if (MiraLioApplication.getIsBannerAdEnabled()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				// Leaves a bottom margin of getHeightForDevice(50), so the page is not covered by
				// the banner added in onResume.
				layoutParams.setMargins(0, 0, 0, getHeightForDevice(50));
				webView.setLayoutParams(layoutParams);
			}


			webViewClient = new WebViewClientImpl(aveWebView.this);
			webView.setBackgroundColor(getResources().getColor(R.color.white));
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.setWebViewClient(webViewClient);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setAllowFileAccess(true);
            webView.setDownloadListener(new WebDownloadListener(this));
			findViewById(R.id.progressBar);
			// Geolocation data is kept under the app's private files directory.
			webView.getSettings().setGeolocationDatabasePath(activityContext.getFilesDir().getPath());

			webView.setWebChromeClient(new WebViewChromeClient(aveWebView.this));
			try {
				screenJson = new JSONObject(getIntent().getStringExtra("jObj"));


				if (app.getTracker() != null) {
					String title = getLocalizedTitle(aveWebView.this,screenJson.getString("title"));
					app.getTracker().sendView(getClass().getSimpleName() + " - " + title);
				}
				String url = screenJson.getString("URL");

				// Clearing the cache and both WebView databases makes each visit fetch the page
				// afresh.
				webView.clearCache(true);
				activityContext.deleteDatabase("webview.db");
				activityContext.deleteDatabase("webviewCache.db");

				// The script of an earlier web screen is not this one's
				scriptContent = null;
				// The script is downloaded off the UI thread, and the page is loaded after it, so
				// scriptContent is already set when the page starts loading.
				if(screenJson.has("scriptPath") && !screenJson.getString("scriptPath").equals(null) && !screenJson.getString("scriptPath").isEmpty()) {
					String scriptPath = screenJson.getString("scriptPath");
					new ScriptLoadTask(aveWebView.this, url).execute(scriptPath);
				} else {
					webView.loadUrl(url);
				}

			} catch (JSONException e) {
				// A malformed or missing field in the screen JSON leaves the page unloaded; the
				// error is only printed.
				e.printStackTrace();
			}
		} else {
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection), Toast.LENGTH_LONG).show();
			this.finish();
		}

	}

	@Override
	public void onBackPressed() {
		if (!pageDone) {
			webView.stopLoading();
			pageDone = true;
		}
		// Each back press requests transient audio focus on the music stream, with a listener
		// bound to this activity.
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.requestAudioFocus(new AudioFocusListener(aveWebView.this),
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		// Back walks the page history first; only when no history is left is the WebView torn down
		// and the activity closed.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		} else {
			// After destroy the webView must not be used again.
			webView.removeAllViews();
			webView.destroy();
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webLayout != null) {
			// Re-adds the banner on every resume, once the layout exists.
			addBannerAd(activityContext,webLayout);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		if (!pageDone) {
			webView.stopLoading();
			pageDone = true;
		}
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent
			intent) {
		// Only request code 1 with a waiting callback is handled; a cancelled pick or any
		// exception reports null, and the callback is answered either way.
		if (requestCode == 1 && filePathCallback != null) {
			Uri result = null;
			try {
				// without a result intent the picture came from the camera
				result = resultCode != RESULT_OK ? null : intent == null ? cameraUri : intent.getData();
			} catch (Exception e) {
			}
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		}
	}



	public static boolean isPDFSupported(Context context) {
		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		// The probe file need not exist: the lookup only asks which apps accept a file URI of type
		// application/pdf.
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf");
		testIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
		PackageManager packageManager = context.getPackageManager();
		List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public static final void openPDF(Context context, Uri localUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(localUri, "application/pdf");
		// The context must be an aveWebView, because it is cast and finished right after the
		// viewer starts.
		context.startActivity(intent);
        ((aveWebView)context).finish();
	}

	public static void downloadAndOpenPDF(final Context context, final String url, final ProgressDialog progressDialog) {
		// The file name is the text after the last "/", so ".../docs/guide.pdf" gives "guide.pdf";
		// with no slash, lastIndexOf returns -1 and the whole URL is used.
		final String docName = url.substring(url.lastIndexOf("/") + 1);
		File pdfFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), docName);
			// A file already saved under that name is opened without downloading it again, even if
			// it came from another URL with the same last segment.
			if (pdfFile.exists()) {
				openPDF(context, Uri.fromFile(pdfFile));
            } else {
				progressDialog.show();
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
				request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, docName);
				DownloadManager localDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadCompleteReceiver downloadReceiver = new DownloadCompleteReceiver(progressDialog,localDownloadManager,pdfFile);
                // The receiver is registered before the request is enqueued, so it is already
                // listening when the completion broadcast is sent.
                context.registerReceiver(downloadReceiver,
						new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
				localDownloadManager.enqueue(request);

			}
	}

    public static void showPDFUrl(final Context context, final String url, final ProgressDialog progressDialog, final WebView url_view) {
		if (isPDFSupported(context)) {
			downloadAndOpenPDF(context, url, progressDialog);
		} else {
			// With no PDF viewer the user is asked; No hands the web view and URL to
			// PdfViewerClickListener, and Yes hands the context to PdfPositiveClickListener.
			new AlertDialog.Builder(context).setTitle(R.string.pdf_reader_download_title).setMessage(R.string.pdf_reader_download_question)
					.setNegativeButton(R.string.no, new PdfViewerClickListener(url_view, url)).setPositiveButton(R.string.yes, new PdfPositiveClickListener(context)).show();
		}
	}
}
