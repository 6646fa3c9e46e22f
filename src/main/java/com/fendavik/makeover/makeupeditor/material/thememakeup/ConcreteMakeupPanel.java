/*
 * Shows recent makeup concretes in a horizontal RecyclerView, tracks one selected item and shows
 * each item's download state on its row. Callers fill the list with setConcreteList, change the
 * selection with setSelectedConcrete or selectPosition, and report download progress with
 * updateProgress. These methods notify only the rows they affect, and the adapter reads
 * selectedConcrete while binding to draw the selection mark. Progress updates carry a string
 * payload, so the adapter's payload overload redraws only the progress bar instead of rebinding
 * the whole row.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.RecentMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个妆容面板
 */
public class ConcreteMakeupPanel {
    private RecyclerView recyclerView;
    private Context context;
    private MTLinearLayoutManager layoutManager;

    /**
     * Owned list shared with the adapter; setConcreteList refills it in place, so the adapter
     * keeps the same instance.
     */
    private List<RecentMakeupConcrete> concreteList;
    private ConcreteAdapter adapter;
    /**
     * convert compares this by identity, while the other methods find its row with indexOf, which
     * uses equals.
     */
    private RecentMakeupConcrete selectedConcrete = null;

    private int normalTextColor;

    public ConcreteMakeupPanel(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();

        this.layoutManager = new MTLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.f);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
        divider.setDrawable(recyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        recyclerView.addItemDecoration(divider);

        concreteList = new ArrayList<>();

        adapter = new ConcreteAdapter(concreteList);
        recyclerView.setAdapter(adapter);

        // The cast requires the item animator to still be a DefaultItemAnimator. With change
        // animations off, the frequent notifyItemChanged calls from selection and progress updates
        // do not cross-fade the row.
        final DefaultItemAnimator itemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        itemAnimator.setMoveDuration(360L);

        normalTextColor = recyclerView.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < concreteList.size();
    }

    public void setVisibility2(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Finds the old row before replacing the selection so that both rows rebind; with the old item
     * at 2 and the new one at 5, rows 2 and 5 are notified. A null concrete, or one not in the
     * list, still becomes the selection but notifies no new row.
     */
    public void setSelectedConcrete(RecentMakeupConcrete concrete) {
        int oldSelectedPosition = -1;
        if (selectedConcrete != null) {
            oldSelectedPosition = concreteList.indexOf(selectedConcrete);
        }

        selectedConcrete = concrete;

        if (oldSelectedPosition != -1) {
            adapter.notifyItemChanged(oldSelectedPosition);
        }

        int selectedPosition = concreteList.indexOf(concrete);
        if (selectedPosition != -1) {
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * A null list leaves the panel empty; every row is rebound afterwards.
     */
    public void setConcreteList(List<RecentMakeupConcrete> list) {
        concreteList.clear();

        if (list != null) {
            concreteList.addAll(list);
        }

        adapter.notifyDataSetChanged();
    }

    public boolean isVisible() {
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    public RecentMakeupConcrete getSelectedConcrete() {
        return selectedConcrete;
    }

    @Nullable
    public RecentMakeupConcrete getConcreteAt(int position) {
        return isValidPosition(position) ? concreteList.get(position) : null;
    }

    /**
     * Sends the UPDATE_PROGRESS payload only while the item is downloading, so only the bar
     * redraws. Any other state sends a null payload, which gives a full rebind that restores the
     * state icon and the selection mark. Items not in the list are ignored.
     */
    public void updateProgress(RecentMakeupConcrete concrete) {
        int position = concreteList.indexOf(concrete);
        if (position != -1) {
            String payload = null;
            if (DownloadStateHelper.getState(concrete) == DownloadState.DOWNLOADING) {
                payload = "UPDATE_PROGRESS";
            }
            adapter.notifyItemChanged(position, payload);
        }
    }

    /**
     * Jumps without centering, and does nothing when no item is selected or the selection is no
     * longer in the list; scrollToPosition below centers instead.
     */
    public void scrollToSelected() {
        int selectedIndex = concreteList.indexOf(selectedConcrete);
        if (selectedIndex != -1) {
            recyclerView.scrollToPosition(selectedIndex);
        }
    }

    public void scrollToPosition(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }
    
    /**
     * Same as setSelectedConcrete but by index; an out-of-range index makes getConcreteAt return
     * null, which clears the selection.
     */
    public void selectPosition(int position) {
        int oldSelected = -1;
        if (selectedConcrete != null) {
            oldSelected = concreteList.indexOf(selectedConcrete);
        }
        
        selectedConcrete = getConcreteAt(position);

        if (oldSelected != -1) {
            adapter.notifyItemChanged(oldSelected);
        }
        adapter.notifyItemChanged(position);
    }

    private class ConcreteAdapter extends BaseRecyclerAdapter<RecentMakeupConcrete> {
        ConcreteAdapter(List<RecentMakeupConcrete> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.theme_makeup_concrete_item;
        }

        @Override
        public void convert(final RecyclerViewHolder holder, int position, final RecentMakeupConcrete concrete) {
            boolean selected = concrete == selectedConcrete;

            holder.getItemView().setVisibility(View.VISIBLE);

            ImageView selectedIv = (ImageView) holder.getView(R.id.selected_iv);
            selectedIv.setVisibility(selected ? View.VISIBLE : View.GONE);

            ImageView imageView = (ImageView) holder.getView(R.id.thumb_iv);
            ThemeMakeupImageLoader.loadRecentMakeupThumbnail(concrete, imageView);

            final TextView nameTv = holder.getTextView(R.id.name_tv);
            nameTv.setSelected(selected);
            nameTv.setText(concrete.getShowName());

            nameTv.setTextColor(normalTextColor);

            holder.getItemView().setTag(concrete.getConcreteId());

            holder.getView(R.id.time_limit_iv).setVisibility(View.GONE);

            final RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
            final ImageView stateIv = (ImageView) holder.getView(R.id.state_iv);
            DownloadState state = DownloadStateHelper.getState(concrete);
            // DOWNLOADING shows the bar with the current progress. INIT hides the bar, shows the
            // download icon and returns before the state icon is cleared. Every other state hides
            // the bar and clears the icon.
            switch (state) {
                case DOWNLOADING: {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(concrete));
                    break;
                }
                default: {
                    progressBar.setVisibility(View.GONE);
                    if (state == DownloadState.INIT) {
                        stateIv.setImageResource(R.drawable.theme_makeup_download_ic);
                        return;
                    }
                    break;
                }
            }
            stateIv.setImageBitmap(null);
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, RecentMakeupConcrete item, @NonNull List<Object> payloads) {
            for (Object payload : payloads) {
                if (payload.equals("UPDATE_PROGRESS")) {
                    final RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
                    final ImageView stateIv = (ImageView) holder.getView(R.id.state_iv);

                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(item));

                    stateIv.setImageBitmap(null);

                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                }
            }
        }
    }
}
