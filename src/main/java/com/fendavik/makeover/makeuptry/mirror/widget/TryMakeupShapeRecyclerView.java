/*
 * Shows the shapes of one product in a horizontal list. The product given to setSelectProduct
 * decides, through its category, how each thumbnail is loaded. setData picks the selection: the
 * requested shape if present, otherwise the first. clear and reset also drop the selected product,
 * and reset puts the placeholder back. A tap is debounced and bounds-checked, skips the
 * placeholder, rebinds every row, centres the tapped row and reports the shape to
 * OnShapeClickListener.
 */
package com.fendavik.makeover.makeuptry.mirror.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.bean.ProductShape;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupcore.widget.CommonRecyclerView;
import com.fendavik.makeover.makeupcore.widget.recyclerview.RecyclerViewUtils;
import com.fendavik.makeover.makeupcore.widget.recyclerview.decoration.DividerItemDecoration;
import com.fendavik.makeover.makeupcore.widget.recyclerview.layoutmanager.MTLinearLayoutManager;
import com.fendavik.makeover.makeuptry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of shapes for the product given to setSelectProduct. The list starts with a
 * placeholder (id -1), whose row is cleared and which ignores taps.
 */
public class TryMakeupShapeRecyclerView extends CommonRecyclerView {

    private ShapeAdapter adapter;
    private List<ProductShape> shapes = new ArrayList<>();
    /**
     * Read during binding only, so it must be set before setData or notify for category-dependent
     * thumbnails to load correctly.
     */
    private Product selectedProduct;
    private int selectedIndex = -1;
    private ProductShape placeholderShape = new ProductShape();
    private OnShapeClickListener shapeClickListener;

    public TryMakeupShapeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Initialised before the constructor body runs, so it is non-null when init registers it.
     */
    BaseRecyclerAdapter.OnItemClickListener itemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int i) {
            // Taps inside the base class's 500 ms fast-click window are dropped.
            if (isFastClick(500L)) {
                return;
            }
            if (shapes == null || shapes.size() <= i || i < 0) {
                return;
            }
            currentShape = shapes.get(i);
            if (currentShape == null) {
                return;
            }
            if (-1 == currentShape.getId()) {
                return;
            }
            // Every row is rebound, which clears the mark from the previous shape, because the tap
            // path does not record that shape's position.
            adapter.notifyDataSetChanged();
            RecyclerViewUtils.scrollToCenter((LinearLayoutManager) getLayoutManager(), TryMakeupShapeRecyclerView.this, i);
            if (shapeClickListener != null) {
                // Unlike the colour strip, the listener receives only the shape, not its position.
                shapeClickListener.onShapeSelected(currentShape);
            }
        }
    };

    private RequestOptions requestOptions;
    private ProductShape currentShape;

    private void init(Context context) {

        if (!isInEditMode()) {
            requestOptions = GlideOptions.withPlaceholder(R.color.color_ededed);
        }

        setLayoutManager(new MTLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addPlaceholder();
        adapter = new ShapeAdapter(shapes);
        // The adapter shares the shapes list, so any change to it followed by a notify shows up in
        // the list.
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 0);
        dividerItemDecoration.setDrawable(context.getResources().getDrawable(R.drawable.try_makeup_product_list_item_divider_shape));
        addItemDecoration(dividerItemDecoration);

        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        // Disables the cross-fade that would otherwise play on every row when the selection
        // changes.
        itemAnimator.setSupportsChangeAnimations(false);
    }

    private void addPlaceholder() {
        placeholderShape.setId(-1);
        shapes.add(placeholderShape);
    }

    public void clear() {
        shapes.clear();
        currentShape = null;
        // selectedProduct is dropped too, so setSelectProduct must be called again before the next
        // data, or thumbnails take the non-"1" path.
        selectedProduct = null;
        selectedIndex = -1;
        adapter.notifyDataSetChanged();
    }

    public void setData(List<ProductShape> data, @Nullable ProductShape shouldSelectItem) {
        // Null or empty data is ignored, and the old shapes and selection stay.
        if (ListUtils.isEmpty(data)) {
            return;
        }
        shapes.clear();
        currentShape = null;
        selectedIndex = -1;
        shapes.addAll(data);
        if (shouldSelectItem != null) {
            int index = shapes.indexOf(shouldSelectItem);
            if (index != -1) {
                currentShape = shouldSelectItem;
                selectedIndex = index;
            }
        }
        // Data is non-empty here, so a shape is always selected afterwards; a missing or null
        // shouldSelectItem falls back to index 0.
        if (currentShape == null && shapes.size() > 0) {
            selectedIndex = 0;
            currentShape = shapes.get(0);
        }
        scrollToPosition(selectedIndex);
        adapter.notifyDataSetChanged();
    }

    @Nullable
    public ProductShape findShapeById(long id) {
        // Negative ids return null at once, so the placeholder, whose id is -1, is never found
        // here.
        if (id < 0) {
            return null;
        }

        if (!ListUtils.isEmpty(shapes)) {
            // Linear scan that returns the first shape with a matching id.
            for (ProductShape shape : shapes) {
                if (shape.getId() == id) {
                    return shape;
                }
            }
        }
        return null;
    }

    public void reset() {
        shapes.clear();
        currentShape = null;
        selectedProduct = null;
        selectedIndex = -1;
        addPlaceholder();
        adapter.notifyDataSetChanged();
    }

    public ProductShape getCurrentProductShape() {
        return currentShape;
    }

    public void setSelectProduct(Product product) {
        selectedProduct = product;
    }

    private class ShapeAdapter extends BaseRecyclerAdapter<ProductShape> {

        ShapeAdapter(List<ProductShape> dataList) {
            super(dataList);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.try_makeup_product_list_shape_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, int pos, ProductShape product) {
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
            holder.getItemView().setTag(product.getId());

            ImageView shapePictureIv = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_picture_iv);
            ImageView selectIv = holder.getImageView(R.id.try_makeup_product_list_color_shape_item_select_iv);
            // With no product set the category is empty, so the thumbnail is loaded as a plain
            // path.
            String categoryId = selectedProduct != null ? selectedProduct.getCategory_id() : "";
            if ("1".equals(categoryId)) {// category "1" keeps a numeric id in the thumbnail field
                // In this category the thumbnail must hold a decimal integer; Integer.valueOf
                // throws NumberFormatException for anything else, and nothing here catches it.
                int templateId = Integer.valueOf(product.getThumbnail());
                GlideImageLoader.with(shapePictureIv)
                        .load(templateId, requestOptions);
            } else {
                GlideImageLoader.with(shapePictureIv)
                        .load((Object) product.getThumbnail(), requestOptions);
            }
            // Identity check: only the exact object held in currentShape shows the mark.
            selectIv.setVisibility(currentShape == product ? VISIBLE : GONE);
        }
    }

    public void setShapeClickListener(OnShapeClickListener shapeClickListener) {
        this.shapeClickListener = shapeClickListener;
    }

    public interface OnShapeClickListener {
        void onShapeSelected(ProductShape productShape);
    }
}
