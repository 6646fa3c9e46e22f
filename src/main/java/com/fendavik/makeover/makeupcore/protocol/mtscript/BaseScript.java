package com.fendavik.makeover.makeupcore.protocol.mtscript;

import android.app.Activity;
import android.net.Uri;

/**
 * A command sent by a web page as a link of the app's protocol
 * (makeup://&lt;command&gt;?param=value). Subclasses do the work in {@link #execute()}.
 */
public abstract class BaseScript {
    private final Activity activity;
    private final Uri uri;

    protected BaseScript(Activity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public Activity getActivity() {
        return activity;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * A query parameter of the command link, or null.
     */
    public String getParam(String key) {
        return uri == null ? null : uri.getQueryParameter(key);
    }

    /**
     * Runs the command; true when it was handled.
     */
    public abstract boolean execute();
}
