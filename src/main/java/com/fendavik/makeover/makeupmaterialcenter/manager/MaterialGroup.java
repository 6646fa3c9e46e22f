/*
 * Holds one category's items for the manager screen, with a group checked flag and a running count
 * of selected items. onItemSelected and onItemDeselected keep the count between 0 and
 * items.size(). They check the group when the count reaches the total and uncheck it on any
 * deselection. applyCheckedToItems pushes the group flag down to every item. Both counters need
 * setItems to have been called first, since they read items.size() without a null check.
 */
package com.fendavik.makeover.makeupmaterialcenter.manager;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;

import java.util.List;

public class MaterialGroup {

    private ThemeMakeupCategory category;
    private List<MaterialItem> items;
    private boolean checked;
    private int selectedCount;

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setCategory(ThemeMakeupCategory category) {
        this.category = category;
    }

    public void setItems(List<MaterialItem> items) {
        this.items = items;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public ThemeMakeupCategory getCategory() {
        return category;
    }

    public List<MaterialItem> getItems() {
        return items;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Example: with 3 items and a count of 2, a call raises the count to 3 and checks the group; a
     * further call returns early at 3.
     */
    public void onItemSelected() {
        if (selectedCount == items.size()) {
            return;
        }
        selectedCount++;
        if (selectedCount == items.size()) {
            setChecked(true);
        }
    }

    /**
     * Any deselection unchecks the group, because at least one item is now unselected; at a count
     * of zero the call does nothing.
     */
    public void onItemDeselected() {
        if (selectedCount == 0) {
            return;
        }
        selectedCount--;
        setChecked(false);
    }

    public void applyCheckedToItems() {
        if (items == null) {
            return;
        }
        for (MaterialItem item : items) {
            item.setSelected(checked);
        }
    }

}
