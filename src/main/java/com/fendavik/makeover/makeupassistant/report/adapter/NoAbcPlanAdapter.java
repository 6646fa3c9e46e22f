/*
 * Binds a picture, a title and a summary from each CommonPlanBean into the swatch-free layout that
 * EyelinerPlanAdapter also uses, with the same view ids. It does the same work as that adapter for
 * a different bean type. Glide options are created once per adapter.
 */
package com.fendavik.makeover.makeupassistant.report.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.CommonPlanBean;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;

import java.util.List;

/**
 * Typed on CommonPlanBean, so it can be given any list of that type whose items carry a title, a
 * summary and a picture.
 */
public class NoAbcPlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {

    //图片的glide
    private RequestOptions requestOptions = GlideOptions.imageOptions();

    public NoAbcPlanAdapter(List<CommonPlanBean> commonPlanBeans) {
        super(commonPlanBeans);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The same layout as EyelinerPlanAdapter, returned for every viewType.
        return R.layout.makeup_report_scroll_item_no_abc_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, CommonPlanBean commonPlanBean) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_content_tv);
        // The cast to Object selects the load overload taking Object.
        GlideImageLoader.with(imageView).load((Object) commonPlanBean.getPic(), requestOptions);
        titleTv.setText(commonPlanBean.getTitle());
        contentTv.setText(commonPlanBean.getSummary());
    }
}
