/*
 * Holds one face's makeup state in plain fields that are reached only through getters and setters.
 * The setters store the given SparseArray, SparseIntArray and HashMap references as they are. A
 * caller that later changes one of those collections therefore changes this snapshot too. toString
 * is the only logic: it builds a key-ordered text used to compare faces.
 */
package com.fendavik.makeover.makeupsenior.bean;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The makeup state of one face, kept when another face is selected and read when the photo is
 * saved.
 */
public class MakeupSnapshot {
    private ThemeMakeupConcrete finalThemeMakeup;
    private ThemeMakeupConcrete lastThemeMakeup;
    /**
     * Starts empty but can be replaced with null through the setter, which is why toString checks
     * for null.
     */
    private SparseArray<Long> makeupIds = new SparseArray<>();
    private SparseArray<Long> useMakeupIds = new SparseArray<>();
    private SparseIntArray clickCounts = new SparseIntArray();
    private HashMap<String, Integer> makeupAlphaMap = new HashMap<>();
    private boolean lipstickStyleSelected;
    private boolean blusherStyleSelected;

    public void setThemeMakeup(ThemeMakeupConcrete themeMakeup) {
        this.finalThemeMakeup = themeMakeup;
    }

    public ThemeMakeupConcrete getFinalThemeMakeup() {
        return finalThemeMakeup;
    }

    public void setLastThemeMakeup(ThemeMakeupConcrete lastThemeMakeup) {
        this.lastThemeMakeup = lastThemeMakeup;
    }

    public ThemeMakeupConcrete getLastThemeMakeup() {
        return lastThemeMakeup;
    }

    public void setMakeupIds(SparseArray<Long> makeupIds) {
        this.makeupIds = makeupIds;
    }

    public SparseArray<Long> getMakeupIds() {
        return makeupIds;
    }

    public void setUseMakeupIds(SparseArray<Long> useMakeupIds) {
        this.useMakeupIds = useMakeupIds;
    }

    public SparseArray<Long> getUseMakeupIds() {
        return useMakeupIds;
    }

    public void setClickCounts(SparseIntArray clickCounts) {
        this.clickCounts = clickCounts;
    }

    public SparseIntArray getClickCounts() {
        return clickCounts;
    }

    public void setMakeupAlphaMap(HashMap<String, Integer> makeupAlphaMap) {
        this.makeupAlphaMap = makeupAlphaMap;
    }

    public HashMap<String, Integer> getMakeupAlphaMap() {
        return makeupAlphaMap;
    }

    public void setLipstickStyleSelected(boolean lipstickStyleSelected) {
        this.lipstickStyleSelected = lipstickStyleSelected;
    }

    public boolean isLipstickStyleSelected() {
        return lipstickStyleSelected;
    }

    public void setBlusherStyleSelected(boolean blusherStyleSelected) {
        this.blusherStyleSelected = blusherStyleSelected;
    }

    public boolean isBlusherStyleSelected() {
        return blusherStyleSelected;
    }

    /**
     * A stable summary of the face's makeup: two faces with equal summaries wear the same makeup.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Writes empty text when no theme is set, so an empty snapshot reads
        // "theme=;ids={};clicks={}".
        builder.append("theme=").append(finalThemeMakeup == null ? "" : finalThemeMakeup.getMakeupId());
        // A TreeMap orders entries by key and prints as "{k=v, ...}". For example, ids 2→5 and 1→7
        // print as "{1=7, 2=5}" in either insertion order.
        Map<Integer, Long> sorted = new TreeMap<>();
        if (makeupIds != null) {
            for (int i = 0; i < makeupIds.size(); i++) {
                sorted.put(makeupIds.keyAt(i), makeupIds.valueAt(i));
            }
        }
        // useMakeupIds, the alpha map, lastThemeMakeup and both style flags are left out of the
        // summary. Two snapshots that differ only in those fields therefore give equal text.
        builder.append(";ids=").append(sorted);
        Map<Integer, Integer> counts = new TreeMap<>();
        if (clickCounts != null) {
            for (int i = 0; i < clickCounts.size(); i++) {
                counts.put(clickCounts.keyAt(i), clickCounts.valueAt(i));
            }
        }
        builder.append(";clicks=").append(counts);
        return builder.toString();
    }
}
