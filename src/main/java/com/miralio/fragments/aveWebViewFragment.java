/*
 * Shows the web page named in the screen's JSON in a WebView that has zoom, JavaScript, DOM
 * storage and file access turned on. Page events, downloads, chrome events and key presses go to
 * WebPageClient, WebDownloadListener, WebChromeHandler and the key listeners, which receive this
 * fragment. When the JSON gives a script, ScriptLoadTask gets it along with the page URL, and the
 * page is not loaded here; otherwise the URL loads at once. The static PDF helpers open a file
 * already in the app's external downloads folder directly, and otherwise have DownloadManager
 * fetch it. Without a PDF viewer, they ask whether to get one.
 */
package com.miralio.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.NetworkHelper;
import com.miralio.mobi157776301872.R;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class aveWebViewFragment extends Fragment {

	/**
	 * Static, so it holds the JSON of the web screen created last.
	 */
	public static JSONObject webData = null;
	public static String scriptContent;
	RelativeLayout webLayout;
	WebView webView;
	WebViewClient webViewClient;
	/**
	 * A pending file request from the page; onActivityResult answers it once and then clears it.
	 */
	ValueCallback<Uri> filePathCallback;
	/**
	 * Answer used when the picker succeeds but returns no data intent.
	 */
	Uri pendingUri = null;
	protected ProgressDialog progressDialog;
	private NetworkHelper nHelper; 

	public static void downloadAndOpenPDF(final Context context, final String url, ProgressDialog progressDialog) {

		// The name is the text after the last slash, so ".../docs/guide.pdf" gives guide.pdf and
		// ".../a.pdf?x=1" gives "a.pdf?x=1".
		final String filename = url.substring(url.lastIndexOf("/") + 1);
		File destinationFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), filename);

		// A file of the same name is opened without downloading again, so a changed PDF behind a
		// reused name is not fetched anew.
		if (destinationFile.exists()) {
			openPDF(context, Uri.fromFile(destinationFile));
		} else {
			// The dialog shows during the download and is handed to the completion receiver along
			// with the manager and target file.
			progressDialog.show();

			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filename);

			DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

			BroadcastReceiver onComplete = new DownloadCompleteReceiver(progressDialog, manager, destinationFile);

			// The receiver is registered before enqueue, so a quick completion broadcast is not
			// missed.
			context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

			manager.enqueue(request);
		}
	}

	/**
	 * Only intent resolution is tested, so test.pdf does not have to exist; the result is true
	 * when any activity views application/pdf.
	 */
	public static boolean isPDFSupported(Context context) {

		Intent testIntent = new Intent(Intent.ACTION_VIEW);
		File testFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "test.pdf");

		testIntent.setDataAndType(Uri.fromFile(testFile), "application/pdf");

		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

		return list.size() > 0;
	}

	public static final void openPDF(Context context, Uri localUri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(localUri, "application/pdf");
		context.startActivity(intent);
	}

	public static void showPDFUrl(final Context context, final String url, final ProgressDialog progressDialog, WebView webView) {

		if (isPDFSupported(context)) {
			downloadAndOpenPDF(context, url, progressDialog);
		} else {
			// With no viewer, a dialog asks the user; No goes to PdfCancelListener with the web
			// view and URL, and Yes goes to PdfDownloadConfirmListener.
			new AlertDialog.Builder(context).setTitle(R.string.pdf_reader_download_title).setMessage(R.string.pdf_reader_download_question)
					.setNegativeButton(R.string.no, new PdfCancelListener(webView, url))
					.setPositiveButton(R.string.yes, new PdfDownloadConfirmListener(context)).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled, and only while a callback is waiting.
		if (requestCode == 1) {
			if (null == filePathCallback)
				return;
			Uri result = null;

			try {
				// A cancelled pick gives null; a successful one uses the intent's data Uri, or
				// pendingUri when there is no intent.
				result = resultCode != Activity.RESULT_OK ? null : data == null ? pendingUri : data.getData();
			} catch (Exception e) {
				Toast.makeText(getActivity().getApplicationContext(), "activity :" + e, Toast.LENGTH_LONG).show();
			}

			// Answering null tells the page the pick ended without a file; once the callback is
			// cleared, later results return early above.
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.web_view, container, false);

		// The spinner shows at once and is cancelable, so the back key can close it if loading
		// stalls.
		progressDialog = new ProgressDialog(getActivity(), R.style.ProgressTheme);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();

		nHelper = new NetworkHelper(getActivity());
		Bundle args = getArguments();
		webLayout = (RelativeLayout) v.findViewById(R.id.web_layout);
		webView = (WebView) v.findViewById(R.id.web_view);

		if (nHelper.isConnected()) {

			if (MiraLioApplication.showRefreshButton) {
				((AveActivity) getActivity()).setRelativeLayoutRefreshButton(getActivity(), webLayout, getActivity().getIntent(), getActivity());
			} else {
				((AveActivity) getActivity()).ScreenDisplayStats(getActivity());
			}
			
			// With banner ads, the bottom margin of getHeightForDevice(50) keeps the page clear of
			// the banner.
			if (MiraLioApplication.getIsBannerAdEnabled()) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
				layoutParams.setMargins(0, 0, 0, ((AveActivity) getActivity()).getHeightForDevice(50));
				webView.setLayoutParams(layoutParams);
			}
			webViewClient = new WebPageClient(aveWebViewFragment.this);
			webView.setBackgroundColor(getResources().getColor(R.color.white));
			// Overview mode with a wide viewport fits the page to the screen width, starting
			// zoomed out with the built-in zoom controls.
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebViewClient(webViewClient);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setDomStorageEnabled(true);
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setAllowFileAccess(true);
			webView.setDownloadListener(new WebDownloadListener(aveWebViewFragment.this));

			webView.setWebChromeClient(new WebChromeHandler(aveWebViewFragment.this));

			try {
				webData = new JSONObject(args.getString("jObj"));
				String url = webData.getString("URL");
				String scriptPath = null;
				// The script of an earlier web screen is not this one's
				scriptContent = null;
				// Optional script whose content is downloaded off the UI thread before the page
				// loads (ScriptLoadTask)
				if (webData.has("scriptPath") && !webData.getString("scriptPath").equals(null) && !webData.getString("scriptPath").isEmpty()) {
					scriptPath = webData.getString("scriptPath");
					new ScriptLoadTask(this, url).execute(scriptPath);
				}
				// The cache and the WebView database files are cleared on each creation, so the
				// page is fetched fresh.
				webView.clearCache(true);
				getActivity().getApplicationContext().deleteDatabase("webview.db");
				getActivity().getApplicationContext().deleteDatabase("webviewCache.db");
				// With a script, loading is left to ScriptLoadTask, so the page does not load
				// twice.
				if (scriptPath == null) {
					webView.loadUrl(url);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			webView.setOnKeyListener(new WebViewKeyListener(aveWebViewFragment.this));
		} else {
			Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.please_check_your_internet_connection),
					Toast.LENGTH_LONG).show();
			// Without a connection the activity is finished after the toast, and no page is set
			// up.
			getActivity().finish();
		}
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (webLayout != null) {
			((AveActivity) getActivity()).addBannerAd(getActivity(), webLayout);
		}
		// The root view must be focusable and focused to receive key events such as back through
		// its key listener.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new ViewKeyListener(aveWebViewFragment.this));
	}
}
