/*
 * Keeps a list of materials for the current part and shows each as a square text item with its
 * title in a horizontal list. The selected index is held in currentPosition, which the adapter
 * reads on every bind to mark the selected item. A second list of related materials is held with
 * its own selected id; it is never displayed here and only answers getCurrentColorMaterial and
 * getCurrentMaterial(true). Taps go through onItemClick, which may report an update need or a
 * download need instead of selecting. The owner drives selection from outside with selectItem,
 * selectMaterial and clearSelection.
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

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupsenior.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The materials of one part, in a horizontal list. Besides the part's own list it keeps the
 * related list of the part (the colours of a shape, or the shapes of the blusher colours) with
 * its selection. A tap on a material that is not downloaded starts its download; a material
 * needing a newer app asks for the update.
 */
public class PartMakeupRecyclerView extends RecyclerView {

    public interface ItemClickListener {
        void onUpdateRequired();

        void onMaterialNeedDownload(ThemeMakeupMaterial material);

        /**
         * isManual is false for a tap in the list and true when selectMaterial or clearSelection
         * reports the selection.
         */
        void onMaterialSelected(ThemeMakeupMaterial material, int position, boolean isManual);
    }

    private final List<ThemeMakeupMaterial> materials = new ArrayList<>();
    private final List<ThemeMakeupMaterial> relationMaterials = new ArrayList<>();
    private final MaterialAdapter adapter = new MaterialAdapter();
    private ItemClickListener listener;
    private int currentPartId;
    /**
     * Index into materials, or -1 for no selection. It is reset to -1 whenever the part's list is
     * replaced.
     */
    private int currentPosition = -1;
    /**
     * Material id of the related list's selection, or -1 when there is none.
     */
    private long relationSelectId = -1L;

    public PartMakeupRecyclerView(Context context) {
        this(context, null);
    }

    public PartMakeupRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartMakeupRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    public void setPartMakeupItemClick(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setPartItem(int partId, List<ThemeMakeupMaterial> items) {
        currentPartId = partId;
        // The given list is copied into the view's own list, so later changes to the caller's list
        // do not show here. Null leaves the part empty.
        materials.clear();
        if (items != null) {
            materials.addAll(items);
        }
        currentPosition = -1;
        adapter.notifyDataSetChanged();
    }

    public void setRelationItem(List<ThemeMakeupMaterial> items, long selectId) {
        relationMaterials.clear();
        if (items != null) {
            relationMaterials.addAll(items);
        }
        // The adapter is not notified, because this view does not display the related list.
        relationSelectId = selectId;
    }

    public int getCurrentPartId() {
        return currentPartId;
    }

    public void setCurrentPartId(int partId) {
        currentPartId = partId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Selects the material with this id without reporting it; -1 clears the selection.
     */
    public void selectItem(long materialId, boolean autoScroll) {
        // The selection is cleared first, so an id that is not in the list, such as -1, leaves
        // nothing selected. The listener is not called.
        currentPosition = -1;
        for (int i = 0; i < materials.size(); i++) {
            if (materials.get(i).getMaterialId() == materialId) {
                currentPosition = i;
                break;
            }
        }
        adapter.notifyDataSetChanged();
        // Scrolls only when the item was found.
        if (autoScroll && currentPosition >= 0) {
            smoothScrollToPosition(currentPosition);
        }
    }

    /**
     * A downloaded material becomes the selection when it belongs to this part.
     */
    public void selectMaterial(ThemeMakeupMaterial material) {
        if (material == null) {
            return;
        }
        for (int i = 0; i < materials.size(); i++) {
            if (materials.get(i).getMaterialId() == material.getMaterialId()) {
                // The entry is replaced with the given object, so later reads see its new download
                // state.
                materials.set(i, material);
                // Only a finished download moves the selection here.
                if (DownloadStateHelper.getState(material) == DownloadState.FINISH) {
                    currentPosition = i;
                }
                // Reports the material when it is now, or already was, the selection. A finished
                // material is always reported; an unfinished one only if it was selected before.
                if (i == currentPosition && listener != null) {
                    listener.onMaterialSelected(material, i, true);
                }
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * The selected material; with useRelation the related list's selection wins when there is one.
     */
    @Nullable
    public ThemeMakeupMaterial getCurrentMaterial(boolean useRelation) {
        if (useRelation) {
            // The related selection takes precedence. Only when no related material matches
            // relationSelectId does the part's own selection count.
            ThemeMakeupMaterial relation = getCurrentColorMaterial();
            if (relation != null) {
                return relation;
            }
        }
        // Returns null for -1 or for any index outside the list.
        return currentPosition >= 0 && currentPosition < materials.size() ? materials.get(currentPosition) : null;
    }

    /** The selection of the related list (the colour), or null. */
    @Nullable
    public ThemeMakeupMaterial getCurrentColorMaterial() {
        // A linear search by id; if ids repeat, the first match wins.
        for (ThemeMakeupMaterial material : relationMaterials) {
            if (material.getMaterialId() == relationSelectId) {
                return material;
            }
        }
        return null;
    }

    public void setCurrentColorMaterial(ThemeMakeupMaterial material) {
        // Only the id is kept. The material must also be in the related list for
        // getCurrentColorMaterial to return it.
        relationSelectId = material == null ? -1L : material.getMaterialId();
    }

    /**
     * Drops the selection; with notify the "none" material is reported as picked by hand.
     */
    public void clearSelection(long materialId, boolean notify) {
        // selectItem marks the item with this id if it is in the list; otherwise nothing stays
        // selected.
        selectItem(materialId, false);
        if (notify && listener != null) {
            // Reported only when the id is in the list; otherwise the listener hears nothing.
            for (int i = 0; i < materials.size(); i++) {
                if (materials.get(i).getMaterialId() == materialId) {
                    listener.onMaterialSelected(materials.get(i), i, true);
                    return;
                }
            }
        }
    }

    private void onItemClick(int position) {
        ThemeMakeupMaterial material = materials.get(position);
        // Without a listener a tap does nothing, not even select the item.
        if (listener == null) {
            return;
        }
        // A material outside its supported app version range is never selected; the listener is
        // asked to prompt for an update instead.
        if (!VersionUtils.isVersionSupported(material.getMaxVersion(), material.getMinVersion())) {
            listener.onUpdateRequired();
            return;
        }
        // A remote material (id above 0, not local) that has not finished downloading cannot be
        // selected. A download is requested unless one is already running, so repeated taps do not
        // start duplicates.
        if (material.getMaterialId() > 0 && !material.getIsLocal()
                && DownloadStateHelper.getState(material) != DownloadState.FINISH) {
            if (DownloadStateHelper.getState(material) != DownloadState.DOWNLOADING) {
                listener.onMaterialNeedDownload(material);
            }
            return;
        }
        // This is the only place where a tap changes the selection. The adapter then redraws so
        // the previous item loses its selected state.
        currentPosition = position;
        adapter.notifyDataSetChanged();
        listener.onMaterialSelected(material, position, false);
    }

    private class MaterialAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            int size = getResources().getDimensionPixelSize(R.dimen.senior_part_material_size);
            textView.setLayoutParams(new LayoutParams(size, size));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setBackgroundResource(R.drawable.senior_part_material_bg);
            return new ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            ThemeMakeupMaterial material = materials.get(position);
            TextView textView = (TextView) holder.itemView;
            textView.setText(material.getTitle());
            // Selection is drawn from currentPosition on each bind, which is why every change to
            // it is followed by notifyDataSetChanged.
            textView.setSelected(position == currentPosition);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, because
                    // items can move after binding. NO_POSITION means the item is being removed or
                    // is not laid out.
                    int pos = holder.getAdapterPosition();
                    if (pos != NO_POSITION) {
                        onItemClick(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return materials.size();
        }
    }
}
