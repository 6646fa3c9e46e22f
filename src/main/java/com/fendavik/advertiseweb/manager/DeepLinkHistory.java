package com.fendavik.advertiseweb.manager;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

/**
 * Deep links opened in this process. A link seen before gets a prompt on its next open.
 */
public class DeepLinkHistory {
    private static final DeepLinkHistory INSTANCE = new DeepLinkHistory();

    private final Set<String> links = new HashSet<>();

    private DeepLinkHistory() {
    }

    public static DeepLinkHistory getInstance() {
        return INSTANCE;
    }

    public synchronized void record(Uri deepLink) {
        if (deepLink != null) {
            links.add(deepLink.toString());
        }
    }

    public synchronized boolean contains(Uri deepLink) {
        return deepLink != null && links.contains(deepLink.toString());
    }
}
