/*
 * Binds a list of Product items to the brand grid. Items with a positive id get the product cell,
 * and all other items get a placeholder layout with no binding. Each product cell shows an
 * optional hot badge, a Glide-loaded image and the name. Taps on its button and on the whole row
 * go to one optional listener.
 */
package com.fendavik.makeover.makeuptry.brand.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeuptry.R;

import java.util.List;

public class ProductAdapter extends BaseRecyclerAdapter<Product> {
    private OnProductClickListener listener;
    /**
     * One set of Glide options is created per adapter and reused for every cell image.
     */
    private RequestOptions imageOptions = GlideOptions.defaultOptions();

    public ProductAdapter(List<Product> items) {
        super(items);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Type 2 comes from getItemViewType for items whose id is zero or negative.
        return viewType == 2 ? R.layout.try_makeup_all_empty_item : R.layout.try_makeup_brand_detail_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final int position, Product model) {
        // Placeholder rows have nothing to bind.
        if (getItemViewType(position) != 1) {
            return;
        }
        // A missing or empty is_hot counts as 0, and only the value 1 shows the badge.
        int hot = TextUtils.isEmpty(model.getIs_hot()) ? 0 : Integer.parseInt(model.getIs_hot());
        holder.getView(R.id.tv_item_try_makeup_brand_detail_hot)
                .setVisibility(hot == 1 ? View.VISIBLE : View.GONE);

        GlideImageLoader.with((ImageView) holder.getView(R.id.iv_item_try_makeup_brand_detail_icon))
                .load((Object) model.getDefault_pic(), imageOptions);
        holder.setText(R.id.tv_item_try_makeup_brand_detail_name, model.getName());
        holder.getView(R.id.btn_item_try_makeup_brand_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position captured at bind time picks the item, so the button and the row
                    // report the same product.
                    listener.onProductClick((Product) items.get(position));
                }
            }
        });
        holder.getItemView().setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProductClick((Product) items.get(position));
                }
            }
        }));
    }

    public void setOnProductClickListener(OnProductClickListener l) {
        listener = l;
    }

    @Override
    public int getItemViewType(int position) {
        long pid = ((Product) items.get(position)).getId();
        // For example, id 42 gives type 1 and id 0 gives type 2.
        return pid > 0L ? 1 : 2;
    }

    public interface OnProductClickListener {
        void onProductClick(Product product);
    }
}
