/*
 * Registers a back callback with the platform dispatcher, passing 0 as the priority argument.
 */
package app.tablet.support;

import android.window.OnBackInvokedDispatcher;

public abstract class BackDispatchHelper {
    public static void registerCallback(OnBackInvokedDispatcher dispatcher, BackPressCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
