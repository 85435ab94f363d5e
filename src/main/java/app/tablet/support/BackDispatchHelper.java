/*
 * Registers a back callback with the platform dispatcher, at the default priority.
 */
package app.tablet.support;

import android.window.OnBackInvokedDispatcher;

public abstract class BackDispatchHelper {
    public static void registerCallback(OnBackInvokedDispatcher dispatcher, BackPressCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
