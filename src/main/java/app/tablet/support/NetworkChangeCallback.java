/*
 * Listens for default-network changes on a ConnectivityManager callback thread and hands each
 * event to the UI thread as a MainActivityTask. A network becoming available is sent as kind 0 and
 * a lost network as kind 1, so all activity state is touched only from the UI thread.
 */
package app.tablet.support;

import android.net.ConnectivityManager;
import android.net.Network;

import br.com.veltelor.tablet.MainActivity;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkChangeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAvailable(Network network) {
        this.activity.runOnUiThread(new MainActivityTask(this, 0));
    }

    @Override
    public final void onLost(Network network) {
        this.activity.runOnUiThread(new MainActivityTask(this, 1));
    }
}
