/*
 * Shows a product's colours in a horizontal list and tracks the chosen one in both selectedIndex
 * and currentColor, which the adapter reads to draw the selection mark. setData replaces the list
 * and picks the selection: the requested item if present, otherwise the first. clear leaves the
 * list empty, while reset puts the placeholder back. A tap is debounced and bounds-checked, skips
 * the placeholder, rebinds only the old and new rows, centres the tapped row and reports it to
 * ColorClickListener.
 */
package com.fendavik.makeover.makeuptry.mirror.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.ProductColor;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.CommonRecyclerView;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeuptry.R;
import com.renvozo.library.util.res.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of product colors. Before the first setData, and after reset, the list holds
 * one placeholder entry (id -1). Its row is cleared and it ignores taps.
 */
public class TryMakeupColorRecyclerView extends CommonRecyclerView {

    private ColorAdapter adapter;
    private List<ProductColor> colors = new ArrayList<>();
    /**
     * -1 means nothing is selected; otherwise it is the position whose row must be rebound when
     * the selection moves.
     */
    private int selectedIndex = -1;
    /**
     * The same placeholder instance is re-added on every reset, and its id is set to -1 again each
     * time.
     */
    private ProductColor placeholderColor = new ProductColor();
    private ColorClickListener colorClickListener;

    public TryMakeupColorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init registers it with the adapter.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Taps the base class's isFastClick check reports inside a 500 ms window are dropped.
            if (isFastClick(500L)) {
                return;
            }
            // Positions outside the list are ignored, for example a stale position after the list
            // shrank.
            if (colors == null || colors.size() <= i || i < 0) {
                return;
            }
            currentColor = colors.get(i);
            if (currentColor == null) {
                return;
            }
            if (-1 == currentColor.getId()) {
                return;
            }
            // The old row rebinds while selectedIndex still points at it, and currentColor is
            // already the new item, so the old mark is hidden. Example: with 2 selected and a tap
            // on 5, rows 2 and 5 rebind, 2 loses the mark and 5 gains it.
            adapter.notifyItemChanged(selectedIndex);
            selectedIndex = i;
            adapter.notifyItemChanged(selectedIndex);
            // Scrolls so the tapped colour sits in the middle of the horizontal list.
            RecyclerViewUtils.scrollToCenter((LinearLayoutManager) getLayoutManager(), TryMakeupColorRecyclerView.this, i);
            if (colorClickListener != null) {
                colorClickListener.onColorSelected(currentColor, i);
            }
        }
    };

    private RequestOptions requestOptions;
    private ProductColor currentColor;

    private void init(Context context) {

        if (!isInEditMode()) {
            // Skipped in the layout editor, where requestOptions stays null.
            requestOptions = GlideOptions.withPlaceholder(R.color.color_ededed);
        }

        setLayoutManager(new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addPlaceholder();
        // The adapter holds this same list instance, so any change to colors followed by a notify
        // shows up in the list.
        adapter = new ColorAdapter(colors);
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 0);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_list_item_divider_shape));
        addItemDecoration(dividerItemDecoration);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        // Without this, each notifyItemChanged on a selection change would cross-fade the row.
        itemAnimator.setSupportsChangeAnimations(false);
    }

    private void addPlaceholder() {
        placeholderColor.setId(-1);
        colors.add(placeholderColor);
    }

    /**
     * Unlike reset, no placeholder is added, so the list is empty and getCurrentProductColor
     * returns null.
     */
    public void clear() {
            colors.clear();
            selectedIndex = -1;
            currentColor = null;
            adapter.notifyDataSetChanged();
    }

    public void setData(List<ProductColor> data, @Nullable ProductColor shouldSelectItem) {
        // Null or empty data is ignored and the current list and selection stay as they are.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        colors.clear();
        selectedIndex = -1;
        currentColor = null;
        colors.addAll(data);
        if (shouldSelectItem != null) {
            // The match uses ProductColor's equals, so currentColor below is the passed object and
            // not necessarily the element stored in the list.
            int index = colors.indexOf(shouldSelectItem);
            if (index != -1) {
                currentColor = shouldSelectItem;
                selectedIndex = index;
            }
        }
        // Data is non-empty here, so a selection always exists after this. Example: if
        // shouldSelectItem is null or not in the list, index 0 is selected.
        if (currentColor == null && colors.size() > 0) {
            selectedIndex = 0;
            currentColor = colors.get(0);
        }
        // selectedIndex is at least 0 at this point, so the scroll target is always a real row.
        scrollToPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    public void reset() {
            colors.clear();
            selectedIndex = -1;
            currentColor = null;
            addPlaceholder();
            adapter.notifyDataSetChanged();
    }

    public ProductColor getCurrentProductColor() {
        return currentColor;
    }

    private class ColorAdapter extends BaseRecyclerAdapter<ProductColor> {

        ColorAdapter(List<ProductColor> dataList) {
            super(dataList);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.try_makeup_product_list_color_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int pos, ProductColor product) {
            // Null items return before any view is touched; the placeholder clears its row.
            if (product == null) {
                return;
            }
            if (-1 == product.getId()) {
                ImageView placeholderIv = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_picture_iv);
                GlideImageLoader.clear(placeholderIv);
                placeholderIv.setImageDrawable(null);
                holder.getImageView(R.id.try_makeup_product_list_color_shape_item_select_iv).setVisibility(GONE);
                return;
            }
            holder.getItemView().setTag(product.getColor_id());

            ImageView colorPictureIv = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_picture_iv);
            ImageView selectIv = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_select_iv);
            String thumbnailPicPath = product.getThumbnail();
            Drawable drawable = null;
            // A thumbnail path is loaded as an image and the row gets the selection background.
            // Otherwise a solid colour is drawn and drawable stays null, which removes that
            // background.
            if (!TextUtils.isEmpty(thumbnailPicPath)) {
                GlideImageLoader.with(colorPictureIv)
                        .load((Object) thumbnailPicPath, requestOptions);
                drawable = DimensionUtils
                        .getDrawable(R.drawable.try_makeup_product_list_series_item_select_bg);
            } else {
                int color = Color.WHITE;
                try {
                    // Color.parseColor accepts forms such as #RRGGBB; any other string, including
                    // null, throws and lands in the catch, so the row shows white.
                    color = Color.parseColor(product.getColor());
                } catch (Exception e) {
                    // unparsable color string: keep the default color
                }
                ColorDrawable colorDrawable = new ColorDrawable(color);
                colorPictureIv.setImageDrawable(colorDrawable);
            }
            selectIv.setBackgroundDrawable(drawable);
            // This is an identity check, so the mark shows only for the exact object held in
            // currentColor, not for an equal copy.
            selectIv.setVisibility(currentColor == product ? VISIBLE : GONE);
        }
    }

    public void setColoClickListener(ColorClickListener colorClickListener) {
        this.colorClickListener = colorClickListener;
    }

    public interface ColorClickListener {
        void onColorSelected(ProductColor productColor, int index);
    }

}
