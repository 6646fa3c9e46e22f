package com.fendavik.makeover.makeupmaterialcenter.manager;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * The makeups in use on the caller's faces (handed in through MaterialManageExtra) and which of
 * them the current delete would remove. Before a delete, every listed item is passed to
 * {@link #removeItem}: a face whose makeup is selected for deletion is marked (mDelete), others
 * are unmarked. {@link #hasSelected} then tells whether a makeup in use would be deleted.
 */
public class SelectionManager {

    private static final class InstanceHolder {
        private static final SelectionManager INSTANCE = new SelectionManager();
    }

    private final List<MaterialManageExtra.FaceMakeup> faceMakeups = new ArrayList<>();

    private SelectionManager() {
    }

    public static SelectionManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void clear() {
        faceMakeups.clear();
    }

    /**
     * Takes the faces' makeups; null means no face has one. All start unmarked.
     */
    public synchronized void init(@Nullable List<MaterialManageExtra.FaceMakeup> list) {
        if (list == null) {
            return;
        }
        for (MaterialManageExtra.FaceMakeup faceMakeup : list) {
            if (faceMakeup != null) {
                faceMakeup.mDelete = false;
                faceMakeups.add(faceMakeup);
            }
        }
    }

    /**
     * Marks the faces that use the item's makeup when the item is selected for deletion, and
     * unmarks them when it is not.
     */
    public synchronized void removeItem(MaterialItem item) {
        ThemeMakeupConcrete concrete = item == null ? null : item.getConcrete();
        if (concrete == null) {
            return;
        }
        for (MaterialManageExtra.FaceMakeup faceMakeup : faceMakeups) {
            if (TextUtils.equals(faceMakeup.mMakeupId, concrete.getMakeupId())) {
                faceMakeup.mDelete = item.isSelected();
            }
        }
    }

    /**
     * True when a makeup in use on some face is marked for deletion.
     */
    public synchronized boolean hasSelected() {
        for (MaterialManageExtra.FaceMakeup faceMakeup : faceMakeups) {
            if (faceMakeup.mDelete) {
                return true;
            }
        }
        return false;
    }

    /**
     * The faces' makeups with their marks, for the caller to drop the deleted ones.
     */
    public synchronized List<MaterialManageExtra.FaceMakeup> getSelectedFaceMakeups() {
        return new ArrayList<>(faceMakeups);
    }
}
