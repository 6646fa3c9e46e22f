/*
 * Binds highlight-and-shadow plan rows. The title, summary and picture come from each
 * CommonPlanBean, while the colour area is fixed. Two of the layout's three swatch/label pairs are
 * shown, each painted with a constant colour and labelled from a string resource; the third pair
 * is hidden. Glide options are built once and reused for every row.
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
 * 高光阴影的适配器
 */
public class HighlightShadowPlanAdapter extends BaseRecyclerAdapter<CommonPlanBean> {
    /**
     * Created once per adapter and reused for every row's picture.
     */
    private RequestOptions requestOptions = GlideOptions.imageOptions();

    public HighlightShadowPlanAdapter(List<CommonPlanBean> commonPlanBeans) {
        super(commonPlanBeans);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The same layout as BlusherPlanAdapter and LipPlanAdapter, so the swatch and label ids
        // used below must exist there.
        return R.layout.makeup_report_scroll_item_abc_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, CommonPlanBean commonPlanBean
    ) {
        ImageView imageView = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_iv);
        TextView titleTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_title_tv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_content_tv);

        IconFontView aColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_color_v);
        IconFontView bColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_color_v);
        IconFontView cColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);

        TextView colorATv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_tv);
        TextView colorBTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_tv);
        TextView colorCTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_tv);

        // All six visibilities are set on every bind: A and B are VISIBLE and C is GONE. The
        // result is then the same regardless of what an earlier bind left in these views.
        aColorIv.setVisibility(View.VISIBLE);
        bColorIv.setVisibility(View.VISIBLE);
        cColorIv.setVisibility(View.GONE);
        colorATv.setVisibility(View.VISIBLE);
        colorBTv.setVisibility(View.VISIBLE);
        colorCTv.setVisibility(View.GONE);

        //颜色
        aColorIv.setText(null);
        // The texts of both visible swatches are cleared, so each shows only its background
        // colour.
        bColorIv.setText(null);
        // Both colours are constant literals, not bean data, so every row of this adapter shows
        // the same pair of swatches.
        aColorIv.setBackgroundColor(Color.parseColor("#f6e6cc"));
        bColorIv.setBackgroundColor(Color.parseColor("#AB9D94"));
        // Both labels come from string resources rather than the bean, and they pair A with the
        // first colour and B with the second.
        colorATv.setText(com.renvozo.library.util.a.ResourceHelper.getString(R.string.assistant_report_face_region_highlight));
        colorBTv.setText(com.renvozo.library.util.a.ResourceHelper.getString(R.string.assistant_report_face_region_shadow));

        //标题
        titleTv.setText(commonPlanBean.getTitle());
        contentTv.setText(commonPlanBean.getSummary());
        // The cast to Object selects the load overload taking Object.
        GlideImageLoader.with(imageView).load((Object) commonPlanBean.getPic(), requestOptions);

    }
}
