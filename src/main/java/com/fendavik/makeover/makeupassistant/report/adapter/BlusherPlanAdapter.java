/*
 * Binds blush plan rows into a list. Each CommonPlanBean supplies the title, summary and picture,
 * but the colour area does not come from the data. The layout has three swatch/label pairs;
 * convert shows only the first, paints it with a constant colour, labels it from a string
 * resource, and hides the other two. The Glide options are built once per adapter and reused for
 * every row's picture.
 */
package com.fendavik.makeover.makeupassistant.report.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.CommonPlanBean;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.widget.IconFontView;

import java.util.List;

/**
 * 腮红
 */
public class BlusherPlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {

    /**
     * Built once when the adapter is constructed and shared by every image load this adapter
     * makes.
     */
    private RequestOptions requestOptions = GlideOptions.imageOptions();

    public BlusherPlanAdapter(List<CommonPlanBean> commonPlanBeans) {
        super(commonPlanBeans);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The same layout is returned whatever the viewType, so every row has the same structure,
        // and the ids looked up in convert must exist in it.
        return R.layout.makeup_report_scroll_item_abc_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, CommonPlanBean commonPlanBean) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_content_tv);

        IconFontView aColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_color_v);
        IconFontView bColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_color_v);
        IconFontView cColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);

        TextView colorATv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_tv);
        TextView colorBTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_tv);
        TextView colorCTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_tv);

        // All six swatch and label visibilities are set on each bind rather than left to the
        // layout, so the result never depends on what an earlier bind left in these views.
        aColorIv.setVisibility(View.VISIBLE);
        bColorIv.setVisibility(View.GONE);
        cColorIv.setVisibility(View.GONE);
        colorATv.setVisibility(View.VISIBLE);
        colorBTv.setVisibility(View.GONE);
        colorCTv.setVisibility(View.GONE);

        //颜色
        aColorIv.setText(null);
        // The literal parses to the opaque colour 0xFFF6C9D5 and is not taken from the bean, so
        // every blush row shows the same swatch and label.
        aColorIv.setBackgroundColor(Color.parseColor("#f6c9d5"));
        colorATv.setText(com.renvozo.library.util.a.ResourceHelper.getString(R.string.assistant_report_face_region_blusher));
        //标题
        titleTv.setText(commonPlanBean.getTitle());
        contentTv.setText(commonPlanBean.getSummary());
        // The cast to Object makes Java pick the load overload that takes Object, whatever type
        // getPic returns.
        GlideImageLoader.with(imageView).load((Object) commonPlanBean.getPic(), requestOptions);

    }
}
