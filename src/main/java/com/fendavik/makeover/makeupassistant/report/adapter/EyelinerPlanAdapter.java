/*
 * Binds eyeliner plan rows. Each EyelinerPlanBean supplies a picture, a title and a summary,
 * placed into a layout without colour swatches, using Glide options created once per adapter.
 */
package com.fendavik.makeover.makeupassistant.report.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.EyelinerPlanBean;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;

import java.util.List;

/**
 * 眼线的适配器
 */
public class EyelinerPlanAdapter extends BaseRecyclerAdapter<EyelinerPlanBean> {
    /**
     * Shared by every picture load this adapter makes.
     */
    private RequestOptions requestOptions = GlideOptions.imageOptions();

    public EyelinerPlanAdapter(List<EyelinerPlanBean> eyelinerPlanBeans) {
        super(eyelinerPlanBeans);
    }

    @Override
    public int getLayoutId(int viewType) {

        // Returned for every viewType. The ids used in convert belong to this layout, so the two
        // must change together.
        return R.layout.makeup_report_scroll_item_no_abc_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, EyelinerPlanBean eyelinerPlanBean) {
        ImageView imageIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_content_tv);

        // The cast to Object selects the load overload taking Object. The adapter-wide options are
        // applied to each row.
        GlideImageLoader.with(imageIv).load((Object) eyelinerPlanBean.getPic(), requestOptions);
        titleTv.setText(eyelinerPlanBean.getTitle());
        contentTv.setText(eyelinerPlanBean.getSummary());

    }
}
