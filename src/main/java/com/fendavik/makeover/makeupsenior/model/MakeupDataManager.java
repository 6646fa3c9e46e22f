package com.fendavik.makeover.makeupsenior.model;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;
import com.fendavik.makeover.makeupsenior.bean.MakeupSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The makeup state of the photo editor: the material chosen for each part (keyed by the part's
 * native position), the strength of each material, the theme makeup in use, and the state of every
 * face of a multi-face photo. Ids are -1 and strengths -1 when nothing was chosen or saved.
 */
public class MakeupDataManager {

    private static final MakeupDataManager INSTANCE = new MakeupDataManager();

    private final Object lock = new Object();

    /** Saved material id (or part flag) by native position. */
    private HashMap<Integer, Long> materialIds = new HashMap<>();
    /** Material id picked but not yet committed, by native position. */
    private HashMap<Integer, Long> tempMaterialIds = new HashMap<>();
    /** Material id last drawn on the photo, by native position. */
    private HashMap<Integer, Long> appliedMaterialIds = new HashMap<>();
    /** Strength 0..100 by material id. */
    private HashMap<Long, Integer> alphas = new HashMap<>();
    /** Hair strength 0..100 by material id; hair keeps its own values. */
    private HashMap<Long, Integer> hairIntensities = new HashMap<>();
    /** Theme makeup slider value by makeup id. */
    private HashMap<String, Integer> themeAlphas = new HashMap<>();
    /** How often each material was applied. */
    private HashMap<Long, Integer> adjustCounts = new HashMap<>();
    /** How often each theme makeup's slider was moved. */
    private HashMap<String, Integer> themeAdjustCounts = new HashMap<>();
    /** Parts edited by hand on top of a theme makeup. */
    private Set<Integer> editedParts = new HashSet<>();
    /** Parts whose style (lip style 201, blusher shape 3) was picked by hand. */
    private Set<Integer> usedParts = new HashSet<>();
    /** Snapshots of the faces that are not selected, keyed "face_" + index. */
    private HashMap<String, MakeupSnapshot> faceSnapshots = new HashMap<>();

    private ThemeMakeupConcrete currentConcrete;
    private ThemeMakeupConcrete lastConcrete;
    private RecentMakeupConcrete currentRecent;
    private RecentMakeupConcrete lastRecent;
    private ThemeMakeupCategory currentCategory;
    private int categoryFrom;
    private int currentMakeupPart = -1;

    public static MakeupDataManager getInstance() {
        return INSTANCE;
    }

    public long getMaterialId(int part) {
        return getMaterialIdOrDefault(part, -1L);
    }

    public long getMaterialIdOrDefault(int part, long defaultId) {
        synchronized (lock) {
            Long id = materialIds.get(part);
            return id == null ? defaultId : id;
        }
    }

    public void setMaterialId(int part, long materialId) {
        synchronized (lock) {
            materialIds.put(part, materialId);
            tempMaterialIds.remove(part);
        }
    }

    public long getTempMaterialId(int part) {
        synchronized (lock) {
            Long id = tempMaterialIds.get(part);
            return id == null ? -1L : id;
        }
    }

    public void setTempMaterialId(int part, long materialId) {
        synchronized (lock) {
            tempMaterialIds.put(part, materialId);
        }
    }

    public void setAppliedMaterialId(int part, long materialId) {
        synchronized (lock) {
            appliedMaterialIds.put(part, materialId);
        }
    }

    /**
     * The part's default material: the first real material of the part that can be drawn (the
     * cache sorts recommended and local materials first), or -1.
     */
    public long getDefaultId(int part) {
        List<ThemeMakeupMaterial> materials = MakeupMaterialCache.getInstance().getMaterials(part);
        if (materials != null) {
            for (ThemeMakeupMaterial material : materials) {
                if (material.getMaterialId() > 0) {
                    return material.getMaterialId();
                }
            }
        }
        return -1L;
    }

    public int getAlpha(long materialId) {
        synchronized (lock) {
            Integer alpha = alphas.get(materialId);
            return alpha == null ? -1 : alpha;
        }
    }

    public void setAlpha(long materialId, int alpha) {
        synchronized (lock) {
            alphas.put(materialId, alpha);
        }
    }

    public int getHairIntensity(long materialId) {
        synchronized (lock) {
            Integer alpha = hairIntensities.get(materialId);
            return alpha == null ? -1 : alpha;
        }
    }

    public void setHairIntensity(long materialId, int alpha) {
        synchronized (lock) {
            hairIntensities.put(materialId, alpha);
        }
    }

    public int getThemeAlpha(String makeupId) {
        synchronized (lock) {
            Integer alpha = themeAlphas.get(makeupId);
            return alpha == null ? -1 : alpha;
        }
    }

    /**
     * Stores the theme makeup's slider value; a change of a stored value counts as an adjustment.
     */
    public void setThemeAlpha(String makeupId, int alpha) {
        synchronized (lock) {
            Integer old = themeAlphas.put(makeupId, alpha);
            if (old != null && old != alpha) {
                Integer count = themeAdjustCounts.get(makeupId);
                themeAdjustCounts.put(makeupId, count == null ? 1 : count + 1);
            }
        }
    }

    public int getThemeMakeupAdjustCount(String makeupId) {
        synchronized (lock) {
            Integer count = themeAdjustCounts.get(makeupId);
            return count == null ? 0 : count;
        }
    }

    /**
     * Records that a makeup of this part was queued: its material's adjust count goes up.
     */
    public void recordPart(int part) {
        synchronized (lock) {
            long materialId = getMaterialId(part);
            if (materialId > 0) {
                Integer count = adjustCounts.get(materialId);
                adjustCounts.put(materialId, count == null ? 1 : count + 1);
            }
        }
    }

    /** The part shown in the part makeup panel. */
    public void setCurrentMakeupPart(int part) {
        currentMakeupPart = part;
    }

    public int getCurrentMakeupPart() {
        return currentMakeupPart;
    }

    public int getAdjustCount(long materialId) {
        synchronized (lock) {
            Integer count = adjustCounts.get(materialId);
            return count == null ? -1 : count;
        }
    }

    public void markPartEdited(int part) {
        synchronized (lock) {
            if (currentConcrete != null) {
                editedParts.add(part);
            }
        }
    }

    public int getThemeAdjustedPartCount() {
        synchronized (lock) {
            return editedParts.size();
        }
    }

    public void setPartUsed(int part, boolean used) {
        synchronized (lock) {
            if (used) {
                usedParts.add(part);
            } else {
                usedParts.remove(part);
            }
        }
    }

    /**
     * Clears the "new" sign of a material once it is drawn.
     */
    public void clearMaterialSign(long materialId) {
        List<ThemeMakeupMaterial> materials = MakeupMaterialCache.getInstance().getMaterials(12);
        if (materials == null) {
            return;
        }
        for (ThemeMakeupMaterial material : materials) {
            if (material.getMaterialId() == materialId) {
                material.setIsNew(false);
            }
        }
    }

    public ThemeMakeupConcrete getCurrentConcrete() {
        return currentConcrete;
    }

    public void setCurrentConcrete(ThemeMakeupConcrete concrete) {
        synchronized (lock) {
            currentConcrete = concrete;
            if (concrete == null) {
                editedParts.clear();
            }
        }
    }

    public void setLastConcrete(ThemeMakeupConcrete concrete) {
        lastConcrete = concrete;
    }

    public RecentMakeupConcrete getCurrentRecent() {
        return currentRecent;
    }

    public void setCurrentRecent(RecentMakeupConcrete recent) {
        currentRecent = recent;
    }

    public void setLastRecent(RecentMakeupConcrete recent) {
        lastRecent = recent;
    }

    public void setCurrentCategory(ThemeMakeupCategory category) {
        currentCategory = category;
    }

    public ThemeMakeupCategory getCurrentCategory() {
        return currentCategory;
    }

    public void setCategoryFrom(int from) {
        categoryFrom = from;
    }

    public int getCategoryFrom() {
        return categoryFrom;
    }

    /**
     * A new theme makeup replaces the parts: the part ids, staged ids and hand edits are dropped.
     * Strengths stay, so a material keeps its strength when picked again.
     */
    public void resetMakeupState() {
        synchronized (lock) {
            materialIds.clear();
            tempMaterialIds.clear();
            appliedMaterialIds.clear();
            editedParts.clear();
            usedParts.clear();
        }
    }

    /**
     * Drops the staged ids when the editor comes back, so the saved ids are drawn again.
     */
    public void restoreState() {
        synchronized (lock) {
            tempMaterialIds.clear();
        }
    }

    /**
     * Stores the current state as the snapshot of the given face.
     */
    public void saveFace(int faceIndex) {
        synchronized (lock) {
            MakeupSnapshot snapshot = new MakeupSnapshot();
            snapshot.setThemeMakeup(currentConcrete);
            snapshot.setLastThemeMakeup(lastConcrete);
            SparseArray<Long> ids = new SparseArray<>();
            for (Map.Entry<Integer, Long> entry : materialIds.entrySet()) {
                ids.put(entry.getKey(), entry.getValue());
            }
            snapshot.setMakeupIds(ids);
            SparseArray<Long> used = new SparseArray<>();
            for (Map.Entry<Integer, Long> entry : appliedMaterialIds.entrySet()) {
                used.put(entry.getKey(), entry.getValue());
            }
            snapshot.setUseMakeupIds(used);
            SparseIntArray counts = new SparseIntArray();
            for (Map.Entry<Integer, Long> entry : materialIds.entrySet()) {
                Integer count = adjustCounts.get(entry.getValue());
                if (count != null) {
                    counts.put(entry.getKey(), count);
                }
            }
            snapshot.setClickCounts(counts);
            snapshot.setMakeupAlphaMap(new HashMap<>(themeAlphas));
            snapshot.setLipstickStyleSelected(usedParts.contains(201));
            snapshot.setBlusherStyleSelected(usedParts.contains(3));
            faceSnapshots.put("face_" + faceIndex, snapshot);
        }
    }

    /**
     * Makes the given face's saved snapshot the current state; a face without one starts bare.
     */
    public void selectFace(int faceIndex) {
        synchronized (lock) {
            MakeupSnapshot snapshot = faceSnapshots.get("face_" + faceIndex);
            materialIds.clear();
            tempMaterialIds.clear();
            appliedMaterialIds.clear();
            usedParts.clear();
            editedParts.clear();
            currentConcrete = null;
            lastConcrete = null;
            if (snapshot == null) {
                return;
            }
            currentConcrete = snapshot.getFinalThemeMakeup();
            lastConcrete = snapshot.getLastThemeMakeup();
            SparseArray<Long> ids = snapshot.getMakeupIds();
            for (int i = 0; i < ids.size(); i++) {
                materialIds.put(ids.keyAt(i), ids.valueAt(i));
            }
            SparseArray<Long> used = snapshot.getUseMakeupIds();
            for (int i = 0; i < used.size(); i++) {
                appliedMaterialIds.put(used.keyAt(i), used.valueAt(i));
            }
            if (snapshot.isLipstickStyleSelected()) {
                usedParts.add(201);
            }
            if (snapshot.isBlusherStyleSelected()) {
                usedParts.add(3);
            }
        }
    }

    public void removeFace(int faceIndex) {
        synchronized (lock) {
            faceSnapshots.remove("face_" + faceIndex);
        }
    }

    public HashMap<String, MakeupSnapshot> getFaceSnapshots() {
        synchronized (lock) {
            return new HashMap<>(faceSnapshots);
        }
    }

    /**
     * The theme makeup worn by each face that has one, for the material manager.
     */
    public List<MaterialManageExtra.FaceMakeup> getFaceMakeups() {
        List<MaterialManageExtra.FaceMakeup> list = new ArrayList<>();
        synchronized (lock) {
            for (Map.Entry<String, MakeupSnapshot> entry : faceSnapshots.entrySet()) {
                ThemeMakeupConcrete concrete = entry.getValue().getFinalThemeMakeup();
                if (concrete == null) {
                    continue;
                }
                MaterialManageExtra.FaceMakeup faceMakeup = new MaterialManageExtra.FaceMakeup();
                faceMakeup.mFace = Integer.parseInt(entry.getKey().substring("face_".length()));
                faceMakeup.mMakeupId = concrete.getMakeupId();
                list.add(faceMakeup);
            }
        }
        return list;
    }

    /**
     * Forgets everything, for a new photo.
     */
    public void reset() {
        synchronized (lock) {
            materialIds.clear();
            tempMaterialIds.clear();
            appliedMaterialIds.clear();
            alphas.clear();
            hairIntensities.clear();
            themeAlphas.clear();
            adjustCounts.clear();
            themeAdjustCounts.clear();
            editedParts.clear();
            usedParts.clear();
            faceSnapshots.clear();
            currentConcrete = null;
            lastConcrete = null;
            currentRecent = null;
            lastRecent = null;
            currentCategory = null;
            categoryFrom = 0;
            currentMakeupPart = -1;
        }
    }
}
