/*
 * Shows one MaterialGroup as a section of a sectioned RecyclerView. The header row holds the
 * category name and a check box, and each item gets a cell with its name, thumbnail, favourite
 * marker and selection mark. Toggling the header checks or unchecks the group and all of its
 * items. Tapping a thumbnail flips only that item. Both paths notify the SelectionListener, which
 * the host uses to redraw and recount.
 */
package com.fendavik.makeover.makeupmaterialcenter.manager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.widget.IconFontView;
import com.fendavik.makeover.makeupcore.widget.text.MagicTextView;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.fendavik.makeover.makeupmaterialcenter.R;

import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public class MaterialGroupAdapter extends StatelessSection {

    private MaterialGroup group;
    /**
     * Taken from the group once, at construction; a list later given to the group through setItems
     * is not picked up by this section.
     */
    private List<MaterialItem> items;
    private SelectionListener selectionListener;

    public MaterialGroupAdapter(MaterialGroup group) {
        super(R.layout.material_manager_group_item, R.layout.material_manager_child_item);
        this.group = group;
        this.items = this.group.getItems();
    }

    @Override
    public int getContentItemsTotal() {
        // A group with no item list shows only its header.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        if (group == null) {
            return;
        }
        GroupViewHolder viewHolder = (GroupViewHolder) holder;
        ThemeMakeupCategory category = group.getCategory();
        viewHolder.nameText.setText(category.getName());
        // The box is only touched when it disagrees with the group. The listener is detached while
        // the box is set, so binding a recycled holder does not fire headerCheckListener and
        // re-apply the state to every item.
        if (group.isChecked() != viewHolder.checkBox.isChecked()) {
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setChecked(group.isChecked());
            viewHolder.checkBox.setOnCheckedChangeListener(headerCheckListener);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        // position is relative to this section's content, so it indexes items directly.
        MaterialItem item = items.get(position);
        ThemeMakeupConcrete concrete = item.getConcrete();
        boolean selected = item.isSelected();
        viewHolder.nameText.setText(concrete.getName());
        viewHolder.nameText.setSelected(selected); // 设置产品名字选中状态
        viewHolder.stateView.setVisibility(concrete.getIsFavorite() ? View.VISIBLE : View.GONE);
        // The item is stored as the thumbnail's tag, so the click listener, created once per
        // holder, acts on whichever item the holder is currently bound to.
        viewHolder.thumbView.setTag(item);
        // INVISIBLE rather than GONE keeps the mark's space in the cell layout while it is hidden.
        viewHolder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        ThemeMakeupImageLoader.loadConcreteThumbnail(concrete, viewHolder.thumbView);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new GroupViewHolder(view);
    }

    private CompoundButton.OnCheckedChangeListener headerCheckListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Group and item state are updated before the listener runs, so the host's
                    // refresh sees the new checked flag and item selections.
                    if (MaterialGroupAdapter.this.group != null) {
                        MaterialGroupAdapter.this.group.setChecked(isChecked);
                        MaterialGroupAdapter.this.group.applyCheckedToItems();
                    }
                    if (MaterialGroupAdapter.this.selectionListener != null) {
                        MaterialGroupAdapter.this.selectionListener.onGroupChecked(isChecked);
                    }
                }
            };

    private class GroupViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private CheckBox checkBox;

        GroupViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.manager_category_name_tv);
            checkBox = itemView.findViewById(R.id.manager_category_cb);
            // Attached when the holder is created; onBindHeaderViewHolder removes and restores it
            // around programmatic changes.
            checkBox.setOnCheckedChangeListener(headerCheckListener);
        }
    }

    private class ChildViewHolder extends RecyclerView.ViewHolder {

        private MagicTextView nameText;
        private ImageView thumbView;
        private ImageView selectedView;
        private IconFontView stateView;

        ChildViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.material_item_name);
            thumbView = itemView.findViewById(R.id.thumb_iv);
            selectedView = itemView.findViewById(R.id.selected_iv);
            stateView = itemView.findViewById(R.id.state_iv);

            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the bound item's selection and updates its two indicators in place,
                    // without rebinding the row. Nothing here calls the group's onItemSelected or
                    // onItemDeselected.
                    MaterialItem tag = (MaterialItem) v.getTag();
                    boolean selected = !tag.isSelected();
                    tag.setSelected(selected);
                    selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                    nameText.setSelected(selected); // 设置产品名字选中状态
                    if (selectionListener != null) {
                        selectionListener.onItemChecked(selected);
                    }
                }
            });
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Implemented by the host screen; both callbacks carry the new checked state.
     */
    interface SelectionListener {
        void onGroupChecked(boolean checked);

        void onItemChecked(boolean checked);
    }
}
