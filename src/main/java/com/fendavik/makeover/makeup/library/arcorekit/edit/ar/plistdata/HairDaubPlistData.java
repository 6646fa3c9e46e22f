/*
 * Holds hair-daub settings and pushes them to the first hair-daub part control of the loaded plist
 * when apply runs. Each setter stores its value and marks a dirty bit: level 1, shade 2, source
 * 16. Apply then runs the source, level and shade steps in that order, and each step skips when
 * its bit is unset or no hair-daub part exists. The source is handed over only once, and reset
 * clears that latch so the next apply sends it again. setDaubPath bypasses the dirty bits and is
 * sent at once.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import android.graphics.Point;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.flag.BitFlags;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelHairDaubControlInterfaceJNI;

public class HairDaubPlistData extends PlistData {
    private BitFlags dirty = new BitFlags();
    /**
     * Latch set once the source's native data has been handed to the daub part; it blocks repeat
     * handovers until reset.
     */
    private boolean applied;

    private int level;
    private int shade;
    private float strength;
    private Point position = new Point();
    private ParamPlistData source;

    private void applyLevel() {
        if (!dirty.has(1)) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI daub = findHairDaub();
        if (daub == null) {
            return;
        }
        daub.setLevel(level);
    }

    private void applyShade() {
        if (!dirty.has(2)) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI daub = findHairDaub();
        if (daub == null) {
            return;
        }
        daub.setShade(shade);
    }

    private void applySource() {
        if (!dirty.has(16)) {
            return;
        }
        if (applied) return;
        ARKernelHairDaubControlInterfaceJNI daub = findHairDaub();
        if (daub == null) {
            return;
        }
        // With no source, or a source whose native data is not there yet, the latch stays unset,
        // so a later apply tries again.
        if (source == null) return;
        ARKernelPlistDataInterfaceJNI sourceJni = source.getNativeData();
        if (sourceJni == null) return;
        daub.setSource(sourceJni);
        applied = true;
    }

    private void applyStrength() {
        if (!dirty.has(4)) {
            return;
        }
        ARKernelHairDaubControlInterfaceJNI daub = findHairDaub();
        if (daub == null) {
            return;
        }
        daub.setStrength(strength);
    }

    private void applyPosition() {
        if (!dirty.has(8)) return;
        ARKernelHairDaubControlInterfaceJNI hairDaub = findHairDaub();
        if (hairDaub == null) return;
        hairDaub.setPosition(position.x, position.y);
    }

    /**
     * Returns the first child that is a hair-daub control, or null when there are no part controls
     * or none of that kind.
     */
    private ARKernelHairDaubControlInterfaceJNI findHairDaub() {
        ARKernelPartControlInterfaceJNI[] children = getPartControls();
        if (children == null) {
            return null;
        }
        for (ARKernelPartControlInterfaceJNI child : children) {
            if (child instanceof ARKernelHairDaubControlInterfaceJNI) {
                return ((ARKernelHairDaubControlInterfaceJNI) child);
            }
        }
        return null;
    }

    public void setSource(ParamPlistData sourceData) {
        this.source = sourceData;
        dirty.add(16);
    }

    public void setDaubPath(String s) {
        // Sent immediately rather than on apply, so it is silently dropped while no hair-daub part
        // control exists.
        ARKernelHairDaubControlInterfaceJNI daub = findHairDaub();
        if (daub == null) {
            return;
        }
        daub.setDaubPath(s);
    }

    public void setLevel(int level) {
        this.level = level;
        dirty.add(1);
    }

    public void setShade(int shade) {
        this.shade = shade;
        dirty.add(2);
    }

    @Override
    protected void apply() {
        applySource();
        applyLevel();
        applyShade();
        applyStrength();
        applyPosition();
    }

    @Override
    public void reset() {
        super.reset();
        // Re-arms the one-time source handover. The source and this class's private dirty bits are
        // left as they are, so the next apply sends the source again.
        applied = false;
    }
}
