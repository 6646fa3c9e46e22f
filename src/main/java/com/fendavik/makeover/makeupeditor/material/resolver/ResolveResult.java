package com.fendavik.makeover.makeupeditor.material.resolver;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;

import java.util.List;

/**
 * Output of a resolve call. plists stays null until it is set; ready is set when a material was
 * lost, so the callers fetch it again.
 */
public class ResolveResult {
    /**
     * 库对象
     */
    private List<PlistData> plists;
    /**
     * 是否准备就绪
     */
    private boolean ready;

    public List<PlistData> getPlists() {
        return plists;
    }

    public void setPlists(List<PlistData> plists) {
        this.plists = plists;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void setFailed(boolean failed) {
        this.ready = failed;
    }

    /**
     * True unless the resolver marked the result failed.
     */
    public boolean isSuccess() {
        return !ready;
    }
}
