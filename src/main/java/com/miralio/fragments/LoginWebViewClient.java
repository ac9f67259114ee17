/*
 * Drives the WebView of UserLoginFragment: the fragment's progress dialog shows when a page starts
 * loading and closes when it finishes. URLs without an http or https scheme are commands from the
 * local login pages. register, resetpassword and login load the matching bundled HTML page with
 * the app's settings in its query string. guest clears the user role, and back steps back in
 * history. A success URL carries the entered credentials, which are stored before the app moves on
 * to the menu or to the content fragment. Any other scheme goes to an outside app, while http and
 * https pages load in the WebView itself.
 */
package com.miralio.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.miralio.MiraLioApplication;
import com.miralio.activities.SplashActivity;
import com.miralio.mobi157776301872.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each callback reaches the fragment's dialog, web view, network helper and app object through
 * this field.
 */
final class LoginWebViewClient extends WebViewClient {

	final UserLoginFragment fragment;

	LoginWebViewClient(UserLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		fragment.progressDialog.dismiss();
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Being cancelable, the spinner can be closed with the back key while a slow page loads.
		fragment.progressDialog.setCancelable(true);
		fragment.progressDialog.show();
	}
	
	@Override
	public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// True tells the WebView not to load the URL itself; only the http and https branch sets
		// it to false.
		boolean handled = true;
		// The commands sent by the login pages, such as register or login, carry no http scheme.
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			if (url.startsWith("register")) {
				if (fragment.networkHelper.isConnected()) {
					// The query string gives the page the app's files directory, the profile items
					// and register endpoints, the device id and the language in upper case, so
					// "en" becomes lang=EN.
					fragment.webView.loadUrl("file:///android_asset/html/login/sign-up.html?filePath=../../data/data/"
							+ fragment.getActivity().getPackageName()
							+ "/files/&profileItemsURL="
							+ MiraLioApplication.profileItemsURL
							+ "&udid="
							+ MiraLioApplication.getDeviceUdid()
							+ "&key="
							+ fragment.getResources().getString(R.string.reg_key)
							+ "&registerURL="
							+ MiraLioApplication.registerURL
							+ "&accountEmail="
							+ MiraLioApplication.getUsername()
							+ "&lang="
							+ MiraLioApplication.getDeviceLang().toUpperCase());
				} else {
					// Offline, the dialog shown at page start is closed and a toast is shown;
					// since handled stays true, the WebView remains on the current page.
					fragment.progressDialog.dismiss();
					Toast.makeText(fragment.getActivity().getApplicationContext(),
							fragment.getResources().getString(R.string.please_check_your_internet_connection),
							Toast.LENGTH_LONG).show();
				}	
			} else if (url.startsWith("resetpassword")) {
				if (fragment.networkHelper.isConnected()) {
					fragment.webView.loadUrl("file:///android_asset/html/login/reset-password.html?filePath=../../data/data/"
							+ fragment.getActivity().getPackageName() 
							+ "/files/&forgotPassURL=" 
							+ MiraLioApplication.forgotPassURL
							+ "&accountEmail=" 
							+ MiraLioApplication.getUsername()
							+ "&lang="
							+ MiraLioApplication.getDeviceLang().toUpperCase());
				} else {
					fragment.progressDialog.dismiss();
					Toast.makeText(fragment.getActivity().getApplicationContext(),
							fragment.getResources().getString(R.string.please_check_your_internet_connection),
							Toast.LENGTH_LONG).show();
				}	
			} else if (url.startsWith("login")) {
				if (fragment.networkHelper.isConnected()) {
					
					// Email and password go through Uri.encode, so an & or = inside them cannot
					// split the query string.
					fragment.webView.loadUrl("file:///android_asset/html/login/sign-in.html?" + "filePath=../../data/data/"
							+ fragment.getActivity().getPackageName() 
							+ "/files/&loginURL=" 
							+ MiraLioApplication.loginURL 
							+ "&logoURL=" 
							+ MiraLioApplication.getLogoURL() 
							+ "&udid=" 
							+ MiraLioApplication.getDeviceUdid()
							+ "&email="
							+ Uri.encode(MiraLioApplication.getUserLoginMail())
							+ "&password="
							+ Uri.encode(MiraLioApplication.getUserLoginPass())
							+ "&registration="
							+ MiraLioApplication.getUserLoginRegistrationActive()
							+ "&accountEmail=" 
							+ MiraLioApplication.getUsername()
							+ "&lang="
							+ MiraLioApplication.getDeviceLang().toUpperCase());
				} else {
					fragment.progressDialog.dismiss();
					Toast.makeText(fragment.getActivity().getApplicationContext(),
							fragment.getResources().getString(R.string.please_check_your_internet_connection),
							Toast.LENGTH_LONG).show();
				}

			} else if (url.startsWith("guest")) {
				// A guest gets an empty role and only a toast; no page is loaded.
				fragment.app.setUserRole("");
				Toast.makeText(fragment.getActivity().getApplicationContext(),
						fragment.getResources().getString(R.string.empty_role_message),
						Toast.LENGTH_LONG).show();
			} else if (url.startsWith("back")) {
				// Stops the load of the back command itself, then goes back one page if there is
				// history; on the first page nothing happens.
				fragment.webView.stopLoading();
				if(fragment.webView.canGoBack()) {
					fragment.webView.goBack();
				}
			}else if (url.startsWith("file:///android_asset/html/login/success")) {
				String email = url.toString().replace("file:///android_asset/html/login/success?email=", "");
				String pass = null;
				String value = null;
				String role = null;
				String[] parts = email.split("&pass=");
				
				email = parts[0];
				pass = parts[1];
				parts = pass.split("&rememberme=");
				
				pass = parts[0];
				value = parts[1];
				// A user without a role comes with an empty roleID, which split must keep
				parts = value.split("&roleID=", -1);
				
				value = parts[0];
				role = parts[1];
				
				fragment.app.setUserLoginMail(email);
				fragment.app.setUserRole(role);
				// The password is kept only for rememberme=true; Boolean.parseBoolean reads any
				// other text as false, and the stored password is then cleared.
				if (Boolean.parseBoolean(value)) {
					fragment.app.setUserLoginPass(pass);
				} else {
					fragment.app.setUserLoginPass("");
				}
				// Login status is set before either navigation below, so the next screen already
				// sees the user as logged in.
				fragment.app.setUserLoginStatus(fragment.getActivity(), true);
				// A login at app start opens the menu with the splash's extras
				if (fragment.getArguments().containsKey("localObj")) {
					try {
						// The fragment's arguments are copied onto the menu intent, and finishing
						// the host activity takes the login screen off the back stack.
						fragment.startActivity(SplashActivity.menuIntent(fragment.getActivity(), new JSONObject(fragment.getArguments().getString("localObj"))).putExtras(fragment.getArguments()));
						fragment.getActivity().finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
				if(fragment.contentFragment != null){
					fragment.getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment.contentFragment).commit();
				}
			}else {

				// Other schemes, such as mailto: or tel:, go to any app that handles them;
				// startActivity throws ActivityNotFoundException if none does.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				fragment.startActivity(intent);
			}
		} else {
			// Web URLs load in the WebView as normal.
			handled = false;
		}
		return handled;
	}
}
