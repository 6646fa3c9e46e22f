/*
 * Exports settings-related actions as static methods marked with ExportedMethod: switching
 * environments, opening the update check and feedback screens, parsing the model album data and
 * changing the country. Most methods just forward to the class that owns the feature. gotoFeedback
 * has its own steps: it clears a pending feedback push, then opens the screen, then logs the open.
 */
package com.fendavik.makeover.makeup.modular.stub;

import android.app.Activity;
import android.content.Intent;

import com.fendavik.makeover.makeupcore.settings.CountrySettings;
import com.fendavik.makeover.makeup.push.PushProtocol;
import com.fendavik.makeover.makeup.push.outerpush.OuterPushManager;
import com.fendavik.makeover.makeup.setting.env.EnvironmentSettings;
import com.fendavik.makeover.makeup.setting.feedback.FeedbackActivity;
import com.fendavik.makeover.makeup.setting.feedback.helper.FeedbackLogger;
import com.fendavik.makeover.makeup.update.CheckUpdateActivity;
import com.fendavik.makeover.makeupcore.bean.Country;
import com.fendavik.makeover.makeupcore.bean.ModelAlbumBean;
import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.fendavik.makeover.makeupeditor.data.EditorDataCleaner;
import com.fendavik.modular.annotation.ExportedMethod;

import java.util.List;

public class TempModuleStub {

    @SuppressWarnings("unused")
    @ExportedMethod
    public static void changeEnviromentAction() {
        EnvironmentSettings.getInstance().changeEnvironment();
    }

    @SuppressWarnings("unused")
    @ExportedMethod
    public static void gotoCheckUpdate(Activity activity) {
        // Starts CheckUpdateActivity with an explicit intent and no extras.
        activity.startActivity(new Intent(activity, CheckUpdateActivity.class));
    }

    @SuppressWarnings("unused")
    @ExportedMethod
    public static void gotoFeedback(Activity activity, String source) {
        // While a feedback push is pending, cancel its notification using the OPEN_FEEDBACK type
        // (100) and clear the flag, so later calls skip this step until the flag is set again.
        if (AppSettings.hasFeedbackPush()) {
            OuterPushManager.getInstance().cancelNotification(PushProtocol.OPEN_FEEDBACK.getType());
            AppSettings.setFeedbackPush(false);
        }
        // The same source string goes into the feedback intent and, below, into the open log.
        activity.startActivity(FeedbackActivity.createIntent(activity, source));
        FeedbackLogger.logOpen(source);
    }

    @SuppressWarnings("unused")
    @ExportedMethod
    public static boolean isShowPreEnviromentSetting() {
        // Returns the answer from the EnvironmentSettings singleton, the same instance
        // changeEnviromentAction switches.
        return EnvironmentSettings.getInstance().isShowPreEnvironmentSetting();
    }

    @SuppressWarnings("unused")
    @ExportedMethod
    public static List<ModelAlbumBean> parseModelXml() {
        // Returns the list EditorDataCleaner parses.
        return EditorDataCleaner.parseModelXml();
    }

    @ExportedMethod
    public static void changeCountrySetting(Country mCountryItem) {
        // The chosen Country is passed unchanged to CountrySettings.
        CountrySettings.changeCountry(mCountryItem);
    }

}
