package com.fendavik.makeover.makeupcore.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask bound to a host (an activity, fragment, presenter or view) that it holds weakly.
 * The host callbacks run on the main thread and are skipped once the host is gone (or, for an
 * activity or fragment, finishing/detached).
 *
 * @param <Params> parameter type of doInBackground
 * @param <Result> result type
 * @param <Host>   the object the result is delivered to
 */
public abstract class ActivityAsyncTask<Params, Result, Host> extends AsyncTask<Params, Void, Result> {
    private final WeakReference<Host> hostRef;

    public ActivityAsyncTask(Host host) {
        this.hostRef = new WeakReference<Host>(host);
    }

    /**
     * The host if it is still usable, else null.
     */
    protected Host getHost() {
        Host host = hostRef.get();
        if (host instanceof Activity && ((Activity) host).isFinishing()) {
            return null;
        }
        if (host instanceof Fragment && !((Fragment) host).isAdded()) {
            return null;
        }
        return host;
    }

    /**
     * On the main thread before doInBackground.
     */
    protected void onPreExecute(Host host) {
    }

    /**
     * On the main thread with the result, while the host is usable.
     */
    protected void onPostExecute(@NonNull Host host, Result result) {
    }

    /**
     * On the main thread when the task was cancelled, while the host is usable.
     */
    protected void onTaskCancelled(@NonNull Host host) {
    }

    @Override
    protected final void onPreExecute() {
        onPreExecute(getHost());
    }

    @Override
    protected final void onPostExecute(Result result) {
        Host host = getHost();
        if (host != null) {
            onPostExecute(host, result);
        }
    }

    @Override
    protected final void onCancelled() {
        Host host = getHost();
        if (host != null) {
            onTaskCancelled(host);
        }
    }
}
