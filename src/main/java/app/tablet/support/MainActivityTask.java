/*
 * One Runnable type covers several deferred UI actions, chosen by kind, and reads target as a
 * NetworkChangeCallback for kinds 0–3 and as a MainActivity for any other kind. Network events
 * enter as kind 0 or 1 on the UI thread and re-post themselves as kind 2 after 1200 ms or kind 3
 * after 300 ms. Those kinds refresh the cache mode, and a refresh that sees the network come back
 * posts a kind 4 task that reloads the page.
 */
package app.tablet.support;

import android.webkit.WebView;

import br.com.veltelor.tablet.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int kind;
    public final Object target;

    public MainActivityTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // kind 0/1: rede disponível/perdida; 2/3: atualizar modo de cache; outro: recarregar a página
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                NetworkChangeCallback networkChangeCallback = (NetworkChangeCallback) target;
                WebView web = MainActivity.getWebView(networkChangeCallback.activity);

                // onDestroy sets the WebView to null, so a network event arriving after
                // destruction stops here instead of posting.
                if (web == null) {
                    return;
                }

                web.postDelayed(new MainActivityTask(networkChangeCallback, 2), 1200L);

                break;
            }
            case 1: {
                NetworkChangeCallback networkChangeCallback = (NetworkChangeCallback) target;
                WebView web = MainActivity.getWebView(networkChangeCallback.activity);

                if (web == null) {
                    return;
                }

                web.postDelayed(new MainActivityTask(networkChangeCallback, 3), 300L);
                break;
            }

            case 2:
                MainActivity.updateCacheMode(((NetworkChangeCallback) target).activity, true);
                break;

            case 3:
                MainActivity.updateCacheMode(((NetworkChangeCallback) target).activity, false);
                break;

            default:
                MainActivity.refreshAfterReconnect((MainActivity) target);
                break;
        }
    }
}
