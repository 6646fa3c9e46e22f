/*
 * Runs a horizontal RecyclerView of theme makeups. showCategory refills concreteList, which the
 * inner adapter draws, and the select methods keep one selected makeup and redraw the rows whose
 * marker changes. refreshConcrete copies the download state from an event's makeup onto the listed
 * row. A long press goes first to the outside listener and otherwise toggles the favorite, saving
 * it and telling the category panel and EventBus. The cancel view, hideCancelView and lastFavorite
 * share the undo state that release clears.
 */
package com.fendavik.makeover.makeupeditor.material.thememakeup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupCategory;
import com.fendavik.makeover.makeupcore.bean.ThemeMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.model.ToggleState;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The makeup list of the selected category in the theme makeup panel. A long press on a
 * downloaded makeup adds it to (or removes it from) the favorites; after adding, the favorite
 * cancel view shows for a moment and a tap on it takes the favorite back.
 */
public class ConcreteDelegate {

    /**
     * Passed as the payload of notifyItemChanged so the payload convert redraws only the progress
     * parts of a row.
     */
    private static final String PAYLOAD_PROGRESS = "UPDATE_PROGRESS";
    /**
     * Milliseconds the favorite cancel view stays visible after a favorite is added.
     */
    private static final long CANCEL_VIEW_DURATION = 2000L;

    private final Fragment fragment;
    private final RecyclerView recyclerView;
    private final boolean cameraMode;
    private final MTLinearLayoutManager layoutManager;
    /**
     * Handed to the adapter's constructor; showCategory changes this list in place and then
     * notifies the adapter.
     */
    private final List<ThemeMakeupConcrete> concreteList = new ArrayList<>();
    private final ConcreteAdapter adapter;

    private ThemeMakeupCategory category;
    /**
     * convert compares rows with this by reference, so it must be the instance held in
     * concreteList; showCategory swaps it for the new list's instance.
     */
    private ThemeMakeupConcrete selectedConcrete;
    /**
     * True only while showCategory is refilling the list.
     */
    private boolean loading;
    private boolean transparent;
    private final int normalTextColor;
    private final int transparentTextColor;

    private View favoriteCancelView;
    private CategoryTabsPanel categoryPanel;
    private ViewGroup container;
    private BaseRecyclerAdapter.ConcreteLongClickListener longClickListener;
    /**
     * The makeup added by the last long press, which a tap on the cancel view takes back; null
     * once the cancel view hides.
     */
    private ThemeMakeupConcrete lastFavorite;

    /**
     * Posted with a delay on the cancel view; when it runs, the undo chance is over.
     */
    private final Runnable hideCancelView = new Runnable() {
        @Override
        public void run() {
            lastFavorite = null;
            if (favoriteCancelView != null) {
                favoriteCancelView.setVisibility(View.GONE);
            }
        }
    };

    public ConcreteDelegate(@NonNull Fragment fragment, @NonNull RecyclerView recyclerView, boolean cameraMode) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.cameraMode = cameraMode;
        Context context = recyclerView.getContext();

        layoutManager = new MTLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200.f);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        DividerItemDecoration divider = new DividerItemDecoration(context, RecyclerView.HORIZONTAL);
        divider.setDrawable(recyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        recyclerView.addItemDecoration(divider);

        adapter = new ConcreteAdapter(concreteList);
        recyclerView.setAdapter(adapter);
        adapter.setConcreteLongClickListener(new BaseRecyclerAdapter.ConcreteLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerViewHolder holder, int position) {
                // An outside listener that returns true takes the press, and no favorite toggle
                // happens.
                if (longClickListener != null && longClickListener.onItemLongClick(holder, position)) {
                    return true;
                }
                ThemeMakeupConcrete concrete = getConcreteAt(position);
                if (concrete == null) {
                    return false;
                }
                DownloadState state = DownloadStateHelper.getState(concrete);
                // A makeup that is not downloaded yet or is still downloading cannot become a
                // favorite; returning false leaves the press unhandled.
                if (state == DownloadState.INIT || state == DownloadState.DOWNLOADING) {
                    return false;
                }
                toggleFavorite(concrete);
                return true;
            }
        });

        // Progress ticks rebind rows; change animations would make them flicker.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        normalTextColor = recyclerView.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        transparentTextColor = recyclerView.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < concreteList.size();
    }

    /**
     * Rows are found by makeup id, since events may carry another instance of the same makeup.
     */
    private int indexOf(ThemeMakeupConcrete concrete) {
        // A null makeup maps to -1, which every caller treats as "no row".
        if (concrete == null) {
            return -1;
        }
        for (int i = 0; i < concreteList.size(); i++) {
            ThemeMakeupConcrete item = concreteList.get(i);
            // The same instance matches first, then an equal makeup id; a row with a null id
            // matches only its own instance.
            if (item == concrete || (item.getMakeupId() != null && item.getMakeupId().equals(concrete.getMakeupId()))) {
                return i;
            }
        }
        return -1;
    }

    private void toggleFavorite(ThemeMakeupConcrete concrete) {
        boolean favorite = !concrete.getIsFavorite();
        concrete.setIsFavorite(favorite);
        // The favorite time is set only when added and reset to 0 when removed.
        concrete.setFavoriteTime(favorite ? System.currentTimeMillis() : 0L);
        // Saved before any view is redrawn, so the panel and the row read the stored state.
        ThemeMakeupConcreteQuery.updateConcrete(concrete);
        // The category panel is told only while it holds categories.
        if (categoryPanel != null && !categoryPanel.getCategories().isEmpty()) {
            categoryPanel.updateFavorite(concrete);
        }
        updateFavorite(concrete);
        if (favoriteCancelView != null) {
            // Removing the pending hide first means a second favorite within the window gets the
            // full 2000 ms instead of being hidden by the first one's timer.
            favoriteCancelView.removeCallbacks(hideCancelView);
            if (favorite) {
                lastFavorite = concrete;
                favoriteCancelView.setVisibility(View.VISIBLE);
                favoriteCancelView.postDelayed(hideCancelView, CANCEL_VIEW_DURATION);
            } else {
                // Removing a favorite hides the cancel view at once and forgets lastFavorite, so
                // no undo applies to it.
                hideCancelView.run();
            }
        }
        EventBus.getDefault().post(new ToggleState());
    }

    public void setFavoriteCancelView(View view) {
        this.favoriteCancelView = view;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThemeMakeupConcrete concrete = lastFavorite;
                    // The undo only runs while the makeup is still a favorite; toggling it off
                    // then goes through the else branch above and hides the view.
                    if (concrete != null && concrete.getIsFavorite()) {
                        toggleFavorite(concrete);
                    }
                }
            });
        }
    }

    public void setCategoryPanel(CategoryTabsPanel categoryPanel) {
        this.categoryPanel = categoryPanel;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setItemLongClickListener(BaseRecyclerAdapter.ConcreteLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Replaces the list. The selection is kept when the new list holds the same makeup.
     */
    public void showCategory(ThemeMakeupCategory category, List<ThemeMakeupConcrete> list) {
        // Set around the refill so isLoading can report it; it is false again once this method
        // returns.
        loading = true;
        this.category = category;
        concreteList.clear();
        if (list != null) {
            concreteList.addAll(list);
        }
        // The old selection is looked up by id in the new list: a selected makeup with id "a"
        // stays selected when the new list holds an "a", now pointing at that list's instance.
        int selected = indexOf(selectedConcrete);
        selectedConcrete = selected == -1 ? null : concreteList.get(selected);
        adapter.notifyDataSetChanged();
        loading = false;
    }

    public ThemeMakeupCategory getCategory() {
        return category;
    }

    public boolean isLoading() {
        return loading;
    }

    @Nullable
    public ThemeMakeupConcrete getConcreteAt(int position) {
        return isValidPosition(position) ? concreteList.get(position) : null;
    }

    public ThemeMakeupConcrete getSelectedConcrete() {
        return selectedConcrete;
    }

    public void clearSelection() {
        // The index is found before the selection is cleared so the old row can be redrawn without
        // its marker.
        int old = indexOf(selectedConcrete);
        selectedConcrete = null;
        if (old != -1) {
            adapter.notifyItemChanged(old);
        }
    }

    /**
     * An out-of-range position clears the selection.
     */
    public void selectPosition(int position) {
        // Both the old and the new row are redrawn; when they are the same row, it is notified
        // twice.
        int old = indexOf(selectedConcrete);
        selectedConcrete = getConcreteAt(position);
        if (old != -1) {
            adapter.notifyItemChanged(old);
        }
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Selects the row and scrolls it to the middle of the list.
     */
    public void setSelectedPosition(int position) {
        selectPosition(position);
        if (isValidPosition(position)) {
            // Only a real row is scrolled to; an invalid position just clears the selection.
            RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
        }
    }

    public void notifyItemChanged(int position) {
        if (isValidPosition(position)) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * While downloading only the progress is redrawn; other states rebind the whole row.
     */
    public void refreshConcrete(ThemeMakeupConcrete concrete) {
        int position = indexOf(concrete);
        if (position == -1) {
            return;
        }
        ThemeMakeupConcrete item = concreteList.get(position);
        // An event may carry another instance of the makeup; its state and progress are copied
        // onto the listed one, because the adapter reads the row's own object.
        if (item != concrete) {
            DownloadStateHelper.setState(item, DownloadStateHelper.getState(concrete));
            DownloadStateHelper.setProgress(item, DownloadStateHelper.getProgress(concrete));
        }
        // A null payload makes a full rebind, so when the state moves from DOWNLOADING to another
        // state the progress bar is swapped for the state icon.
        String payload = DownloadStateHelper.getState(concrete) == DownloadState.DOWNLOADING ? PAYLOAD_PROGRESS : null;
        adapter.notifyItemChanged(position, payload);
    }

    /**
     * Redraws the makeup's row after its favorite or selection state changed.
     */
    public void updateFavorite(ThemeMakeupConcrete concrete) {
        int position = indexOf(concrete);
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    public void setTransparent(boolean transparent) {
        // Rows are redrawn only on a real change, since every row's text color depends on this
        // flag.
        if (this.transparent != transparent) {
            this.transparent = transparent;
            adapter.notifyDataSetChanged();
        }
    }

    public void setVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    /**
     * Removing the pending hide keeps hideCancelView from running on the cancel view after
     * release.
     */
    public void release() {
        if (favoriteCancelView != null) {
            favoriteCancelView.removeCallbacks(hideCancelView);
        }
        lastFavorite = null;
        longClickListener = null;
        adapter.setOnItemClickListener(null);
    }

    private class ConcreteAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {
        ConcreteAdapter(List<ThemeMakeupConcrete> data) {
            super(data);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.theme_makeup_concrete_item;
        }

        @Override
        public void convert(final RecyclerViewHolder holder, int position, final ThemeMakeupConcrete concrete) {
            // A reference check, which is why selectedConcrete must be an instance from
            // concreteList.
            boolean selected = concrete == selectedConcrete;
            holder.getItemView().setVisibility(View.VISIBLE);

            ImageView selectedIv = (ImageView) holder.getView(R.id.selected_iv);
            selectedIv.setVisibility(selected ? View.VISIBLE : View.GONE);

            ImageView imageView = (ImageView) holder.getView(R.id.thumb_iv);
            ThemeMakeupImageLoader.loadConcreteThumbnail(concrete, imageView);

            TextView nameTv = holder.getTextView(R.id.name_tv);
            nameTv.setSelected(selected);
            nameTv.setText(concrete.getName());
            nameTv.setTextColor(transparent ? transparentTextColor : normalTextColor);

            // The row's view carries the makeup id as its tag.
            holder.getItemView().setTag(concrete.getMakeupId());
            holder.getView(R.id.time_limit_iv).setVisibility(View.GONE);

            RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
            ImageView stateIv = (ImageView) holder.getView(R.id.state_iv);
            DownloadState state = DownloadStateHelper.getState(concrete);
            // The state icon follows this order: downloading shows progress and no icon, INIT
            // shows the download icon, and any other state shows the favorite icon only for a
            // favorite.
            if (state == DownloadState.DOWNLOADING) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(DownloadStateHelper.getProgress(concrete));
                stateIv.setImageBitmap(null);
            } else {
                progressBar.setVisibility(View.GONE);
                if (state == DownloadState.INIT) {
                    stateIv.setImageResource(R.drawable.theme_makeup_download_ic);
                } else if (concrete.getIsFavorite()) {
                    stateIv.setImageResource(R.drawable.dialog_icon_favorite);
                } else {
                    stateIv.setImageBitmap(null);
                }
            }
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ThemeMakeupConcrete item, @NonNull List<Object> payloads) {
            // Only PAYLOAD_PROGRESS is handled; this bind touches just the progress bar, the state
            // icon and the selected marker, and any other payload leaves the row as it is.
            for (Object payload : payloads) {
                if (PAYLOAD_PROGRESS.equals(payload)) {
                    RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(item));
                    ((ImageView) holder.getView(R.id.state_iv)).setImageBitmap(null);
                    holder.getView(R.id.selected_iv).setVisibility(item == selectedConcrete ? View.VISIBLE : View.GONE);
                }
            }
        }
    }
}
