/*
 * Stores a build-dependent material code in shared preferences under MATERIAL_CODE.
 */
package com.fendavik.makeover.makeup.util;

import com.fendavik.makeover.makeupcore.modular.settings.AppSettings;
import com.renvozo.library.util.d.PreferenceHelper;

/**
 * 管理素材码
 */
public class MaterialCodePrefs {
    /**
     * 初始化素材码，已设置过则不再改动
     */
    public static void initMaterialCode() {
        // -1 marks the key as unset, so only the first call writes a code: 2 for lite builds, 1
        // for the rest.
        int materialCode = PreferenceHelper.getInt("meitu_data", "MATERIAL_CODE", -1);
        if (materialCode != -1) {
            return;
        }

        materialCode = AppSettings.isLiteBuild() ? 2 : 1;
        PreferenceHelper.putInt("meitu_data", "MATERIAL_CODE", materialCode);
    }

    /**
     * 重置素材码
     */
    public static void resetMaterialCode() {
        // Overwrites the code every time: 1 for standard builds and 2 for all others.
        int materialCode = AppSettings.isStandardBuild() ? 1 : 2;
        PreferenceHelper.putInt("meitu_data", "MATERIAL_CODE", materialCode);
    }
}
