/*
 * Answers a web page's media permission request on the UI thread. Requests from origins outside
 * the allowed https hosts are denied outright, and otherwise only camera and microphone capture
 * are ever granted.
 */
package app.tablet.support;

import android.net.Uri;
import android.webkit.PermissionRequest;

import br.com.veltelor.tablet.MainActivity;

import java.util.ArrayList;

public final class PermissionGrantTask implements Runnable {
    public final TabletChromeClient chromeClient;
    public final PermissionRequest request;

    public PermissionGrantTask(TabletChromeClient chromeClient, PermissionRequest request) {
        this.chromeClient = chromeClient;
        this.request = request;
    }

    @Override
    public final void run() {
        Uri origin = this.request.getOrigin();

        if (!MainActivity.isAllowedUri(chromeClient.activity, origin)) {
            this.request.deny();
            return;
        }

        ArrayList<String> permissions = new ArrayList<>();

        // Keeps only the two capture resources; for example, a request for video capture plus
        // protected media ID grants video capture alone.
        for (String resource : this.request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) ||
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                permissions.add(resource);
            }
        }

        // A request containing neither capture resource is denied rather than granted an empty
        // set.
        if (permissions.isEmpty()) {
            this.request.deny();
            return;
        }

        this.request.grant(permissions.toArray(new String[0]));
    }
}
