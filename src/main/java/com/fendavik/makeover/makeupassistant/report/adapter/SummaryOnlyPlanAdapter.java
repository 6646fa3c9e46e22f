/*
 * Binds only the summary text of each CommonPlanBean into a layout with no picture, title or
 * swatches. No Glide options are kept, since no image is loaded.
 */
package com.fendavik.makeover.makeupassistant.report.adapter;

import android.widget.TextView;

import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.CommonPlanBean;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;

import java.util.List;

/**
 * 只有summary的适配器
 */
public class SummaryOnlyPlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {

    public SummaryOnlyPlanAdapter(List<CommonPlanBean> commonPlanBeans) {
        super(commonPlanBeans);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Returned for every viewType. This layout holds only the content view used below.
        return R.layout.makeup_report_scroll_item_no_pic_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, CommonPlanBean commonPlanBean) {
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_no_pic_content_tv);
        // Only the summary is read. The title and picture of the bean are ignored here.
        contentTv.setText(commonPlanBean.getSummary());
    }
}
