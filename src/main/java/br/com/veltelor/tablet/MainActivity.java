/*
 * Hosts a single full-screen WebView that shows the tablet portal, locks the device into this task
 * when policy allows, and keeps the page usable across connectivity loss. Support-package clients
 * call in through the public static bridges, because the state they touch is private.
 * updateCacheModeForNetwork switches between normal and cache-first loading, showOfflineFallback
 * swaps in an inline page, and reloadAfterReconnect restores the portal when the network returns.
 * Window chrome follows tabletMode, which is recomputed on every page start and reapplied on
 * resume.
 */
package br.com.veltelor.tablet;

import app.tablet.support.BackDispatchHelper;
import app.tablet.support.BackPressCallback;
import app.tablet.support.DownloadHandler;
import app.tablet.support.InsetsListener;
import app.tablet.support.NetworkChangeCallback;
import app.tablet.support.TabletChromeClient;
import app.tablet.support.TabletWebViewClient;
import app.tablet.support.WindowHelper;
import app.tablet.support.MainActivityTask;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity {
    /**
     * Used as the start page, as the reload target for back without history and for reconnecting
     * after the fallback, and as that fallback page's base URL.
     */
    private static final String TABLET_URL = "https://portal.example/tablet";
    /**
     * Request code for the runtime camera and microphone prompt; onRequestPermissionsResult
     * ignores every other code.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 10;
    /**
     * Request code that TabletChromeClient passes to startActivityForResult for the file chooser.
     */
    public static final int REQUEST_FILE_CHOOSER = 11;

    private WebView webView;
    private FrameLayout content;
    /**
     * Holds the page's file-input callback from the chooser launch until onActivityResult; it is
     * null while no chooser is open.
     */
    private ValueCallback<Uri[]> pendingFilePathCallback;
    private ConnectivityManager connectivityManager;
    /**
     * Null when registration failed or after unregistering, and that null is what
     * unregisterNetworkMonitoring checks.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * True after the last cache-mode check found no validated internet; a change from true to
     * false is what allows a reconnect reload.
     */
    private boolean offlineMode;
    /**
     * Set while the inline offline page is displayed, so a reconnect loads TABLET_URL instead of
     * reloading that page.
     */
    private boolean showingOfflineFallback;
    /**
     * Starts as true so the first resume goes immersive before any URL has been seen.
     */
    private boolean tabletMode = true;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView adds content, so this call stays
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // From API 30 the window lays out edge to edge and the frame pads itself through
        // InsetsListener; older versions keep the system's own fitting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowHelper.disableDecorFitting(getWindow());
        }

        webView = new WebView(this);
        webView.setKeepScreenOn(true);

        content = new FrameLayout(this);
        content.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(content);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            content.setOnApplyWindowInsetsListener(new InsetsListener());
            content.requestApplyInsets();
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(false);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setSafeBrowsingEnabled(true);

        webView.setWebViewClient(new TabletWebViewClient(this));
        webView.setWebChromeClient(new TabletChromeClient(this));
        webView.setDownloadListener(new DownloadHandler(this));

        // On API 33+ back is routed through the dispatcher callback; both routes end in
        // onBackPressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BackDispatchHelper.registerCallback(getOnBackInvokedDispatcher(), new BackPressCallback(this));
        }

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            networkCallback = new NetworkChangeCallback(this);

            // A failed registration is tolerated: the app then runs without live network events
            // but still rechecks connectivity on resume and on page loads.
            try {
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            } catch (RuntimeException ignore) {
                networkCallback = null;
            }
        }

        // Sets the initial cache mode before the first load; refresh is false, so no reconnect
        // reload can fire during startup.
        updateCacheModeForNetwork(false);

        ArrayList<String> permissoes = new ArrayList<>();

        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.CAMERA);
        }

        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissoes.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!permissoes.isEmpty()) {
            requestPermissions(permissoes.toArray(new String[0]), REQUEST_CAMERA_PERMISSION);
        }

        // A saved bundle means the activity was recreated, so WebView history is restored instead
        // of loading the start page again.
        if (bundle == null) {
            webView.loadUrl(TABLET_URL);
        } else {
            webView.restoreState(bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // WebView state goes into the same bundle that onCreate later hands to restoreState.
        webView.saveState(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        applyWindowMode();

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);

        // Lock task starts only if device policy permits this package and no lock task is already
        // running; refusals from the system are swallowed so resume continues.
        if (devicePolicyManager != null && devicePolicyManager.isLockTaskPermitted(this.getPackageName())) {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null && activityManager.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE) {
                try {
                    this.startLockTask();
                } catch (IllegalArgumentException | SecurityException ignorado) {
                }
            }
        }

        // Rechecks connectivity on every resume without allowing a reload.
        updateCacheModeForNetwork(false);
    }

    @Override
    public void onDestroy() {
        // Unregisters before destroying the WebView; webView then becomes null, which
        // updateCacheModeForNetwork and MainActivityTask check so that late network events do
        // nothing.
        unregisterNetworkMonitoring();

        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Volta no histórico do WebView; sem histórico, recarrega a URL base
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }

        webView.loadUrl(TABLET_URL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores results of other requests, and chooser results when no page is waiting.
        if (requestCode != REQUEST_FILE_CHOOSER || pendingFilePathCallback == null) {
            return;
        }

        Uri[] results = null;
        // Cancel, missing data or a missing Uri all send null, which the page treats as no file
        // chosen; at most one Uri is ever forwarded.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                results = new Uri[]{uri};
            }
        }

        pendingFilePathCallback.onReceiveValue(results);
        // Cleared so the next onShowFileChooser does not answer this callback a second time.
        pendingFilePathCallback = null;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }

        // Once the permission dialog is answered, repeats the window-mode and lock-task steps of
        // onResume.
        applyWindowMode();

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) this.getSystemService(Context.DEVICE_POLICY_SERVICE);

        if (devicePolicyManager != null && devicePolicyManager.isLockTaskPermitted(this.getPackageName())) {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

            if (activityManager != null && activityManager.getLockTaskModeState() == ActivityManager.LOCK_TASK_MODE_NONE) {
                try {
                    this.startLockTask();
                } catch (IllegalArgumentException | SecurityException ignorado) {
                }
            }
        }
    }

    private void unregisterNetworkMonitoring() {
        if (connectivityManager == null || networkCallback == null) {
            return;
        }

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (RuntimeException ignore) {
        }

        // Nulled even if unregistering threw, so a second call returns early.
        networkCallback = null;
    }

    /**
     * These static bridges exist because their callers live in the support package and the members
     * they reach are private.
     */
    public static void updateCacheMode(MainActivity mainActivity, boolean refresh) {
        mainActivity.updateCacheModeForNetwork(refresh);
    }

    public static void updateWindowModeFrom(MainActivity mainActivity, String url) {
        mainActivity.updateWindowMode(url);
    }

    public static WebView getWebView(MainActivity mainActivity) {
        return mainActivity.webView;
    }

    public static boolean isInternetValidated(MainActivity mainActivity) {
        return mainActivity.hasValidatedInternet();
    }

    public static boolean isAllowedUri(MainActivity mainActivity, Uri uri) {
        return mainActivity.isAllowedVelteLorUri(uri);
    }

    public static ValueCallback<Uri[]> getPendingFilePathCallback(MainActivity mainActivity) {
        return mainActivity.pendingFilePathCallback;
    }

    public static void setPendingFilePathCallback(MainActivity mainActivity, ValueCallback<Uri[]> valueCallback) {
        mainActivity.pendingFilePathCallback = valueCallback;
    }

    public static void refreshAfterReconnect(MainActivity mainActivity) {
        mainActivity.reloadAfterReconnect();
    }

    /**
     * Pads the content frame by the union of system-bar, display-cutout and keyboard insets, so
     * the WebView never sits beneath them. The union takes the largest value on each side, so a 48
     * px navigation bar under a 600 px keyboard gives 600 px of bottom padding. Returning CONSUMED
     * stops child views from applying the same insets again.
     */
    public static WindowInsets applyInsets(View view, WindowInsets insets) {
        Insets systemInsets = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout() | WindowInsets.Type.ime());
        view.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);

        return WindowInsets.CONSUMED;
    }

    private void reloadAfterReconnect() {
        // Restores normal loading first so the reload reaches the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        // The current page is the inline fallback, so the portal is loaded fresh rather than
        // reloading that page.
        if (showingOfflineFallback) {
            showingOfflineFallback = false;
            webView.loadUrl(TABLET_URL);
            return;
        }

        webView.reload();
    }

    private void updateWindowMode(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // Immersive only on allowed https hosts under /tablet: the path /tablet/orders gives true,
        // while /tablets, or the same path over http, gives false.
        tabletMode = isAllowedVelteLorUri(uri) && path != null && (path.equals("/tablet") || path.startsWith("/tablet/"));
        applyWindowMode();
    }

    private void updateCacheModeForNetwork(boolean refresh) {
        if (webView == null) {
            return;
        }

        // offlineMode is recomputed on every call, so wasOffline holds the previous call's answer.
        boolean internetAvailable = hasValidatedInternet();
        boolean wasOffline = offlineMode;
        offlineMode = !internetAvailable;

        // While offline, cached copies are used even if stale, and the network is tried only for
        // pages that are not cached.
        webView.getSettings().setCacheMode(
                internetAvailable ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK
        );

        // Toasts only on transitions: once per outage when going offline, and on return only when
        // refresh is true. For example, wasOffline true, now online and refresh true posts a kind
        // 4 task that runs reloadAfterReconnect 350 ms later.
        if (!internetAvailable && !wasOffline) {
            Toast.makeText(
                    this,
                    "Sem internet. Mantendo telas ja carregadas.",
                    Toast.LENGTH_SHORT
            ).show();
        } else if (internetAvailable && refresh && wasOffline) {
            Toast.makeText(
                    this,
                    "Internet voltou. Atualizando o tablet.",
                    Toast.LENGTH_SHORT
            ).show();

            webView.postDelayed(new MainActivityTask(this, 4), 350L);
        }
    }

    /**
     * Counts as online only when the active network reports both INTERNET and VALIDATED; a missing
     * active network or missing capabilities means offline.
     */
    private boolean hasValidatedInternet() {
        ConnectivityManager manager = connectivityManager;

        if (manager == null) {
            manager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        }

        // With no ConnectivityManager the app assumes it is online, so it never enters cache-first
        // mode.
        if (manager == null) {
            return true;
        }

        Network network = manager.getActiveNetwork();

        if (network == null) {
            return false;
        }

        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);

        if (networkCapabilities == null) {
            return false;
        }

        return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static void showOfflineView(MainActivity mainActivity, WebView webView) {
        mainActivity.showOfflineFallback(webView);
    }

    private void showOfflineFallback(WebView wv) {
        // The flag is set before loading so reloadAfterReconnect knows to load the portal rather
        // than reload this page.
        showingOfflineFallback = true;
        String html = "<!doctype html><html><head><meta name='viewport' content='width=device-width,initial-scale=1'>"
                + "<style>body{margin:0;font-family:Arial,sans-serif;background:#f8fafc;color:#111827;"
                + "display:flex;min-height:100vh;align-items:center;justify-content:center;text-align:center;padding:28px;box-sizing:border-box}"
                + ".box{max-width:520px}.mark{width:88px;height:88px;border-radius:28px;background:#0b1220;color:#d6b55d;"
                + "display:inline-flex;align-items:center;justify-content:center;font-size:42px;font-weight:900;margin-bottom:18px;"
                + "box-shadow:0 18px 45px rgba(15,23,42,.18)}h1{font-size:28px;margin:0 0 10px}"
                + "p{font-size:16px;line-height:1.45;color:#475569;margin:0 0 22px}button{border:0;border-radius:14px;background:#2563eb;color:#fff;"
                + "font-size:16px;font-weight:800;padding:14px 20px}</style></head><body><div class='box'>"
                + "<div class='mark'>B</div><h1>Sem internet agora</h1>"
                + "<p>O tablet mantem o que ja estava carregado. Quando a internet voltar, o app atualiza sozinho.</p>"
                + "<button onclick=\"location.href='https://portal.example/tablet'\">Tentar novamente</button>"
                + "</div></body></html>";
        // The inline page gets TABLET_URL as its base URL, and its retry button navigates to that
        // same address.
        wv.loadDataWithBaseURL(TABLET_URL, html, "text/html", "UTF-8", null);
    }

    /**
     * Accepts only https with the host equal to the allowed domain or ending in a dot plus that
     * domain, compared case-insensitively. A host that adds a further suffix after the domain
     * fails, as does any http URI or a URI with no host.
     */
    private boolean isAllowedVelteLorUri(Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();

        return "https".equalsIgnoreCase(scheme)
                && host != null
                && ("portal.example".equalsIgnoreCase(host)
                || host.toLowerCase(Locale.ROOT).endsWith(".portal.example"));
    }

    private void applyWindowMode() {
        // tabletMode hides the bars; otherwise the fullscreen flag is cleared and the bars are
        // shown with the call suited to the API level.
        if (tabletMode) {
            enterImmersiveMode();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.show(WindowInsets.Type.systemBars());
                }
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }

        // Requests a new inset pass in either case, so applyInsets recomputes padding for the bars
        // now shown or hidden.
        if (content != null) {
            content.requestApplyInsets();
        }
    }

    /**
     * On API 30+ the status and navigation bars are hidden through the insets controller and the
     * bar behavior is set via WindowHelper; older versions use sticky immersive flags on the decor
     * view.
     */
    private void enterImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars());
                WindowHelper.setTransientBars(controller);
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }
}
