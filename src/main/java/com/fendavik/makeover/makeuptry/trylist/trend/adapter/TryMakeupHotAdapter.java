/*
 * Binds each Product in the trending try-on list to a try_makeup_hot_item row. Three text views
 * get the name, hot title and brand name. Two images load through GlideImageLoader, and the cover
 * image reports its loading progress to a RoundProgressBar in the same row. One set of Glide
 * request options is built in the constructor and shared by every bind.
 */
package com.fendavik.makeover.makeuptry.trylist.trend.adapter;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.glide.listener.GlideProgressListener;
import com.fendavik.makeover.makeupcore.widget.RoundProgressBar;
import com.fendavik.makeover.makeuptry.R;

import java.util.List;

public class TryMakeupHotAdapter extends BaseRecyclerAdapter<Product> {

    /**
     * Built once per adapter, so every row reuses the same default options instead of building
     * them on each bind.
     */
    private RequestOptions requestOptions;

    public TryMakeupHotAdapter(List<Product> datas) {
        super(datas);
        requestOptions = GlideOptions.defaultOptions();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.try_makeup_hot_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, Product item) {
        // A null item returns before any view is touched, so the recycled row keeps whatever it
        // was last bound to.
        if (item == null) return;
        holder.setText(R.id.tv_item_try_makeup_hot_product_name, item.getName());
        holder.setText(R.id.tv_item_try_makeup_hot_product_detail, item.getHot_title());
        holder.setText(R.id.tv_item_try_makeup_hot_brand_name, item.getBrand_name());

        ImageView ivBrand = (ImageView) holder.getView(R.id.civ_item_try_makeup_hot_brand_ic);
        ImageView ivCover = (ImageView) holder.getView(R.id.iv_item_try_makeup_hot_image);
        RoundProgressBar progressBar = (RoundProgressBar) holder.getView(R.id.pb_item_try_makeup_recommend_image);
        // The cast to Object fixes which load overload the compiler picks; the brand logo is
        // loaded with no progress listener.
        GlideImageLoader.with(ivBrand).load((Object) item.getBrand_logo(), requestOptions);

        // The listener wraps this row's own progress bar, so cover loading progress shows on the
        // row being bound.
        GlideImageLoader.with(ivCover).load(item.getDefault_pic(), requestOptions,
                new GlideProgressListener(progressBar));
    }
}
