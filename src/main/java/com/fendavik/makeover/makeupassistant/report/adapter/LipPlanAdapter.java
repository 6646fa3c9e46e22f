/*
 * Binds lip plan rows from LipPlanResult. Each row shows a title, a summary and a picture, plus up
 * to three named colours in the A, B and C swatch/label pairs. The visibility of each pair follows
 * the colour count. An if/else chain on that same count then fills exactly the pairs that are
 * visible. Colour strings are passed straight to Color.parseColor, with no fallback colour.
 */
package com.fendavik.makeover.makeupassistant.report.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.ColorNamePlanBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.LipPlanResult;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.widget.IconFontView;

import java.util.List;

/**
 * 唇色的适配器
 */
public class LipPlanAdapter extends BaseRecyclerAdapter<LipPlanResult> {

    /**
     * Created once per adapter and shared by every picture load.
     */
    private RequestOptions requestOptions = GlideOptions.imageOptions();

    public LipPlanAdapter(List<LipPlanResult> lipPlanResults) {
        super(lipPlanResults);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Shared with BlusherPlanAdapter and HighlightShadowPlanAdapter; returned for every
        // viewType.
        return R.layout.makeup_report_scroll_item_abc_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, LipPlanResult lipPlan) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_content_tv);

        IconFontView aColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_color_v);
        IconFontView bColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_color_v);
        IconFontView cColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);

        TextView colorATv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_tv);
        TextView colorBTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_tv);
        TextView colorCTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_tv);

        titleTv.setText(lipPlan.getTitle());
        contentTv.setText(lipPlan.getSummary());
        // The cast to Object selects the load overload taking Object.
        GlideImageLoader.with(imageView).load((Object) lipPlan.getPic(), requestOptions);

        // The swatch texts are cleared so the swatches show only their background colours.
        aColorIv.setText(null);
        bColorIv.setText(null);
        cColorIv.setText(null);

        // size() is called directly, so getColors must return a non-null list.
        List<ColorNamePlanBean> colors = lipPlan.getColors();
        // Worked example: size 0 hides all six views and none of the branches below runs. Size 4
        // shows all three pairs, filled from entries 0 to 2.
        int size = colors.size();
        aColorIv.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        bColorIv.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        cColorIv.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        colorATv.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        colorBTv.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        colorCTv.setVisibility(size > 2 ? View.VISIBLE : View.GONE);

        // This branch fills all three slots, and entries past index 2 are ignored. The strings are
        // parsed without a try/catch, so a string Color.parseColor cannot read raises
        // IllegalArgumentException from convert.
        if (size >= 3) {
            //A颜色和描述
            aColorIv.setBackgroundColor(Color.parseColor(colors.get(0).getColor()));
            bColorIv.setBackgroundColor(Color.parseColor(colors.get(1).getColor()));
            cColorIv.setBackgroundColor(Color.parseColor(colors.get(2).getColor()));
            colorATv.setText(colors.get(0).getName());
            colorBTv.setText(colors.get(1).getName());
            colorCTv.setText(colors.get(2).getName());
        } else if (size == 2) {
            // With exactly two colours, only A and B are filled, matching the visibility set
            // above. C stays GONE and keeps its old values.
            aColorIv.setBackgroundColor(Color.parseColor(colors.get(0).getColor()));
            bColorIv.setBackgroundColor(Color.parseColor(colors.get(1).getColor()));
            colorATv.setText(colors.get(0).getName());
            colorBTv.setText(colors.get(1).getName());
        } else if (size == 1) {
            // With one colour, only A is filled. B and C are hidden.
            aColorIv.setBackgroundColor(Color.parseColor(colors.get(0).getColor()));
            colorATv.setText(colors.get(0).getName());
        }
    }
}
