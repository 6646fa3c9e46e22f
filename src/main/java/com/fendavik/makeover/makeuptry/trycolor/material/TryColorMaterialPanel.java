/*
 * Drives a horizontal RecyclerView of color-try materials. setMaterials refills the shared list
 * and auto-selects a remembered or first material. Taps and auto-selection either apply an already
 * downloaded material or start its download. The chosen item is held in selectedMaterial, which
 * the inner adapter compares by reference to decide whether a row shows its color swatch or its
 * thumbnail. A finished download applies the selection only while autoSelect is still true, so a
 * manual tap in between wins over the pending automatic choice.
 */
package com.fendavik.makeover.makeuptry.trycolor.material;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.TryColorMaterial;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.download.core.DownloadListener;
import com.fendavik.makeover.makeupcore.download.core.DownloadTask;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeuptry.R;
import com.fendavik.makeover.makeuptry.trycolor.download.MaterialDownloader;
import com.fendavik.makeover.makeuptry.trycolor.bean.db.TryColorMaterialQuery;
import com.fendavik.makeover.makeuptry.trycolor.prefs.TryColorPrefs;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.net.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TryColorMaterialPanel {

    private Context context;
    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private List<TryColorMaterial> materials;
    private TryColorMaterialAdapter adapter;
    /**
     * Null means nothing is selected, as after clearSelection; the adapter tests it with == rather
     * than equals.
     */
    private TryColorMaterial selectedMaterial;
    private OnMaterialSelectedListener selectListener;
    private Animation showAnim;
    private Animation hideAnim;

    // Set when the selection was made automatically; a finished download then applies it.
    private boolean autoSelect = false;

    /**
     * The view's context is kept and later cast to Activity in downloadMaterial, so the
     * RecyclerView must be hosted in an Activity for the update dialog path to work.
     */
    TryColorMaterialPanel(RecyclerView rv, OnMaterialSelectedListener listener) {
        this.recyclerView = rv;
        this.selectListener = listener;
        context = recyclerView.getContext();
        showAnim = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_show_anim);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.trycolor_material_hide_anim);
        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.f);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(context, 0);
        dividerItemDecoration.setDrawable(recyclerView.getResources().getDrawable(R.drawable
                .try_makeup_color_material_item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        materials = new ArrayList<>();
        // setMaterials clears and refills this same list in place and then notifies the adapter
        // built around it, so the field is never reassigned.
        adapter = new TryColorMaterialAdapter(materials);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    /**
     * Used after a selection so the chosen item scrolls to the middle of the horizontal strip.
     */
    private void centerItem(int itemPos) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, itemPos);
    }

    /**
     * Starts a download only when the network is up and the app version lies within the material's
     * min/max range; otherwise it shows a toast or the update dialog and returns without calling
     * the callback. The callback may be null, as on the tap path.
     */
    private void downloadMaterial(TryColorMaterial material, DownloadListener callback) {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getApplication())) {
            ToastUtils.show(R.string.net_error_content);
            return;
        }
        if (!VersionUtils.isVersionSupported(material.getMaxversion(), material.getMinversion())) {
            AppModuleBridge.showUpdateDialog((Activity) context, context.getString(R.string.try_makeup_update_message));
            return;
        }
        new MaterialDownloader(material).start(callback);
    }

    /**
     * Picks the material whose id matches the stored preference, falling back to index 0. For
     * example, with a stored id matching the third item, that item is chosen; an empty stored id
     * or no match picks the first. It does nothing when the list is empty.
     */
    private void selectDefaultMaterial() {
        if (materials.size() == 0) {
            return;
        }
        String materialId = TryColorPrefs.getMaterialId();
        TryColorMaterial defaultMaterial = null;
        if (!TextUtils.isEmpty(materialId)) {
            for (TryColorMaterial material : materials) {
                if (materialId.equals(material.getMaterial_id())) {
                    defaultMaterial = material;
                    break;
                }
            }
        }
        if (defaultMaterial == null) {
            defaultMaterial = materials.get(0);
        }
        // Marks the choice as automatic before selecting, so that if selectMaterial has to
        // download first, MaterialDownloadCallback applies this material once the download
        // finishes.
        autoSelect = true;
        selectMaterial(defaultMaterial);
    }

    /**
     * Refreshes the old row before the field changes and the new row after, so both rows rebind
     * against the updated selection. Passing the current selection is a no-op, and rows not found
     * in the list are skipped.
     */
    private void setSelectedMaterial(TryColorMaterial material) {
        if (material == selectedMaterial) {
            return;
        }
        int oldIndex = materials.indexOf(selectedMaterial);
        if (oldIndex != -1) {
            adapter.notifyItemChanged(oldIndex);
        }

        selectedMaterial = material;
        int newIndex = materials.indexOf(selectedMaterial);
        if (newIndex != -1) {
            adapter.notifyItemChanged(newIndex);
        }
    }

    /**
     * Ignores null materials, materials with an empty id and materials not in the list. A
     * downloaded material is applied at once, and one in INIT state starts a download that reports
     * back through MaterialDownloadCallback. Any other state, such as one already downloading,
     * only scrolls.
     */
    private void selectMaterial(TryColorMaterial material) {
        if (material == null || TextUtils.isEmpty(material.getMaterial_id())) {
            return;
        }
        int position = materials.indexOf(material);
        if (position == -1) {
            return;
        }
        recyclerView.scrollToPosition(position);
        centerItem(position);

        DownloadState downloadState = DownloadStateHelper.getState(material);
        if (downloadState == DownloadState.FINISH) {
            applySelection(material);
        } else if (downloadState == DownloadState.INIT) {
            downloadMaterial(material, new MaterialDownloadCallback(this, material));
        }
    }

    /**
     * Drops a tap when MTBaseActivity.isFastClick(300L) reports one. A downloaded material is
     * selected and the listener is told at once. A material not yet downloaded only starts
     * downloading, and the user has to tap again after it finishes to select it.
     */
    private BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View adapterView, int position) {
            if (MTBaseActivity.isFastClick(300L)) {
                return;
            }
            TryColorMaterial material = materials.get(position);
            if (material == null || TextUtils.isEmpty(material.getMaterial_id())) {
                return;
            }
            DownloadState downloadState = DownloadStateHelper.getState(material);
            if (downloadState == DownloadState.FINISH) {
                // A manual pick cancels any pending automatic selection, so a default download
                // finishing later will not override this choice.
                autoSelect = false;
                setSelectedMaterial(material);
                centerItem(position);
                if (selectListener != null) {
                    selectListener.onMaterialSelected(material);
                }
            } else if (downloadState == DownloadState.INIT) {
                // A null callback means a download started by a tap never changes the selection on
                // its own.
                downloadMaterial(material, null);
            }
        }
    };

    void show() {
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.startAnimation(showAnim);
    }

    /**
     * Puts the material back into the not-downloaded state with zero progress and saves that
     * through TryColorMaterialQuery, then deselects it. A later tap or auto-selection will
     * therefore download it again.
     */
    void clearSelection(TryColorMaterial material) {
        DownloadStateHelper.setState(material, DownloadState.INIT);
        DownloadStateHelper.setProgress(material, 0);
        TryColorMaterialQuery.save(material);
        setSelectedMaterial(null);
    }

    /**
     * Replaces the contents in place, rebinds every row, and then runs the default selection. An
     * empty input leaves nothing selected.
     */
    public void setMaterials(List<TryColorMaterial> materials) {
        this.materials.clear();
        this.materials.addAll(materials);
        adapter.notifyDataSetChanged();
        selectDefaultMaterial();
    }

    void hide() {
        recyclerView.setVisibility(View.GONE);
        recyclerView.startAnimation(hideAnim);
    }

    public interface OnMaterialSelectedListener {
        void onMaterialSelected(TryColorMaterial material);
    }

    /**
     * While the material is downloading, the "UPDATE_PROGRESS" payload routes the rebind to the
     * payload overload, which only refreshes the download views. In any other state, a null
     * payload asks RecyclerView for an ordinary full rebind, so a finished item gets its color
     * swatch redrawn. Materials not in the list are ignored.
     */
    public void updateProgress(TryColorMaterial material) {
        int position = materials.indexOf(material);
        if (position != -1) {
            String notifyId = null;
            if (material.getDownloadingState().isDownloading()) {
                notifyId = "UPDATE_PROGRESS";
            }
            adapter.notifyItemChanged(position, notifyId);
        }
    }

    /**
     * Sets the field at once, but the row refreshes and the listener call are posted to the
     * RecyclerView's message queue. The queued code compares previous against selectedMaterial as
     * it stands when it runs. The listener fires only if the material is found in the list at that
     * time.
     */
    void applySelection(TryColorMaterial material) {
        final TryColorMaterial previous = selectedMaterial;
        selectedMaterial = material;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int oldPos = materials.indexOf(previous);
                if (previous != selectedMaterial && oldPos != -1) {
                    adapter.notifyItemChanged(oldPos);
                }
                int pos = materials.indexOf(selectedMaterial);
                if (pos != -1) {
                    adapter.notifyItemChanged(pos);
                    if (selectListener != null) {
                        selectListener.onMaterialSelected(material);
                    }
                }
            }
        });
    }

    /**
     * Holds the panel weakly so that a pending download does not keep it alive; onFinish returns
     * quietly once the panel is gone. Only finish is acted on, and cancel, progress and failure
     * are ignored.
     */
    private static class MaterialDownloadCallback implements DownloadListener {

        private WeakReference<TryColorMaterialPanel> panelRef;
        private TryColorMaterial material;

        MaterialDownloadCallback(TryColorMaterialPanel panel, TryColorMaterial material) {
            this.panelRef = new WeakReference<>(panel);
            this.material = material;
        }

        @Override
        public void onCancel(DownloadTask task) {
            // DO NOTHING
        }

        @Override
        public void onProgress(DownloadTask task, double progress) {
            // DO NOTHING
        }

        @Override
        public void onException(DownloadTask task) {
            // DO NOTHING
        }

        @Override
        public void onFinish(DownloadTask task) {
            TryColorMaterialPanel panel = panelRef.get();
            if (panel == null) {
                return;
            }
            // Applies the material only if no manual tap has cleared autoSelect since the
            // automatic choice was made.
            if (panel.autoSelect) {
                panel.applySelection(material);
            }
        }
    }

    /**
     * An inner class, so convert reads the panel's selectedMaterial directly to decide which row
     * shows its swatch.
     */
    private class TryColorMaterialAdapter extends BaseRecyclerAdapter<TryColorMaterial> {

        private RequestOptions placeholder;

        TryColorMaterialAdapter(List<TryColorMaterial> data) {
            super(data);
            // A single set of request options is built once and reused for every thumbnail load.
            placeholder = GlideOptions.withPlaceholder(R.color.color_ededed);
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.try_makeup_color_material_item;
        }

        @Override
        public void convert(RecyclerViewHolder helper, int position, TryColorMaterial item) {
            ImageView thumbIv = helper.getImageView(R.id.try_makeup_color_item_thumb_iv);
            // The thumbnail loads before the id check, so rows for placeholder items without an id
            // still show an image.
            GlideImageLoader.with(thumbIv).load((Object) item.getThumbnail(), placeholder);

            ImageView colorIv = helper.getImageView(R.id.try_makeup_color_item_select_iv);
            // Rows without an id stop here, with no tag, no swatch and no download-state views
            // updated.
            if (TextUtils.isEmpty(item.getMaterial_id())) {
                return;
            }
            helper.getItemView().setTag(item.getMaterial_id());
            DownloadState downloadState = DownloadStateHelper.getState(item);

            // An unparsable color string falls back to white. For example, "#FF0000" gives red,
            // while "abc" throws and is caught, leaving Color.WHITE.
            if (downloadState == DownloadState.FINISH) {
                int color = Color.WHITE;
                try {
                    color = Color.parseColor(item.getColor());
                } catch (Exception e) {
                }
                colorIv.setBackgroundColor(color);
                // Only the selected, downloaded row swaps its thumbnail for the color swatch;
                // every other row shows the thumbnail.
                if (item == selectedMaterial) {
                    colorIv.setVisibility(View.VISIBLE);
                    thumbIv.setVisibility(View.GONE);
                } else {
                    colorIv.setVisibility(View.GONE);
                    thumbIv.setVisibility(View.VISIBLE);
                }

            } else {
                colorIv.setVisibility(View.GONE);
                thumbIv.setVisibility(View.VISIBLE);
            }

            updateDownloadView(helper, item);
        }

        /**
         * Runs the base payload handling first, then refreshes only the download overlay when the
         * payload list contains "UPDATE_PROGRESS", as sent by updateProgress.
         */
        @Override
        public void convert(RecyclerViewHolder helper, int position, TryColorMaterial item,
                         @NonNull List<Object> payloads) {
            super.convert(helper, position, item, payloads);
            for (Object obj : payloads) {
                if (obj.equals("UPDATE_PROGRESS")) {
                    updateDownloadView(helper, item);
                }
            }
        }

        /**
         * Shows the download icon for INIT, hides every overlay for FINISH, and shows the mask
         * with the current progress for DOWNLOADING. Any other state leaves the views as they
         * were.
         */
        private void updateDownloadView(RecyclerViewHolder helper, TryColorMaterial item) {
            if (item == null) {
                return;
            }
            View downloadIv = helper.getView(R.id.try_makeup_color_item_download_iv);
            View downloadMaskIv = helper.getView(R.id.try_makeup_color_item_download_mask_iv);
            RoundProgressBar progressBar = (RoundProgressBar) helper.getView(R.id.try_makeup_color_item_download_rpb);
            DownloadState state = DownloadStateHelper.getState(item);
            switch (state) {
                case INIT:
                    downloadIv.setVisibility(View.VISIBLE);
                    downloadMaskIv.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    progressBar.setProgress(0);
                    break;
                case FINISH:
                    downloadIv.setVisibility(View.GONE);
                    downloadMaskIv.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case DOWNLOADING:
                    downloadIv.setVisibility(View.GONE);
                    downloadMaskIv.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(item));
                    break;
                default:
                    break;
            }
        }
    }
}
