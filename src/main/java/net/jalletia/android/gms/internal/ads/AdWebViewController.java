package net.jalletia.android.gms.internal.ads;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Page events of an {@link AdWebView}, passed on to the registered listeners.
 */
public class AdWebViewController extends WebViewClient {

    /** Told when the ad's page has finished loading. */
    public interface Listener {
        void onPageLoaded(WebView view);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onPageLoaded(view);
        }
    }
}
