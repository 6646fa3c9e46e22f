/*
 * Binds each Brand to a grid item, setting its name and loading its logo with Glide options built
 * once in the constructor and shared by every row.
 */
package com.fendavik.makeover.makeuptry.tryhome.cards;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Brand;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeuptry.R;

import java.util.List;

public class BrandAdapter extends BaseRecyclerAdapter<Brand> {

    private RequestOptions glideOptions = null;

    public BrandAdapter(List<Brand> datas) {
        super(datas);
        glideOptions = GlideOptions.defaultOptions();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.try_makeup_brand_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, Brand item) {
        holder.setText(R.id.tv_item_trymakeup_brand_name, item.getName());
        // The cast to Object selects the Glide loader's generic load overload for the logo value.
        GlideImageLoader.with((ImageView) holder.getView(R.id.civ_item_trymakeup_brand_logo)).load((Object) item.getLogo(), glideOptions);
    }
}
