package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.renvozo.library.util.Debug.Debug;

/**
 * Link naming a makeup look. The look is looked up in the local makeup data off the main thread;
 * the subclass is then told, on the main thread, which case applies:
 * no id in the link (onEmpty), a look of an ordinary category (handleMakeup), a look of an AR or
 * unknown category (handleMakeupOther), an unknown look (onDefault), or a failed lookup
 * (onFallback). The subclass calls finishHandle when it is done.
 */
public abstract class MakeupDeepLinkAction extends DeepLinkAction {
    private static final String TAG = "MakeupDeepLinkAction";

    @Override
    public boolean handle(Uri uri, final Activity activity) {
        final String makeupId = getMakeupId(uri);
        if (TextUtils.isEmpty(makeupId)) {
            onEmpty(activity);
            return true;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ThemeMakeupConcrete found = null;
                ThemeMakeupCategory category = null;
                boolean failed = false;
                try {
                    // Any synced look, downloaded or not: a shared link (e.g. a QR code) often
                    // names a look the user does not have yet.
                    found = ThemeMakeupConcreteQuery.findByKey(makeupId);
                    if (found != null) {
                        category = ThemeMakeupCategoryQuery.findById(found.getCategoryId());
                    }
                } catch (Exception e) {
                    Debug.b(TAG, "makeup lookup failed: " + e.getMessage());
                    failed = true;
                }
                final ThemeMakeupConcrete concrete = found;
                final ThemeMakeupCategory parent = category;
                final boolean error = failed;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error) {
                            onFallback(activity);
                        } else if (concrete == null) {
                            onDefault(activity);
                        } else if (parent != null && !parent.getIsArCategory()) {
                            handleMakeup(activity, concrete.getCategoryId(), makeupId);
                        } else {
                            handleMakeupOther(activity, concrete.getCategoryId(), makeupId);
                        }
                    }
                });
            }
        });
        return true;
    }

    @Override
    public boolean hasFutureResult() {
        return true;
    }

    /**
     * Ends the handling: the activity that received the link closes.
     */
    protected void finishHandle(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    protected abstract String getMakeupId(Uri uri);

    protected abstract void onEmpty(Activity activity);

    protected abstract void onDefault(Activity activity);

    protected abstract void onFallback(Activity activity);

    protected abstract void handleMakeup(Activity activity, long categoryId, String makeupId);

    protected abstract void handleMakeupOther(Activity activity, long categoryId, String makeupId);
}
