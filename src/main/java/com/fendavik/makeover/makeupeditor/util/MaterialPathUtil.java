package com.fendavik.makeover.makeupeditor.util;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;

import java.io.File;

/**
 * Paths of unpacked makeup materials. Material paths are relative to StoragePaths.MATERIAL_DIR,
 * which is how MaterialLoader resolves them: each material sits in a folder named by its part's
 * native id and its own id, with its plist inside.
 */
public class MaterialPathUtil {

    private static final String ROOT = "MakeUpMaterial";
    private static final String PLIST = "configuration.plist";

    private MaterialPathUtil() {
    }

    /**
     * For example eyebrow (native id 4) material 4000001 gives
     * "MakeUpMaterial/4/4000001/configuration.plist".
     */
    public static String getMaterialPath(PartPosition position, long materialId) {
        return ROOT + "/" + position.getNativeValue() + "/" + materialId + "/" + PLIST;
    }

    /**
     * Shape materials of a part sit in the part's "shape" folder.
     */
    public static String getShapeMaterialPath(PartPosition position, long shapeId) {
        return ROOT + "/" + position.getNativeValue() + "/shape/" + shapeId + "/" + PLIST;
    }

    /**
     * Product colour materials sit in the shared "color" folder.
     */
    public static String getColorMaterialPath(String colorId) {
        return ROOT + "/color/" + colorId + "/" + PLIST;
    }

    /**
     * Absolute path of a material's plist, for code that reads it outside MaterialLoader.
     */
    public static String getEffectPlist(PartPosition position, long materialId) {
        return new File(StoragePaths.MATERIAL_DIR, getMaterialPath(position, materialId)).getAbsolutePath();
    }
}
