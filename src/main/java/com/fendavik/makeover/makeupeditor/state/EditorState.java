/*
 * Holds the editor's current plist data along with three flags that their setters overwrite
 * independently; modified and applied default to false, and locked is set to false explicitly.
 */
package com.fendavik.makeover.makeupeditor.state;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

public class EditorState {
    private PlistData plistData;

    private boolean modified;

    private boolean applied;

    private boolean locked = false;

    public PlistData getPlistData() {
        return plistData;
    }

    public void setPlistData(PlistData plistData) {
        this.plistData = plistData;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }

    /**
     * Not ready while no plist data is set; once data is set, readiness comes from the data's own
     * isReady.
     */
    public boolean isReady() {
        if (plistData == null)
            return false;
        return plistData.isReady();
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isApplied() {
        return applied;
    }
}
