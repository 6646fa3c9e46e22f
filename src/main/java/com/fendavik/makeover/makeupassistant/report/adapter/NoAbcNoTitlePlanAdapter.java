/*
 * Binds rows that show only a picture and a summary from each CommonPlanBean, using a layout with
 * neither a title view nor swatches. Its Glide options come from noTitleImageOptions, not the
 * imageOptions used by the other picture adapters here.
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
 * 没有abc  没有title 的适配器
 */
public class NoAbcNoTitlePlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {

    /**
     * Created once per adapter and reused for every row's picture.
     */
    private RequestOptions requestOptions = GlideOptions.noTitleImageOptions();

    public NoAbcNoTitlePlanAdapter(List<CommonPlanBean> commonPlanBeans) {
        super(commonPlanBeans);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Returned for every viewType. The ids looked up in convert belong to this layout, so they
        // must change together.
        return R.layout.makeup_report_scroll_item_no_abc_no_title_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, CommonPlanBean commonPlanBean) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_no_title_iv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_abc_no_title_content_tv);
        // The cast to Object selects the load overload taking Object, and the no-title options are
        // applied.
        GlideImageLoader.with(imageView).load((Object) commonPlanBean.getPic(), requestOptions);
        contentTv.setText(commonPlanBean.getSummary());
    }
}
