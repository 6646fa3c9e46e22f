/*
 * Binds each Subject to a single row layout that shows its picture through Glide with default
 * options, with the image height fixed at half the screen width.
 */
package com.fendavik.makeover.makeuptry.trylist.subject.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.bean.Subject;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeuptry.R;
import com.renvozo.library.util.device.DeviceUtils;

import java.util.List;

public class SubjectAdapter extends BaseRecyclerAdapter<Subject> {

    private RequestOptions glideOptions = GlideOptions.defaultOptions();

    /**
     * Computed once, when the adapter is created, from the screen width at that moment. For
     * example, a 1080 px wide screen gives 540 px tall images.
     */
    private int imageSize = DeviceUtils.getScreenWidth() / 2;

    public SubjectAdapter(List<Subject> data) {
        super(data);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.try_makeup_subject_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int viewType, Subject item) {
        ImageView imageView=holder.getView(R.id.iv_item_list_subject);
        //需要排除item复用时再次赋值的情况
        ViewGroup.LayoutParams params=imageView.getLayoutParams();
        // Only the height is forced here; the width stays as the row layout sets it.
        if(params.height!=this.imageSize) {
            params.height = this.imageSize;
        }
        // The cast to Object selects the loader's Object overload for the picture value.
        GlideImageLoader.with(imageView).load((Object) item.getPic(),glideOptions);
    }
}
