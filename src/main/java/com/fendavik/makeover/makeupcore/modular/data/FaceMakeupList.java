/*
 * Wraps a list of face makeup entries given at construction. The getter returns that same
 * reference with no copy, so changes made through it reach this holder.
 */
package com.fendavik.makeover.makeupcore.modular.data;

import com.fendavik.makeover.makeupcore.modular.extra.MaterialManageExtra;

import java.util.List;

public class FaceMakeupList {

    private List<MaterialManageExtra.FaceMakeup> faceMakeups;

    public FaceMakeupList(List<MaterialManageExtra.FaceMakeup> faceMakeups) {
        this.faceMakeups = faceMakeups;
    }

    public List<MaterialManageExtra.FaceMakeup> getFaceMakeups() {
        return faceMakeups;
    }
}
