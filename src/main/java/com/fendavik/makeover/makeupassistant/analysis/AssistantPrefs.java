/*
 * Static accessors over preference storage: every value lives in the "ASSISTANT" group, booleans
 * are read back with a fixed default, and the share keyword index is only ever written here.
 */
package com.fendavik.makeover.makeupassistant.analysis;

import com.renvozo.library.util.data.PreferenceUtils;

public class AssistantPrefs {

    public static void setShareKeywordIndex(int index) {
        PreferenceUtils.putInt("ASSISTANT", "SHARE_KEYWORD_INDEX", index);
    }

    public static void setExperienceAiAssistant(boolean b) {
        PreferenceUtils.putBoolean("ASSISTANT", "IS_EXPERIENCE_AI_ASSISTANT", b);
    }

    public static boolean isExperienceAiAssistant() {
        return PreferenceUtils.getBoolean("ASSISTANT", "IS_EXPERIENCE_AI_ASSISTANT", false);
    }

    public static void setAudioState(boolean mute) {
        PreferenceUtils.putBoolean("ASSISTANT", "AUDIO_STATE", mute);
    }

    public static boolean isAudioState() {
        // Returns true until setAudioState has stored a value.
        return PreferenceUtils.getBoolean("ASSISTANT", "AUDIO_STATE", true);
    }
}
