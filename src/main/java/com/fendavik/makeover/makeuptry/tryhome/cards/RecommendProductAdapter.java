/*
 * Binds recommended products to fixed-width cards showing name, brand and default picture. Each
 * card's width is computed once from the screen width, so roughly two and a half cards fit across
 * the screen.
 */
package com.fendavik.makeover.makeuptry.tryhome.cards;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Product;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeuptry.R;
import com.renvozo.library.util.c.DeviceHelper;

import java.util.List;

public class RecommendProductAdapter extends BaseRecyclerAdapter<Product> {

    private RequestOptions glideOptions = null;
    private int itemWidth;

    public RecommendProductAdapter(List<Product> datas) {
        super(datas);
        glideOptions = GlideOptions.defaultOptions();
        // For example, a 1080 px screen gives 1080 / 2.5 = 432 px per card.
        itemWidth = (int) (DeviceHelper.getScreenWidth() / 2.5f);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.try_makeup_home_recommend_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, Product item) {
        // A null item leaves the recycled holder showing whatever it was last bound to.
        if (item == null) {
            return;
        }
        LinearLayout itemView = (LinearLayout) holder.getView(R.id.try_home_header_recommend_root);
        // The width is set again on every bind, because holders are recycled and a card's layout
        // params would otherwise keep their inflated width.
        itemView.getLayoutParams().width = itemWidth;

        holder.setText(R.id.try_home_header_recommend_name_tv, item.getName());
        holder.setText(R.id.try_home_header_recommend_brand_tv, item.getBrand_name());
        GlideImageLoader.with((ImageView) holder.getView(R.id.try_home_header_recommend_picture_iv)).load((Object) item.getDefault_pic(), glideOptions);
    }
}
