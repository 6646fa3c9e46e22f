/*
 * Checks ThemeMaterialParser.resolve on materials that are stored as rows with their plists on
 * disk. Before each test, MaterialCopier unpacks the bundled zip and LocalMaterialParseUtil stores
 * the bundled parts, so the rows and files that the tests look up exist. The helper parse wraps
 * the given materials, in the given order, in a ThemeParseInput with the WATER mouth type. Each
 * test then checks the success flag, the plist list and the reported materials.
 */
package com.fendavik.makeover.makeupeditor.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fendavik.makeover.makeup.AppTestCase;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopier;
import com.fendavik.makeover.makeupeditor.material.local.part.LocalMaterialParseUtil;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The materials of a makeup resolve into AR render data from their unpacked plists (here the
 * bundled ones, unpacked and stored as the app does on first run).
 */
public class ThemeMaterialParserTest extends AppTestCase {

    @Before
    public void unpackBundledMaterials() {
        MaterialCopier.copyMaterialsIfNeeded();
        LocalMaterialParseUtil.parse();
    }

    @Test
    public void lipsAndABrowWithItsColourBecomeTwoLayers() {
        // Ids 4010001 and 4000001 are the brow colour and its shape, and they are passed apart,
        // with the lips between them.
        ThemeMakeupMaterial browColour = ThemeMakeupMaterialQuery.findById(4010001);
        ThemeMakeupMaterial lips = ThemeMakeupMaterialQuery.findById(2000001);
        ThemeMakeupMaterial brow = ThemeMakeupMaterialQuery.findById(4000001);
        // The colour half comes before its shape: pairs are matched over the whole list.
        ThemeMaterialParser.ThemeParseResult result = parse(browColour, lips, brow);

        assertTrue(result.isSuccess());
        List<PlistData> plists = result.getPlists();
        // Three materials give two layers, because the brow colour and its shape merge into one.
        assertEquals(2, plists.size());
        // The lips' MouthPlistData comes first, even though the brow colour was passed first.
        assertTrue(plists.get(0) instanceof MouthPlistData);
        // The second layer is the merged brow, and its extra data is set.
        assertNotNull(((ParamPlistData) plists.get(1)).getExtraData());
    }

    @Test
    public void aMaterialWhoseFilesAreGoneFailsTheParseAndIsReported() {
        ThemeMakeupMaterial lips = ThemeMakeupMaterialQuery.findById(2000001);
        ThemeMakeupMaterial shadow = ThemeMakeupMaterialQuery.findById(5000001);
        // Only the eye shadow plist is removed, so its row stays and the lips are untouched; the
        // assert makes sure the file existed to delete.
        assertTrue(new File(StoragePaths.MATERIAL_DIR, "MakeUpMaterial/5/5000001/configuration.plist").delete());

        ThemeMaterialParser.ThemeParseResult result = parse(lips, shadow);

        assertFalse(result.isSuccess());
        // Only the material whose file is missing is reported, not the lips.
        assertEquals(Collections.singletonList(shadow), result.getMaterials());
        // On failure the plist list is null, not a partial list.
        assertNull(result.getPlists());
    }

    /**
     * Builds the input list in argument order, which lets each test control the order the parser
     * sees.
     */
    private static ThemeMaterialParser.ThemeParseResult parse(ThemeMakeupMaterial... materials) {
        List<ThemeMakeupMaterial> list = new ArrayList<>();
        Collections.addAll(list, materials);
        return new ThemeMaterialParser().resolve(new ThemeMaterialParser.ThemeParseInput(list, MouthType.WATER));
    }
}
