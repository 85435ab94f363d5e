/*
 * Forwards the platform back gesture to MainActivity.onBackPressed, so back events on API 33+
 * follow the same history-or-reload path as older devices.
 */
package app.tablet.support;

import android.window.OnBackInvokedCallback;

import br.com.veltelor.tablet.MainActivity;

public final class BackPressCallback implements OnBackInvokedCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        activity.onBackPressed();
    }
}
