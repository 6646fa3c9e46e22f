package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.renvozo.library.util.Debug.Debug;

import java.util.List;

/**
 * Link naming a makeup material ("materialid") or a makeup part ("partid"). The material is looked
 * up off the main thread; the subclass is then told, on the main thread, which case applies:
 * a usable material (handleMaterialById), a material that still has to be downloaded
 * (handleMaterial), only a part given (handleMaterialDefault with the part's first material), or
 * nothing usable (handleDefault). The subclass calls onLaunched when its page is open.
 */
public abstract class MaterialDeepLinkAction extends DeepLinkAction {
    private static final String TAG = "MaterialDeepLinkAction";

    @Override
    public boolean handle(Uri uri, final Activity activity) {
        final long materialId = parseLong(uri.getQueryParameter("materialid"));
        final long partId = parseLong(uri.getQueryParameter("partid"));
        if (materialId < 0 && partId < 0) {
            handleDefault(activity);
            return true;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ThemeMakeupMaterial material = null;
                ThemeMakeupMaterial partDefault = null;
                try {
                    if (materialId >= 0) {
                        material = ThemeMakeupMaterialQuery.findById(materialId);
                    } else {
                        List<ThemeMakeupMaterial> list = ThemeMakeupMaterialQuery.listByType((int) partId);
                        if (list != null && !list.isEmpty()) {
                            partDefault = list.get(0);
                        }
                    }
                } catch (Exception e) {
                    Debug.b(TAG, "material lookup failed: " + e.getMessage());
                }
                final ThemeMakeupMaterial byId = material;
                final ThemeMakeupMaterial byPart = partDefault;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (byId != null) {
                            if (isUsable(byId)) {
                                handleMaterialById(activity, byId);
                            } else {
                                handleMaterial(activity, byId);
                            }
                        } else if (byPart != null) {
                            handleMaterialDefault(activity, byPart);
                        } else {
                            handleDefault(activity);
                        }
                    }
                });
            }
        });
        return true;
    }

    private static boolean isUsable(ThemeMakeupMaterial material) {
        return material.getIsLocal() || material.getDownloadProgress() >= 100;
    }

    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public boolean hasFutureResult() {
        return true;
    }

    /**
     * The target page is open: the activity that received the link closes.
     */
    protected void onLaunched(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    protected abstract void handleDefault(Activity activity);

    protected abstract void handleMaterial(Activity activity, ThemeMakeupMaterial material);

    protected abstract void handleMaterialById(Activity activity, ThemeMakeupMaterial material);

    protected abstract void handleMaterialDefault(Activity activity, ThemeMakeupMaterial defaultMaterial);
}
