package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.modular.event.DeepLinkJumpEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles one kind of makeup:// link. PushProtocol calls beforeProcess, then handle, then
 * afterProcess, and finishes the activity that received the link unless hasFutureResult says the
 * action finishes it later itself.
 */
public abstract class DeepLinkAction {
    protected static final String DEFAULT_STATISTIC_FROM = "push";

    /**
     * Where the link came from, for the statistics of the page it opens: the link's "from"
     * parameter, else "push".
     */
    protected String statisticFrom = DEFAULT_STATISTIC_FROM;

    public void beforeProcess(Uri uri) {
        String from = uri.isHierarchical() ? uri.getQueryParameter("from") : null;
        statisticFrom = TextUtils.isEmpty(from) ? DEFAULT_STATISTIC_FROM : from;
    }

    /**
     * @return false when the link could not be handled
     */
    public abstract boolean handle(Uri uri, Activity activity);

    public void afterProcess(Uri uri) {
    }

    /**
     * True when the action finishes the receiving activity itself, after an asynchronous step.
     */
    public boolean hasFutureResult() {
        return false;
    }

    /**
     * Whether the page the action opens is meant to be the only one of its kind in the task.
     */
    public boolean isSingleTask() {
        return false;
    }

    /**
     * True when the link started the app from outside: the activity that received it is the root
     * of its task, so there is no home page under it and the home page has to be put beneath the
     * target page.
     */
    protected boolean isLogin(Activity activity) {
        return activity != null && activity.isTaskRoot();
    }

    /**
     * Starts target; when the link started the app, the home page is put beneath it.
     */
    protected boolean startWithHome(Activity activity, Intent target) {
        if (isLogin(activity)) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
            activity.startActivities(new Intent[]{
                    MakeupMainActivity.createIntent(activity, null),
                    target
            });
        } else {
            activity.startActivity(target);
        }
        return true;
    }
}
