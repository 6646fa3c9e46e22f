/*
 * Base for per-part makeup resolvers. It holds the part type, intensity, visibility, material id
 * and the linked ThemeMakeupMaterial, and leaves subclasses to report their editor state and to
 * apply their data to the plist and hair editors. loadPlistItem turns the part position and the
 * current materialId into a material file name and loads it through MaterialLoader, so materialId
 * must be set before that call. Identity rests on type alone.
 */
package com.fendavik.makeover.makeupeditor.material.resolver;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARHairEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.material.MaterialLoader;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;
import com.fendavik.makeover.makeupeditor.configuration.PartPosition;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupMaterialQuery;
import com.fendavik.makeover.makeupeditor.state.EditorState;
import com.fendavik.makeover.makeupeditor.util.MaterialPathUtil;

public abstract class MakeupResolver {
    protected int type;
    /**
     * Starts at 1 and changes only through setIntensity; no range is enforced here.
     */
    protected int intensity = 1;
    protected boolean visible = true;
    protected long materialId;
    protected boolean dirty = false;
    protected boolean autoClear = true;
    /**
     * Stays -1 until a subclass assigns a color index.
     */
    protected int colorIndex = -1;
    private ThemeMakeupMaterial material;

    public MakeupResolver(int type) {
        this.type = type;
    }

    protected MouthPlistData loadMouthItem(String fileName, @NonNull MouthType type) {
        return MaterialLoader.loadMouthItem(fileName, type);
    }

    protected void clearNewSign() {
        if (this.material == null) {
            return;
        }

        // The stored update flag is reset and saved only when the material asks for it, but the
        // in-memory flag is cleared in every case, so later calls do not retry a failed save.
        if (this.material.isNeedClearNewSign()) {
            clearMaterialSign(this.material);
        }
        this.material.setNeedClearNewSign(false);
    }

    public abstract EditorState getEditorPart();

    public ParamPlistData loadPlistItem(PartPosition partPosition) {
        String fileName = MaterialPathUtil.getMaterialPath(partPosition, materialId);
        return MaterialLoader.loadItem(partPosition.getARPlistDataType(), fileName);
    }

    private void clearMaterialSign(ThemeMakeupMaterial data) {
        if (data == null) {
            return;
        }
        data.setUpdateFlag("-1");
        // A failed save is caught and printed here, so the exception does not reach clearNewSign.
        try {
            ThemeMakeupMaterialQuery.saveMaterial(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract boolean apply(ARPlistEditor plistEditor, ARHairEditor hairEditor);

    public int getType() {
        return type;
    }

    public long getMaterialId() {
        return materialId;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isSupported() {
        return true;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    @Override
    public boolean equals(Object obj) {
        // Only type is compared, so resolvers of different subclasses with the same type are equal
        // and a hash set keeps one resolver per type; hashCode returns type to match.
        if (obj instanceof MakeupResolver) {
            return ((MakeupResolver) obj).type == type;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return type;
    }

    public void setAutoClear(boolean autoClear) {
        this.autoClear = autoClear;
    }

    public void setMaterial(ThemeMakeupMaterial material) {
        this.material = material;
    }

    public ThemeMakeupMaterial getMaterial() {
        return material;
    }

    @Override
    public String toString() {
        return getClass().getName() + "@" + type;
    }
}
