/*
 * Connects WebView page requests to the activity. Permission prompts are deferred to
 * PermissionGrantTask on the UI thread. File inputs launch the system chooser, and its result
 * returns through MainActivity.onActivityResult under request code
 * MainActivity.REQUEST_FILE_CHOOSER.
 */
package app.tablet.support;

import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.veltelor.tablet.MainActivity;

public final class TabletChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public TabletChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        this.activity.runOnUiThread(new PermissionGrantTask(this, request));
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Only one chooser callback is kept; a stale one is answered with null so its page is not
        // left waiting.
        if (MainActivity.getPendingFilePathCallback(activity) != null) {
            MainActivity.getPendingFilePathCallback(activity).onReceiveValue(null);
        }

        MainActivity.setPendingFilePathCallback(activity, filePathCallback);

        try {
            activity.startActivityForResult(fileChooserParams.createIntent(), MainActivity.REQUEST_FILE_CHOOSER);
        } catch (RuntimeException runtimeException) {
            // If launching the chooser throws, onActivityResult will never run for it, so the
            // callback is completed with null and cleared immediately.
            MainActivity.getPendingFilePathCallback(activity).onReceiveValue(null);
            MainActivity.setPendingFilePathCallback(activity, null);
        }

        // Returns true in every branch, telling WebView that this client has taken ownership of
        // the callback.
        return true;
    }
}
