/*
 * Handles a deep link that opens the detail page of a material category, falling back to the
 * material center list. handle parses the materialid parameter and looks the category up through
 * ThemeMakeupCategoryQuery. It rejects AR categories and categories on the recommend tab, and any
 * rejection opens the center instead. A valid category opens a back stack of center and detail,
 * with the main screen at the bottom when the user is logged in. Every path returns true.
 */
package com.fendavik.makeover.makeup.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.home.MakeupMainActivity;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.modular.bridge.MaterialCenterModule;
import com.fendavik.makeover.makeupcore.modular.event.DeepLinkJumpEvent;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialCenterExtra;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialDetailExtra;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupCategoryQuery;
import com.renvozo.library.util.Debug.Debug;

import org.greenrobot.eventbus.EventBus;

public class MaterialDetailAction extends DeepLinkAction {
    private static final String TAG = "Debug_" + MaterialDetailAction.class.getSimpleName();

    public MaterialDetailAction() {
    }

    /**
     * Same as the opener in MaterialCenterAction: nothing starts when the module returns no center
     * intent.
     */
    private void openMaterialCenter(final Activity activity) {
        MaterialCenterExtra extra = new MaterialCenterExtra();
        extra.mFrom = 1;
        extra.mOnlySupportReal = true;
        extra.mMaterialManageExtra.mOnlySupportReal = true;
        Intent intent = MaterialCenterModule.getCenterIntent(activity, extra);
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (isLogin(activity)) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
            activity.startActivities(new Intent[]{
                    MakeupMainActivity.createIntent(activity, null),
                    intent
            });
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * packageId is the parsed category id, and isGrid says whether the category's tab uses the
     * grid style.
     */
    private void openMaterialDetail(final Activity activity, long packageId, boolean isGrid) {
        MaterialDetailExtra detailExtra = new MaterialDetailExtra();
        detailExtra.mPackageId = packageId;
        detailExtra.mGridStyle = isGrid;
        detailExtra.mStartWithFutureResult = false;
        detailExtra.mOnlySupportReal = true;
        Intent intent = MaterialCenterModule.getDetailIntent(activity, detailExtra);

        // The scheme entry is logged before the center intent is checked, so it is recorded even
        // if nothing ends up starting.
        MaterialCenterModule.logDetailEnterFromScheme(packageId);

        MaterialCenterExtra centerExtra = new MaterialCenterExtra();
        centerExtra.mFrom = 1;
        centerExtra.mOnlySupportReal = true;
        centerExtra.mMaterialManageExtra.mOnlySupportReal = true;
        Intent centerIntent = MaterialCenterModule.getCenterIntent(activity, centerExtra);
        if (centerIntent == null) {
            return;
        }
        // When the user is logged in, the main screen, center and detail are launched as one
        // stack, so going back from the detail returns to the center and then to the main screen.
        // On this path the center intent gets no CLEAR_TOP flags.
        if (isLogin(activity)) {
            EventBus.getDefault().post(new DeepLinkJumpEvent());
            activity.startActivities(new Intent[]{
                    MakeupMainActivity.createIntent(activity, null),
                    centerIntent,
                    intent
            });
        } else {
            // When the user is logged out, the center is flagged CLEAR_TOP and SINGLE_TOP so an
            // existing center instance is reused beneath the new detail page.
            centerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivities(new Intent[]{
                    centerIntent,
                    intent
            });
        }
    }

    @Override
    public boolean handle(Uri uri, final Activity activity) {
        String categoryIdString = uri.getQueryParameter("materialid");
        // An absent or empty materialid falls back to the center list.
        if (TextUtils.isEmpty(categoryIdString)) {
            Debug.c(TAG, "categoryId id illegal...categoryId=" + categoryIdString);

            openMaterialCenter(activity);
            return true;
        }
        long categoryId = -1;
        try {
            // A non-numeric id such as materialid=abc throws NumberFormatException and also falls
            // back to the center list.
            categoryId = Long.parseLong(categoryIdString);
        } catch (NumberFormatException e) {
            Debug.c(TAG, "categoryId id illegal...categoryId=" + categoryIdString);
            openMaterialCenter(activity);
            return true;
        }
        ThemeMakeupCategory category = ThemeMakeupCategoryQuery.findById(categoryId);
        if (category == null) {
            Debug.c(TAG, "category is not exist,categoryId=" + categoryIdString);
            openMaterialCenter(activity);
            return true;
        }
        // AR categories and categories on the recommend tab never get a detail page from a link.
        boolean isRecommendTab = MaterialCenterModule.isRecommendTab(category.getTabId());
        if (category.getIsArCategory() || isRecommendTab) {
            Debug.c(TAG,
                    "category is illegal,isAcCategory=" + category.getIsArCategory() + ",belong tab=" +
                            "RECOMMEND");
            openMaterialCenter(activity);
            return true;
        }
        openMaterialDetail(activity, categoryId, MaterialCenterModule.isGridStyleTab(category.getTabId
                ()));
        return true;
    }
}
