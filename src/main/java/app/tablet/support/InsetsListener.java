/*
 * Routes inset dispatch for the content frame to MainActivity.applyInsets, which pads the view and
 * consumes the insets.
 */
package app.tablet.support;

import android.view.View;
import android.view.WindowInsets;

import br.com.veltelor.tablet.MainActivity;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return MainActivity.applyInsets(view, insets);
    }
}
