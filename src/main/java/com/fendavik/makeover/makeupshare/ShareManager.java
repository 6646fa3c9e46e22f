package com.fendavik.makeover.makeupshare;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fendavik.makeover.makeupshare.api.ShareOnlineBean;
import com.renvozo.library.application.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds the share platforms to offer. init reads the list saved from the last online config;
 * setOnlineConfig replaces and saves it.
 */
public class ShareManager {

    private static final String PREFS_NAME = "share_config";
    private static final String KEY_PLATFORMS = "ONLINE_PLATFORMS";

    private volatile boolean initialized;
    private List<String> platforms = Collections.emptyList();
    private volatile ShareListener listener;

    private ShareManager() {
    }

    private static final class Holder {
        private static final ShareManager INSTANCE = new ShareManager();
    }

    public static ShareManager getInstance() {
        return Holder.INSTANCE;
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        String saved = prefs().getString(KEY_PLATFORMS, "");
        platforms = TextUtils.isEmpty(saved) ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(Arrays.asList(saved.split(","))));
        initialized = true;
    }

    /**
     * The listener told when a share finishes; a later call replaces it, null removes it.
     */
    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the listener, if any, that a share has finished.
     */
    public void notifyShareFinished() {
        ShareListener current = listener;
        if (current != null) {
            current.onShareFinished();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public synchronized List<String> getPlatforms() {
        return platforms;
    }

    public synchronized void setOnlineConfig(ShareOnlineBean bean) {
        List<String> list = bean == null ? new ArrayList<String>() : new ArrayList<>(bean.getPlatforms());
        platforms = Collections.unmodifiableList(list);
        prefs().edit().putString(KEY_PLATFORMS, TextUtils.join(",", list)).apply();
    }
}
