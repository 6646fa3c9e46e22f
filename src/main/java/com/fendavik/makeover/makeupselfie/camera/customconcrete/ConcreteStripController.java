/*
 * Drives a horizontal RecyclerView strip of custom concretes and tracks which one is selected. The
 * adapter holds the same list object that setConcretes refills, so data and view stay in step only
 * through the notify calls made here. The selection is kept as an object reference, not an index,
 * and is found again with indexOf each time. The adapter reads it back while binding to draw the
 * selected mark. refreshConcrete re-binds one item and sends a progress-only payload while that
 * item is downloading.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupselfie.R;
import com.renvozo.library.util.a.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 造型条Controller
 */
public class ConcreteStripController {
    private static final String TAG = "Debug_" + ConcreteStripController.class.getSimpleName();
    private Context context;
    private RecyclerView recyclerView;
    private MTLinearLayoutManager layoutManager;
    private List<CustomMakeupConcrete> concretes;
    private ConcreteStripAdapter adapter;
    // 当前选中的造型
    private CustomMakeupConcrete selectedConcrete;

    /**
     * Wires the layout manager, divider, adapter and animator into the given RecyclerView. The
     * later cast fails with ClassCastException unless the view's item animator is a
     * DefaultItemAnimator.
     */
    public ConcreteStripController(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = this.recyclerView.getContext();
        layoutManager = new MTLinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);

        DividerItemDecoration decoration = new DividerItemDecoration(
                context, 0);
        decoration.setDrawable(this.recyclerView.getResources()
                .getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        this.recyclerView.addItemDecoration(decoration);

        // The adapter is given this same list object, so later changes must go through clear and
        // addAll on it rather than reassigning the field.
        concretes = new ArrayList<>();
        adapter = new ConcreteStripAdapter(concretes);
        this.recyclerView.setAdapter(adapter);
        DefaultItemAnimator animator
                = (DefaultItemAnimator) this.recyclerView.getItemAnimator();
        // Change animations are off, so the frequent notifyItemChanged calls made for selection
        // and download progress redraw an item in place without a cross-fade.
        animator.setSupportsChangeAnimations(false);
        animator.setMoveDuration(360);
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < concretes.size();
    }

    public CustomMakeupConcrete getConcreteAt(int position) {
        // Returns null for any position outside 0..size-1, including -1.
        return isValidPosition(position) ? concretes.get(position) : null;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * 刷新定制
     */
    public void refreshConcrete(CustomMakeupConcrete concrete) {
        // indexOf uses CustomMakeupConcrete.equals; a concrete that is not in the strip is
        // ignored.
        int index = concretes.indexOf(concrete);
        if (index != -1) {
            // The "UPDATE_PROGRESS" payload is sent only while the state is DOWNLOADING, and it
            // takes the partial convert path. Any other state sends null, which causes a full
            // rebind.
            String payload = DownloadStateHelper.getState(concrete)
                    == DownloadState.DOWNLOADING
                    ? "UPDATE_PROGRESS" : null;
            adapter.notifyItemChanged(index, payload);
        }
    }

    /**
     * A null list just empties the strip. The selection is not cleared, so a selected object
     * missing from the new list simply has no highlighted item.
     */
    public void setConcretes(List<CustomMakeupConcrete> newConcretes) {
        concretes.clear();

        if (newConcretes != null)
            concretes.addAll(newConcretes);

        adapter.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return concretes.isEmpty();
    }

    public CustomMakeupConcrete getSelectedConcrete() {
        return selectedConcrete;
    }

    /**
     * -1 clears the selection. Example: with item 2 selected, selectPosition(5) re-binds 2 to drop
     * its mark and then re-binds 5. Any other out-of-range position also leaves selectedConcrete
     * null, after the old item has been refreshed.
     */
    public void selectPosition(int position) {
        if (selectedConcrete != null) {
            int index = concretes.indexOf(selectedConcrete);
            if (index != -1)
                adapter.notifyItemChanged(index);
        }

        if (position == -1) {
            selectedConcrete = null;
        } else {
            selectedConcrete = getConcreteAt(position);
            if (selectedConcrete != null)
                adapter.notifyItemChanged(position);
        }
    }

    /**
     * Unlike selectPosition, this stores the given object even when it is not in the strip. When
     * it is in the strip, selectPosition resolves it again at its index and redraws it.
     */
    public void setSelectedConcrete(CustomMakeupConcrete concrete) {
        if (selectedConcrete != null) {
            int index = concretes.indexOf(selectedConcrete);
            if (index != -1)
                adapter.notifyItemChanged(index);
        }
        selectedConcrete = concrete;

        int index = concretes.indexOf(concrete);
        if (index != -1)
            selectPosition(index);
    }

    public int indexOfConcrete(CustomMakeupConcrete concrete) {
        return concretes.indexOf(concrete);
    }

    /**
     * Centres the item through RecyclerViewUtils with the layout manager built in the constructor.
     * scrollToSelected instead uses the plain RecyclerView.scrollToPosition.
     */
    public void scrollToPosition(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }

    public boolean scrollToSelected() {
        // Returns false when nothing is selected or when the selected object is no longer in the
        // list.
        int index = concretes.indexOf(selectedConcrete);
        if (index == -1)
            return false;
        recyclerView.scrollToPosition(index);
        return true;
    }

    /**
     * Inner class, so binding can read the controller's selectedConcrete and list directly.
     */
    private class ConcreteStripAdapter extends BaseRecyclerAdapter<CustomMakeupConcrete> {

        ConcreteStripAdapter(List<CustomMakeupConcrete> datas) {
            super(datas);
        }

        private boolean isSelectedConcrete(CustomMakeupConcrete concrete) {
            return concrete == selectedConcrete;
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.selfie_custom_concrete_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position,
                                     CustomMakeupConcrete item) {
            holder.getItemView().setTag(item.getConcreteId());
            String text;
            boolean isNoneConcrete = ConcreteSelection.getInstance().isNoneConcrete(item);
            boolean isSelected = isSelectedConcrete(item);
            ImageView selectedIv = (ImageView) holder.getView(R.id.selected_iv);
            ImageView thumbIv = (ImageView) holder.getView(R.id.thumb_iv);
            TextView nameTv = holder.getTextView(R.id.name_tv);

            // The none entry shows a white thumbnail when selected and a none shape otherwise,
            // with its name taken from string resources. Other concretes share one thumbnail
            // drawable and show their own name.
            if (isNoneConcrete) {
                int thumbRes = isSelected
                        ? R.color.white
                        : R.drawable.selfie_part_material_none_shape;
                thumbIv.setImageResource(thumbRes);
                text = ResourceHelper.getString(R.string.makeup_none);
            } else {
                thumbIv.setImageResource(R.drawable.selfie_custom_concrete_thumb);
                text = item.getName();
            }
            nameTv.setText(text);
            selectedIv.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            RoundProgressBar pb = (RoundProgressBar) holder.getView(R.id.download_pb);
            ImageView downloadIv = (ImageView) holder.getView(R.id.download_iv);
            // Both download widgets are hidden first because holders are recycled. The switch
            // below turns at most one of them back on: INIT shows the download icon, and
            // DOWNLOADING shows the progress bar with the current progress. Any other state, such
            // as FINISH, shows neither.
            downloadIv.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);

            // 下载状态
            DownloadState state = DownloadStateHelper.getState(item);
            switch (state) {
                case INIT:
                    downloadIv.setVisibility(View.VISIBLE);
                    break;
                case DOWNLOADING:
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(DownloadStateHelper.getProgress(item));
                    break;
            }
        }

        /**
         * Payload path used by refreshConcrete during downloads. Each "UPDATE_PROGRESS" payload
         * touches only the download icon, the progress bar and the selected mark, which is hidden,
         * so the name and thumbnail keep their last bound values.
         */
        @Override
        public void convert(RecyclerViewHolder holder, int position,
                                   CustomMakeupConcrete item, @NonNull List<Object> payloads) {
            for (Object obj : payloads) {
                if (obj.equals("UPDATE_PROGRESS")) {
                    ((ImageView) holder.getView(R.id.download_iv))
                            .setVisibility(View.GONE);
                    RoundProgressBar pb = (RoundProgressBar) holder.getView(R.id.download_pb);
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(DownloadStateHelper.getProgress(item));
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                }
            }
        }
    }
}
