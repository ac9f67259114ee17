/*
 * Browser-UI hooks for the aveWebView page: console messages are swallowed, geolocation requests
 * get an allow or deny dialog, and upload requests open a chooser started with request code 1 on
 * the host. The openFileChooser overloads are not overrides; older WebView releases call them by
 * name, so their signatures must stay as they are. The upload callback and, for the camera path,
 * the photo Uri are left on the host; this class never invokes the callback.
 */
package com.miralio.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import java.io.File;

final class WebViewChromeClient extends WebChromeClient {
    WebViewChromeClient(aveWebView host) {
        this.host = host;
    }

    @Override
    public final void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm) {
        // Forwards to the legacy overload, which discards it; returning true marks the message
        // handled, so the WebView doesn't log it.
        onConsoleMessage(cm.message(), cm.lineNumber(), cm.sourceId());
        return true;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(host)
                .setMessage(origin + " wants to use your location.")
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last argument false means the choice isn't remembered, so the origin
                        // is asked again next time.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The dialog is cancelable, so dismissing it with Back lands here and
                        // denies access.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // The capture hint is ignored; this variant behaves like the two-argument one, camera
        // option included.
        openFileChooser(uploadMsg, acceptType);
    }

    public final void openFileChooser(ValueCallback<Uri> uploadMsg) {
        host.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Offers images only and no camera option, unlike the two-argument variant.
        i.setType("image/*");
        host.startActivityForResult(Intent.createChooser(i, "Image Browser"), 1);
    }

    public final void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        host.filePathCallback = uploadMsg;
        try {
            File imageStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                    , "myAppFiles");
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            // Create file
            File file = new File(imageStorageDir + File.separator + "IMG_"
                    + String.valueOf(System.currentTimeMillis())
                    + ".jpg");
            // The photo target is a timestamped file in a myAppFiles folder under public Pictures,
            // for example IMG_123456.jpg for a clock reading of 123456 ms.
            host.cameraUri = Uri.fromFile(file);
            final Intent captureIntent = new Intent(
                    android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, host.cameraUri);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
            // The camera intent is added as an initial choice, so the chooser lists taking a photo
            // beside any openable file.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    new Parcelable[]{captureIntent});
            host.startActivityForResult(chooserIntent, 1);
        } catch (Exception e) {
            // Any failure, such as unavailable storage, shows the exception text and starts no
            // chooser.
            Toast.makeText(host.getBaseContext(), "Exception:" + e,
                    Toast.LENGTH_LONG).show();
        }
    }

    private final aveWebView host;
}
