/*
 * Drives the horizontal RecyclerView of theme makeups. It owns the list the adapter draws, tracks
 * the selected concrete by reference, and on each click or data load decides whether to select an
 * item or download it first. setData replaces the list and picks the item matching
 * selectedMakeupId, or else the first item. selectConcrete selects a downloaded item at once, or
 * starts a download whose listener selects it when done. Selection changes go through
 * notifySelected, which posts updateSelection and then informs the OnConcreteSelectedListener.
 */
package com.fendavik.makeover.makeupselfie.operating.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.activity.MTBaseActivity;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.modular.bridge.AppModuleBridge;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.util.VersionUtils;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.material.download.MakeupDownloadTask;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupselfie.R;
import com.renvozo.library.application.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupListController {
    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private ThemeMakeupAdapter adapter;
    private OnConcreteSelectedListener selectListener;
    /**
     * The same list instance is given to the adapter, so it must be changed in place, as setData
     * does, and never reassigned.
     */
    private List<ThemeMakeupConcrete> concretes = new ArrayList<>();

    /**
     * Compared by reference in convert, updateSelection and the click handler, so a new object for
     * the same material counts as a different selection.
     */
    private ThemeMakeupConcrete selectedConcrete;
    private String selectedMakeupId;

    /**
     * True from setData until the user taps a downloaded item; a pending download only selects its
     * item while this is still true.
     */
    private boolean dataLoaded = false;

    private Context context;

    ThemeMakeupListController(RecyclerView recyclerView, OnConcreteSelectedListener listener) {
        this.recyclerView = recyclerView;
        this.selectListener = listener;
        this.context = this.recyclerView.getContext();

        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.0F);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(this.recyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        this.recyclerView.addItemDecoration(itemDecoration);

        // The cast requires the RecyclerView's animator to be a DefaultItemAnimator. Change
        // animations are turned off so the frequent notifyItemChanged calls for download progress
        // redraw rows in place.
        DefaultItemAnimator animator = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setMoveDuration(360);

        adapter = new ThemeMakeupAdapter(concretes);
        this.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps within 300 ms of the previous one are ignored, as is a tap on the item
                // already selected.
                if (MTBaseActivity.isFastClick(300L)) {
                    return;
                }
                ThemeMakeupConcrete concrete = concretes.get(position);

                if (concrete == null) {
                    return;
                }

                if (concrete == selectedConcrete) {
                    return;
                }

                DownloadState downloadState = DownloadStateHelper.getState(concrete);

                // INIT starts a download with no listener, so this controller does not select the
                // item when it finishes. FINISH selects at once and clears dataLoaded, so a
                // download started by setData no longer takes the selection. Other states do
                // nothing.
                switch (downloadState) {
                    case INIT:
                        applyConcrete(concrete, null);
                        break;

                    case FINISH:
                        dataLoaded = false;
                        centerItem(position);
                        notifySelected(concrete);
                        break;
                }
            }
        });
    }

    private void centerItem(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }

    /**
     * Stops with a toast when offline, or with an update dialog when the app version is outside
     * the concrete's range. The dialog casts context to Activity, so the RecyclerView must come
     * from an Activity context. Otherwise the download task starts with the given listener, which
     * may be null.
     */
    private void applyConcrete(ThemeMakeupConcrete concrete, MakeupDownloadTask.MakeupDownloadListener listener) {
        if (!com.renvozo.library.util.e.NetworkHelper.isConnected(BaseApplication.getApplication())) {
            ToastUtils.show(R.string.net_error_content);
            return;
        }
        if (!VersionUtils.isVersionSupported(concrete.getMaxVersion(), concrete.getMinVersion())) {
            AppModuleBridge.showUpdateDialog((Activity) context, context.getString(R.string.ar_theme_makeup_update_dialog_message));
            return;
        }

        MakeupDownloadTask task = new MakeupDownloadTask(concrete, true);
        task.setListener(listener);
        task.start();
    }

    /**
     * Ignores a null concrete, one with an empty makeup id, or one not in the list. Otherwise it
     * scrolls to the row and then centers it.
     */
    private void selectConcrete(ThemeMakeupConcrete concrete) {
        if (concrete == null || TextUtils.isEmpty(concrete.getMakeupId())) {
            return;
        }

        int index = concretes.indexOf(concrete);

        if (index == -1) {
            return;
        }

        recyclerView.scrollToPosition(index);
        centerItem(index);

        DownloadState state = DownloadStateHelper.getState(concrete);

        // A concrete in any other state, such as DOWNLOADING, is neither selected nor downloaded
        // again.
        if (state == DownloadState.FINISH) {
            notifySelected(concrete);
        } else if (state == DownloadState.INIT) {
            applyConcrete(concrete, new DownloadCompleteListener(this, concrete));
        }
    }

    /**
     * The old selection's index is taken before the field changes, then both rows are redrawn so
     * the old one loses its marker and the new one gains it. Example: moving from row 2 to row 5
     * notifies rows 2 and 5; moving to null notifies only row 2.
     */
    private void updateSelection(@Nullable ThemeMakeupConcrete concrete) {
        if (concrete == selectedConcrete) {
            return;
        }

        int previousIndex = concretes.indexOf(selectedConcrete);

        selectedConcrete = concrete;

        int currentIndex = concretes.indexOf(selectedConcrete);

        if (previousIndex != -1) {
            adapter.notifyItemChanged(previousIndex);
        }

        if (currentIndex != -1) {
            adapter.notifyItemChanged(currentIndex);
        }
    }

    /**
     * @param concrete 如果为null表示取消选择
     */
    void notifySelected(@Nullable final ThemeMakeupConcrete concrete) {
        // Posting runs the update later from the RecyclerView's message queue rather than inside
        // the caller, for example inside setData's data change. A null concrete clears the
        // highlight without calling the listener.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updateSelection(concrete);
                if (selectListener != null && concrete != null) {
                    selectListener.onConcreteSelected(concrete);
                }
            }
        });
    }

    public void setSelectedMakeupId(String makeupId) {
        this.selectedMakeupId = makeupId;
    }

    /**
     * Clears and refills the shared list, marks data as loaded and selects a default. Example: ids
     * [a, b, c] with selectedMakeupId "b" selects b; with "z" or null it selects a. An empty or
     * null list selects nothing in this call and keeps any previous selectedConcrete.
     */
    public void setData(List<ThemeMakeupConcrete> values) {
        concretes.clear();
        if (!ListUtils.isEmpty(values)) {
            concretes.addAll(values);
        }
        adapter.notifyDataSetChanged();

        dataLoaded = true;

        if (!ListUtils.isEmpty(concretes)) {
            ThemeMakeupConcrete target = null;

            for (ThemeMakeupConcrete concrete : concretes) {
                if (concrete.getMakeupId().equals(selectedMakeupId)) {
                    target = concrete;
                    break;
                }
            }

            selectConcrete(target == null ? concretes.get(0) : target);
        }
    }

    /**
     * While DOWNLOADING, the row is notified with the UPDATE_PROGRESS payload so a payload-aware
     * bind can update only its progress bar. Any other state passes null and the row is fully
     * rebound. Concretes not in the list are ignored.
     */
    public void refreshItem(ThemeMakeupConcrete concrete) {
        int index = concretes.indexOf(concrete);
        if (index != -1) {
            adapter.notifyItemChanged(index, DownloadStateHelper.getState(concrete) == DownloadState.DOWNLOADING ? "UPDATE_PROGRESS" : null);
        }
    }

    public interface OnConcreteSelectedListener {
        void onConcreteSelected(ThemeMakeupConcrete concrete);
    }

    /**
     * An inner class because it binds rows from the controller's concretes list and reads the
     * controller's selectedConcrete.
     */
    private class ThemeMakeupAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {
        ThemeMakeupAdapter(List<ThemeMakeupConcrete> datas) {
            super(datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.operating_camera_theme_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ThemeMakeupConcrete concrete) {
            boolean selected = concrete == selectedConcrete;

            holder.getItemView().setVisibility(View.VISIBLE);

            ImageView selectedImage = (ImageView) holder.getView(R.id.operating_camera_theme_item_selected_iv);
            selectedImage.setVisibility(selected ? View.VISIBLE : View.GONE);

            ImageView thumbImage = (ImageView) holder.getView(R.id.operating_camera_theme_item_thumb_iv);
            bindThumbnail(concrete, thumbImage, selected);

            TextView nameText = holder.getTextView(R.id.operating_camera_theme_item_name_tv);
            nameText.setSelected(selected);
            nameText.setText(concrete.getName());

            RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.operating_camera_theme_item_download_pb);
            ImageView downloadImage = (ImageView) holder.getView(R.id.operating_camera_theme_item_state_iv);

            DownloadState downloadState = DownloadStateHelper.getState(concrete);

            // DOWNLOADING shows progress and falls through to clear the state icon. INIT hides
            // progress and returns early to keep the download icon. Other states hide progress and
            // clear the icon.
            switch (downloadState) {
                case DOWNLOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(concrete));
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    if (downloadState == DownloadState.INIT) {
                        downloadImage.setImageResource(R.drawable.theme_makeup_download_ic);
                        return;
                    }
            }

            downloadImage.setImageBitmap(null);
        }

        private void bindThumbnail(ThemeMakeupConcrete concrete, ImageView imageView, boolean selected) {
            // Reset first because rows are recycled, and an earlier item may have set a white
            // background.
            imageView.setBackgroundColor(Color.TRANSPARENT);

            if (ThemeMakeupCategoryManager.isNoneConcrete(concrete)) { // 默认项
                // The pending image load is cleared so a thumbnail load started for a previous
                // item does not land on the none item.
                GlideImageLoader.clear(imageView);
                imageView.setImageResource(selected ? R.color.white : R.drawable.selfie_part_material_none_shape);
            } else {
                if (concrete.getIsFromArCategory()) {
                    imageView.setBackgroundColor(Color.WHITE);
                }
                ThemeMakeupImageLoader.loadConcreteThumbnail(concrete, imageView);
            }
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ThemeMakeupConcrete concrete, @NonNull List<Object> payloads) {
            // Only UPDATE_PROGRESS payloads are handled: each shows the progress bar, clears the
            // state icon and hides the selected marker. Any other payload changes nothing here.
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.operating_camera_theme_item_download_pb);
                    ImageView downloadImage = (ImageView) holder.getView(R.id.operating_camera_theme_item_state_iv);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(concrete));
                    downloadImage.setImageBitmap(null);
                    holder.getView(R.id.operating_camera_theme_item_selected_iv).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Static and holding the controller weakly, so an unfinished download does not keep the
     * controller and its RecyclerView alive. Errors and progress are ignored here.
     */
    private static class DownloadCompleteListener implements MakeupDownloadTask.MakeupDownloadListener {
        private WeakReference<ThemeMakeupListController> controllerRef;
        private ThemeMakeupConcrete concrete;

        DownloadCompleteListener(ThemeMakeupListController controller, ThemeMakeupConcrete concrete) {
            this.controllerRef = new WeakReference<>(controller);
            this.concrete = concrete;
        }

        @Override
        public void onError(MakeupDownloadTask task) {
        }

        @Override
        public void onProgress(MakeupDownloadTask task, double progress) {
        }

        @Override
        public void onFinish(MakeupDownloadTask task) {
            // If the controller has been collected, the finished download selects nothing.
            ThemeMakeupListController controller = controllerRef.get();

            if (controller == null) {
                return;
            }

            // Select only if the user has not picked another item since the data was loaded
            if (controller.dataLoaded) {
                controller.notifySelected(concrete);
            }
        }
    }
}
