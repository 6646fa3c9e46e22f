/* Stand-in for the SectionedRecyclerViewAdapter library: a RecyclerView adapter that lays out sections one after the other. */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM_LOADED = 2;

    /** View types per section: section index * VIEW_TYPE_QTY + the row type. */
    private static final int VIEW_TYPE_QTY = 3;

    private final List<StatelessSection> sections = new ArrayList<>();

    /**
     * Returns the section's index as its tag, where the library returns a random UUID string.
     */
    public String addSection(StatelessSection section) {
        sections.add(section);
        return String.valueOf(sections.size() - 1);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public List<StatelessSection> getSections() {
        return sections;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section counts here; the library skips sections marked not visible, which this
        // stub cannot mark.
        for (StatelessSection section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED for the row at position.
     */
    public int getSectionItemViewType(int position) {
        return getItemViewType(position) % VIEW_TYPE_QTY;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            StatelessSection section = sections.get(i);
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                boolean header = section.hasHeader() && position == start;
                // Only header and loaded item rows occur; the library also has footer, loading,
                // failed and empty rows, with six types per section.
                return i * VIEW_TYPE_QTY + (header ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / VIEW_TYPE_QTY);
        boolean header = viewType % VIEW_TYPE_QTY == VIEW_TYPE_HEADER;
        int layout = header ? section.getHeaderResourceId() : section.getItemResourceId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int offset = position - start;
                if (section.hasHeader()) {
                    if (offset == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    offset--;
                }
                section.onBindItemViewHolder(holder, offset);
                return;
            }
            start += total;
        }
    }
}
