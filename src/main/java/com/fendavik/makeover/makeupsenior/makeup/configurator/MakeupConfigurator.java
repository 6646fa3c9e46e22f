/*
 * Caches one ARPlistEditor per face index, built on first request from the shared AREditManager
 * and reused afterwards.
 */
package com.fendavik.makeover.makeupsenior.makeup.configurator;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.AREditManager;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.ARPlistEditor;

/**
 * Hands out one plist editor per face, each drawing on the face's own layer.
 */
public class MakeupConfigurator {
    private final AREditManager editManager;
    private final SparseArray<ARPlistEditor> editors = new SparseArray<>();

    public MakeupConfigurator(@NonNull AREditManager editManager) {
        this.editManager = editManager;
    }

    /**
     * Synchronized, so concurrent first calls for one index create a single editor; entries are
     * never removed, so each index keeps its editor for this object's life.
     */
    public synchronized ARPlistEditor getEditor(int faceIndex) {
        ARPlistEditor editor = editors.get(faceIndex);
        if (editor == null) {
            editor = new ARPlistEditor(editManager, faceIndex);
            editors.put(faceIndex, editor);
        }
        return editor;
    }
}
