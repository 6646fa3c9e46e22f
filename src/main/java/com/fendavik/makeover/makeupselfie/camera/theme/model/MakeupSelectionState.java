/*
 * Holds the theme makeup chosen for live rendering: the concrete, a working list of its configs, a
 * snapshot of those configs as first loaded, the mouth type and the last render result.
 * setConcrete resets everything and then fills the state from the concrete. render builds a
 * ConfigParseInput from the configs and alpha, resolves it through ConcreteConfigParser, and
 * stores the result. cacheKey yields a string that changes when the concrete, the configs or the
 * mouth type change.
 */
package com.fendavik.makeover.makeupselfie.camera.theme.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcreteConfig;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.material.local.MaterialCopier;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.parsing.ConcreteConfigParser;
import com.fendavik.makeover.makeupeditor.util.MaterialUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MakeupSelectionState {
    private static final String TAG = "Debug_" + MakeupSelectionState.class.getSimpleName();
    /**
     * Working list that is cleared and refilled in place. getConfigs returns this same list, so
     * edits made through it show up in cacheKey and render.
     */
    private List<ThemeMakeupConcreteConfig> configs = new ArrayList<>();
    /**
     * Separate copy taken in setConcrete, so later edits to configs leave it unchanged. It is
     * empty after reset.
     */
    private List<ThemeMakeupConcreteConfig> originalConfigs = Collections.emptyList();
    public ThemeMakeupConcrete concrete;
    private MouthType mouthType = MouthType.getDefault();
    private ConcreteConfigParser.ConfigParseResult renderResult;

    @NonNull
    public String cacheKey() {
        StringBuilder keyBuilder = new StringBuilder();
        if (concrete != null) {
            // Each part is a hash code written in hex with no separator; for example, a hash of
            // 255 adds "ff". With no concrete, no configs and a null mouth type, the key is empty.
            keyBuilder.append(Integer.toHexString(concrete.hashCode()));
        }
        for (ThemeMakeupConcreteConfig config : configs) {
            keyBuilder.append(Integer.toHexString(config.hashCode()));
        }
        if (mouthType != null) {
            keyBuilder.append(Integer.toHexString(mouthType.hashCode()));
        }
        return keyBuilder.toString();
    }

    public void setConcrete(ThemeMakeupConcrete concreteToSet) {
        reset();
        // For the none concrete the state stays as reset: no configs, the default mouth type and a
        // null concrete.
        if (ThemeMakeupCategoryManager.isNoneConcrete(concreteToSet)) {
            return;
        }
        List<ThemeMakeupConcreteConfig> concreteConfigList = concreteToSet.getThemeMakeupConcreteConfigList();
        for (ThemeMakeupConcreteConfig config : concreteConfigList) {
            PartPosition partPosition = PartPosition.getByNativeValue(config.getThemeMakeupMaterial().getNativePosition());
            // Only the first config at the MOUTH position sets the mouth type. Without one, the
            // type stays at the default that reset set.
            if (partPosition == PartPosition.MOUTH) {
                setMouthType(MouthType.get(config.getMouthType()));
                break;
            }
        }
        configs.addAll(concreteConfigList);
        originalConfigs = new ArrayList<>(configs);
        concrete = concreteToSet;
    }

    public void setMouthType(MouthType mouthType) {
        this.mouthType = mouthType;
    }

    public void reset() {
        concrete = null;
        mouthType = MouthType.getDefault();
        configs.clear();
        originalConfigs = Collections.emptyList();
        renderResult = null;
    }

    public boolean hasConfigs() {
        return !configs.isEmpty();
    }

    @Nullable
    public ThemeMakeupConcrete getConcrete() {
        return concrete;
    }

    public int getFaceCount() {
        return concrete != null ? concrete.getManyFace() : 0;
    }

    public List<ThemeMakeupConcreteConfig> getConfigs() {
        return configs;
    }

    public List<ThemeMakeupConcreteConfig> getOriginalConfigs() {
        return originalConfigs;
    }

    public int getAlpha() {
        // 70 is the alpha used when no concrete is set.
        return concrete != null ? concrete.getAlphaForRealTimeMakeup() : 70;
    }

    @NonNull
    public ConcreteConfigParser.ConfigParseInput buildRenderParams() {
        return new ConcreteConfigParser.ConfigParseInput(getConfigs(), getAlpha(), true);
    }

    @Nullable
    public ConcreteConfigParser.ConfigParseResult getRenderResult() {
        return renderResult;
    }

    @WorkerThread
    public ConcreteConfigParser.ConfigParseResult render() {
        ConcreteConfigParser.ConfigParseInput input = buildRenderParams();
        renderResult = new ConcreteConfigParser().resolve(input);
        // Materials are copied and the concrete is saved only when the parse result is ready. The
        // result is stored and returned in either case.
        if (renderResult.isReady()) {
            MaterialCopier.copyMaterialsQuietly();

            MaterialUtils.saveThemeMakeup(getConcrete());
        }
        return renderResult;
    }
}
