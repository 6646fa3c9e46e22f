/*
 * Shows a horizontal row of text-only parts and tracks the selection by part id, not by position.
 * setPartItemData fills the row. setPartId, showPart and clearSelection change the selection, and
 * each change rebinds every row through notifyDataSetChanged so the selected state and colour
 * follow currentPartId. A tap calls PartDataManager.refreshPart for that part, selects it, then
 * reports it to the listener with its adapter position. The new-material dot is read from
 * PartDataManager at bind time, so it changes only when rows are rebound.
 */
package com.fendavik.makeover.makeupsenior.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendavik.makeover.makeupsenior.R;
import com.fendavik.makeover.makeupsenior.configuration.PartEntity;
import com.fendavik.makeover.makeupsenior.model.PartDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The horizontal part switcher of the photo editor. A tap selects the part and reports it; parts
 * with a new material carry a mark until opened.
 */
public class PartSwitchRecyclerView extends RecyclerView {

    public interface OnPartItemClickListener {
        void onPartItemClick(PartEntity entity, int pos);
    }

    /** No part selected. */
    private static final int NONE = Integer.MIN_VALUE;

    /**
     * Own copy of the parts: setPartItemData copies the elements in, so later changes to the
     * caller's list do not reach the adapter until the data is set again.
     */
    private final List<PartEntity> parts = new ArrayList<>();
    private final PartAdapter adapter = new PartAdapter();
    private OnPartItemClickListener listener;
    /**
     * Compared with PartEntity.getId in onBindViewHolder; NONE highlights no row as long as no
     * part uses Integer.MIN_VALUE as its id.
     */
    private int currentPartId = NONE;

    public PartSwitchRecyclerView(Context context) {
        this(context, null);
    }

    public PartSwitchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartSwitchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Not reversed, so position 0 sits at the start edge and indexOfPart positions scroll the
        // same way.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setPartItemClick(OnPartItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null counts as an empty list. The selection is left as it is, so an id missing from the new
     * data simply highlights nothing.
     */
    public void setPartItemData(List<PartEntity> data) {
        parts.clear();
        if (data != null) {
            parts.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    /** The selected part's id, or Integer.MIN_VALUE with none selected. */
    public int getCurrentPartId() {
        return currentPartId;
    }

    /** Position of the part in the switcher, or -1. */
    public int indexOfPart(int partId) {
        // Linear scan by id; with duplicate ids the first position wins.
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).getId() == partId) {
                return i;
            }
        }
        return -1;
    }

    public void setPartId(int partId) {
        currentPartId = partId;
        // Rebinds every row rather than just the old and new selection, because a row learns
        // whether it is selected only when bound.
        adapter.notifyDataSetChanged();
    }

    /** Selects the part and scrolls it into view. */
    public void showPart(int partId) {
        // The selection is set even when the id is not in the list; only the scroll is skipped
        // then.
        setPartId(partId);
        int index = indexOfPart(partId);
        if (index >= 0) {
            smoothScrollToPosition(index);
        }
    }

    public void clearSelection() {
        setPartId(NONE);
    }

    private class PartAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are plain TextViews built in code, which is why onBindViewHolder can cast
            // holder.itemView back to TextView.
            TextView textView = new TextView(parent.getContext());
            int padding = getResources().getDimensionPixelSize(R.dimen.senior_part_switch_padding);
            textView.setPadding(padding, 0, padding, 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Width follows the text and height fills the switcher.
            textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final PartEntity entity = parts.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(entity.getTitleRes());
            boolean selected = entity.getId() == currentPartId;
            textView.setSelected(selected);
            textView.setTextColor(getResources().getColor(selected
                    ? R.color.senior_part_selected : R.color.senior_part_normal));
            // The third argument puts the dot on the right of the text; 0 removes a dot left on a
            // recycled row by an earlier part.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    PartDataManager.getInstance().hasNewMaterial(entity.getId()) ? R.drawable.senior_part_new_dot : 0, 0);
            // A new listener is set on each bind so it captures this row's entity; the position is
            // read at tap time because the row may have moved since binding.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // NO_POSITION while the adapter is being changed, for example after
                    // notifyDataSetChanged and before the next layout; the tap is dropped then.
                    if (pos == NO_POSITION) {
                        return;
                    }
                    // Runs before setPartId, so the rebind that setPartId triggers already sees
                    // whatever refreshPart changed when it calls hasNewMaterial.
                    PartDataManager.getInstance().refreshPart(entity.getId());
                    setPartId(entity.getId());
                    if (listener != null) {
                        listener.onPartItemClick(entity, pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return parts.size();
        }
    }
}
