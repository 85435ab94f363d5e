/*
 * Static wrappers for window calls that exist only on newer API levels; MainActivity invokes them
 * only behind its SDK version checks.
 */
package app.tablet.support;

import android.view.Window;
import android.view.WindowInsetsController;

public abstract class WindowHelper {
    public static void disableDecorFitting(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setTransientBars(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
