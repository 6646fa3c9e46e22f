/*
 * Binds eye-shadow plan rows. Each EyeShadowPlanBean gives a summary, a picture and a list of
 * named colours, and convert shows up to three of those colours in the layout's A, B and C
 * swatch/label pairs. The colour count decides which pairs are visible. Each visible swatch gets
 * its parsed colour, or white if the string cannot be parsed. This layout has no title view, so no
 * title is set.
 */
package com.fendavik.makeover.makeupassistant.report.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.fendavik.makeover.makeupassistant.R;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.ColorNamePlanBean;
import com.fendavik.makeover.makeupassistant.bean.result.makeup.plan.EyeShadowPlanBean;
import com.fendavik.makeover.makeupcore.adapter.BaseRecyclerAdapter;
import com.fendavik.makeover.makeupcore.adapter.RecyclerViewHolder;
import com.fendavik.makeover.makeupcore.glide.GlideImageLoader;
import com.fendavik.makeover.makeupcore.glide.GlideOptions;
import com.fendavik.makeover.makeupcore.widget.IconFontView;

import java.util.List;

/**
 * 眼影的适配器
 */
public class EyeShadowPlanAdapter extends BaseRecyclerAdapter<EyeShadowPlanBean> {
    /**
     * Created once per adapter and reused for the picture in every row.
     */
    private RequestOptions requestOptions = GlideOptions.imageOptions();

    public EyeShadowPlanAdapter(List<EyeShadowPlanBean> eyeShadowPlanBeans) {
        super(eyeShadowPlanBeans);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Same layout for every viewType. It has no title view, which is why convert looks up only
        // the picture, the content and the swatch views.
        return R.layout.makeup_report_scroll_item_abc_no_title_layout;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, EyeShadowPlanBean eyeShadowPlanBean) {
        ImageView imageIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_iv);
        TextView contentTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_abc_content_tv);

        IconFontView aColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_color_v);
        IconFontView bColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_color_v);
        IconFontView cColorIv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_color_v);
        TextView colorATv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_a_tv);
        TextView colorBTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_b_tv);
        TextView colorCTv = holder.getView(R.id.makeup_report_result_analysis_scroll_item_c_tv);

        contentTv.setText(eyeShadowPlanBean.getSummary());
        GlideImageLoader.with(imageIv).load((Object) eyeShadowPlanBean.getPic(), requestOptions);

        // size() is called on this list directly, so the bean must return a non-null list.
        List<ColorNamePlanBean> colorNamePlanBeans = eyeShadowPlanBean.getColors();
        // Worked example: with 2 colours, the A and B swatches and labels become visible and C is
        // hidden. With 5 colours, only the first three are ever shown and the rest are ignored.
        int size = colorNamePlanBeans.size();

        //根据返回数据进行控制UI显示
        //根据返回个数决定显示后面的
        //A根据size>0 显示，
        aColorIv.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        //B 根据size > 1显示
        bColorIv.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        //C根据size > 2显示
        cColorIv.setVisibility(size > 2 ? View.VISIBLE : View.GONE);
        //A text
        colorATv.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        //B text
        colorBTv.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
        //C text
        colorCTv.setVisibility(size > 2 ? View.VISIBLE : View.GONE);

        //显示颜色和名称
        if (size > 0) {
            int color;
            // Color.parseColor throws IllegalArgumentException for a string it does not recognise.
            // Catching Exception turns that case into white, so one bad entry does not stop the
            // row from binding; for example, "abc" shows a white swatch.
            try {
                color = Color.parseColor(colorNamePlanBeans.get(0).getColor());
            } catch (Exception e) {
                color = Color.WHITE;
            }
            aColorIv.setBackgroundColor(color);
            // The name is set even when the colour fell back to white, so the label still matches
            // the entry.
            colorATv.setText(colorNamePlanBeans.get(0).getName());
        }
        // Each branch writes the colour and name only for a slot made visible above. A hidden slot
        // keeps its old values, which do not show while it is GONE.
        if (size > 1) {
            int color;
            try {
                color = Color.parseColor(colorNamePlanBeans.get(1).getColor());
            } catch (Exception e) {
                color = Color.WHITE;
            }
            bColorIv.setBackgroundColor(color);
            colorBTv.setText(colorNamePlanBeans.get(1).getName());
        }
        // Index 2 is safe here because size > 2 guarantees at least three entries.
        if (size > 2) {
            int color;
            try {
                color = Color.parseColor(colorNamePlanBeans.get(2).getColor());
            } catch (Exception e) {
                color = Color.WHITE;
            }
            cColorIv.setBackgroundColor(color);
            colorCTv.setText(colorNamePlanBeans.get(2).getName());
        }
    }
}
