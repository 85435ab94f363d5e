/*
 * Ties WebView page events to MainActivity state. Each page start recomputes the window mode from
 * its URL, and finished pages and navigations refresh the cache mode. Navigation is limited to
 * allowed hosts, and a main-frame load error while offline swaps in the local fallback page.
 */
package app.tablet.support;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.veltelor.tablet.MainActivity;

public final class TabletWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public TabletWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        MainActivity.updateCacheMode(this.activity, false);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        MainActivity.updateWindowModeFrom(this.activity, url);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        MainActivity.updateCacheMode(activity, false);

        Uri uri = request.getUrl();

        // Returning false lets the WebView itself load URLs on the allowed https hosts.
        if (MainActivity.isAllowedUri(activity, uri)) {
            return false;
        }

        String scheme = uri.getScheme();

        // Other web links open in an external app; non-web schemes are simply dropped, because
        // returning true stops WebView from loading them either way.
        if ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }

        return true;
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        // Failures of subresources never replace the page.
        if (!request.isForMainFrame()) {
            return;
        }

        // With validated internet the error page stays as loaded; the fallback page is used only
        // for failures while offline.
        if (MainActivity.isInternetValidated(activity)) {
            return;
        }

        MainActivity.updateCacheMode(activity, false);
        MainActivity.showOfflineView(activity, webView);
    }
}
