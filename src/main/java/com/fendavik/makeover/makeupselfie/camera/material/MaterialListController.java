/*
 * Drives a horizontal RecyclerView of makeup materials for one selfie part. The constructor wires
 * the layout manager, divider, adapter and animator, and the inner adapter binds each row from the
 * shared materials list and the selection fields. Callers replace the rows with setMaterials,
 * which records the part the list belongs to; selectPosition then sets selectedMaterial and copies
 * that part into currentPart, which the adapter reads for colour and icon choices. Download
 * progress comes in through refreshMaterial, which uses a partial-bind payload while downloading
 * and a full rebind otherwise.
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

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupselfie.R;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelfiePart;

import java.util.ArrayList;
import java.util.List;

public class MaterialListController {
    private static final String LOG_TAG = "Debug_" + MaterialListController.class.getSimpleName();

    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private Context context;

    /**
     * The adapter is handed this same list instance, so setMaterials clears and refills it in
     * place rather than replacing it, keeping controller lookups and adapter rows in sync.
     */
    private List<ThemeMakeupMaterial> materials;
    private MaterialAdapter adapter;
    //选中素材
    private ThemeMakeupMaterial selectedMaterial = MakeupMaterialManager.getInstance().getEmptyMaterialSelection();
    //当前选择项对应的分类
    private SelfiePart currentPart;
    /*所在分类*/
    private SelfiePart selectedPart;

    MaterialListController(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = this.recyclerView.getContext();
        layoutManager = new MTLinearLayoutManager(context, MTLinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);
        this.recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that data changes do not alter its own size, so item updates skip a
        // full relayout of the parent.
        this.recyclerView.setHasFixedSize(true);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 0);
        itemDecoration.setDrawable((this.recyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider)));
        this.recyclerView.addItemDecoration(itemDecoration);

        materials = new ArrayList<>();
        adapter = new MaterialAdapter(materials);
        this.recyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        // With change animations off, each notifyItemChanged from progress or selection updates
        // rebinds the row in place instead of cross-fading, which would flicker on rapid progress
        // ticks.
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(360L);
    }

    /**
     * Binds one row per material, reading the outer selectedMaterial and currentPart at bind time,
     * so a row only reflects a selection change after it is notified and rebound.
     */
    private class MaterialAdapter extends BaseRecyclerAdapter<ThemeMakeupMaterial> {

        private com.bumptech.glide.request.RequestOptions thumbnailOptions;
        private int defaultColor;

        MaterialAdapter(List<ThemeMakeupMaterial> datas) {
            super(datas);
            thumbnailOptions = GlideOptions.withPlaceholder(R.color.color_f7f7f7);
            defaultColor = context.getResources().getColor(R.color.black60);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.selfie_part_material_item;
        }

        private void bindThumbnail(ThemeMakeupMaterial material, ImageView imageView, boolean selected) {
            // Reset first because a recycled view may still carry the white background of a
            // single-type row.
            imageView.setBackgroundColor(Color.TRANSPARENT);
            // For the empty material any pending Glide load is cleared so a late image from the
            // view's previous row cannot land on it; it then shows plain white when selected and
            // the "none" shape otherwise.
            if (MakeupMaterialManager.isEmptyMaterial(material)) {
                GlideImageLoader.clear(imageView);
                imageView.setImageResource(selected ? R.color.white : R.drawable.selfie_part_material_none_shape);
            } else {
                String thumb;
                // A positive single type picks the plain thumbnail on a white backing; any other
                // material uses getRealThumbnail, shown over a transparent background.
                boolean isSingle = material.getSingleType() > 0;
                if (isSingle) {
                    thumb = material.getThumbnail();
                } else {
                    //非单色异步取全妆
                    thumb = material.getRealThumbnail();
                }
                if (isSingle) {
                    imageView.setBackgroundColor(Color.WHITE);
                }
                GlideImageLoader.with(imageView).load((Object) thumb, thumbnailOptions);
            }
        }

        /**
         * 是否选中了
         */
        private boolean isSelected(ThemeMakeupMaterial material) {
            // Uses identity, not equals, and also requires a finished download, so a selected
            // material that is still downloading is drawn unselected.
            return material == selectedMaterial && DownloadStateHelper.getState(material) == DownloadState.FINISH;
        }

        /**
         * Picks the colour overlay: eyebrow, eyelash and eye-line parts, single-type materials and
         * the empty material all get defaultColor, others use their own colour string. A null
         * string or one Color.parseColor rejects lands on defaultColor too, e.g. "#FF0000" gives
         * red while "xyz" throws and falls back.
         */
        private Drawable buildBackground(ThemeMakeupMaterial material) {
            int colorInt;
            try {
                String color;
                //眉毛 睫毛 眼线部位 使用默认颜色
                if (currentPart == SelfiePart.EYEBROW || currentPart == SelfiePart.EYELASH
                        || currentPart == SelfiePart.EYE_LINE
                        //支持mask单色
                        || material.getSingleType() > 0
                        //空素材使用默认颜色
                        || MakeupMaterialManager.isEmptyMaterial(material)) {
                    color = null;
                } else {
                    color = material.getColor();
                }
                colorInt = color == null ? defaultColor : Color.parseColor(color);
            } catch (Exception e) {
                colorInt = defaultColor;
            }
            return new ColorDrawable(colorInt);
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ThemeMakeupMaterial material) {
            holder.getItemView().setTag(material.getMaterialId());
            boolean isSelected = isSelected(material);
            //选中框
            ImageView selectedIv = (ImageView) holder.getView(R.id.selected_iv);
            //妆容颜色
            ImageView selectedColorIv = holder.getImageView(R.id.selected_color_iv);
            // The overlay, like the selection frame below, is visible only for the selected row.
            selectedColorIv.setImageDrawable(buildBackground(material));
            selectedIv.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            if (isSelected) {
                // 设置附加件的选中图片
                boolean isDrawableAdditionalPart = !MakeupMaterialManager.isEmptyMaterial(material)
                        && currentPart != null && currentPart.containsAdditionalPart();
                // The additional-part icon is used only for a non-empty material in a part that
                // has an additional part; otherwise the ordinary check icon.
                selectedIv.setImageResource(isDrawableAdditionalPart ? R.drawable.selfie_part_material_additional_ic : R.drawable.theme_makeup_select_ic);
            }
            selectedColorIv.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            ImageView imageView = ((ImageView) holder.getView(R.id.thumb_iv));
            //缩略图
            bindThumbnail(material, imageView, isSelected);

            //名称和图标
            if (MakeupMaterialManager.isEmptyMaterial(material)) {
                holder.setText(R.id.material_name_tv, com.renvozo.library.util.a.ResourceHelper.getString(R.string.makeup_none));
            } else {
                holder.setText(R.id.material_name_tv, material.getTitle());
            }

            //下载状态
            RoundProgressBar downloadPb = (RoundProgressBar) holder.getView(R.id.download_pb);
            ImageView downloadIv = (ImageView) holder.getView(R.id.download_iv);
            // Both indicators are hidden before the switch so a recycled row starts clean; FINISH,
            // and any state not listed, leaves them hidden.
            downloadIv.setVisibility(View.GONE);
            downloadPb.setVisibility(View.GONE);
            DownloadState downloadState = DownloadStateHelper.getState(material);
            switch (downloadState) {
                case FINISH:
                    //do nothing
                    break;
                case INIT:
                    downloadIv.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADING:
                    downloadPb.setVisibility(View.VISIBLE);
                    downloadPb.setProgress(DownloadStateHelper.getProgress(material));
                    break;
            }
        }

        /**
         * Partial bind: each payload equal to "UPDATE_PROGRESS" shows the progress bar with the
         * current value and hides the download icon and both selection marks; any other payload
         * object changes nothing here.
         */
        @Override
        public void convert(RecyclerViewHolder holder, int position, ThemeMakeupMaterial material, @NonNull List<Object> payloads) {
            for (Object obj : payloads) {
                if (obj.equals("UPDATE_PROGRESS")) {
                    //下载进度
                    ImageView downloadIv = (ImageView) holder.getView(R.id.download_iv);
                    downloadIv.setVisibility(View.GONE);
                    RoundProgressBar downloadPb = (RoundProgressBar) holder.getView(R.id.download_pb);
                    downloadPb.setVisibility(View.VISIBLE);
                    downloadPb.setProgress(DownloadStateHelper.getProgress(material));
                    //是否选中了
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                    holder.getView(R.id.selected_color_iv).setVisibility(View.GONE);
                }
            }
        }
    }


    //------------------------------判断方法--------------------------
    private boolean isValidIndex(int index) {
        return index >= 0 && index < materials.size();
    }

    //------------------------------Public方法--------------------------
    public ThemeMakeupMaterial getSelectedMaterial() {
        return selectedMaterial;
    }

    public ThemeMakeupMaterial getMaterial(int index) {
        // Out-of-range indexes, such as -1 or materials.size(), give null instead of throwing.
        return isValidIndex(index) ? materials.get(index) : null;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void refreshMaterial(ThemeMakeupMaterial material) {
        // indexOf matches by equals, so an instance that is equal but not the same still finds its
        // row; a material not in the list is ignored.
        int indexOf = materials.indexOf(material);
        if (indexOf != -1) {
            DownloadState downloadState = DownloadStateHelper.getState(material);
            // While downloading, the string payload routes to the partial bind above; in any other
            // state a null payload asks RecyclerView for a full rebind, which redraws icon,
            // selection and thumbnail.
            Object payloads = downloadState == DownloadState.DOWNLOADING ? "UPDATE_PROGRESS" : null;
            adapter.notifyItemChanged(indexOf, payloads);
        }
    }

    /**
     * A null list leaves the rows empty. selectedPart is stored here but currentPart only follows
     * it on the next selectPosition, so rows rebound now still use the previous part's colour and
     * icon rules.
     */
    public void setMaterials(SelfiePart part, List<ThemeMakeupMaterial> data) {
        selectedPart = part;
        materials.clear();
        if (data != null) {
            materials.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public SelfiePart getCurrentPart() {
        return currentPart;
    }

    /**
     * The old row is notified first; the rebind runs on a later layout pass, after
     * selectedMaterial has changed, so that row draws unselected.
     */
    public void selectPosition(int index) {
        //unselect
        if (selectedMaterial != null) {
            int indexOf = materials.indexOf(selectedMaterial);
            if (indexOf != -1) {
                adapter.notifyItemChanged(indexOf);
            }
        }
        //空项目 不刷新了 什么都选择不了
        if (index == -1) {
            selectedMaterial = null;
            currentPart = selectedPart;
            return;
        }
        //new select
        selectedMaterial = getMaterial(index);
        currentPart = selectedPart;
        if (selectedMaterial != null) {
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * When the material is in the list this ends in selectPosition, which sets currentPart and
     * rebinds its row; when it is not, selectedMaterial is still replaced but currentPart keeps
     * its old value and no row is rebound.
     */
    public void selectMaterial(ThemeMakeupMaterial material) {
        //unselect
        if (selectedMaterial != null) {
            int indexOf = materials.indexOf(selectedMaterial);
            if (indexOf != -1) {
                adapter.notifyItemChanged(indexOf);
            }
        }
        //new select
        selectedMaterial = material;
        //refresh
        int indexOf = materials.indexOf(material);
        if (indexOf != -1) {
            selectPosition(indexOf);
        }
    }

    public void scrollToSelected() {
        // Does nothing when there is no selection or the selected material is not in the current
        // list.
        int indexOf = materials.indexOf(selectedMaterial);
        if (indexOf != -1) {
            recyclerView.scrollToPosition(indexOf);
        }
    }

    public void smoothScrollTo(int index) {
        // Goes through the layout manager set up in the constructor, including its scroll speed.
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, index);
    }

    public void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }
}
