package com.fendavik.makeover.makeupassistant;

import android.app.Activity;

import com.fendavik.makeover.makeupassistant.analysis.AssistantPrefs;
import com.fendavik.makeover.makeupassistant.analysis.AssistantStatistics;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;

/**
 * Entry points of the assistant module, called by reflection from AssistantModuleBridge.
 */
public class ModuleInterface {

    /**
     * Opens the assistant home. modeName is the entrance (the "facialanalysis" link starts the
     * analysis at once) and modeId its position; a negative id means none.
     */
    public static void startAssistantHome(Activity activity, String modeName, int modeId) {
        AssistantHomeActivity.start(activity, modeName, modeId);
    }

    /** Whether the user has opened the assistant since the app was installed or updated. */
    public static boolean isExperienceAIAssistant() {
        return AssistantPrefs.isExperienceAiAssistant();
    }

    /** Reads the saved report of the current user off the main thread. */
    public static void initAssistantData() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                AnalysisRepository.getInstance().load();
            }
        });
    }

    /** Forgets the report held for the user who signed out. */
    public static void clearAssistantData() {
        AnalysisRepository.getInstance().clear();
        AssistantStatistics.clearPendingProducts();
    }
}
