/*
 * One test per job of the tablet app under Robolectric, each through MainActivity as the host
 * starts it and through the clients that the activity installs, with the branches and error paths
 * that the job rests on grouped beside it.
 */
package br.com.veltelor.tablet;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Insets;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.util.Pair;
import android.view.InsetsController;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric shadows the framework, so the activity, its WebView and system services can be
 * driven and inspected from the test thread without a device.
 */
@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {
    /**
     * The activity must load this address at start, when back has no history left, and after
     * coming back online from an offline error page.
     */
    private static final String TABLET_URL = "https://portal.example/tablet";
    /**
     * The order matters because assertArrayEquals compares positions and the lock-task test passes
     * grant results in this same order.
     */
    private static final String[] MEDIA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * JUnit makes a new instance for each test, so these fields are read once per test, and
     * connectivity is the same service the activity registers its callback with.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

    /**
     * Each test starts on a validated network with camera and microphone granted, so start() asks
     * for nothing unless a test denies MEDIA first.
     */
    @Before
    public void onlineWithMediaGranted() {
        // Network events reach the app only through the calls that each test makes itself.
        System.setProperty("robolectric.notifyCapabilityChanges", "false");
        setInternet(true);
        // Granting here keeps later starts quiet; the first test denies MEDIA on purpose to see
        // the request.
        shadowOf(app).grantPermissions(MEDIA);
    }

    @Test
    public void startShowsThePortalAndAsksForCameraAndMicrophone() {
        shadowOf(app).denyPermissions(MEDIA);
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        WebView webView = MainActivity.getWebView(activity);

        // The WebView sits inside a frame that is the first child of the content view; the insets
        // test pads this same frame.
        View frame = (View) webView.getParent();
        assertSame(frame, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
        assertEquals(TABLET_URL, shadowOf(webView).getLastLoadedUrl());
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        assertFalse(settings.getAllowFileAccess());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(MEDIA, asked.requestedPermissions);
        // Code 10 is the request that the lock-task test shows starts lock task once answered,
        // whatever the grant results.
        assertEquals(10, asked.requestCode);

        // A history entry pushed before recreate must be where the new WebView ends up, so the
        // restored activity shows /orders instead of reloading TABLET_URL.
        shadowOf(webView).pushEntryToHistory(TABLET_URL + "/orders");
        controller.recreate();
        WebView restored = MainActivity.getWebView(controller.get());
        assertEquals(TABLET_URL + "/orders", shadowOf(restored).getLastLoadedUrl());

        shadowOf(app).grantPermissions(MEDIA);
        // With both permissions already granted, a fresh activity requests none, so the last
        // request is null.
        assertNull(shadowOf(start().get()).getLastRequestedPermission());
    }

    @Test
    public void backKeyGoesBackInHistoryOrReloadsThePortal() {
        MainActivity activity = start().get();
        WebView webView = MainActivity.getWebView(activity);

        // When history exists, back goes back once.
        shadowOf(webView).setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // Loading /orders first means the TABLET_URL check below can only pass if back loaded the
        // portal again.
        webView.loadUrl(TABLET_URL + "/orders");
        shadowOf(webView).setCanGoBack(false);
        pressBack(activity);
        assertEquals(TABLET_URL, shadowOf(webView).getLastLoadedUrl());
        // The count stays 1, so going back was not tried while canGoBack is false.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void linksStayOnPortalHostsOpenOutsideOrAreDropped() {
        MainActivity activity = start().get();
        WebView webView = MainActivity.getWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Returning false keeps the page in the WebView; the second URL shows that a subdomain and
        // an upper-case host still count as the portal.
        for (String url : new String[]{"https://portal.example/tablet/orders", "https://loja.PORTAL.example/x"}) {
            assertFalse(url, client.shouldOverrideUrlLoading(webView, request(url, true)));
            assertNull(url, shadowOf(activity).getNextStartedActivity());
        }
        // Each of these returns true and is handed to an ACTION_VIEW intent: another host, the
        // portal host over plain http, and a host that only begins with the portal name.
        for (String url : new String[]{"https://other.example/doc", "http://portal.example/tablet", "https://portal.example.other.com/"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(webView, request(url, true)));
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(Uri.parse(url), opened.getData());
        }
        // Other schemes are also consumed, but no intent is started for them, so they go nowhere.
        for (String url : new String[]{"mailto:suporte@portal.example", "intent://scan#Intent;scheme=zxing;end"}) {
            assertTrue(url, client.shouldOverrideUrlLoading(webView, request(url, true)));
            assertNull(url, shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void windowGoesImmersiveOnlyUnderTheTabletPath() {
        MainActivity activity = start().get();
        WebView webView = MainActivity.getWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        InsetsController controller = (InsetsController) activity.getWindow().getInsetsController();
        // Only status and navigation bars are checked for hiding; the restore check below looks at
        // the whole systemBars mask.
        int bars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();

        // The three URLs fail the tablet-path rule in three ways: a path that shares the prefix
        // but not the segment, another host, and plain http.
        for (String url : new String[]{"https://portal.example/tablets", "https://other.example/tablet", "http://portal.example/tablet"}) {
            // A page under the tablet path hides both bar types and lets a swipe show them for a
            // while.
            client.onPageStarted(webView, TABLET_URL + "/orders", null);
            assertEquals(0, controller.getRequestedVisibleTypes() & bars);
            assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, controller.getSystemBarsBehavior());

            // The flag is added by hand so the next check proves that leaving the path clears it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            client.onPageStarted(webView, url, null);
            assertEquals(url, WindowInsets.Type.systemBars(), controller.getRequestedVisibleTypes() & WindowInsets.Type.systemBars());
            assertFalse(url, shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_FULLSCREEN));
        }
    }

    @Test
    public void insetsPadTheFrameByTheLargestOnEachSideAndAreConsumed() {
        View frame = (View) MainActivity.getWebView(start().get()).getParent();
        // Per side the frame should take the largest value among the four types: left 32 from the
        // cutout, top max(24, 30) = 30, right 0, bottom max(48, 600) = 600 from the keyboard.
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 48))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(32, 30, 0, 0))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 600))
                .build();

        // The insets come back consumed, so they are not passed further down as well.
        assertTrue(frame.dispatchApplyWindowInsets(insets).isConsumed());
        assertEquals(Arrays.asList(32, 30, 0, 600), Arrays.asList(frame.getPaddingLeft(), frame.getPaddingTop(), frame.getPaddingRight(), frame.getPaddingBottom()));
    }

    @Test
    public void lockTaskStartsWhenPolicyPermitsAndNoneRuns() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // Without a device owner the activity does not enter lock task at start.
        assertFalse(shadowOf(activity).isLockTask());

        DevicePolicyManager policy = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, MainActivity.class);
        // Device ownership and the permitted package persist on the application's service for the
        // rest of this test, including the fresh start at the end.
        shadowOf(policy).setDeviceOwner(admin);
        policy.setLockTaskPackages(admin, new String[]{app.getPackageName()});
        ActivityManager tasks = activity.getSystemService(ActivityManager.class);
        // With lock task already pinned, pause and resume leave the mode at PINNED.
        shadowOf(tasks).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_PINNED);
        controller.pause().resume();
        assertEquals(ActivityManager.LOCK_TASK_MODE_PINNED, tasks.getLockTaskModeState());

        shadowOf(tasks).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_NONE);
        // Request code 11 belongs to the file chooser, so answering it does not start lock task.
        activity.onRequestPermissionsResult(11, MEDIA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(shadowOf(activity).isLockTask());
        // Answering request 10 starts lock task even when the microphone was refused.
        activity.onRequestPermissionsResult(10, MEDIA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(activity).isLockTask());

        // A fresh start with owner and package permitted enters lock task on its own.
        assertTrue(shadowOf(start().get()).isLockTask());
    }

    @Test
    public void networkLossAndReturnSwitchCacheModeAndReload() {
        ActivityController<MainActivity> controller = start();
        WebView webView = MainActivity.getWebView(controller.get());
        // The activity registers exactly one callback at start, and the test calls it directly
        // because automatic capability notices are off.
        ConnectivityManager.NetworkCallback callback = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        Network network = connectivity.getActiveNetwork();

        // Capabilities are changed before each callback so the service already reports the state
        // that the callback announces.
        setInternet(false);
        callback.onLost(network);
        // The loss takes effect after 300 ms: at 299 the cache mode is unchanged, and one more
        // millisecond switches it to cache first and shows the offline toast.
        idle(299);
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
        idle(1);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
        assertEquals("Sem internet. Mantendo telas ja carregadas.", ShadowToast.getTextOfLatestToast());
        // A second loss while already offline shows no new toast, so the total stays at 1.
        callback.onLost(network);
        idle(300);
        assertEquals(1, ShadowToast.shownToastCount());

        setInternet(true);
        callback.onAvailable(network);
        // Recovery waits 1200 ms before cache mode returns to default and the toast appears; the
        // reload follows 350 ms after that.
        idle(1199);
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
        idle(1);
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
        assertEquals("Internet voltou. Atualizando o tablet.", ShadowToast.getTextOfLatestToast());
        idle(349);
        assertEquals(0, shadowOf(webView).getReloadInvocations());
        idle(1);
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // This time the main frame fails while offline, which shows the offline page.
        setInternet(false);
        callback.onLost(network);
        idle(300);
        webView.loadUrl(TABLET_URL + "/orders");
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(TABLET_URL + "/orders", true), null);
        setInternet(true);
        callback.onAvailable(network);
        // 1550 ms covers the 1200 ms wait plus the 350 ms delay; after an offline error page,
        // recovery loads TABLET_URL again, and the reload count stays at 1.
        idle(1550);
        assertEquals(TABLET_URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Destroy unregisters the callback; calling the old object after that produces no toast,
        // even with 2000 ms for any delayed work.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        int toasts = ShadowToast.shownToastCount();
        setInternet(false);
        callback.onLost(network);
        idle(2000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void offlinePageReplacesOnlyAMainFrameErrorWhileOffline() {
        MainActivity activity = start().get();
        WebView webView = MainActivity.getWebView(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A main-frame error while online shows no offline page, and neither does a subresource
        // error while offline, as the null below shows for both.
        client.onReceivedError(webView, request(TABLET_URL, true), null);
        setInternet(false);
        client.onReceivedError(webView, request(TABLET_URL + "/app.js", false), null);
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());

        client.onReceivedError(webView, request(TABLET_URL, true), null);
        // Only a main-frame error while offline loads the offline HTML, here with TABLET_URL, the
        // failed URL, as its base.
        assertEquals(TABLET_URL, shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Sem internet agora"));
    }

    @Test
    public void pagesOnPortalHostsGetOnlyCameraAndMicrophone() {
        WebView webView = MainActivity.getWebView(start().get());
        WebChromeClient client = shadowOf(webView).getWebChromeClient();

        // From an https portal origin only video capture is granted; the protected media ID it
        // also asks for is removed.
        MediaRequest video = new MediaRequest("https://portal.example", PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID);
        client.onPermissionRequest(video);
        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}, video.granted);

        // When nothing allowed is left, the wrong scheme is used, or the host is not the portal,
        // the request is denied and grant is never called, so granted stays null.
        for (MediaRequest refused : new MediaRequest[]{
                new MediaRequest("https://portal.example", PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID),
                new MediaRequest("http://portal.example", PermissionRequest.RESOURCE_AUDIO_CAPTURE),
                new MediaRequest("https://other.example", PermissionRequest.RESOURCE_AUDIO_CAPTURE)}) {
            client.onPermissionRequest(refused);
            assertTrue(refused.origin.toString(), refused.denied);
            assertNull(refused.granted);
        }
    }

    @Test
    public void fileChooserHandsThePageOneUriOrNull() {
        MainActivity activity = start().get();
        WebView webView = MainActivity.getWebView(activity);
        WebChromeClient client = shadowOf(webView).getWebChromeClient();
        Uri photo = Uri.parse("content://media/external/images/1");

        List<Uri[]> first = new ArrayList<>();
        // Returning true tells the WebView the app will answer this callback itself.
        assertTrue(client.onShowFileChooser(webView, first::add, new Chooser()));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);
        // A result under another request code is ignored, so the pending callback is still
        // waiting.
        activity.onActivityResult(12, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(first.isEmpty());
        // The chooser's own result, code 11, delivers the single picked Uri.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, first.get(0));

        List<Uri[]> replaced = new ArrayList<>();
        List<Uri[]> cancelled = new ArrayList<>();
        List<Uri[]> empty = new ArrayList<>();
        client.onShowFileChooser(webView, replaced::add, new Chooser());
        // Opening a second chooser answers the still-pending first one with null, and only once.
        client.onShowFileChooser(webView, cancelled::add, new Chooser());
        assertEquals(Collections.<Uri[]>singletonList(null), replaced);
        // A cancelled result and an OK result without data both give null.
        activity.onActivityResult(11, Activity.RESULT_CANCELED, new Intent().setData(photo));
        assertEquals(Collections.<Uri[]>singletonList(null), cancelled);
        client.onShowFileChooser(webView, empty::add, new Chooser());
        activity.onActivityResult(11, Activity.RESULT_OK, null);
        assertEquals(Collections.<Uri[]>singletonList(null), empty);

        List<Uri[]> failed = new ArrayList<>();
        // With activity checks on, starting an intent that nothing resolves fails, and the
        // callback gets null at once.
        shadowOf(app).checkActivities(true);
        client.onShowFileChooser(webView, failed::add, new Chooser());
        assertEquals(Collections.<Uri[]>singletonList(null), failed);
        activity.onActivityResult(11, Activity.RESULT_OK, new Intent().setData(photo));
        // A late result after that failure does not call the callback a second time.
        assertEquals(1, failed.size());
    }

    @Test
    public void downloadGoesToTheSystemDownloadManagerWithCookiesAndAgent() {
        WebView webView = MainActivity.getWebView(start().get());
        String url = "https://portal.example/files/42";
        // The cookie is stored for the exact download URL, which is the URL the handler reads
        // cookies for.
        CookieManager.getInstance().setCookie(url, "session=abc");

        shadowOf(webView).getDownloadListener().onDownloadStart(url, "TabletAgent/1.0", "attachment; filename=\"relatorio.pdf\"", "application/pdf", 2048);

        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // Exactly one request is enqueued; its ID is then read from the manager's cursor to look
        // it up.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        DownloadManager.Request enqueued = shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        assertEquals(Uri.parse(url), shadowOf(enqueued).getUri());
        assertEquals("application/pdf", shadowOf(enqueued).getMimeType());
        List<Pair<String, String>> headers = shadowOf(enqueued).getRequestHeaders();
        assertTrue(headers.toString(), headers.contains(Pair.create("Cookie", "session=abc")));
        assertTrue(headers.toString(), headers.contains(Pair.create("User-Agent", "TabletAgent/1.0")));
        // The file name comes from the Content-Disposition header, relatorio.pdf, inside the
        // public Download folder.
        assertTrue(shadowOf(enqueued).getDestination().getPath().endsWith("/Download/relatorio.pdf"));
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(enqueued).getNotificationVisibility());
    }

    /**
     * setup() runs create, start and resume, and each call builds a separate activity.
     */
    private static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * INTERNET is always present, while VALIDATED marks being online; the same active Network gets
     * the new capabilities, so callbacks still name it.
     */
    private void setInternet(boolean validated) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    /**
     * Moves the main looper's clock forward and runs delayed work that falls due within that span.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Both down and up are sent, as a real press would.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Only the URL and the main-frame flag vary; the remaining answers are fixed, because these
     * tests do not look at them.
     */
    private static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /** A page's media request that records how the app answered it. */
    private static final class MediaRequest extends PermissionRequest {
        final Uri origin;
        final String[] resources;
        /**
         * Stays null until the app calls grant, so a null here shows grant never ran.
         */
        String[] granted;
        /**
         * Set only by deny, which lets each test tell a refusal from no answer.
         */
        boolean denied;

        MediaRequest(String origin, String... resources) {
            this.origin = Uri.parse(origin);
            this.resources = resources;
        }

        public Uri getOrigin() { return origin; }
        public String[] getResources() { return resources; }
        public void grant(String[] granted) { this.granted = granted; }
        public void deny() { denied = true; }
    }

    /** A file input that asks for any file. */
    private static final class Chooser extends WebChromeClient.FileChooserParams {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"*/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        /**
         * Gives an intent that asks for content of any type.
         */
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"); }
    }
}
