/*
 * Holds the makeup camera's analytics events as shared static objects and small nested classes.
 * Each one turns its arguments into a string map and sends it with AnalyticsAgent.logEvent under a
 * fixed event name. Most of them go through the private log helper, which pairs a flat list of
 * alternating keys and values. ModeStats is the only state kept: ModeSwitch.log stores the mode
 * there before sending, so later getMode calls see the last switch. Missing arguments are mostly
 * sent as empty strings or "null" text rather than dropped, while ConcreteStat sends nothing for a
 * null concrete.
 */
package com.fendavik.makeover.makeupselfie.camera.data;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupselfie.camera.SelfieCameraBottomFragment;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;
import com.renvozo.library.analytics.AnalyticsAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the makeup camera.
 */
public class BeautyStats {

    /**
     * How many theme makeups are enabled, recorded at startup.
     */
    public static final CountStat themeCountStat = new CountStat("theme_makeup_count");

    /**
     * How many custom makeups the user has, recorded at startup.
     */
    public static final CountStat customCountStat = new CountStat("custom_makeup_count");

    /**
     * An event that carries one count value.
     */
    public static class CountStat {
        private final String eventId;

        CountStat(String eventId) {
            this.eventId = eventId;
        }

        /**
         * The count arrives already formatted as text and is sent as the single "count" parameter,
         * so the map is sized for one entry.
         */
        public void record(String count) {
            Map<String, String> params = new HashMap<String, String>(1);
            params.put("count", count);
            AnalyticsAgent.logEvent(eventId, params);
        }
    }

    public static final SimpleStat beautyPanelShow = new SimpleStat("selfie_beauty_panel_show");
    public static final SimpleStat filterPanelShow = new SimpleStat("selfie_filter_panel_show");
    public static final SimpleStat beautyTabClick = new SimpleStat("selfie_beauty_tab_click");
    public static final SimpleStat filterTabClick = new SimpleStat("selfie_filter_tab_click");
    public static final SimpleStat cleanMakeup = new SimpleStat("selfie_part_clean");
    public static final SimpleStat emptyMaterial = new SimpleStat("selfie_part_empty_material");
    public static final LabelStat FILTER = new LabelStat("selfie_filter_use", "filter");
    public static final ConcreteStat CONCRETE = new ConcreteStat();
    public static final MaterialClickStat materialClick = new MaterialClickStat();
    public static final AlphaAdjustStat alphaAdjust = new AlphaAdjustStat();
    public static final ModeStats modeStats = new ModeStats();

    /**
     * Pairs keyValues[0] with [1], [2] with [3], and so on; the map is sized for that many pairs
     * plus one. Because the loop needs i + 1 inside the array, an odd trailing key is left out:
     * ("a", "1", "b") sends only a=1. A repeated key keeps its last value, since HashMap.put
     * overwrites.
     */
    private static void log(String eventId, String... keyValues) {
        Map<String, String> params = new HashMap<String, String>(keyValues.length / 2 + 1);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        AnalyticsAgent.logEvent(eventId, params);
    }

    /**
     * An event without values. report and record are the same.
     */
    public static class SimpleStat {
        private final String eventId;

        SimpleStat(String eventId) {
            this.eventId = eventId;
        }

        /**
         * Uses the logEvent overload without parameters, so the event carries only its name.
         */
        public void report() {
            AnalyticsAgent.logEvent(eventId);
        }

        /**
         * Both names send the identical event, so callers may use either.
         */
        public void record() {
            report();
        }
    }

    /**
     * An event that carries one label.
     */
    public static class LabelStat {
        private final String eventId;
        private final String key;

        LabelStat(String eventId, String key) {
            this.eventId = eventId;
            this.key = key;
        }

        /**
         * String.valueOf on a String argument picks the Object overload, so a null label is sent
         * as the text "null" rather than failing.
         */
        public void report(String label) {
            log(eventId, key, String.valueOf(label));
        }
    }

    /**
     * A saved custom makeup was applied.
     */
    public static class ConcreteStat {
        /**
         * A null concrete sends no event at all.
         */
        public void recordConcrete(CustomMakeupConcrete concrete) {
            if (concrete != null) {
                log("selfie_custom_concrete_use", "name", String.valueOf(concrete.getName()));
            }
        }
    }

    public static class MaterialClickStat {
        /**
         * part must be non-null because name() is called on it; materialId goes into the map
         * unchanged, even when it is null.
         */
        public void record(SelfiePart part, String materialId) {
            log("selfie_part_material_click", "part", part.name(), "material", materialId);
        }
    }

    /**
     * The makeup strength was changed, for a theme makeup or for one part's material.
     */
    public static class AlphaAdjustStat {
        /**
         * Each missing argument becomes an empty string, so all three keys are always present in
         * the event.
         */
        public void record(ThemeMakeupConcrete concrete, PartPosition position, ThemeMakeupMaterial material) {
            log("selfie_alpha_adjust",
                    "makeup", concrete != null ? concrete.getMakeupId() : "",
                    "part", position != null ? position.name() : "",
                    "material", material != null ? String.valueOf(material.getMaterialId()) : "");
        }
    }

    /**
     * Keeps the makeup mode the camera is in, for the events that report it.
     */
    public static class ModeStats {
        /**
         * Starts as THEME and changes only through setMode, which ModeSwitch.log calls.
         */
        private SelfieCameraBottomFragment.Mode mode = SelfieCameraBottomFragment.Mode.THEME;

        public void setMode(SelfieCameraBottomFragment.Mode mode) {
            this.mode = mode;
        }

        public SelfieCameraBottomFragment.Mode getMode() {
            return mode;
        }
    }

    /**
     * Only CUSTOM_MAKEUP maps to "custom"; every other mode, null included, is reported as
     * "theme".
     */
    private static String modeName(SelfieCameraBottomFragment.Mode mode) {
        return mode == SelfieCameraBottomFragment.Mode.CUSTOM_MAKEUP ? "custom" : "theme";
    }

    public static class CameraEnter {
        public static void log(String from) {
            // The outer helper is named with its class because this nested method, also called
            // log, hides it inside CameraEnter.
            BeautyStats.log("selfie_enter", "from", String.valueOf(from));
        }
    }

    public static class AlbumEventLogger {
        public static void log() {
            AnalyticsAgent.logEvent("selfie_album_click");
        }
    }

    public static class SwitchCamera {
        public static void log() {
            AnalyticsAgent.logEvent("selfie_switch_camera");
        }
    }

    public static class SettingsClick {
        public static void log() {
            AnalyticsAgent.logEvent("selfie_settings_click");
        }
    }

    public static class ThemeClick {
        public static void log() {
            AnalyticsAgent.logEvent("selfie_theme_click");
        }
    }

    public static class CustomMakeupClick {
        public static void log() {
            AnalyticsAgent.logEvent("selfie_custom_click");
        }
    }

    public static class ArCategoryClick {
        public static void report() {
            AnalyticsAgent.logEvent("selfie_ar_category_click");
        }
    }

    public static class MaterialCenterClick {
        public static void report() {
            AnalyticsAgent.logEvent("selfie_material_center_click");
        }
    }

    public static class BeautyClick {
        public static void log(SelfieCameraBottomFragment.Mode mode) {
            // The mode passed in is reported directly; modeStats is not read or changed here.
            BeautyStats.log("selfie_beauty_click", "mode", modeName(mode));
        }
    }

    public static class ModeSwitch {
        public static void log(SelfieCameraBottomFragment.Mode mode) {
            // The shared modeStats is updated before the event is sent, so anything that calls
            // getMode afterwards sees this mode.
            modeStats.setMode(mode);
            BeautyStats.log("selfie_mode_switch", "mode", modeName(mode));
        }
    }

    /**
     * A picture or video was saved with makeup on: the theme makeup, or the mouth type and part
     * materials of a custom makeup.
     */
    public static class MakeupSave {
        /**
         * The whole materialIds map is flattened into one string by HashMap.toString, in the form
         * {position=id, ...}, with the entry order left to the map. Each null object becomes an
         * empty string.
         */
        public static void log(ThemeMakeupConcrete concrete, MouthType mouthType, HashMap<PartPosition, Long> materialIds,
                               boolean isVideo, boolean isDownloaded) {
            BeautyStats.log("selfie_makeup_save",
                    "makeup", concrete != null ? concrete.getMakeupId() : "",
                    "mouth", mouthType != null ? mouthType.name() : "",
                    "materials", materialIds != null ? materialIds.toString() : "",
                    "video", String.valueOf(isVideo),
                    "downloaded", String.valueOf(isDownloaded));
        }
    }

    public static class VideoSave {
        /**
         * faceLiftValues is sent through Arrays.toString, for example [10, 0, 35]; a null array
         * gives "null". A null makeupId is sent as an empty string.
         */
        public static void log(int seconds, int[] faceLiftValues, boolean hasMakeup, String makeupId, boolean makeupApplied) {
            BeautyStats.log("selfie_video_save",
                    "duration", String.valueOf(seconds),
                    "face_lift", Arrays.toString(faceLiftValues),
                    "has_makeup", String.valueOf(hasMakeup),
                    "makeup", makeupId != null ? makeupId : "",
                    "applied", String.valueOf(makeupApplied));
        }
    }
}
