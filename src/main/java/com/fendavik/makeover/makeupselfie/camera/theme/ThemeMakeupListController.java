/*
 * Drives a horizontal RecyclerView that lists the makeup items of one category, optionally led by
 * a shared "none" item, and keeps their selection mark, download state and favorite flag on
 * screen. setCategory refills the backing list, selectConcrete moves the selection, and
 * updateDownloadState rebinds a single row, using a payload while it downloads. setFavorite
 * changes the item's flags, then either inserts or removes the row when the favorites category is
 * shown, or tells the CategoryTabsPanel listener otherwise. It saves the item on a background
 * thread. The inner adapter reads the controller's selection, highlight and category fields on
 * every bind, so they must be updated before the matching notify call.
 */
package com.fendavik.makeover.makeupselfie.camera.theme;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.fendavik.makeover.makeupcore.statistics.analytics.AnalyticsLogger;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.IconFontView;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.manager.ThemeMakeupCategoryManager;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupImageLoader;
import com.fendavik.makeover.makeupeditor.material.thememakeup.widget.FavoriteAnimationView;
import com.fendavik.makeover.makeupeditor.query.ThemeMakeupConcreteQuery;
import com.fendavik.makeover.makeupeditor.material.thememakeup.CategoryTabsPanel;
import com.fendavik.makeover.makeupselfie.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeMakeupListController {
    private static final String TAG = "Debug_" + ThemeMakeupListController.class.getSimpleName();

    private Context context;
    private MTLinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private int normalTextColor;
    private int selectedTextColor;

    private ThemeMakeupCategory category;
    /**
     * Backing list shared with the adapter, so it is edited in place and never replaced; when
     * hasDefaultItem is set, index 0 holds the none item and real items start at 1.
     */
    private List<ThemeMakeupConcrete> concreteList;
    private ConcreteAdapter adapter;
    /**
     * Starts as the none item; the adapter matches rows against it by identity, not equals.
     */
    private ThemeMakeupConcrete selectedConcrete;
    private CategoryTabsPanel listener;
    private boolean highlighted;
    private ThemeMakeupFragment favoriteListener;
    private boolean showFavorite;
    private boolean hasDefaultItem;
    private ViewGroup container;
    private FavoriteAnimationView favoriteView;
    /**
     * Set both by selectConcrete and as a side effect of binding the selected row, so it follows
     * whichever category was last bound with the selection in it.
     */
    private ThemeMakeupCategory selectedCategory;

    /**
     * The item animator is cast to DefaultItemAnimator, so the RecyclerView must still use its
     * default animator; turning off change animations keeps the frequent notifyItemChanged calls
     * from fading rows.
     */
    ThemeMakeupListController(ThemeMakeupFragment listener, @NonNull RecyclerView recyclerView, boolean showFavorite, boolean hasDefaultItem) {
        selectedConcrete = ThemeMakeupCategoryManager.getInstance().getNoneConcrete();
        this.favoriteListener = listener;

        this.recyclerView = recyclerView;
        this.showFavorite = showFavorite;
        this.hasDefaultItem = hasDefaultItem;
        context = recyclerView.getContext();

        layoutManager = new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setScrollSpeed(200f);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        DividerItemDecoration decoration = new DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(recyclerView.getResources().getDrawable(R.drawable.theme_makeup_concrete_item_divider));
        recyclerView.addItemDecoration(decoration);

        concreteList = new ArrayList<>();
        adapter = new ConcreteAdapter(concreteList);
        recyclerView.setAdapter(adapter);

        DefaultItemAnimator animator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        animator.setMoveDuration(360);
        animator.setAddDuration(360);

        normalTextColor = recyclerView.getResources().getColor(R.color.beauty_theme_makeup_normal_text);
        selectedTextColor = recyclerView.getResources().getColor(R.color.beauty_theme_makeup_transparent_text);
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    public void setClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setListener(BaseRecyclerAdapter.ConcreteLongClickListener listener) {
        adapter.setConcreteLongClickListener(listener);
    }

    /**
     * Clears and refills the same list object the adapter holds; with a null list only the none
     * item (if enabled) remains.
     */
    public void setCategory(ThemeMakeupCategory category, List<ThemeMakeupConcrete> list) {
        this.category = category;
        concreteList.clear();
        if (hasDefaultItem) {
            concreteList.add(ThemeMakeupCategoryManager.getInstance().getNoneConcrete());
        }
        if (list != null) {
            concreteList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * indexOf uses equals, so an equal item from another list still matches; while downloading,
     * the payload routes to the partial bind that only refreshes progress, otherwise the row is
     * fully rebound.
     */
    public void updateDownloadState(ThemeMakeupConcrete concrete) {
        int pos = concreteList.indexOf(concrete);
        if (pos != -1) {
            String payload = DownloadStateHelper.getState(concrete) == DownloadState.DOWNLOADING ? "UPDATE_PROGRESS" : null;
            adapter.notifyItemChanged(pos, payload);
        }
    }

    /**
     * pos is taken before any list change; it is an adapter position and already includes the none
     * item offset.
     */
    public void setFavorite(final ThemeMakeupConcrete concrete, boolean isFavorite) {
        if (concrete == null) {
            return;
        }
        int pos = indexOfConcrete(concrete);
        if (isFavorite) {
            showFavoriteAnimation();
            concrete.setIsNew(false);
        }
        concrete.setIsFavorite(isFavorite);
        concrete.setFavoriteTime(System.currentTimeMillis());
        // In the favorites category the list itself changes: unfavoriting removes the row,
        // favoriting inserts it at the top; in other categories only the row's icon changes.
        if (isFavoriteCategory()) {
            if (!isFavorite) {
                removeConcreteAt(pos);

                // When the last favorite is removed, the fragment is asked to reselect the current
                // selection, or id 0 with a null makeup id when the selection is the none item.
                if (favoriteListener != null && isEmpty()) {
                    long id = 0;
                    String makeupId = null;
                    if (selectedConcrete != null && !ThemeMakeupCategoryManager.isNoneConcrete(selectedConcrete)) {
                        id = selectedConcrete.getCategoryId();
                        makeupId = selectedConcrete.getMakeupId();
                    }
                    favoriteListener.selectMakeup(id, makeupId, id);
                }
            } else {
                // Emptiness is read before the insert so the fragment is told to leave its empty
                // state only on the first favorite added.
                boolean empty = isEmpty();
                addConcrete(concrete);

                if (empty) {
                    favoriteListener.setEmptyState(false);
                }
            }
        } else {
            if (listener != null) {
                listener.updateFavorite(concrete);
            }
            adapter.notifyItemChanged(pos);
        }
        if (isFavorite) {
            AnalyticsLogger.logFavorite(concrete.getMakeupId(), true);
        } else {
            AnalyticsLogger.logFavorite(concrete.getMakeupId(), false);
        }
        // The database write runs off the main thread, after the in-memory flags are already set.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ThemeMakeupConcreteQuery.updateConcrete(concrete);
            }
        });
    }

    /**
     * Inserts at the head of the category's full list and, when the item supports real-time use,
     * of its real-time list too, so both stay in step with the screen; example: with a none item,
     * list index 0 maps to adapter position 1.
     */
    private void addConcrete(ThemeMakeupConcrete concrete) {
        category.getConcreteList().add(0, concrete);
        if (concrete.getIsSupportReal()) {
            category.getConcreteList(true).add(0, concrete);
        }
        int pos = toAdapterPosition(0);
        concreteList.add(pos, concrete);
        adapter.notifyItemInserted(pos);
        // Rows after the insert point shift by one, so they are rebound to refresh their bound
        // positions.
        adapter.notifyItemRangeChanged(pos, concreteList.size() - pos);
    }

    /**
     * Without a container no animation plays; the overlay view is created once, filling the
     * container, and a running animation is cancelled so each favorite restarts it.
     */
    private void showFavoriteAnimation() {
        if (container == null) {
            return;
        }
        if (favoriteView == null) {
            favoriteView = new FavoriteAnimationView(recyclerView.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(favoriteView, params);
        }
        if (favoriteView.isAnimating()) {
            favoriteView.cancelAnimation();
        }
        favoriteView.playAnimation();
    }

    public void setListener(CategoryTabsPanel listener) {
        this.listener = listener;
    }

    /**
     * Skips the full rebind when the value is unchanged; the flag only switches the name text
     * color between the two loaded colors.
     */
    public void setHighlighted(boolean highlighted) {
        if (this.highlighted == highlighted) {
            return;
        }
        this.highlighted = highlighted;
        adapter.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // 有默认项时, 仅剩默认项即视为空
        if (hasDefaultItem) {
            return concreteList.size() == 1;
        } else {
            return concreteList.isEmpty();
        }
    }

    private boolean isFavoriteCategory() {
        // -1001 为收藏分类的 id
        return category.getCategoryId() == -1001L;
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < concreteList.size();
    }

    /**
     * Maps an index in the category's own list to an adapter index; with a none item 0 becomes 1,
     * without it the index is unchanged.
     */
    public int toAdapterPosition(int position) {
        return hasDefaultItem ? position + 1 : position;
    }

    /**
     * Returns -1 when the item is absent, else the equals-based index.
     */
    public int indexOfConcrete(ThemeMakeupConcrete concrete) {
        return !concreteList.contains(concrete) ? -1 : concreteList.indexOf(concrete);
    }

    public ThemeMakeupConcrete getSelectedConcrete() {
        return selectedConcrete;
    }

    public ThemeMakeupConcrete getConcreteAt(int position) {
        return isValidPosition(position) ? concreteList.get(position) : null;
    }

    /**
     * Position must be a valid adapter index; the same object is then removed from the category's
     * lists so they do not keep a row the screen no longer shows.
     */
    private void removeConcreteAt(int position) {
        ThemeMakeupConcrete concrete = concreteList.remove(position);
        category.getConcreteList().remove(concrete);
        if (concrete.getIsSupportReal()) {
            category.getConcreteList(true).remove(concrete);
        }
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, concreteList.size() - position);
    }

    public ThemeMakeupCategory getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * The previously selected row is rebound first so its selection mark clears; position -1 means
     * choose the none item, and row 0 is refreshed only when that item is actually shown.
     */
    public void selectConcrete(int position) {
        int pos;
        if (selectedConcrete != null) {
            pos = concreteList.indexOf(selectedConcrete);
            if (pos != -1) {
                adapter.notifyItemChanged(pos);
            }
        }
        if (position == -1) {
            selectedConcrete = ThemeMakeupCategoryManager.getInstance().getNoneConcrete();
            selectedCategory = category;
            if (hasDefaultItem) {
                adapter.notifyItemChanged(0);
            }
        } else {
            // An out-of-range position yields null here, leaving no selection and no row to
            // rebind.
            selectedConcrete = getConcreteAt(position);
            selectedCategory = category;

            if (selectedConcrete != null) {
                // Clearing the new flag on first selection is saved in the background so it
                // persists.
                if (selectedConcrete.getIsNew()) {
                    selectedConcrete.setIsNew(false);
                    final ThemeMakeupConcrete newConcrete = selectedConcrete;
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            ThemeMakeupConcreteQuery.updateConcrete(newConcrete);
                        }
                    });
                }
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Jumps without animation and does nothing when the selection is not in this list, for example
     * after switching category.
     */
    public void scrollToSelected() {
        int pos = concreteList.indexOf(selectedConcrete);
        if (pos != -1) {
            recyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Unlike scrollTo, this animates and brings the position to the middle of the list.
     */
    public void smoothScrollTo(int position) {
        RecyclerViewUtils.scrollToCenter(layoutManager, recyclerView, position);
    }

    public void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Binds each row from the controller's current fields, so changes to selection or highlight
     * take effect only after a notify call.
     */
    private class ConcreteAdapter extends BaseRecyclerAdapter<ThemeMakeupConcrete> {

        ConcreteAdapter(List<ThemeMakeupConcrete> dataList) {
            super(dataList);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.selfie_theme_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ThemeMakeupConcrete concrete) {
            holder.getItemView().setTag(concrete.getMakeupId());
            // Identity comparison: an equal but distinct item object is not drawn as selected.
            boolean isSelected = concrete == selectedConcrete;
            if (isSelected) {
                selectedCategory = category;
            }
            holder.getItemView().setVisibility(View.VISIBLE);
            holder.getView(R.id.selected_iv).setVisibility((isSelected) ? View.VISIBLE : View.GONE);

            bindThumbnail(concrete, (ImageView) holder.getView(R.id.thumb_iv), isSelected);

            TextView tv = holder.getTextView(R.id.name_tv);
            tv.setSelected(isSelected);
            tv.setText(concrete.getName());
            tv.setTextColor(highlighted ? selectedTextColor : normalTextColor);

            RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
            ImageView iv = (ImageView) holder.getView(R.id.state_iv);
            IconFontView favoriteView = (IconFontView) holder.getView(R.id.favorite_ifv);

            DownloadState state = DownloadStateHelper.getState(concrete);
            // Downloading shows progress and hides the favorite mark; INIT shows the download
            // icon; any other state shows the favorite mark when favorited, returning early so the
            // trailing hide is skipped.
            switch (state) {
                case DOWNLOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(concrete));
                    iv.setImageBitmap(null);
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    if (state == DownloadState.INIT) {
                        iv.setImageResource(R.drawable.theme_makeup_download_ic);
                        break;
                    } else if (concrete.getIsFavorite()) {
                        iv.setImageBitmap(null);
                        favoriteView.setVisibility(View.VISIBLE);
                        return;
                    }
                    iv.setImageBitmap(null);
                    break;
            }
            favoriteView.setVisibility(View.GONE);
        }

        @Override
        public void convert(RecyclerViewHolder holder, int position, ThemeMakeupConcrete item, @NonNull List<Object> payloads) {
            for (Object obj : payloads) {
                if (obj.equals("UPDATE_PROGRESS")) {
                    RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.download_pb);
                    ImageView iv = (ImageView) holder.getView(R.id.state_iv);
                    IconFontView favoriteView = (IconFontView) holder.getView(R.id.favorite_ifv);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(DownloadStateHelper.getProgress(item));
                    iv.setImageBitmap(null);
                    favoriteView.setVisibility(View.GONE);
                    holder.getView(R.id.selected_iv).setVisibility(View.GONE);
                }
            }
        }

        /**
         * The background is reset every time because rows are recycled; for the none item any
         * pending Glide load is cleared so an old thumbnail cannot land on it later.
         */
        private void bindThumbnail(ThemeMakeupConcrete concrete, ImageView iv, boolean isSelected) {
            iv.setBackgroundColor(0);
            if (ThemeMakeupCategoryManager.isNoneConcrete(concrete)) {
                GlideImageLoader.clear(iv);
                iv.setImageResource(isSelected ? R.color.white : R.drawable.selfie_part_material_none_shape);
            } else {
                // Items from the AR category get a white background behind their thumbnail.
                if (concrete.getIsFromArCategory()) {
                    iv.setBackgroundColor(Color.WHITE);
                }
                ThemeMakeupImageLoader.loadConcreteThumbnail(concrete, iv);
            }
        }
    }
}
