/*
 * Drives a horizontal RecyclerView of MaterialWrapper rows for one SelfieAdditionalPart. setPart
 * replaces the rows and restores that part's selection. setSelectedMaterial redraws the old and
 * new selected rows. An EventBus subscriber registered in the constructor redraws rows on each
 * MaterialDownloadEvent. When the CurrentMakeup singleton reports the material as selected, it
 * also calls the select listener again. The adapter shares the panel's materials list, so every
 * change to that list must be followed by a notify call, and release must be called to unregister
 * the subscriber.
 */
package com.fendavik.makeover.makeupselfie.camera.material;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupeditor.material.download.MaterialDownloadEvent;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.data.CurrentMakeup;
import com.fendavik.makeover.makeupselfie.camera.material.model.MaterialWrapper;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfieAdditionalPart;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaterialPanel {
    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private MaterialAdapter adapter;

    /**
     * This same list object is handed to the adapter and is only cleared and refilled, never
     * reassigned.
     */
    private List<MaterialWrapper> materials = new ArrayList<>();
    private MaterialWrapper selectedMaterial;
    private MaterialUpdateSubscriber subscriber = new MaterialUpdateSubscriber();
    private SelfieAdditionalPart selectedPart;
    private OnMaterialSelectListener listener;

    public MaterialPanel(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        Context context = recyclerView.getContext();
        this.layoutManager = new MTLinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
        this.layoutManager.setScrollSpeed(200F);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);

        // This cast requires the RecyclerView's item animator to be a DefaultItemAnimator; any
        // other animator throws ClassCastException here.
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);    //关闭itemChanged的闪动动画，比如改变selected状态的时候，不要闪动

        this.adapter = new MaterialAdapter(this.materials);
        this.recyclerView.setAdapter(this.adapter);

        // The registration holds the subscriber, and through it this panel, until release()
        // unregisters it.
        EventBus.getDefault().register(this.subscriber);
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < this.materials.size();
    }

    public MaterialWrapper getSelectedMaterial() {
        return this.selectedMaterial;
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public MaterialWrapper getMaterial(int index) {
        if (isValidIndex(index)) {
            return this.materials.get(index);
        }
        return null;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.adapter.setOnItemClickListener(listener);
    }

    public void refreshItem(ThemeMakeupMaterial material) {
        // Nothing is redrawn while no part is set or while the mouth-type part is shown.
        if (this.selectedPart == null || this.selectedPart == SelfieAdditionalPart.MOUTH_TYPE) {
            return;
        }

        int position = -1;
        // Finds the first row whose material equals the given one; position stays -1 if none
        // matches.
        for (int i = 0, size = this.materials.size(); i < size; i++) {
            if (this.materials.get(i).getMaterial().equals(material)) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            // A null payload asks for a full rebind. "UPDATE_PROGRESS" is the only payload the
            // payload overload of convert below reacts to, and it updates just the progress views.
            String payload = null;
            if (DownloadStateHelper.getState(material) == DownloadState.DOWNLOADING) {
                payload = "UPDATE_PROGRESS";
            }
            this.adapter.notifyItemChanged(position, payload);
        }
    }

    public void setMaterialSelectListener(OnMaterialSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The order matters: the list is replaced and redrawn first, so setSelectedMaterial looks up
     * the old selection in the new list and only notifies it if it still appears there.
     */
    public void setPart(SelfieAdditionalPart part) {
        this.selectedPart = part;
        this.materials.clear();
        this.materials.addAll(part.getAdditionalMaterialWrappers());
        this.adapter.notifyDataSetChanged();
        setSelectedMaterial(part.getSelectedMaterialWrapper());
    }

    /**
     * The old index is found before selectedMaterial is reassigned. If the same material is passed
     * again, its row is notified twice.
     */
    public void setSelectedMaterial(MaterialWrapper material) {
        //刷新原选中Material
        if (this.selectedMaterial != null) {
            int oldSelectedIndex = this.materials.indexOf(this.selectedMaterial);
            if (oldSelectedIndex != -1) {
                this.adapter.notifyItemChanged(oldSelectedIndex);
            }
        }

        this.selectedMaterial = material;
        //刷新新选中Material
        int selectIndex = this.materials.indexOf(material);
        if (selectIndex != -1) {
            this.adapter.notifyItemChanged(selectIndex);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this.subscriber);
    }

    private class MaterialAdapter extends BaseRecyclerAdapter<MaterialWrapper> {
        private com.bumptech.glide.request.RequestOptions requestOptions;
        private int defaultColor;

        MaterialAdapter(List<MaterialWrapper> data) {
            super(data);
            // Thumbnails show the placeholder colour while Glide loads, and defaultColor is the
            // fallback for the selected-colour overlay.
            this.requestOptions = GlideOptions.withPlaceholder(R.color.color_f7f7f7);
            this.defaultColor = recyclerView.getResources().getColor(R.color.black60);

        }

        @Override
        public int getLayoutId(int type) {
            return R.layout.selfie_camera_additional_material_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, MaterialWrapper materialWrapper) {
            ThemeMakeupMaterial material = materialWrapper.getMaterial();
            // The tag is a Long either way: the mouth type's native type for mouth rows, the
            // material id otherwise.
            holder.getItemView().setTag(Long.valueOf(materialWrapper.isMouth() ? materialWrapper.getMouthType().getNativeType() : material.getMaterialId()));

            bindThumbnail(materialWrapper, (ImageView) holder.getView(R.id.thumb_iv));
            // A row counts as selected only when it equals selectedMaterial and has no material or
            // a finished download, so a selected item that is still downloading shows no selection
            // marks.
            boolean selected = this.isSelectedItem(materialWrapper);

            ImageView selectedIv = (ImageView) holder.getView(R.id.selected_iv);
            ImageView selectedColorIv = holder.getImageView(R.id.selected_color_iv);
            selectedColorIv.setImageDrawable(createColorDrawable(materialWrapper));
            selectedIv.setVisibility(selected ? View.VISIBLE : View.GONE);
            selectedColorIv.setVisibility(selected ? View.VISIBLE : View.GONE);

            ImageView downloadIv = (ImageView) holder.getView(R.id.download_iv);
            RoundProgressBar downloadPb = (RoundProgressBar) holder.getView(R.id.download_pb);
            //隐藏两者，方便于在不隐藏的时候再显示
            downloadIv.setVisibility(View.GONE);
            downloadPb.setVisibility(View.GONE);
            // Mouth rows never show download UI. Download states other than DOWNLOADING and INIT
            // leave both views hidden.
            if (!materialWrapper.isMouth()) {
                DownloadState ds = DownloadStateHelper.getState(material);
                switch (ds) {
                    case DOWNLOADING: {
                        downloadPb.setVisibility(View.VISIBLE);
                        downloadPb.setProgress(DownloadStateHelper.getProgress(material));
                        break;
                    }
                    case INIT:
                        downloadIv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, MaterialWrapper item, @NonNull List<Object> payloads) {
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    if (item.isMouth()) {
                        return;
                    }
                    ImageView downloadIv = (ImageView) holder.getView(R.id.download_iv);
                    downloadIv.setVisibility(View.GONE);
                    RoundProgressBar downloadPb = (RoundProgressBar) holder.getView(R.id.download_pb);
                    downloadPb.setVisibility(View.VISIBLE);
                    downloadPb.setProgress(DownloadStateHelper.getProgress(item.getMaterial()));
                    // The selection marks are hidden because isSelectedItem is false for a
                    // material that is not finished downloading.
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                    holder.getView(R.id.selected_color_iv).setVisibility(View.GONE);
                }
            }
        }

        /**
         * Glide is cleared before the local icon is set, so a pending load started for a recycled
         * view cannot overwrite it.
         */
        private void bindThumbnail(MaterialWrapper item, ImageView view) {
            if (item.isMouth()) {
                GlideImageLoader.clear(view);
                view.setImageResource(item.getMouthType().getIconRes());
            } else {
                String url = item.getMaterial().getRealThumbnail();
                GlideImageLoader.with(view).load((Object) url, requestOptions);
            }
        }

        private boolean isSelectedItem(MaterialWrapper materialWrapper) {
            return materialWrapper.equals(selectedMaterial) &&
                    (materialWrapper.getMaterial() == null || DownloadStateHelper.getState(materialWrapper.getMaterial()) == DownloadState.FINISH);
        }

        /**
         * The colour overlay uses the material's colour string except for mouth rows and the
         * BLUSHER part. Any exception while reading or parsing it, such as a malformed string,
         * falls back to defaultColor.
         */
        private Drawable createColorDrawable(MaterialWrapper materialWrapper) {
            int color;
            try {
                if (!materialWrapper.isMouth() && SelfieAdditionalPart.BLUSHER != selectedPart) {
                    color = Color.parseColor(materialWrapper.getMaterial().getColor());
                } else {
                    color = this.defaultColor;
                }
            } catch (Exception e) {
                e.printStackTrace();
                color = this.defaultColor;
            }
            return new ColorDrawable(color);
        }
    }

    /**
     * Delivered on the main thread, where adapter notifications have to run.
     */
    public class MaterialUpdateSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMaterialUpdate(MaterialDownloadEvent event) {
            ThemeMakeupMaterial material = event.getMaterial();
            refreshItem(material);

            //刷新item之后，若该素材已被选中，再次通知选中回调
            CurrentMakeup currentMakeup = CurrentMakeup.getInstance();
            if (currentMakeup.isMaterialSelected(material) && listener != null) {
                int position = -1;
                for (int i = 0, size = materials.size(); i < size; i++) {
                    // The null check skips wrappers without a material, which isSelectedItem also
                    // allows for.
                    if (materials.get(i).getMaterial() != null && materials.get(i).getMaterial().equals(material)) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    listener.onMaterialSelected(materials.get(position));
                }
            }
        }
    }

    /**
     * Called by the subscriber with the wrapper whose material was updated and is currently
     * selected.
     */
    public interface OnMaterialSelectListener {
        void onMaterialSelected(MaterialWrapper material);
    }
}
