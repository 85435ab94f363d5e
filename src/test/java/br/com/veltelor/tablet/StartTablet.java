/*
 * Starts the app as Android would, with Robolectric as the host: creates MainActivity through its
 * lifecycle, then prints what the device would be showing. It asserts nothing and is not a test.
 */
package br.com.veltelor.tablet;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public final class StartTablet {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = MainActivity.getWebView(activity);

        System.out.println("package: " + activity.getPackageName());
        System.out.println("label: " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        System.out.println("loaded URL: " + shadowOf(webView).getLastLoadedUrl());
        int cacheMode = webView.getSettings().getCacheMode();
        System.out.println("cache mode: " + (cacheMode == WebSettings.LOAD_DEFAULT ? "LOAD_DEFAULT" : cacheMode == WebSettings.LOAD_CACHE_ELSE_NETWORK ? "LOAD_CACHE_ELSE_NETWORK" : cacheMode));
        System.out.println("asked permissions: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
