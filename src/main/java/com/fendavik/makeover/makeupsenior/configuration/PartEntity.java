/*
 * Maps each switcher entry to a native part id, a string resource for its title and a statistics
 * name. The declaration order is the display order and differs from id order; for example,
 * EYE_PUPIL (7) follows EYE_LASH (11). getPartEntity scans values() in order and returns the first
 * entry with a matching id, or null when none matches, for example for 0 or 13.
 */
package com.fendavik.makeover.makeupsenior.configuration;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.fendavik.makeover.makeupsenior.R;

/**
 * The entries of the editor's part switcher, in display order. The id is the part's native value;
 * the beauty sliders use -2.
 */
public enum PartEntity {
    /**
     * -2 lies outside the ids 1 to 12 used by every other entry, so it cannot collide with a
     * native part.
     */
    BEAUTY(-2, R.string.senior_part_beauty, "美颜"),
    FOUNDATION(1, R.string.senior_part_foundation, "粉底"),
    MOUTH(2, R.string.senior_part_mouth, "唇彩"),
    EYE_BROW(4, R.string.senior_part_eyebrow, "眉毛"),
    EYE_SHADOW(5, R.string.senior_part_eyeshadow, "眼影"),
    EYE_LINER(10, R.string.senior_part_eyeliner, "眼线"),
    EYE_LASH(11, R.string.senior_part_eyelash, "睫毛"),
    EYE_PUPIL(7, R.string.senior_part_eyepupil, "美瞳"),
    DOUBLE_EYELID(9, R.string.senior_part_double_eyelid, "双眼皮"),
    BLUSHER(3, R.string.senior_part_blusher, "腮红"),
    BRONZERS(6, R.string.senior_part_bronzers, "五官立体"),
    HAIR(12, R.string.senior_part_hair, "染发"),
    ACCESSORIES(8, R.string.senior_part_accessories, "装扮");

    private final int id;
    @StringRes
    private final int titleRes;
    private final String statisticName;

    PartEntity(int id, @StringRes int titleRes, String statisticName) {
        this.id = id;
        this.titleRes = titleRes;
        this.statisticName = statisticName;
    }

    public int getId() {
        return id;
    }

    @StringRes
    public int getTitleRes() {
        return titleRes;
    }

    public String getStatisticName() {
        return statisticName;
    }

    @Nullable
    public static PartEntity getPartEntity(int id) {
        for (PartEntity entity : values()) {
            if (entity.id == id) {
                return entity;
            }
        }
        return null;
    }
}
