/*
 * Collects plist actions in the order the builder methods are called and exposes them as one list.
 * Apply and remove steps take their data up front, copied into a new list. Clear, unload and
 * delete steps start with no data and get it later from their collectTo call.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a.ApplyAction;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a.ClearAction;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a.DeleteAction;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a.RemoveAction;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.a.UnloadAction;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.util.ListUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 一组作用于plist数据的动作
 */

public class ActionSequence {
    /**
     * The builder's own list, not a copy, so adding to the builder after build() also changes this
     * sequence.
     */
    private List<PlistOperation> actions;

    private ActionSequence(Builder builder) {
        this.actions = builder.actions;
    }

    @NonNull
    public List<PlistOperation> getActions() {
        return this.actions;
    }

    public static class Builder {
        private List<PlistOperation> actions = new ArrayList();

        public Builder() {
        }

        /**
         * Each call appends a new action, so calling it twice yields two clear steps.
         */
        public Builder addClear() {
            this.actions.add(new ClearAction());
            return this;
        }

        /**
         * A null item adds nothing. Otherwise it becomes one ApplyAction, so addApply(a) then
         * addApply(b) gives two actions, where addApplyAll of a and b gives one.
         */
        public Builder addApply(PlistData data) {
            if (data == null) {
                return this;
            } else {
                return this.addApplyAll(Collections.singletonList(data));
            }
        }

        public Builder addApplyAll(List<PlistData> dataList) {
            if (ListUtils.isEmpty(dataList)) {
                return this;
            } else {
                // Copying the list means later changes to the caller's list do not alter this
                // action's items.
                this.actions.add(new ApplyAction(new ArrayList(dataList)));
                return this;
            }
        }

        public Builder addUnload() {
            this.actions.add(new UnloadAction());
            return this;
        }

        public Builder addRemove(PlistData data) {
            if (data == null) {
                return this;
            } else {
                return this.addRemoveAll(Collections.singletonList(data));
            }
        }

        public Builder addRemoveAll(List<PlistData> dataList) {
            if (ListUtils.isEmpty(dataList)) {
                return this;
            } else {
                this.actions.add(new RemoveAction(new ArrayList(dataList)));
                return this;
            }
        }

        public Builder addDelete() {
            this.actions.add(new DeleteAction());
            return this;
        }

        public ActionSequence build() {
            return new ActionSequence(this);
        }
    }
}
