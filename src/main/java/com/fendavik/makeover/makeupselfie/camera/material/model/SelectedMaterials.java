/*
 * Keeps the current makeup selection: a part-to-material map, a mouth type, an optional saved
 * custom makeup (concrete), and the result of the last match. applyConcrete rebuilds everything
 * from a concrete's configs. putMaterial is the single path into the map, and it drops the
 * concrete link, so any manual edit makes the selection no longer count as the saved one. match
 * turns the map into parser input, resolves it, stores the result, and on failure starts copying
 * or refreshing the materials.
 */
package com.fendavik.makeover.makeupselfie.camera.material.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopier;
import com.fendavik.makeover.makeupeditor.parsing.ThemeMaterialParser;
import com.fendavik.makeover.makeupeditor.util.MaterialUtils;
import com.fendavik.makeover.makeupselfie.camera.customconcrete.CustomConcreteDownloader;
import com.fendavik.makeover.makeupselfie.camera.material.MakeupMaterialManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 保存の状態
 */
public class SelectedMaterials {
    /**
     * Holds one material per part position; empty materials are removed rather than stored, so a
     * present key means a real choice.
     */
    private HashMap<PartPosition, ThemeMakeupMaterial> materialMap;
    private MouthType mouthType;
    private CustomMakeupConcrete concrete; // May be null
    /**
     * Result of the last match call; it survives clearState only when keepMatchResult is true.
     */
    private ThemeMaterialParser.ThemeParseResult matchResult;

    private static final String TAG = "Debug_" + SelectedMaterials.class.getSimpleName();
    
    public SelectedMaterials() {
        materialMap = new HashMap<>(8);
        mouthType = MouthType.getDefault();
    }

    /**
     * A full reset also discards the match result.
     */
    public void reset() {
        clearState(false);
    }

    /**
     * State is cleared first, so a null concrete leaves an empty selection with the default mouth
     * type.
     */
    public void applyConcrete(CustomMakeupConcrete concrete, boolean keepMatchResult) {
        clearState(keepMatchResult);
        if (concrete == null)
            return;
        final List<ThemeMakeupConcreteConfig> configs = concrete.getConfigList();
        for (ThemeMakeupConcreteConfig config : configs) {
            final ThemeMakeupMaterial material = config.getThemeMakeupMaterial();
            final PartPosition partPosition = PartPosition.getByNativeValue(material.getNativePosition());

            // When the config's saved alpha differs from the material's current real-time alpha,
            // the config wins. The new value is set on the material and written back through
            // ThemeMakeupMaterialQuery.updateMaterial.
            final int configAlpha = config.getRealFilter();
            final int materialAlpha = material.getAlphaForRealTimeMakeup();
            if (materialAlpha != configAlpha) {
                material.setUserRealTimeAlpha(configAlpha);
                ThemeMakeupMaterialQuery.updateMaterial(material);
            }

            // putMaterial sets concrete to null on every call, which is why the concrete is
            // assigned only after the loop.
            putMaterial(partPosition, material);
            // Mouth type is taken only from the mouth config; if several configs map to MOUTH, the
            // last one wins.
            if (partPosition == PartPosition.MOUTH) {
                setMouthType(MouthType.get(config.getMouthType()));
            }
        }
        // Must come after the loop; assigning it earlier would be undone by the first putMaterial.
        this.concrete = concrete;
    }

    public void setMouthType(MouthType mouthType) {
        this.mouthType = mouthType;
    }

    public void putMaterial(PartPosition partPosition, ThemeMakeupMaterial material) {
        // Any direct edit unlinks the saved concrete, so isFavorite turns false.
        concrete = null;
        // Passing an empty material clears that part instead of storing a placeholder.
        if (MakeupMaterialManager.isEmptyMaterial(material)) {
            materialMap.remove(partPosition);
        } else {
            materialMap.put(partPosition, material);
        }

    }

    public void clearState(boolean keepMatchResult) {
        concrete = null;
        mouthType = MouthType.getDefault();
        materialMap.clear();
        if (!keepMatchResult)
            matchResult = null;
    }

    public boolean hasMaterials() {
        return !materialMap.isEmpty();
    }

    @Nullable
    public CustomMakeupConcrete getConcrete() {
        return concrete;
    }

    /**
     * Returns the live map, so changes made by callers skip putMaterial and leave the concrete
     * link in place; use copyMaterialMap for a snapshot.
     */
    public HashMap<PartPosition, ThemeMakeupMaterial> getMaterialMap() {
        return materialMap;
    }

    public HashMap<PartPosition, ThemeMakeupMaterial> copyMaterialMap() {
        // The copy is shallow: the material objects are still shared.
        return new HashMap<>(this.materialMap);
    }

    /**
     * The id of the material picked for each part.
     */
    public HashMap<PartPosition, Long> getMaterialIds() {
        HashMap<PartPosition, Long> ids = new HashMap<>(materialMap.size());
        for (Map.Entry<PartPosition, ThemeMakeupMaterial> entry : materialMap.entrySet()) {
            ids.put(entry.getKey(), entry.getValue().getMaterialId());
        }
        return ids;
    }

    /**
     * The colour of the material picked for each part, for parts whose material has one.
     */
    public HashMap<PartPosition, String> getColorMap() {
        HashMap<PartPosition, String> colors = new HashMap<>(materialMap.size());
        for (Map.Entry<PartPosition, ThemeMakeupMaterial> entry : materialMap.entrySet()) {
            String color = entry.getValue().getColor();
            if (color != null) {
                colors.put(entry.getKey(), color);
            }
        }
        return colors;
    }

    /**
     * Whether the selection is a saved custom makeup.
     */
    public boolean isFavorite() {
        return concrete != null;
    }

    public MouthType getMouthType() {
        return mouthType;
    }

    @NonNull
    public ThemeMaterialParser.ThemeParseInput buildMatchRequest() {
        final ArrayList<ThemeMakeupMaterial> materials = new ArrayList<>();
        // Iteration follows HashMap order, so the list order is not the part order.
        final HashMap<PartPosition, ThemeMakeupMaterial> hashMap = copyMaterialMap();
        for (Map.Entry<PartPosition, ThemeMakeupMaterial> entry : hashMap.entrySet()) {
            materials.add(entry.getValue());
        }
        return new ThemeMaterialParser.ThemeParseInput(materials, getMouthType());
    }

    /**
     * 重新查询这些素材
     */
    @WorkerThread
    public ThemeMaterialParser.ThemeParseResult match() {
        // Runs the parser synchronously, hence the worker-thread annotation.
        ThemeMaterialParser.ThemeParseInput input = buildMatchRequest();

        ThemeMaterialParser parser = new ThemeMaterialParser();
        matchResult = parser.resolve(input);

        // On a failed match, bundled materials are copied first, and then the missing ones are
        // fetched in one of two ways.
        if (!matchResult.isSuccess()) {
            MaterialCopier.copyMaterialsQuietly();

            // A saved concrete is downloaded as a whole through CustomConcreteDownloader; a loose
            // selection refreshes each returned material one by one.
            if (concrete != null) {
                CustomConcreteDownloader.downloadSelected(concrete, matchResult.getMaterials());
            } else {
                List<ThemeMakeupMaterial> materials = matchResult.getMaterials();
                // getMaterials may return null on failure, so the loop is guarded.
                if (materials != null) {
                    for (ThemeMakeupMaterial material : materials) {
                        MaterialUtils.refreshMaterial(material);
                    }
                }
            }
        }

        // The same object stays stored and is later returned by getMatchResult.
        return matchResult;
    }

    public ThemeMaterialParser.ThemeParseResult getMatchResult() {
        return matchResult;
    }
}
